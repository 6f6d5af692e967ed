/*
 * Screen that lists children's period-group enrollment conflicts passed in through the intent and
 * asks the user to confirm them. onCreate runs initView, initData and setOnListener in that order:
 * the views must be found, and the RecyclerView must have its layout manager, before initData
 * attaches the adapter. Yes returns RESULT_OK to the caller, while cancel finishes without setting
 * any result. The common title row is hidden.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.periodGroup.ChildrenPeriodConflictBean;
import com.lg.newbackend.framework.ui.activity.base.BaseActivity;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.ui.adapter.sign.PeriodGroupConflictAdapter;

public class ConfirmationActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller passes the conflict bean.
     */
    public static final String CHILDREN_PERIOD_CONFLICT_BEAN = "childrenPeriodConflictBean";
    private TextView tv_content_tip, tv_confirm_content_tip, tvYes;
    private LinearLayout llCancel;
    private RecyclerView recyclerView;
    private PeriodGroupConflictAdapter mPeriodGroupAdapter;
    private ChildrenPeriodConflictBean childrenPeriodConflictBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setOnListener();
    }

    private void initData() {
        Intent intent = getIntent();
        childrenPeriodConflictBean = intent.getParcelableExtra(CHILDREN_PERIOD_CONFLICT_BEAN);
        // When the bean is missing or has no enrollments, no adapter is set and both tip texts
        // keep their layout defaults.
        if (childrenPeriodConflictBean != null && childrenPeriodConflictBean.getEnrollments().size() > 0) {
            mPeriodGroupAdapter = new PeriodGroupConflictAdapter(R.layout.item_periods_group, childrenPeriodConflictBean.getEnrollments(), this);
            recyclerView.setAdapter(mPeriodGroupAdapter);

            // The enrollment count is passed as a string to both templates; for example, three
            // conflicts put "3" into each message.
            tv_content_tip.setText(String.format(getString(R.string.confirmation_content), childrenPeriodConflictBean.getEnrollments().size() + ""));
            tv_confirm_content_tip.setText(String.format(getString(R.string.confirmation_tip), childrenPeriodConflictBean.getEnrollments().size() + ""));
        }
    }

    private void initView() {
        tv_content_tip = (TextView) findViewById(R.id.tv_content_tip);
        tv_confirm_content_tip = findViewById(R.id.tv_confirm_content_tip);
        tvYes = findViewById(R.id.tv_yes);
        llCancel = findViewById(R.id.ll_cancel);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setOnListener() {
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
                finish();
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so that it reaches the caller.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void initTitle(CommonTitleBar titleBar) {
        titleBar.getRlTitle().setVisibility(View.GONE);

    }

    @Override
    public int getContentView() {
        // This layout must contain every id looked up in initView.
        return R.layout.activity_confirmation;
    }


}
