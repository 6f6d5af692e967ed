/*
 * Shows period groups in a RecyclerView, titling each row with the group's 1-based index and name.
 * Selected groups are marked with an icon and green text. Each row holds a nested RecyclerView of
 * the group's periods, backed by a new PeriodsAdapter2 that receives the group's selection state
 * and the adapter-wide add flag.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.periodGroup.PeriodGroupBean;

import java.util.List;

public class PeriodGroupAdapter extends BaseQuickAdapter<PeriodGroupBean.PeriodGroupsBean, BaseViewHolder> {
    /**
     * Copied into every nested PeriodsAdapter2 during convert, so a change through
     * setAddPeriodGroup reaches a row only when that row is bound again.
     */
    private boolean isAddPeriodGroup = false;

    public void setAddPeriodGroup(boolean addPeriodGroup) {
        isAddPeriodGroup = addPeriodGroup;
    }

    private Activity mActivity;

    public PeriodGroupAdapter(int layoutResId, @Nullable List<PeriodGroupBean.PeriodGroupsBean> data, Activity activity) {
        super(layoutResId, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, PeriodGroupBean.PeriodGroupsBean item) {
        LinearLayout ll_item_view = helper.getView(R.id.ll_item_view);
        int adapterPosition = helper.getAdapterPosition();
        helper.setText(R.id.tv_period_name,
                mActivity.getString(R.string.group) + (adapterPosition + 1) + ": " + item.getName());
        helper.setVisible(R.id.iv_select, item.isSelect());
        if (item.isSelect()) {
            helper.setTextColor(R.id.tv_period_name, ContextCompat.getColor(mContext, R.color.green_28b2b7));
        } else {
            helper.setTextColor(R.id.tv_period_name, ContextCompat.getColor(mContext, R.color.black_252525));
        }
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // Lifting a finger over the nested list fires the outer row's click, so tapping the
        // periods acts like tapping the group. Returning false leaves the event to the nested
        // list's own handling.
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
        // The nested list is made non-focusable so that it does not hold focus in place of the
        // outer row.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // A new layout manager and nested adapter are created on every bind, so the periods shown
        // always belong to the item just bound.
        PeriodsAdapter2 periodsAdapter2 = new PeriodsAdapter2(R.layout.item_periods2,
                item.getPeriods(), item.isSelect());
        periodsAdapter2.setAdd(isAddPeriodGroup);
        recyclerView.setAdapter(periodsAdapter2);
    }
}
