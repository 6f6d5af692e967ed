/*
 * Lists child enrollments with period conflicts. Each row shows the child's display name over a
 * nested RecyclerView of conflicting rating periods, backed by a PeriodsConflictAdapter. It uses
 * the same row structure as the period group list but carries no selection state, and the nested
 * adapter always receives false for it.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.periodGroup.ChildrenPeriodConflictBean;

import java.util.List;

public class PeriodGroupConflictAdapter extends BaseQuickAdapter<ChildrenPeriodConflictBean.EnrollmentsBean, BaseViewHolder> {
    /**
     * Nothing in this class changes it, so every nested adapter receives false through setAdd.
     */
    private boolean isAddPeriodGroup = false;

    private Activity mActivity;

    public PeriodGroupConflictAdapter(int layoutResId, @Nullable List<ChildrenPeriodConflictBean.EnrollmentsBean> data, Activity activity) {
        super(layoutResId, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildrenPeriodConflictBean.EnrollmentsBean item) {
        LinearLayout ll_item_view = helper.getView(R.id.ll_item_view);
        helper.setText(R.id.tv_period_name,
               item.getDisplayName());

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // Lifting a finger over the nested list performs the outer row's click, and returning
        // false keeps the nested list's own touch handling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        ll_item_view.performClick();
                        break;
                }
                return false;
            }
        });
        // The divider is shown only when the list holds two or more enrollments; with one entry,
        // or none, it is hidden.
        if(getData().size() < 2){
            helper.setVisible(R.id.view_divider,false);
        }else{
            helper.setVisible(R.id.view_divider,true);
        }
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Built fresh on every bind from the enrollment's rating periods.
        PeriodsConflictAdapter periodsAdapter2 = new PeriodsConflictAdapter(R.layout.item_periods2,
                item.getRatingPeriods(), false);
        periodsAdapter2.setAdd(isAddPeriodGroup);
        recyclerView.setAdapter(periodsAdapter2);
    }
}
