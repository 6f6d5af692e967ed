/*
 * Shows a class's ignored in-kind entries one year at a time. The class id comes from the
 * launching intent, and selectDate picks the year. Every request asks the presenter for the span
 * from DateToYearStart(selectDate) to DateToNextYearStart(selectDate). The fillData callback
 * flattens the response into rows: a row per enrollment followed by its reports, ordered by the
 * child's parent list. It then refreshes the adapter and both date labels. A floating copy of the
 * in-list date header appears once the list scrolls past it, and tapping either header opens a
 * year-only picker whose choice reloads the list.
 */
package com.lg.newbackend.ui.view.inkind;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.IKIgnoredInkindBean;
import com.lg.newbackend.bean.inkind.IKIgnoredStudentBean;
import com.lg.newbackend.bean.inkind.IgnoreInkindsResponse;
import com.lg.newbackend.contract.inkind.IKIgnoredEntriesContract;
import com.lg.newbackend.framework.common.Constant;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.support.utility.DensityUtil;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.inkind.IKIgnoredEntriesPresenter;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.adapter.inkind.IKIgnoredListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//已忽略活动列表
public class IKIgnoredEntriesAct extends MultistateActivity<IKIgnoredEntriesPresenter> implements IKIgnoredEntriesContract.View, View.OnClickListener {
    private TextView tvTime;
    private TextView tvHeadTime;
    private TextView tvEmptyMsg;
    private RelativeLayout rlEmpty;
    private RelativeLayout rlContent;
    private LinearLayout llData;
    private LinearLayout llHead;
    private RecyclerView rvIgnored;
    private IKIgnoredListAdapter ignoredListAdapter;
    private SmartRefreshLayout refreshLayout;
    private View headView;
    /**
     * Backing list of the adapter; the same instance is handed to IKIgnoredListAdapter, so it is
     * cleared and refilled in place and the adapter must be notified afterwards.
     */
    private List<IKIgnoredStudentBean> ikIgnoredBeanList = new ArrayList<>();
    /**
     * Scratch list holding one enrollment's converted reports until sortData moves them into
     * ikIgnoredBeanList in parent order.
     */
    private List<IKIgnoredStudentBean> tempIkIgnoredBeanList = new ArrayList<>();
    /**
     * Built once in initSelectTimePop; openSelectTime and the finish button both rely on it
     * already existing.
     */
    TimePickerView selectTimePicker;
    private static final String CLASS_ID_KEY = "classIdKey";
    /**
     * Starts at the current time; every request derives its year range from this value, and
     * showSelectDate prints it.
     */
    Date selectDate = new Date(System.currentTimeMillis());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, which uses refreshLayout, headView, rvIgnored and
        // llData found there.
        showLoadingView();
        initView();
        initData();
        initSelectTimePop();
        loadData();
    }

    private void initData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the same year range as loadData but passes 2 as the last
                // argument instead of 1.
                mPresenter.getInnoredList(getClassId(), DateAndTimeUtility.DateToYearStart(selectDate),
                        DateAndTimeUtility.DateToNextYearStart(selectDate), 2);
            }
        });

        // The header view is added to the adapter, so adapter position 0 is headView, which
        // getScollYDistance depends on.
        ignoredListAdapter = new IKIgnoredListAdapter(R.layout.item_ik_ignored_layout, R.layout.item_ik_head_layout, ikIgnoredBeanList);
        ignoredListAdapter.addHeaderView(headView);
        rvIgnored.setLayoutManager(new LinearLayoutManager(context));
        rvIgnored.setAdapter(ignoredListAdapter);
        rvIgnored.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // llData lives inside headView, so the floating llHead shows once the in-list date
                // bar has scrolled fully out of sight and hides again when it returns.
                if (getScollYDistance() >= llData.getHeight()) {
                    //当滚动的距离大于头的高度时将浮动头显示
                    llHead.setVisibility(View.VISIBLE);
                } else {
                    llHead.setVisibility(View.GONE);
                }
            }
        });
    }

    //RecyclerView 滚动距离
    public int getScollYDistance() {
        // Position 0 is the header, so the distance is just how far its top has moved up.
        // Otherwise it is the header height plus (position - 1) rows, each taken at the first
        // visible row's height, minus that row's top, which is zero or negative. Example: header
        // 300, row 100, position 3, top -40 gives 300 + 2*100 + 40 = 540.
        int position = ((LinearLayoutManager) rvIgnored.getLayoutManager()).findFirstVisibleItemPosition();
        View firstVisiableChildView = ((LinearLayoutManager) rvIgnored.getLayoutManager()).findViewByPosition(position);
        if (position == 0) {
            return Math.abs(firstVisiableChildView.getTop());
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return headView.getHeight() + (position - 1) * itemHeight - firstVisiableChildView.getTop();
    }

    private void initView() {
        // Inflated without a parent because the adapter attaches it as the list header; llHead is
        // the separate floating bar in the activity layout.
        headView = getLayoutInflater().inflate(R.layout.head_ik_ignored_layout, null);
        llHead = findViewById(R.id.ll_head);
        rlEmpty = findViewById(R.id.rl_empty);
        rlContent = findViewById(R.id.rl_content);
        tvEmptyMsg = findViewById(R.id.tv_empty_msg);
        llData = headView.findViewById(R.id.ll_date);
        refreshLayout = findViewById(R.id.reflash_layout);
        rvIgnored = findViewById(R.id.rv_ignored);
        // Both headView and llHead contain a tv_time, so each label is looked up under its own
        // root to keep them distinct.
        tvTime = headView.findViewById(R.id.tv_time);
        tvHeadTime = llHead.findViewById(R.id.tv_time);
        // Both date bars route to onClick, which opens the same picker.
        llData.setOnClickListener(this);
        llHead.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Initial load for the year of selectDate, passing 1 as the last argument.
        mPresenter.getInnoredList(getClassId(), DateAndTimeUtility.DateToYearStart(selectDate),
                DateAndTimeUtility.DateToNextYearStart(selectDate), 1);
    }

    @Override
    protected void initTitle(CommonTitleBar titleBar) {
        titleBar.getIvLeft().setImageResource(R.drawable.icon_back_black);
        titleBar.setTitle(getResources().getString(R.string.ik_ignored_activities));
        titleBar.getIvRight1().setImageResource(R.drawable.icon_search_black);
        titleBar.getRlTitle().setBackgroundResource(R.color.gray_ededed);
        titleBar.getTvTitleName().setTextColor(Color.parseColor("#000000"));
        titleBar.getTvTitleName().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                finish();
            }

            @Override
            public void rightClick1() {
                super.rightClick1();
                //搜索页
                IKIgnoredEntriesSearchAct.startSearchIgnoredAct(context, getClassId(), selectDate);
            }
        });
    }

    @Override
    public int getSuccessView() {
        return R.layout.activity_ik_ignored_entries_layout;
    }

    @Override
    protected IKIgnoredEntriesPresenter initPresenter() {
        return new IKIgnoredEntriesPresenter(context);
    }

    public static void startIKIgnoredEntrisAct(Activity activity, String classId) {
        // Static launcher; the class id travels as an intent extra under CLASS_ID_KEY and is read
        // back by getClassId.
        Intent intent = new Intent(activity, IKIgnoredEntriesAct.class);
        intent.putExtra(CLASS_ID_KEY, classId);
        activity.startActivity(intent);
    }

    public String getClassId() {
        // Read from the intent on every call; returns null if the activity was started without the
        // extra.
        return getIntent().getStringExtra(CLASS_ID_KEY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_date:
            case R.id.ll_head:
                //选择时间
                openSelectTime();
                break;
        }
    }

    private void initSelectTimePop() {
        // The picker range runs from the stored first in-kind date, parsed by yToDate, to now;
        // with nothing stored both ends are the current time.
        String frist_start_in_kind_time = getSp().getString(Constant.FRIST_START_IN_KIND_TIME, "");
        Calendar startDate = Calendar.getInstance();
        if (!TextUtils.isEmpty(frist_start_in_kind_time)) {
            startDate.setTime(DateAndTimeUtility.yToDate(frist_start_in_kind_time));
        }
        Calendar endDate = Calendar.getInstance();
        selectTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //获取当前时间下的数据
                selectDate = date;
                mPresenter.getInnoredListWithDialog(getClassId(), DateAndTimeUtility.DateToYearStart(selectDate),
                        DateAndTimeUtility.DateToNextYearStart(selectDate), 1);
            }
        })
                .setLayoutRes(R.layout.pop_ik_select_time_layout2, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView finish = (TextView) v.findViewById(R.id.tv_finish);
                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the wheel's current value to onTimeSelect,
                                // and only then is the dialog dismissed.
                                selectTimePicker.returnData();
                                selectTimePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, false, false, false, false, false})
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setContentTextSize(20)
                .setRangDate(startDate, endDate)
                .setLabel(" ", " ", " ", " ", " ", " ")
                .isCenterLabel(false)
                .isDialog(true)
                .build();

        // In dialog mode the picker's container is resized to full screen width and pinned to the
        // bottom, with a slide animation and a light dim.
        Dialog mDialog = selectTimePicker.getDialog();

        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    DensityUtil.getScreenWhite(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            selectTimePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    private void openSelectTime() {
        selectTimePicker.show();

    }

    @Override
    public void fillData(IgnoreInkindsResponse ignoreInkindsResponse) {
        // Both lists are cleared first, so each response replaces the previous rows rather than
        // adding to them.
        ikIgnoredBeanList.clear();
        tempIkIgnoredBeanList.clear();
        for (IgnoreInkindsResponse.EnrollmentsBean bean : ignoreInkindsResponse.getEnrollments()) {
            // The row built with true and the enrollment name is added ahead of that enrollment's
            // reports.
            IKIgnoredStudentBean ikIgnoredStudentBean = new IKIgnoredStudentBean(true, bean.getEnrollmentName());
            ikIgnoredStudentBean.setStudentId(bean.getEnrollmentId());
            ikIgnoredStudentBean.setStudentName(bean.getEnrollmentName());
            ikIgnoredBeanList.add(ikIgnoredStudentBean);
            // Cleared for each enrollment, so sortData sees only this enrollment's reports.
            tempIkIgnoredBeanList.clear();
            for (IgnoreInkindsResponse.EnrollmentsBean.ReportsBean reportsBean : bean.getReports()) {
                // Each report becomes a row wrapping its changeData copy, tagged with the report's
                // parent id for grouping in sortData.
                tempIkIgnoredBeanList.add(new IKIgnoredStudentBean(changeData(reportsBean), reportsBean.getParentId()));
            }
            // sortData appends this enrollment's reports right after its row, keeping enrollments
            // in response order.
            sortData(bean);
        }
        ignoredListAdapter.notifyDataSetChanged();
        // Labels are refreshed after the data, so both headers show the year that was just loaded.
        showSelectDate();
    }

    /**
     * 按照家长顺序给数据分组排序
     */
    private void sortData(IgnoreInkindsResponse.EnrollmentsBean bean) {
        // For each parent of the child, in list order, the reports whose parent id matches
        // ignoring case are gathered, the first is flagged to show parent and child names, and the
        // group is appended. Reports matching no listed parent are not added. Example: parents [A,
        // B], reports [b1, a1, b2] give a1, b1, b2, with a1 and b1 flagged.
        List<IKIgnoredStudentBean> temList = new ArrayList<>();
        for (int i = 0; i < bean.getChild().getParents().size(); i++) {
            String parentId = bean.getChild().getParents().get(i).getId();
            // temList is reused per parent; addAll copies its elements into ikIgnoredBeanList, so
            // clearing it here does not remove rows already appended.
            temList.clear();
            for (int j = 0; j < tempIkIgnoredBeanList.size(); j++) {
                // equalsIgnoreCase is called on the parent's id, so that id must be non-null.
                if (parentId.equalsIgnoreCase(tempIkIgnoredBeanList.get(j).getParentId())) {
                    temList.add(tempIkIgnoredBeanList.get(j));
                }
            }
            // Only the first report of each parent group carries the name flag, so the names
            // appear once per group.
            if (temList.size() > 0)
                temList.get(0).setShowParentAndChildNmae(true);
            ikIgnoredBeanList.addAll(temList);
        }
    }

    /**
     * Copies every field of the response report into the bean the adapter displays; enrollment id
     * and name come from the X-suffixed getters.
     */
    public IKIgnoredInkindBean changeData(IgnoreInkindsResponse.EnrollmentsBean.ReportsBean reportsBean) {
        IKIgnoredInkindBean inkindBean = new IKIgnoredInkindBean();
        inkindBean.setActivityDate(reportsBean.getActivityDate());
        inkindBean.setActivityDescription(reportsBean.getActivityDescription());
        inkindBean.setActivityNumber(reportsBean.getActivityNumber());
        inkindBean.setActivityType(reportsBean.getActivityType());
        inkindBean.setActivityTypeId(reportsBean.getActivityTypeId());
        inkindBean.setApproveAtUtc(reportsBean.getApproveAtUtc());
        inkindBean.setApproveDescription(reportsBean.getApproveDescription());
        inkindBean.setApproveSignatureId(reportsBean.getApproveSignatureId());
        inkindBean.setApproveStatus(reportsBean.getApproveStatus());
        inkindBean.setApproveUserId(reportsBean.getApproveUserId());
        inkindBean.setApproveUserName(reportsBean.getApproveUserName());
        inkindBean.setCenterId(reportsBean.getCenterId());
        inkindBean.setCenterName(reportsBean.getCenterName());
        inkindBean.setCustom(reportsBean.isCustom());
        inkindBean.setDomainAbbreviation(reportsBean.getDomainAbbreviation());
        inkindBean.setDomainName(reportsBean.getDomainName());
        inkindBean.setDraft(reportsBean.isDraft());
        inkindBean.setEnrollmentId(reportsBean.getEnrollmentIdX());
        inkindBean.setEnrollmentName(reportsBean.getEnrollmentNameX());
        inkindBean.setFatherFigure(reportsBean.isFatherFigure());
        inkindBean.setGroupId(reportsBean.getGroupId());
        inkindBean.setGroupName(reportsBean.getGroupName());
        inkindBean.setHourValue(reportsBean.getHourValue());
        inkindBean.setId(reportsBean.getId());
        inkindBean.setMinuteValue(reportsBean.getMinuteValue());
        inkindBean.setParentComment(reportsBean.getParentComment());
        inkindBean.setParentId(reportsBean.getParentId());
        inkindBean.setParentName(reportsBean.getParentName());
        inkindBean.setParentSignatureId(reportsBean.getParentSignatureId());
        inkindBean.setRateUnit(reportsBean.getRateUnit());
        inkindBean.setRateValue(reportsBean.getRateValue());
        inkindBean.setUserRelationship(reportsBean.getUserRelationship());
        inkindBean.setShowDomain(reportsBean.isShowDomain());
        inkindBean.setShowSource(reportsBean.isShowSource());
        return inkindBean;
    }

    @Override
    public void closeReflash() {
        // Finishes the refresh animation only when one is running, so calls after loads that were
        // not pull-to-refresh leave the layout unchanged.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showIgnoredEmpty(String msg) {
        // A null message keeps whatever empty text was shown before; the content area is hidden
        // either way.
        if (msg != null) {
            tvEmptyMsg.setText(msg);
        }
        rlContent.setVisibility(View.GONE);
        rlEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showIgnoredNoEmpty() {
        // Reverses showIgnoredEmpty by showing the list and hiding the empty view.
        rlContent.setVisibility(View.VISIBLE);
        rlEmpty.setVisibility(View.GONE);
    }

    public void showSelectDate() {
        // Both the in-list header and the floating bar show the same year text formatted by
        // DatetoY.
        tvTime.setText(DateAndTimeUtility.DatetoY(selectDate));
        tvHeadTime.setText(DateAndTimeUtility.DatetoY(selectDate));
    }
}
