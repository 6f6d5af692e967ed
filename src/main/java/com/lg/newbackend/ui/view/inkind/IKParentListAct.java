/*
 * Shows one student's in-kind entries for a single month, grouped by parent, under a header with
 * total hours and value. It also offers a year-and-month picker, a range-marking calendar popup,
 * and a popup that sends a deletion request for one entry once a message is typed. onCreate builds
 * the views and popups and reads the launch extras, then asks the presenter for the month
 * containing selectDate. The presenter answers through fillData, loadingMoreData, closeReflash and
 * deleteInKindsSuccess. selectDate sets the range of every query, and parentListData is the
 * adapter's list, rebuilt in place by sortData. The screen returns RESULT_OK to its caller after
 * any successful deletion.
 */
package com.lg.newbackend.ui.view.inkind;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.IKCalendarBean;
import com.lg.newbackend.bean.inkind.IKParentBean;
import com.lg.newbackend.bean.inkind.IKRejectBean;
import com.lg.newbackend.bean.inkind.IKSelectCalendarCoordinate;
import com.lg.newbackend.bean.inkind.InKindsWithStatsResponse;
import com.lg.newbackend.bean.inkind.RejectRequest;
import com.lg.newbackend.contract.inkind.IKParentListContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.utility.DensityUtil;
import com.lg.newbackend.framework.utils.MaxLengthWatcher;
import com.lg.newbackend.framework.utils.MyMachUtils;
import com.lg.newbackend.framework.widger.CommonPopWindow;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.inkind.IKParentListPresenter;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.adapter.inkind.IKParentListAdapter;
import com.lg.newbackend.ui.adapter.inkind.IKRejectListAdapter;
import com.lg.newbackend.ui.adapter.inkind.IKSelectCalendarAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the contract's View, so the presenter delivers its results through the overridden
 * callbacks. It is also the one click listener for the date row, the calendar year arrows and the
 * reject popup buttons, and onClick tells them apart by view id.
 */
public class IKParentListAct extends MultistateActivity<IKParentListPresenter> implements IKParentListContract.View,
        View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvParent;
    private IKParentListAdapter parentListAdapter;
    /**
     * The adapter is built on this list instance, so it is always cleared and refilled rather than
     * replaced, or the adapter would keep showing a stale list.
     */
    List<IKParentBean> parentListData = new ArrayList<>();
    /**
     * Scratch buffer for sortData only; it is filled and then cleared within each call, so it is
     * empty between calls.
     */
    List<IKParentBean> tempParentListData = new ArrayList<>();
    private View headView;
    private LinearLayout llHead, llHead2;
    private LinearLayout ll_total_value;
    private LinearLayout llDate;
    private TextView tvTime;
    private TextView tvActivities;
    private TextView tvTotalValue;
    private RelativeLayout rlRoot;
    //选择的日期，证明没有符合条件的内容
    private RelativeLayout rl_empty;
    private InKindsWithStatsResponse.ChildBean childBean;
    //retuen true表示在检查时有数据修改、删除
    private boolean hasDeleteInKind;
    //日历选择
    private View selectCalendarView;
    private RecyclerView rvCalendar;
    private ImageView ivSelectLastYear, ivSelectNextYear;
    private IKSelectCalendarAdapter selectCalendarAdapter;
    List<IKCalendarBean> calendarBeanList = new ArrayList<>();
    /**
     * Index into calendarBeanList. 0 is the current year and each step up is one year older,
     * because initCalendarDate stores year - i at index i.
     */
    int selectCalendarPosition = 0;//用来区分选择哪一年
    private TextView tvCalendarYear;
    CommonPopWindow popCalendar;
    //时间选择
    TimePickerView selectTimePicker;
    /**
     * Defaults to now, and a positive SELECT_DATE extra replaces it. Every load asks for the range
     * from the start of this date's month up to the start of the next month.
     */
    Date selectDate = new Date(System.currentTimeMillis());
    //拒絕/删除申请
    private EditText etRejectMsg;
    private TextView tvNext;
    private TextView tvSend;
    private ImageView ivDissmess;
    private View examineRejectView;
    private IKRejectListAdapter rejectListAdapter;
    private List<IKRejectBean> rejectList = new ArrayList<>();
    CommonPopWindow popRejectConflict;
    /**
     * Trimmed text of the reject message, refreshed on every edit. A send click does nothing while
     * it is empty.
     */
    private String deleteMsg;
    /**
     * The row whose delete control was tapped; rejectInkinds takes the id to send from it.
     */
    private IKParentBean mIKParentBean;
    private static final String STUDENT_ID_KEY = "studentIdKey";
    private static final String STUDENT_NAME_KEY = "studentNameKey";
    private static final String CLASS_ID_KEY = "classIdKey";
    private static final String MIN_DATE = "minDate";
    private static final String SELECT_DATE = "selectDate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingView();
        // Views must be found before anything else, because the popup and list setup below read
        // them.
        initView();
        initRejectPop();
        // A missing extra reads back as the default 0, so only a positive timestamp replaces the
        // current date.
        if (getIntent().getLongExtra(SELECT_DATE, 0) > 0) {
            selectDate = new Date(getIntent().getLongExtra(SELECT_DATE, 0));
        }
        // Runs after selectDate is final, because the picker's starting wheel position is taken
        // from selectDate.
        initSelectTimePop(getIntent().getStringExtra(MIN_DATE));
        //初始化选择日历
        initCalendarPop();
        initCalendarDate();
        // Must follow initView and initCalendarPop, because it attaches adapters to rvParent and
        // rvCalendar, which those two methods look up.
        initData();
        loadData();
    }

    private void initCalendarPop() {
        selectCalendarView = getLayoutInflater().inflate(R.layout.pop_ik_select_calendar_layout, null);
        rvCalendar = selectCalendarView.findViewById(R.id.rv_calendar);
        ivSelectLastYear = selectCalendarView.findViewById(R.id.iv_last_year);
        ivSelectNextYear = selectCalendarView.findViewById(R.id.iv_next_year);
        tvCalendarYear = selectCalendarView.findViewById(R.id.tv_calendar_year);
        ivSelectLastYear.setOnClickListener(this);
        ivSelectNextYear.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvCalendar.getLayoutParams();
        // Width is screen width minus 100 px, and height is three quarters of that. For a 1080 px
        // screen that gives 980 by 735, so the 4-column, 3-row month grid gets roughly square
        // cells.
        layoutParams.width = DensityUtil.getScreenWhite(context) - 100;
        layoutParams.height = (int) ((DensityUtil.getScreenWhite(context) - 100) * 0.75);
        rvCalendar.setLayoutParams(layoutParams);
    }

    public void showCalendarPop() {
        // The adapter is handed this year's own month list, so type and select changes that
        // selectMonth makes on calendarBeanList show after a notifyDataSetChanged. A new popup is
        // built on every call and replaces popCalendar.
        tvCalendarYear.setText(calendarBeanList.get(selectCalendarPosition).getYear() + "");
        selectCalendarAdapter.setNewData(calendarBeanList.get(selectCalendarPosition).getMonths());
        selectCalendarAdapter.notifyDataSetChanged();
        popCalendar = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(selectCalendarView)
                .enableBackgroundDark(true)
                .size(DensityUtil.getScreenWhite(context) - 100, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create().showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
    }

    public void dimissCalendarPop() {
        // Requires showCalendarPop to have run first; until then popCalendar is null.
        popCalendar.dissmiss();
    }

    private void initData() {
        parentListAdapter = new IKParentListAdapter(R.layout.item_in_kind_parent_list_layout, parentListData);
        parentListAdapter.addHeaderView(headView);
        rvParent.setLayoutManager(new LinearLayoutManager(context));
        rvParent.setAdapter(parentListAdapter);
        parentListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The header view sits at adapter position 0, so data row n is looked up at
                // recycler position n + 1. The lookup can be null when that row isn't bound, and
                // then the click is ignored.
                LinearLayout llDeleteInkind = (LinearLayout) adapter.getViewByPosition(rvParent, position + 1, R.id.ll_delete_in_kind);
                if (llDeleteInkind != null && view.getId() == llDeleteInkind.getId()) {
                    // The reject list is cut to just this row: setRejectMsg, called from
                    // showRejectPop, writes into rejectList.get(0), so initRejectData must run
                    // before the popup opens.
                    rejectList.clear();
                    initRejectData(position);
                    showRejectPop();
                    mIKParentBean = parentListData.get(position);
                }
            }
        });

        //初始化日历
        selectCalendarAdapter = new IKSelectCalendarAdapter(R.layout.item_ik_select_calendar_layout);
        selectCalendarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the index of the displayed year (selectCalendarPosition), not the
                // calendar year itself, plus the month's index within that year's list.
                selectMonth(selectCalendarPosition, position);
                selectCalendarAdapter.notifyDataSetChanged();
            }
        });
        // Four columns, so a full year of 12 months lays out as 3 rows.
        rvCalendar.setLayoutManager(new GridLayoutManager(context, 4));
        rvCalendar.setAdapter(selectCalendarAdapter);

        tvTime.setText(DateAndTimeUtility.DatetoMY(selectDate));

        rvParent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The pinned header llHead in the activity layout appears once the list has
                // scrolled at least the height of its in-list twin llHead2, and hides again above
                // that point.
                if (getScollYDistance() >= llHead2.getHeight()) {
                    llHead.setVisibility(View.VISIBLE);
                } else
                    llHead.setVisibility(View.GONE);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Same month range as loadData, but the last argument is 2 instead of 1.
                // closeReflash later stops the spinner.
                mPresenter.getParentInKinds(getStudentId(), getClassId(), DateAndTimeUtility.DateToMonthStart
                                (selectDate),
                        DateAndTimeUtility.DateToNextMonthStart(selectDate), 2);
            }
        });
    }

    private void initRejectData(int position) {
        // Copies the row's fields into a fresh IKRejectBean for the reject popup list; the list
        // row itself is not modified.
        IKParentBean parentBean = parentListData.get(position);
        IKRejectBean rejectBean = new IKRejectBean();

        rejectBean.setActivityDate(parentBean.getActivityDate());
        rejectBean.setActivityDescription(parentBean.getActivityDescription());
        rejectBean.setActivityNumber(parentBean.getActivityNumber());
        rejectBean.setActivityType(parentBean.getActivityType());
        rejectBean.setActivityTypeId(parentBean.getActivityTypeId());
        rejectBean.setApproveAtUtc(parentBean.getApproveAtUtc());
        rejectBean.setApproveDescription(parentBean.getApproveDescription());
        rejectBean.setApproveSignatureId(parentBean.getApproveSignatureId());
        rejectBean.setApproveStatus(parentBean.getApproveStatus());
        rejectBean.setApproveUserId(parentBean.getApproveUserId());
        rejectBean.setApproveUserName(parentBean.getApproveUserName());
        rejectBean.setCenterId(parentBean.getCenterId());
        rejectBean.setCenterName(parentBean.getCenterName());
        rejectBean.setCustom(parentBean.isCustom());
        rejectBean.setDomainAbbreviation(parentBean.getDomainAbbreviation());
        rejectBean.setDomainName(parentBean.getDomainName());
        rejectBean.setDraft(parentBean.isDraft());
        rejectBean.setEnrollmentId(parentBean.getEnrollmentId());
        rejectBean.setEnrollmentName(parentBean.getEnrollmentName());
        rejectBean.setFatherFigure(parentBean.isFatherFigure());
        rejectBean.setGroupId(parentBean.getGroupId());
        rejectBean.setGroupName(parentBean.getGroupName());
        rejectBean.setHourValue(parentBean.getHourValue());
        rejectBean.setId(parentBean.getId());
        rejectBean.setMinuteValue(parentBean.getMinuteValue());
        rejectBean.setParentComment(parentBean.getParentComment());
        rejectBean.setParentId(parentBean.getParentId());
        rejectBean.setParentName(parentBean.getParentName());
        rejectBean.setParentSignatureId(parentBean.getParentSignatureId());
        rejectBean.setRateUnit(parentBean.getRateUnit());
        rejectBean.setRateValue(parentBean.getRateValue());
        rejectBean.setUserRelationship(parentBean.getUserRelationship());
        rejectBean.setShowDomain(parentBean.isShowDomain());
        // The caller cleared rejectList just before, so this leaves it holding exactly one entry.
        rejectList.add(rejectBean);
        rejectListAdapter.notifyDataSetChanged();
    }

    private void initRejectPop() {
        examineRejectView = getLayoutInflater().inflate(R.layout.pop_ik_examine_reject_layout, null);
        rvReject = examineRejectView.findViewById(R.id.rv_reject);
        etRejectMsg = examineRejectView.findViewById(R.id.et_reject_msg);
        tvNext = examineRejectView.findViewById(R.id.tv_next);
        // On this screen the popup offers only the send action, so the next button is hidden and
        // send is shown.
        tvNext.setVisibility(View.GONE);
        tvSend = examineRejectView.findViewById(R.id.tv_send);
        tvSend.setVisibility(View.VISIBLE);
        ivDissmess = examineRejectView.findViewById(R.id.iv_dissmiss);
        tvSend.setOnClickListener(this);
        ivDissmess.setOnClickListener(this);

        // After the watcher's own processing, each edit re-derives deleteMsg, recolors send, and
        // copies the text into the reject row shown above the box.
        etRejectMsg.addTextChangedListener(new MaxLengthWatcher(80, etRejectMsg,
                context) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                setRejectMsg();
            }
        });
        rejectListAdapter = new IKRejectListAdapter(R.layout.item_ik_reject_layout, rejectList);
        rvReject.setLayoutManager(new LinearLayoutManager(context));
        rvReject.setAdapter(rejectListAdapter);
    }

    private RecyclerView rvReject;

    public void setRejectMsg() {
        // Whitespace-only input trims to empty, so it counts as no message: send stays gray and a
        // click on it does nothing.
        deleteMsg = etRejectMsg.getText().toString().trim();
        if (deleteMsg.length() > 0) {
            tvSend.setTextColor(ContextCompat.getColor(this, R.color.green_00b5b9));
        } else {
            tvSend.setTextColor(ContextCompat.getColor(this, R.color.gray_797979));
        }
        // Throws if rejectList is empty, so this may run only after initRejectData has added the
        // row. The watcher also fires on the setText("") in deleteInKindsSuccess, while the old
        // row is still present.
        rejectList.get(0).setRejectMsg(deleteMsg);
        rejectListAdapter.notifyDataSetChanged();
    }

    public void showRejectPop() {
        // Height is half the screen height, and width matches the calendar popup at screen width
        // minus 100 px.
        popRejectConflict = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(examineRejectView)
                .enableBackgroundDark(true)
                .size(DensityUtil.getScreenWhite(context) - 100, DensityUtil.getScreenHith(context) / 2)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create().showAtLocation(rlRoot, Gravity.CENTER, 0, 0);

        // Syncs the send button color with whatever text is still in the box. The box is only
        // cleared after a successful deletion, so a cancelled message stays and reappears.
        setRejectMsg();
    }

    /**
     * Estimates how far the list has scrolled. Rows below the header are all assumed to be as tall
     * as the first visible one.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvParent.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (position == 0) {
            // Position 0 is the header, so the offset is just how far its top has moved above the
            // list.
            return Math.abs(firstVisiableChildView.getTop());
        }
        int itemHeight = firstVisiableChildView.getHeight();
        // Example: header 300 px, rows 100 px, first visible position 3 with top at -40 gives 2 *
        // 100 + 300 + 40 = 540 px.
        return (position - 1) * itemHeight + headView.getHeight() - firstVisiableChildView.getTop();
    }

    public void initCalendarDate() {
        // Builds 10 years, newest first, at indexes 0 to 9. Index 0 has January through the
        // current month only; older years have one entry per name in the learningmonth array. If
        // it is now March, index 0 holds 3 months, so the array needs at least as many names as
        // the current month number.
        String[] stringArray = getResources().getStringArray(R.array.learningmonth);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        for (int i = 0; i < 10; i++) {
            IKCalendarBean bean = new IKCalendarBean();
            int dataYear = year - i;
            bean.setYear(dataYear);//设置年
            if (i == 0) {//当前年份
                for (int j = 0; j < month; j++) {
                    IKCalendarBean.IKMonth imonth = new IKCalendarBean.IKMonth();
                    imonth.setName(stringArray[j]);
                    imonth.setMonth(j + 1);
                    // Each month also carries its first day at hour 0, formatted by
                    // getYearMonthTime.
                    imonth.setTime(getYearMonthTime(dataYear, j + 1));
                    bean.getMonths().add(imonth);
                }

            } else {
                for (int j = 0; j < stringArray.length; j++) {
                    IKCalendarBean.IKMonth imonth = new IKCalendarBean.IKMonth();
                    imonth.setName(stringArray[j]);
                    imonth.setMonth(j + 1);
                    imonth.setTime(getYearMonthTime(dataYear, j + 1));
                    bean.getMonths().add(imonth);
                }
            }
            calendarBeanList.add(bean);
        }
    }

    private void initSelectTimePop(String minDate) {
        // The picker opens on selectDate. Its range runs from minDate, parsed as yyyy-MM-dd, up to
        // now. With no minDate both ends are now, so only the current month can be picked.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(selectDate);
        Calendar startDate = Calendar.getInstance();
        if (TextUtils.isEmpty(minDate)) {
            startDate = Calendar.getInstance();
        } else {
            startDate = DateAndTimeUtility.parseDate(minDate, "yyyy-MM-dd");
        }
        Calendar endDate = Calendar.getInstance();
        //时间选择器 ，自定义布局
        selectTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // 这里回调过来的v,就是show()方法里面所添加的 View 参数，如果show的时候没有添加参数，v则为null
                selectDate = date;
                showSelectDate();
                mPresenter.getParentInKindsWithDialog(getStudentId(), getClassId(), DateAndTimeUtility
                                .DateToMonthStart(selectDate),
                        DateAndTimeUtility.DateToNextMonthStart(selectDate));
            }
        })
                .setLayoutRes(R.layout.pop_ik_select_time_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The custom layout's finish button confirms by hand: returnData
                                // hands the current wheel values to onTimeSelect, then the picker
                                // closes.
                                selectTimePicker.returnData();
                                selectTimePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setOutSideCancelable(true)// default is true
                .isCyclic(false)// 是否循环滚动
                .setContentTextSize(20)// 滚轮文字大小
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel(" ", " ", " ", " ", " ", " ")
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否开启弹窗模式
                .build();
        // In dialog mode the container is pinned full width to the bottom, with a slide animation
        // and a light 0.2 dim. The window settings are skipped if the dialog or its window is
        // missing.
        Dialog mDialog = selectTimePicker.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            selectTimePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    private void openSelectTime() {
        selectTimePicker.show();
    }

    /**
     * Returns the formatted first day of the given month. month is 1-based and Calendar.MONTH is
     * 0-based, hence month - 1; for example (year, 3) sets March. DATE is set to 1 so today's day
     * of month doesn't carry over.
     */
    public String getYearMonthTime(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        return DateAndTimeUtility.formartCalendarToMYD(cal);
    }

    private void initView() {
        // The header is inflated without a parent, since the adapter attaches it. llHead comes
        // from the activity layout and the other header views from headView.
        headView = getLayoutInflater().inflate(R.layout.head_ik_parent_list_layout, null);
        rl_empty = headView.findViewById(R.id.rl_empty);
        refreshLayout = findViewById(R.id.refresh_layout);
        llHead = findViewById(R.id.ll_head);
        llHead2 = headView.findViewById(R.id.ll_head2);
        llDate = headView.findViewById(R.id.ll_date);
        tvTime = headView.findViewById(R.id.tv_time);
        tvActivities = headView.findViewById(R.id.tv_activities);
        tvTotalValue = headView.findViewById(R.id.tv_totalvalue);
        ll_total_value = headView.findViewById(R.id.ll_total_value);
        rvParent = findViewById(R.id.rv_parent);
        rlRoot = findViewById(R.id.rl_parent);
        llDate.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // First and repeat load of the month holding selectDate, with 1 as the last argument. Also
        // called again after a deletion succeeds.
        mPresenter.getParentInKinds(getStudentId(), getClassId(), DateAndTimeUtility.DateToMonthStart(selectDate),
                DateAndTimeUtility.DateToNextMonthStart(selectDate),
                1);
    }

    @Override
    public int getSuccessView() {
        return R.layout.activity_in_kind_parent_list_layout;
    }

    @Override
    protected void initTitle(CommonTitleBar commonTitleBar) {
        commonTitleBar.getRlTitle().setBackgroundResource(R.color.gray_ededed);
        commonTitleBar.getIvLeft().setImageResource(R.drawable.icon_back_black);
        getCommonTitleBar().setTitle(getStudentName());
        getCommonTitleBar().getTvTitleName().setTextColor(Color.parseColor("#000000"));
        getCommonTitleBar().getTvTitleName().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        commonTitleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                // The back arrow reports RESULT_OK only if something was deleted while this screen
                // was open.
                if (hasDeleteInKind) {
                    setResult(RESULT_OK);
                } else
                    setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected IKParentListPresenter initPresenter() {
        return new IKParentListPresenter(context);
    }

    /**
     * @param act          来源页面的context
     * @param studentId
     * @param classId
     * @param studentName
     * @param allowBillStartTime
     * @param selectDate
     */
    public static void startIKParentListAct(Activity act, String studentId, String classId, String studentName,
                                            String allowBillStartTime, Date selectDate) {
        // allowBillStartTime is stored as MIN_DATE and later parsed as yyyy-MM-dd for the picker's
        // earliest month.
        Intent intent = new Intent(act, IKParentListAct.class);
        intent.putExtra(STUDENT_ID_KEY, studentId);
        intent.putExtra(STUDENT_NAME_KEY, studentName);
        intent.putExtra(CLASS_ID_KEY, classId);
        intent.putExtra(MIN_DATE, allowBillStartTime);
        intent.putExtra(SELECT_DATE, selectDate.getTime());
        // The caller receives the result under IN_KIND_DELETE_REQUEST_CODE. selectDate must be non-null.
        act.startActivityForResult(intent, RequestOrResultCodeConstant.IN_KIND_DELETE_REQUEST_CODE);
    }

    public String getClassId() {
        // Read from the launch intent on every call; null if the screen was started without these
        // extras.
        return getIntent().getStringExtra(CLASS_ID_KEY);
    }

    public String getStudentId() {
        return getIntent().getStringExtra(STUDENT_ID_KEY);
    }

    public String getStudentName() {
        return getIntent().getStringExtra(STUDENT_NAME_KEY);
    }

    @Override
    public void fillData(InKindsWithStatsResponse response) {
        // Replaces the whole list. Each report is converted to an IKParentBean, then grouped by
        // parent when child data is present.
        parentListData.clear();
        if (response.isShowValue()) {
            ll_total_value.setVisibility(View.VISIBLE);
        } else {
            ll_total_value.setVisibility(View.GONE);
        }
        for (int i = 0; i < response.getReports().size(); i++) {
            InKindsWithStatsResponse.ReportsBean bean = response.getReports().get(i);
            parentListData.add(changeData(bean));
        }
        childBean = response.getChild();
        // With no child data the empty view is shown, and any converted rows stay in report order
        // without grouping.
        if (childBean == null) {
            parentListAdapter.notifyDataSetChanged();
            rl_empty.setVisibility(View.VISIBLE);
        } else {
            rl_empty.setVisibility(View.GONE);
            sortData();
        }

        //填充头部
        if (response.getLength() / 60.0 > 1) {
            tvActivities.setText(MyMachUtils.formatToNumber(new BigDecimal(response.getLength() / 60.0)) + " " + getString(R.string.hours));
        } else {
            tvActivities.setText(MyMachUtils.formatToNumber(new BigDecimal(response.getLength() / 60.0)) + " " + getString(R.string.hour));
        }

        tvTotalValue.setText(MyMachUtils.formatToNumber(new BigDecimal(response.getValue())));
        parentListAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadingMoreData(InKindsWithStatsResponse inKindsWithStatsResponse) {
        for (int i = 0; i < inKindsWithStatsResponse.getReports().size(); i++) {
            InKindsWithStatsResponse.ReportsBean bean = inKindsWithStatsResponse.getReports().get(i);
            parentListData.add(changeData(bean));
        }
        childBean = inKindsWithStatsResponse.getChild();
        sortData();
        parentListAdapter.notifyDataSetChanged();
    }

    @Override
    public void closeReflash() {
        // Only stops the pull-to-refresh spinner when one is running, so calling it after a normal
        // load has no effect.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void deleteInKindsSuccess() {
        //刷新页面
        etRejectMsg.setText("");
        hasDeleteInKind = true;
        setResult(RESULT_OK);
        loadData();
    }

    /**
     * 对于数据按照子体排列
     */
    private void sortData() {
        List<IKParentBean> selectData = new ArrayList<>();//用来判断
        for (int i = 0; i < childBean.getParents().size(); i++) {
            String parentId = childBean.getParents().get(i).getId();
            selectData.clear();
            for (int j = 0; j < parentListData.size(); j++) {
                if (parentId.equalsIgnoreCase(parentListData.get(j).getParentId())) {
                    selectData.add(parentListData.get(j));
                }
            }
            if (selectData.size() > 0)
                selectData.get(0).setShowParentName(true);
            tempParentListData.addAll(selectData);
        }
        parentListData.clear();
        parentListData.addAll(tempParentListData);
        tempParentListData.clear();
    }

    /**
     * Copies a report's fields into a new list bean, including showSource.
     */
    public IKParentBean changeData(InKindsWithStatsResponse.ReportsBean bean) {
        IKParentBean ikParentBean = new IKParentBean();
        ikParentBean.setActivityDate(bean.getActivityDate());
        ikParentBean.setActivityDescription(bean.getActivityDescription());
        ikParentBean.setActivityNumber(bean.getActivityNumber());
        ikParentBean.setActivityType(bean.getActivityType());
        ikParentBean.setActivityTypeId(bean.getActivityTypeId());
        ikParentBean.setApproveAtUtc(bean.getApproveAtUtc());
        ikParentBean.setApproveDescription(bean.getApproveDescription());
        ikParentBean.setApproveSignatureId(bean.getApproveSignatureId());
        ikParentBean.setApproveStatus(bean.getApproveStatus());
        ikParentBean.setApproveUserId(bean.getApproveUserId());
        ikParentBean.setApproveUserName(bean.getApproveUserName());
        ikParentBean.setCenterId(bean.getCenterId());
        ikParentBean.setCenterName(bean.getCenterName());
        ikParentBean.setCustom(bean.isCustom());
        ikParentBean.setDomainAbbreviation(bean.getDomainAbbreviation());
        ikParentBean.setDomainName(bean.getDomainName());
        ikParentBean.setDraft(bean.isDraft());
        ikParentBean.setEnrollmentId(bean.getEnrollmentId());
        ikParentBean.setEnrollmentName(bean.getEnrollmentName());
        ikParentBean.setFatherFigure(bean.isFatherFigure());
        ikParentBean.setGroupId(bean.getGroupId());
        ikParentBean.setGroupName(bean.getGroupName());
        ikParentBean.setHourValue(bean.getHourValue());
        ikParentBean.setId(bean.getId());
        ikParentBean.setMinuteValue(bean.getMinuteValue());
        ikParentBean.setParentComment(bean.getParentComment());
        ikParentBean.setParentId(bean.getParentId());
        ikParentBean.setParentName(bean.getParentName());
        ikParentBean.setParentSignatureId(bean.getParentSignatureId());
        ikParentBean.setRateUnit(bean.getRateUnit());
        ikParentBean.setRateValue(bean.getRateValue());
        ikParentBean.setUserRelationship(bean.getUserRelationship());
        ikParentBean.setShowDomain(bean.isShowDomain());
        ikParentBean.setShowSource(bean.isShowSource());
        return ikParentBean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dissmiss:
                dimissRejectPop();
                break;
            case R.id.iv_last_year:
                selectLastYear();
                break;
            case R.id.iv_next_year:
                selectNextYear();
                break;
            case R.id.ll_date:
                openSelectTime();
                break;
            case R.id.tv_send:
                //审核/拒绝掉
                if (!TextUtils.isEmpty(deleteMsg)) {
                    dimissRejectPop();
                    rejectInkinds();
                }
                break;
        }
    }

    /**
     * Builds a single-entry request: the student id as enrollment, the class id as group, the
     * chosen row's id, and the message as its approve description. A success comes back through
     * deleteInKindsSuccess.
     */
    private void rejectInkinds() {
        RejectRequest rejectRequest = new RejectRequest();
        rejectRequest.setEnrollmentId(getStudentId());
        rejectRequest.setGroupId(getClassId());
        RejectRequest.InkindsBean rejectBean = new RejectRequest.InkindsBean();
        rejectBean.setId(mIKParentBean.getId());
        rejectBean.setApproveDescription(deleteMsg);
        rejectRequest.getInkinds().add(rejectBean);
        mPresenter.deleteInKinds(rejectRequest);
    }

    public void dimissRejectPop() {
        // Requires showRejectPop to have run first; until then popRejectConflict is null.
        popRejectConflict.dissmiss();
    }

    /**
     * Moves toward index 0, the current year, and stops there; at index 0 nothing changes.
     */
    public void selectNextYear() {
        if (selectCalendarPosition > 0) {
            selectCalendarPosition--;
            tvCalendarYear.setText(calendarBeanList.get(selectCalendarPosition).getYear() + "");
            selectCalendarAdapter.setNewData(calendarBeanList.get(selectCalendarPosition).getMonths());
            selectCalendarAdapter.notifyDataSetChanged();
        }
    }

    public void selectLastYear() {
        // Moves one year older, up to the last of the 10 built years. The view is refreshed even
        // when already at the oldest year.
        if (selectCalendarPosition < calendarBeanList.size() - 1) {
            selectCalendarPosition++;
        }
        if (selectCalendarPosition < calendarBeanList.size()) {
            tvCalendarYear.setText(calendarBeanList.get(selectCalendarPosition).getYear() + "");
            selectCalendarAdapter.setNewData(calendarBeanList.get(selectCalendarPosition).getMonths());
            selectCalendarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择月份
     */
    public void selectMonth(int year, int month) {
        // year and month are list indexes. Existing selections are counted, every mark is cleared,
        // and selections are rebuilt. With no prior pick the tap becomes the only pick. With one
        // prior pick the tap and that pick form a range; tapping the same month again leaves a
        // single pick. With two prior picks the tap starts over as a single pick.
        List<IKSelectCalendarCoordinate> selectMonths = new ArrayList<>();
        for (int i = 0; i < calendarBeanList.size(); i++) {
            IKCalendarBean bean = calendarBeanList.get(i);
            for (int j = 0; j < bean.getMonths().size(); j++) {
                if (bean.getMonths().get(j).isSelect())
                    selectMonths.add(new IKSelectCalendarCoordinate(i, j));
            }
        }
        //清除已经加载的数据
        cleanCalendarData();
        switch (selectMonths.size()) {
            case 0:
                calendarBeanList.get(year).getMonths().get(month).setSelect(true);
                break;
            case 1:
                calendarBeanList.get(year).getMonths().get(month).setSelect(true);
                calendarBeanList.get(selectMonths.get(0).getYearPosition()).getMonths().get(selectMonths.get(0)
                        .getMonthPosition()).setSelect(true);
                break;
            case 2:
                calendarBeanList.get(year).getMonths().get(month).setSelect(true);
                break;
        }
        // Selections are re-read in list order: newer years first, and within a year by month
        // index.
        List<IKSelectCalendarCoordinate> selectIndexData = new ArrayList<>();
        for (int i = 0; i < calendarBeanList.size(); i++) {
            IKCalendarBean bean = calendarBeanList.get(i);
            for (int j = 0; j < bean.getMonths().size(); j++) {
                if (bean.getMonths().get(j).isSelect())
                    selectIndexData.add(new IKSelectCalendarCoordinate(i, j));
            }
        }
        //标记月份
        switch (selectIndexData.size()) {
            case 0:
                cleanCalendarData();
                break;
            case 1:
                //标记选择
                calendarBeanList.get(selectIndexData.get(0).getYearPosition()).getMonths()
                        .get(selectIndexData.get(0).getMonthPosition()).setType(2);
                break;
            case 2:
                //判断两个位置是否在同一年
                if (selectIndexData.get(0).getYearPosition() == selectIndexData.get(1).getYearPosition()) {
                    calendarBeanList.get(selectIndexData.get(0).getYearPosition()).getMonths()
                            .get(selectIndexData.get(0).getMonthPosition()).setType(3);
                    calendarBeanList.get(selectIndexData.get(1).getYearPosition()).getMonths()
                            .get(selectIndexData.get(1).getMonthPosition()).setType(5);
                    int position0 = selectIndexData.get(1).getMonthPosition();
                    int position1 = selectIndexData.get(0).getMonthPosition();
                    for (int i = 0; i < 12; i++) {
                        //标记年中的中间值
                        if (i > position1 && i < position0) {
                            calendarBeanList.get(selectIndexData.get(0).getYearPosition()).getMonths().get(i)
                                    .setType(6);
                        }
                    }
                } else {
                    // Across years the first found is in the newer year and gets 5, and the older
                    // one gets 3. Months before the newer pick and months after the older pick get
                    // 6.
                    calendarBeanList.get(selectIndexData.get(0).getYearPosition()).getMonths()
                            .get(selectIndexData.get(0).getMonthPosition()).setType(5);
                    calendarBeanList.get(selectIndexData.get(1).getYearPosition()).getMonths()
                            .get(selectIndexData.get(1).getMonthPosition()).setType(3);
                    for (int i = 0; i < selectIndexData.get(0).getMonthPosition(); i++) {
                        calendarBeanList.get(selectIndexData.get(0).getYearPosition()).getMonths().get(i)
                                .setType(6);
                    }
                    for (int i = selectIndexData.get(1).getMonthPosition() + 1; i < 12; i++) {
                        calendarBeanList.get(selectIndexData.get(1).getYearPosition()).getMonths().get(i)
                                .setType(6);
                    }

                    //中间年份全选
                    int positionYear0 = selectIndexData.get(0).getYearPosition();
                    int psotionYear1 = selectIndexData.get(1).getYearPosition();
                    for (int i = 0; i < calendarBeanList.size(); i++) {
                        if (i < psotionYear1 && i > positionYear0) {
                            for (int j = 0; j < 12; j++) {
                                calendarBeanList.get(i).getMonths().get(j).setType(6);
                            }
                        }
                    }
                }
                break;
        }
        selectCalendarAdapter.notifyDataSetChanged();
    }

    /**
     * 清除之前类型数据
     */
    public void cleanCalendarData() {
        // Resets every month of every year to unselected with type 1, dropping all picks and range
        // marks.
        for (int i = 0; i < calendarBeanList.size(); i++) {
            IKCalendarBean bean = calendarBeanList.get(i);
            for (int j = 0; j < bean.getMonths().size(); j++) {
                calendarBeanList.get(i).getMonths().get(j).setSelect(false);
                calendarBeanList.get(i).getMonths().get(j).setType(1);
            }
        }
    }

    public void showSelectDate() {
        // Shows selectDate in the header with the same formatter initData used at startup.
        tvTime.setText(DateAndTimeUtility.DatetoMY(selectDate));
    }
}
