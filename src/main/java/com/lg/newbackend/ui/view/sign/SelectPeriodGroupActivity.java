/*
 * Lets the user pick a period group for one school year and return it to the calling screen,
 * either as a new addition or after switching the current room's group to it on the server.
 * onCreate reads the room's group id and intent extras, builds the list, then asks the presenter
 * for school years; getSchoolYearsSuccess picks a year and requests its period groups, and
 * getPeriodsGroupSuccess fills the list and preselects the id passed in. Confirming from the title
 * bar checks for enrollment conflicts, goes through ConfirmationActivity if any exist, switches
 * the group, and only then sets RESULT_OK. mPeriodGroupsBean is the selection that all these
 * callbacks share.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.periodGroup.ChildrenPeriodConflictBean;
import com.lg.newbackend.bean.periodGroup.PeriodGroupBean;
import com.lg.newbackend.bean.periodGroup.SchoolYearsBean;
import com.lg.newbackend.contract.periodGroup.PeriodGroupContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.framework.utils.DialogUtils;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.presenter.periodGroup.SelectPeriodGroupPresenter;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.ui.adapter.sign.PeriodGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectPeriodGroupActivity extends MultistateActivity<SelectPeriodGroupPresenter> implements PeriodGroupContract.View, View.OnClickListener {


    /**
     * Intent keys: the boolean add flag and the id to preselect are read in initData, and the
     * chosen group is returned under SELECTED_PERIOD_GROUP.
     */
    public static final String ADD_PERIOD_GROUP = "addPeriodGroup";
    public static final String SELECTED_PERIOD_GROUP = "selectedPeriodGroup";
    public static final String SELECTED_PERIOD_GROUP_ID = "selectedPeriodGroupId";
    private static final String TAG = "PeriodGroup";
    /**
     * Shared with the adapter and changed in place before notifyDataSetChanged, so it must not be
     * reassigned.
     */
    private List<PeriodGroupBean.PeriodGroupsBean> periodGroups = new ArrayList<>();
    private PeriodGroupAdapter mPeriodGroupAdapter;
    private String groupId;
    /**
     * Starts as the caller's id and is updated on every tap, so reloading groups for another
     * school year reselects it if it is present there.
     */
    private String selectPeriodGroupId;
    private boolean isAddPeriods = false;
    /**
     * Selection that the submit button acts on; while it is null, confirming does nothing.
     */
    private PeriodGroupBean.PeriodGroupsBean mPeriodGroupsBean;
    private RecyclerView mRecyclerView;
    @BindView(R.id.tv_empty_view)
    TextView tvEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSuccessView();
        // Runs before initView because the adapter needs isAddPeriods at creation.
        initData();
        initView();
        loadData();
    }

    private void initData() {
        groupId = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getGroup_id();//传递给后台的何种groupId

        isAddPeriods = getIntent().getBooleanExtra(ADD_PERIOD_GROUP, false);
        selectPeriodGroupId = getIntent().getStringExtra(SELECTED_PERIOD_GROUP_ID);
    }

    private void initView() {
        rlSchoolYears.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        iv_triangle = (ImageView) findViewById(R.id.iv_triangle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mPeriodGroupAdapter = new PeriodGroupAdapter(R.layout.item_periods_group, periodGroups, this);
        mPeriodGroupAdapter.setAddPeriodGroup(isAddPeriods);
        mRecyclerView.setAdapter(mPeriodGroupAdapter);
        mPeriodGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Finds the type and school year of the currently flagged item; if several are
                // flagged, the last one wins.
                String periodGroupType = null;
                String schoolYear = null;
                for (int i = 0; i < periodGroups.size(); i++) {
                    if (periodGroups.get(i).isSelect()) {
                        periodGroupType = periodGroups.get(i).getType();
                        schoolYear = periodGroups.get(i).getSchoolYear();
                    }
                }
                // Refuses to move the selection to another type within the same school year. For
                // example, with type A selected in year Y, tapping a type B item of year Y shows
                // the tip, while a type A item, an item of another year or an item with an empty
                // type is selected.
                if (!TextUtils.isEmpty(periodGroups.get(position).getType()) && !TextUtils.isEmpty(periodGroupType)
                        && periodGroups.get(position).getSchoolYear().equalsIgnoreCase(schoolYear) && !periodGroups.get(position).getType()
                        .equalsIgnoreCase(periodGroupType)) {
                    DialogUtils.showEasyDialogTips(SelectPeriodGroupActivity.this, getString(R.string.aliases_different_tip), true, true);
                    return;
                }
                //选中
                for (int i = 0; i < periodGroups.size(); i++) {
                    periodGroups.get(i).setSelect(false);
                }
                periodGroups.get(position).setSelect(true);
                mPeriodGroupsBean = periodGroups.get(position);
                selectPeriodGroupId = mPeriodGroupsBean.getId();
                mPeriodGroupAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void loadData() {
        // Only the school years are requested here; the period groups are fetched from
        // getSchoolYearsSuccess once a year is known.
        mPresenter.getSchoolYears();

    }


    @Override
    protected void initTitle(CommonTitleBar titleBar) {
        titleBar.getIvLeft().setImageResource(R.drawable.icon_back);
        titleBar.getTvTitleName().setText(getString(R.string.select_period_group));
        titleBar.getIvRight1().setImageResource(R.drawable.ic_actionbar_submit);
        titleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                finish();
            }

            @Override
            public void rightClick1() {
                super.rightClick1();
                if (mPeriodGroupsBean == null) {
                    return;
                }
                // In add mode the choice is returned without a server call; otherwise the selected
                // group's enrollments for the current room group are checked before any switch.
                if (isAddPeriods) {
                    selectSuccess();
                } else {
                    //判断要修改的班级有没有之前的记录
                    String group_id = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getGroup_id();//传递给后台的何种groupId

                    mPresenter.getEnrollmentPeriods(mPeriodGroupsBean.getId(), group_id);
                }
            }
        });
    }

    private void selectSuccess() {
        // An empty PeriodsBean is returned together with the chosen group and the add flag.
        PeriodsBean addBean = new PeriodsBean();

        Intent intent = new Intent();
        intent.putExtra(SELECTED_PERIOD_GROUP, mPeriodGroupsBean);
        intent.putExtra("addBean", addBean);
        intent.putExtra("isAdd", isAddPeriods);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected SelectPeriodGroupPresenter initPresenter() {
        return new SelectPeriodGroupPresenter(context);
    }

    @Override
    public int getSuccessView() {
        return R.layout.activity_select_period_group;
    }

    @Override
    public void getSchoolYearsSuccess(SchoolYearsBean schoolYearsBean) {
        // A null result or no set school years shows the empty message, worded for owners or for
        // other roles, and hides both the year row and the list.
        if (schoolYearsBean == null || schoolYearsBean.getSettedSchoolYears().size() < 1) {
            //无任何周期，显示空页面
            tvEmptyView.setVisibility(View.VISIBLE);
            if (Role.owner.equals(GlobalApplication.getInstance().getAccountBean().getRole())) {
                tvEmptyView.setText(getString(R.string.period_group_empty_owner));
            } else {
                tvEmptyView.setText(getString(R.string.period_group_empty_other));
            }
            rlSchoolYears.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            // getSchoolYearValue also fills the picker data and the label; groups are requested
            // only if a year value was found.
            String schoolYearValue = getSchoolYearValue(schoolYearsBean);
            if (!TextUtils.isEmpty(schoolYearValue)) {
                mPresenter.getPeriodsGroupFromNet(schoolYearValue);
            }

        }
    }

    @Override
    public void getPeriodsGroupSuccess(PeriodGroupBean periodGroupBean) {
        // Reset so that an earlier selection is not kept when the new list lacks it; an empty
        // result leaves nothing to confirm.
        mPeriodGroupsBean = null;
        if (periodGroupBean == null || periodGroupBean.getPeriodGroups().size() < 1) {
            //周期组为空，显示空布局
            tvEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            periodGroups.clear();
            periodGroups.addAll(periodGroupBean.getPeriodGroups());
            // Flags the first item whose id matches selectPeriodGroupId, ignoring case; other
            // items keep the select state they arrived with.
            for (int i = 0; i < periodGroups.size(); i++) {
                if (!TextUtils.isEmpty(selectPeriodGroupId)) {
                    if (selectPeriodGroupId.equalsIgnoreCase(periodGroups.get(i).getId())) {
                        periodGroups.get(i).setSelect(true);
                        mPeriodGroupsBean = periodGroups.get(i);
                        break;
                    }
                }
            }
            mPeriodGroupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getEnrollmentPeriodsSuccess(ChildrenPeriodConflictBean childrenPeriodConflictBean) {
        // No enrollments means no conflict, so the switch happens at once; otherwise the
        // confirmation screen's result is handled in onActivityResult.
        if (childrenPeriodConflictBean.getEnrollments().size() < 1) {
            //无冲突，直接切换
            mPresenter.getSwitchPeriodGroupResult(mPeriodGroupsBean.getId(), groupId);
        } else {
            //进入确认页
            Intent intent = new Intent(this, ConfirmationActivity.class);
            intent.putExtra("childrenPeriodConflictBean", childrenPeriodConflictBean);
            startActivityForResult(intent, RequestOrResultCodeConstant.CHILDREN_PERIODS_CONFLICT);
        }
    }

    @Override
    public void getSwitchPeriodGroupResultSuccess(boolean success) {
        // The screen returns a result only after a successful switch and stays open on failure.
        if (success) {
            selectSuccess();
        }
    }

    @BindView(R.id.tv_school_year_names)
    TextView tvSchoolYearNames;
    @BindView(R.id.rl_school_years)
    RelativeLayout rlSchoolYears;
    private ImageView iv_triangle;
    /**
     * Set school years offered in the picker, filled by getSchoolYearValue.
     */
    private List<SchoolYearsBean.SetSchoolYearsBean> mSetSchoolYearsBeanList = new ArrayList<>();

    /**
     * Picks the value of the set year whose schoolYear is "current", or else the first set year's
     * value. For example, entries with schoolYear past and current give the second entry's value.
     * It also fills mSetSchoolYearsBeanList and updates the label.
     */
    private String getSchoolYearValue(SchoolYearsBean schoolYearsBean) {
        String schoolYearValue = null;
        for (int i = 0; i < schoolYearsBean.getSettedSchoolYears().size(); i++) {
            SchoolYearsBean.SetSchoolYearsBean bean = schoolYearsBean.getSettedSchoolYears().get(i);
            String schoolYear = bean.getSchoolYear();
            mSetSchoolYearsBeanList.add(bean);
            if (schoolYear.equalsIgnoreCase("current")) {
                schoolYearValue = bean.getValue();
            }
        }
        if (TextUtils.isEmpty(schoolYearValue)) {
            //无默认周期年，取第一个
            if (schoolYearsBean.getSettedSchoolYears().size() > 0) {
                schoolYearValue = schoolYearsBean.getSettedSchoolYears().get(0).getValue();
            }
        }
        for (int i = 0; i < schoolYearsBean.getUnSettedSchoolYears().size(); i++) {
            SchoolYearsBean.SetSchoolYearsBean bean = schoolYearsBean.getUnSettedSchoolYears().get(i);
            String schoolYear = bean.getSchoolYear();
        }
        // The triangle appears only when there is more than one year, which matches the picker
        // opening only in that case.
        if (mSetSchoolYearsBeanList.size() > 1) {
            iv_triangle.setVisibility(View.VISIBLE);
        } else {
            iv_triangle.setVisibility(View.GONE);
        }
        tvSchoolYearNames.setText(schoolYearValue);
        return schoolYearValue;
    }

    //选择周期年
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_school_years) {
            //选择周期年
            if (mSetSchoolYearsBeanList.size() <= 1) {
                return;
            }
            List<String> datas = new ArrayList<>();
            // Starts the wheel on the year that matches the label, or on index 0 if none matches.
            int wheelSelectIndex = 0;

            for (int i = 0; i < mSetSchoolYearsBeanList.size(); i++) {
                if (mSetSchoolYearsBeanList.get(i).getValue().equalsIgnoreCase(tvSchoolYearNames.getText().toString())) {
                    wheelSelectIndex = i;
                }
                datas.add(mSetSchoolYearsBeanList.get(i).getValue());
            }

            DialogUtils.showDialogWheelView(this, datas, wheelSelectIndex, new DialogUtils.DialogCallBackListener() {
                @Override
                public void onClickDown(int position) {
                    //点击确定
                    //回传选中的点击位置
                    String schoolYearValue = mSetSchoolYearsBeanList.get(position).getValue();
                    // New groups are requested only for a non-empty value, but the label shows the
                    // picked value either way.
                    if (!TextUtils.isEmpty(schoolYearValue) && mSetSchoolYearsBeanList.size() > 1) {
                        //选择周期年
                        mPresenter.getPeriodsGroupFromNet(schoolYearValue);
                    }
                    tvSchoolYearNames.setText(mSetSchoolYearsBeanList.get(position).getValue());
                }

                @Override
                public void onClickDown(String value) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user accepted the conflicts, so the switch runs; its result arrives in
        // getSwitchPeriodGroupResultSuccess.
        if (requestCode == RequestOrResultCodeConstant.CHILDREN_PERIODS_CONFLICT && resultCode == RESULT_OK) {
            //切换周期组
            mPresenter.getSwitchPeriodGroupResult(mPeriodGroupsBean.getId(), groupId);//传递给后台的何种groupId
        }
    }
}
