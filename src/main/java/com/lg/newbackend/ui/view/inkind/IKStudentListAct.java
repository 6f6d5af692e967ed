/*
 * Shows one class's in-kind entries per student for a chosen month, and lets the user switch class
 * or month, open a student's pending review or parent entries, and reach related screens. onCreate
 * builds the views, the class-selection and conflict popups and the list adapters, then loadData
 * asks the presenter for the class from the launch intent unless that id is empty or a demo class.
 * The View contract methods update the screen: fillData rebuilds the shared lists in place,
 * rebuilds the month picker with the returned earliest date, and sets headers, banners and title
 * icons. Changing class or month, pulling to refresh and returning from child screens all request
 * the same data, using selectClassId and the month of selectDate.
 */
package com.lg.newbackend.ui.view.inkind;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.classic.common.MultipleStatusView;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.ClassInKindResponse;
import com.lg.newbackend.bean.inkind.IKSelectClassBean;
import com.lg.newbackend.bean.inkind.IKSelectSchoolBean;
import com.lg.newbackend.bean.inkind.IKStudentBean;
import com.lg.newbackend.contract.inkind.IKStudentListContract;
import com.lg.newbackend.framework.common.Constant;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.utility.DensityUtil;
import com.lg.newbackend.framework.widger.CommonPopWindow;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.inkind.IKStudentListPresenter;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.adapter.inkind.IKSelectClassListAdapter;
import com.lg.newbackend.ui.adapter.inkind.IKStudentListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IKStudentListAct extends MultistateActivity<IKStudentListPresenter> implements IKStudentListContract.View, View.OnClickListener {
    /**
     * Intent extra keys written by startIKStudentListAct and read back by getClassName and
     * getClassId.
     */
    private static String KEY_CLASS_NAME = "className";
    private static String KEY_CLASS_ID = "classId";

    private RelativeLayout rlContent;
    private ImageView iv_top_right1, iv_top_right2;
    private LinearLayout llDate, llHead2;
    /**
     * Backing list owned by studentListAdapter. fillData clears and refills this same instance, so
     * the adapter sees the new rows after notifyDataSetChanged; the field must not be reassigned.
     */
    List<IKStudentBean> studentListData = new ArrayList<>();
    /**
     * Same arrangement for the class popup: school entries with their classes as sub-items, shared
     * with selectClassListAdapter. While it is empty, showSelectClassPop does nothing.
     */
    List<MultiItemEntity> selectSchoolClassListData = new ArrayList<>();

    private IKStudentListAdapter studentListAdapter;

    private RelativeLayout rlRoot;
    private View headStudentListView;
    private LinearLayout llHeadView;
    private TextView tvTime;
    private Button tvIgnored;
    private TextView tv_red_submit_num;

    private RecyclerView rvSelectClass;
    private RelativeLayout rlSelectClass;
    private RecyclerView rvStudent;

    private TextView tvHintHasInkind;
    private LinearLayout llHintNoInkind;
    private RelativeLayout llSubmit;
    private TextView tvTotalMoney;
    private LinearLayout llTotalValue;
    private LinearLayout llTotalTime;
    private TextView tvTotalTime;
    private Button btnSubmit;

    private MultipleStatusView multipleStatusView;

    private View popSelectClassView;
    private View examineConflictView;

    private SmartRefreshLayout refreshLayout;

    private IKSelectClassListAdapter selectClassListAdapter;

    /**
     * First created by initSelectTimePop inside fillData, and rebuilt on every response so its
     * lower bound follows the latest minDate.
     */
    TimePickerView selectTimePicker;

    CommonPopWindow popSelectClass;

    CommonPopWindow popExamineConflict;

    private TextView tvConflictMsg;
    private TextView tvSure;
    private LinearLayout llConflict;

    /**
     * The chosen month. Every reload turns it into month-start and next-month-start bounds, and it
     * is passed on to the parent-list and progress screens.
     */
    Date selectDate = new Date(System.currentTimeMillis());

    /**
     * Current class id. It starts empty, is set from the intent in initData and is changed by the
     * class popup; listeners read the field at click time, so they use the latest choice.
     */
    String selectClassId = "";
    String selectClassName = "";

    /**
     * Earliest selectable date from the last response, parsed as yyyy-MM-dd by initSelectTimePop;
     * it stays null before the first response.
     */
    private String minDate;

    @BindView(R.id.rl_no_set)
    RelativeLayout rlNoSet;

    /**
     * Sum of every student's pending count from the last fillData. It is reset to zero there
     * before summing and decides which bottom hint is shown.
     */
    int allPendingSize = 0;

    boolean havePermission = true;

    @Override
    public int getSuccessView() {
        return R.layout.activity_in_kind_student_list_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initView and initSelectClassPop create the header, recycler views and
        // refresh layout that initData wires up, and initData sets the selectClassId that loadData
        // checks.
        initTime();
        initView();
        initSelectClassPop();
        initConflictPop();
        initData();
        showLoadingView();
        loadData();
    }

    private void initConflictPop() {
        // The conflict popup content is inflated once and reused; showConflictPop only changes its
        // text and wraps it in a new window.
        examineConflictView = getLayoutInflater().inflate(R.layout.pop_ik_examine_conflict_layout, null);
        llConflict = examineConflictView.findViewById(R.id.ll_conflict);
        tvConflictMsg = examineConflictView.findViewById(R.id.tv_conflict_msg);
        tvSure = examineConflictView.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void showConflictPop(String classOrStudent) {
        tvConflictMsg.setText(classOrStudent);
        // A new popup window is built on each call. It is 200 narrower than the screen width from
        // DensityUtil, centred over rlRoot, with the background dimmed to 0.7 alpha.
        // dimissConflictPop closes the most recent one.
        popExamineConflict = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(examineConflictView)
                .enableBackgroundDark(true)
                .size(DensityUtil.getScreenWhite(context) - 200, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
    }

    @Override
    public void toExaminationAct(String classId, String childrenId) {
        IKExaminationAct.startIKExaminationAct(context, classId, childrenId);
    }

    @Override
    public void setPermission(boolean havePermission) {
        this.havePermission = havePermission;
    }

    @Override
    public void closeReflash() {
        // Finishes the pull-to-refresh animation only if one is running, so loads not started by a
        // pull leave the layout unchanged.
        if (refreshLayout.isRefreshing())
            refreshLayout.finishRefresh();
    }

    public void dimissConflictPop() {
        popExamineConflict.dissmiss();
    }

    public void initTime() {
        // A missing key defaults to true. So the first visit stores today's date under
        // FRIST_START_IN_KIND_TIME, formatted by DateAndTimeUtility.DatetoY, then clears the flag
        // so later visits keep that first date.
        boolean isFrist = Boolean.valueOf(getSp().getBoolean(Constant.FRIST_START_IN_KIND, true));
        if (isFrist) {
            getSp().edit().putString(Constant.FRIST_START_IN_KIND_TIME, DateAndTimeUtility.DatetoY(new Date(System.currentTimeMillis()))).commit();
            getSp().edit().putBoolean(Constant.FRIST_START_IN_KIND, false).commit();
        }
    }

    private void initData() {
        studentListAdapter = new IKStudentListAdapter(R.layout.item_in_kind_student_list_layout, studentListData);
        // The header scrolls with the rows and holds the month selector, the totals and the
        // ignored button.
        studentListAdapter.addHeaderView(headStudentListView);

        studentListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_to_examination:
                        // Review is requested only for students with pending entries; the
                        // presenter gets the student id, the class and the row position.
                        if (studentListData.get(position).getPendingCount() > 0) {
                            mPresenter.getPendingInkindList(studentListData.get(position).getId(), selectClassId, position);
                        }
                        break;
                    case R.id.ll_to_parent_list:
                        // Parent entries open only when the student has activity; the student's id
                        // and name go along with the class, minDate and selectDate.
                        if (studentListData.get(position).getActivityCount() > 0) {
                            IKParentListAct.startIKParentListAct(IKStudentListAct.this, studentListData.get(position).getId(), selectClassId, studentListData.get(position).getName(), minDate, selectDate);
                        }
                        break;
                }
            }
        });

        rvStudent.setLayoutManager(new LinearLayoutManager(context));
        rvStudent.setAdapter(studentListAdapter);
        rvStudent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int sy = getScollYDistance();

                // Shows the pinned header llHeadView once the scrolled distance reaches the height
                // of llHead2 inside the scrolling header, and hides it again when the list scrolls
                // back above that point.
                if (sy >= llHead2.getHeight()) {
                    llHeadView.setVisibility(View.VISIBLE);
                } else {
                    llHeadView.setVisibility(View.GONE);
                }
            }
        });
        selectClassListAdapter = new IKSelectClassListAdapter(selectSchoolClassListData);
        selectClassListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Class rows carry the id and name. The title is not set here; fillData sets it
                // later from the response's group name.
                IKSelectClassBean data = (IKSelectClassBean) adapter.getItem(position);
                selectClassId = data.getClassId();
                selectClassName = data.getClassName();
                dimissSelectClassPop();

                // Reloads the new class for the month of selectDate with a dialog instead of the
                // full-screen loading view.
                mPresenter.getGroupListWithDialog(selectClassId, DateAndTimeUtility.DateToMonthStart(selectDate), DateAndTimeUtility.DateToNextMonthStart(selectDate));
            }
        });
        rvSelectClass.setLayoutManager(new LinearLayoutManager(context));
        rvSelectClass.setAdapter(selectClassListAdapter);
        // The initial class comes from the launch intent. It is null when no extra was given, and
        // loadData treats that like a demo class.
        selectClassId = getClassId();
        selectClassName = getClassName();
        setTitleName(selectClassName);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the same class and month; it passes 2 where the first
                // load in loadData passes 1.
                mPresenter.getGroupList(selectClassId, DateAndTimeUtility.DateToMonthStart(selectDate), DateAndTimeUtility.DateToNextMonthStart(selectDate), 2);
            }
        });
    }

    /**
     * Estimates how far the student list has scrolled, in pixels. Adapter position 0 is the
     * header, so while it is visible the distance is how far its top sits above the list.
     * Otherwise the sum is the header height plus the rows above the first visible one, each
     * counted at that row's height. Example: header 300, row 100, first visible position 3 with
     * top -40 gives 100*2 + 300 + 40 = 540.
     */
    public int getScollYDistance() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) rvStudent.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (position == 0) {
            return Math.abs(firstVisiableChildView.getTop());
        } else {
            int itemHeight = firstVisiableChildView.getHeight();
            return itemHeight * (position - 1) + headStudentListView.getHeight() - firstVisiableChildView.getTop();

        }
    }


    private void initView() {
        // The list header is inflated without a parent because initData hands it to the adapter,
        // so its views are looked up in it rather than in the activity layout.
        headStudentListView = getLayoutInflater().inflate(R.layout.head_ik_student_list_layout, null);
        rlContent = findViewById(R.id.rl_content);
        llDate = headStudentListView.findViewById(R.id.ll_date);
        llHead2 = headStudentListView.findViewById(R.id.ll_head2);
        llHeadView = findViewById(R.id.ll_head);
        llSubmit = findViewById(R.id.ll_has_submit);
        rlRoot = findViewById(R.id.rl_parent);
        tvTime = headStudentListView.findViewById(R.id.tv_time);
        tvIgnored = headStudentListView.findViewById(R.id.tv_ignored);
        tvTotalMoney = headStudentListView.findViewById(R.id.tv_total_money);
        llTotalValue = headStudentListView.findViewById(R.id.ll_total_value);
        llTotalTime = headStudentListView.findViewById(R.id.ll_total_time);
        tvTotalTime = headStudentListView.findViewById(R.id.tv_total_time);
        tv_red_submit_num = findViewById(R.id.tv_red_submit_num);
        tvHintHasInkind = findViewById(R.id.tv_has_inkind);
        llHintNoInkind = findViewById(R.id.ll_no_inkind);
        rvStudent = findViewById(R.id.rv_student);
        btnSubmit = findViewById(R.id.btn_submit);
        refreshLayout = findViewById(R.id.refresh_layout);
        multipleStatusView = (MultipleStatusView) findViewById(R.id.local_multiple_status);

        tvIgnored.setOnClickListener(this);
        llDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Only a real class id goes to the presenter. A null or empty id, or one containing
        // "democlass" in any letter case, shows the not-set panel and the demo-class title without
        // loading.
        if (selectClassId != null && !TextUtils.isEmpty(selectClassId) && !selectClassId.toLowerCase().contains("democlass")) {
            mPresenter.getGroupList(selectClassId, DateAndTimeUtility.DateToMonthStart(selectDate), DateAndTimeUtility.DateToNextMonthStart(selectDate), 1);
        } else {
            showSuccessView();
            getCommonTitleBar().setTitle(getString(R.string.demo_class));
            rlNoSet.setVisibility(View.VISIBLE);
            multipleStatusView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTitle(CommonTitleBar titleBar) {
        titleBar.getRlTitle().setBackgroundResource(R.color.gray_ededed);
        titleBar.getIvLeft().setImageResource(R.drawable.icon_back_black);
        titleBar.getIvCenter().setImageResource(R.drawable.icon_triangle_black);
        // Right icon 1 opens the progress screen and icon 2 the ignored entries; fillData hides
        // both when the selected class's center has no setting.
        iv_top_right1 = titleBar.getIvRight1();
        iv_top_right2 = titleBar.getIvRight2();
        iv_top_right1.setImageResource(R.drawable.icon_ik_progress);
        iv_top_right2.setImageResource(R.drawable.icon_in_kind_reject);

        getCommonTitleBar().getTvTitleName().setTextColor(Color.parseColor("#000000"));
        getCommonTitleBar().getTvTitleName().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        titleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                finish();
            }

            @Override
            public void centerClick() {
                super.centerClick();
                // The class chooser opens only after a response has filled
                // selectSchoolClassListData.
                showSelectClassPop();
            }

            @Override
            public void rightClick1() {
                super.rightClick1();
                // Passes the class, the chosen month and the earliest date, so the progress screen
                // works on the same selection.
                IKStudentProgressAct.startIKStudentProgressAct(context, selectClassId, selectDate, minDate);
            }

            @Override
            public void rightClick2() {
                super.rightClick2();
                IKIgnoredEntriesAct.startIKIgnoredEntrisAct(context, selectClassId);
            }
        });
    }


    private void initSelectClassPop() {
        popSelectClassView = getLayoutInflater().inflate(R.layout.pop_ik_select_school_layout, null);
        // Inflated once here; its adapter is attached in initData, so this must run before
        // initData.
        rvSelectClass = popSelectClassView.findViewById(R.id.rv_select_school);
        rlSelectClass = popSelectClassView.findViewById(R.id.rl_select);
    }

    public void showSelectClassPop() {
        // With no classes loaded yet there is nothing to choose, so the popup is not shown.
        if (selectSchoolClassListData.size() == 0)
            return;
        // Drops down below the title bar, shifted 100 to the right, 200 narrower than the screen.
        popSelectClass = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(popSelectClassView)
                .enableBackgroundDark(true)
                .size(DensityUtil.getScreenWhite(context) - 200, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAsDropDown(getCommonTitleBar(), 100, 0);
    }


    public void dimissSelectClassPop() {
        // Closes the popup created by the most recent showSelectClassPop call.
        popSelectClass.dissmiss();
    }


    @Override
    protected IKStudentListPresenter initPresenter() {
        return new IKStudentListPresenter(context);
    }

    /**
     * Entry point for other screens. It packs the class name and id into the intent; the name only
     * seeds the title until fillData replaces it.
     */
    public static void startIKStudentListAct(Context context, String className, String classId) {
        Intent intent = new Intent(context, IKStudentListAct.class);
        intent.putExtra(KEY_CLASS_NAME, className);
        intent.putExtra(KEY_CLASS_ID, classId);
        context.startActivity(intent);
    }

    public String getClassName() {
        // Returns null when the activity was started without this extra.
        return getIntent().getStringExtra(KEY_CLASS_NAME);
    }

    public String getClassId() {
        return getIntent().getStringExtra(KEY_CLASS_ID);
    }

    public void setTitleName(String groupName) {
        getCommonTitleBar().setTitle(groupName);
    }

    @Override
    public void onClick(View v) {

        // ll_date opens the month picker, btn_submit opens the audited report for the current
        // class, and tv_sure closes the conflict popup.
        switch (v.getId()) {
            case R.id.ll_date:
                openSelectTime();
                break;

            case R.id.btn_submit:
                IKAuditedReportAct.startAuditedReportAct(context, selectClassId);
                break;

            case R.id.tv_sure:
                dimissConflictPop();
                break;
        }

    }

    /**
     * Builds a year-and-month picker that runs from minDate, or today when minDate is empty, up to
     * today, and starts on selectDate. Choosing a month stores it, updates the header label and
     * reloads that month for the current class.
     */
    private void initSelectTimePop(String minDate) {

        Calendar nowCalendar = Calendar.getInstance();
        // 时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar minDate2 = nowCalendar;
        // TextUtils.isEmpty also covers null. With no earliest date, both bounds are today, so
        // only the current month can be picked.
        if ( !TextUtils.isEmpty(minDate))
            minDate2 = DateAndTimeUtility.parseDate(minDate, "yyyy-MM-dd");
        selectedDate.setTime(selectDate);
        Calendar maxDate = Calendar.getInstance();

        selectTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date2, View v) {//选中事件回调

                selectDate = date2;
                showSelectDate();
                mPresenter.getGroupListWithDialog(selectClassId, DateAndTimeUtility.DateToMonthStart(selectDate), DateAndTimeUtility.DateToNextMonthStart(selectDate));
            }
        })
                .setLayoutRes(R.layout.pop_ik_select_time_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheels' current value to the
                                // OnTimeSelectListener above, and dismiss then closes the picker.
                                selectTimePicker.returnData();
                                selectTimePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})//分别对应年月日时分秒
                .setOutSideCancelable(true)

                .isCyclic(false)//是否循环滚动

                .setContentTextSize(20)
                .setDate(selectedDate)
                .setRangDate(minDate2, maxDate)
                .setLabel(" "," "," "," "," "," ")//设置空字符串以隐藏单位提示   hide label
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。

                .isDialog(true)
                .build();

        // When the picker is built as a dialog, its container is stretched to full width at the
        // bottom with no side margins, and the window slides up over a light 0.2 dim.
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
    public void fillData(ClassInKindResponse date) {
        // Permission switches between the not-set panel and the status view. Without it the class
        // list below is still rebuilt, but the students are not.
        if (!date.isHavePermission()) {
            rlNoSet.setVisibility(View.VISIBLE);
            multipleStatusView.setVisibility(View.GONE);
        } else {
            rlNoSet.setVisibility(View.GONE);
            multipleStatusView.setVisibility(View.VISIBLE);
        }

        // The picker is rebuilt with the new earliest date, and the same response value is then
        // kept in minDate.
        initSelectTimePop(date.getMinDate());
        minDate = date.getMinDate();
        // Lists are cleared in place and the pending total is reset, so a reload replaces earlier
        // results instead of adding to them.
        selectSchoolClassListData.clear();
        studentListData.clear();
        allPendingSize = 0;
        boolean haveOtherClassPending = false;
        for (int i = 0; i < date.getCenters().size(); i++) {
            ClassInKindResponse.CentersBean centersBean = date.getCenters().get(i);
            IKSelectSchoolBean iKSelectSchoolBean = new IKSelectSchoolBean();
            iKSelectSchoolBean.setHasSetting(centersBean.isHasSetting());
            iKSelectSchoolBean.setSchoolId(centersBean.getId());
            iKSelectSchoolBean.setSchoolName(centersBean.getName());
            iKSelectSchoolBean.setHasGroup(centersBean.isHasGroup());
            iKSelectSchoolBean.setHasInkindPending(centersBean.isHasInkindPending());
            iKSelectSchoolBean.setSelected(centersBean.isSelected());
            for (int j = 0; j < centersBean.getGroups().size(); j++) {
                ClassInKindResponse.CentersBean.GroupsBean groupsBean = centersBean.getGroups().get(j);
                // Any class other than the current one with pending entries turns on the title red
                // point through showAndDimissTitleRedPoint at the end.
                if (!groupsBean.getId().equals(selectClassId) && groupsBean.isHasInkindPending()) {
                    haveOtherClassPending = true;
                }
                IKSelectClassBean iKSelectClassBean = new IKSelectClassBean();
                iKSelectClassBean.setClassId(groupsBean.getId());
                iKSelectClassBean.setClassName(groupsBean.getName());
                iKSelectClassBean.setCname(groupsBean.getCname());
                iKSelectClassBean.setCreateAtUtc(groupsBean.getCreateAtUtc());
                iKSelectClassBean.setDomainId(groupsBean.getDomainId());
                iKSelectClassBean.setEmail(groupsBean.getEmail());
                iKSelectClassBean.setHasEnrollment(groupsBean.isHasEnrollment());
                iKSelectClassBean.setHasInkindPending(groupsBean.isHasInkindPending());
                iKSelectClassBean.setIconPath(groupsBean.getIconPath());
                iKSelectClassBean.setInactive(groupsBean.isInactive());
                iKSelectClassBean.setSelected(groupsBean.isSelected());
                iKSelectSchoolBean.addSubItem(iKSelectClassBean);

                // For the class the response marks selected, the center's setting flag decides the
                // screen. Without a setting the title icons are hidden and the empty view is
                // shown; with one the icons return and the success view is shown.
                if (groupsBean.isSelected() && !centersBean.isHasSetting()) {
                    iv_top_right1.setVisibility(View.GONE);
                    iv_top_right2.setVisibility(View.GONE);
                    showEmptyView(getResources().getString(R.string.ik_kind_empty2), R.drawable.icon_ik_empty);
                }
                if (groupsBean.isSelected() && centersBean.isHasSetting()) {
                    iv_top_right1.setVisibility(View.VISIBLE);
                    iv_top_right2.setVisibility(View.VISIBLE);
                }
                if (groupsBean.isSelected() && centersBean.isHasSetting()) {
                    showSuccessView();
                }

            }

            selectSchoolClassListData.add(iKSelectSchoolBean);
        }

        // Expands only the first school marked selected, so its classes are already open when the
        // popup appears.
        for (int i = 0; i < selectSchoolClassListData.size(); i++) {
            IKSelectSchoolBean item = (IKSelectSchoolBean) selectSchoolClassListData.get(i);
            if (item.isSelected()) {
                selectClassListAdapter.expand(i);
                break;
            }
        }

        selectClassListAdapter.notifyDataSetChanged();
        // The title comes from the response and replaces the name taken from the intent.
        setTitleName(date.getGroupName());

        // Without permission the code below does not run, so the hints, totals, header date and
        // title red point keep their previous state.
        if (!date.isHavePermission()) {
            return;
        }

        Date nowDate = new Date(System.currentTimeMillis());
        for (int i = 0; i < date.getEnrollments().size(); i++) {
            ClassInKindResponse.EnrollmentsBean studentBean = date.getEnrollments().get(i);
            IKStudentBean iKStudentBean = new IKStudentBean();
            allPendingSize += studentBean.getPendingCount();

            iKStudentBean.setActivityCount(studentBean.getActivityCount());
            iKStudentBean.setAvatarUrl(studentBean.getAvatarUrl());
            iKStudentBean.setId(studentBean.getId());
            iKStudentBean.setName(studentBean.getName());
            iKStudentBean.setPendingCount(studentBean.getPendingCount());
            iKStudentBean.setQuota(studentBean.getQuota());
            iKStudentBean.setValue(studentBean.getValue());
            // A row is flagged as the current month when DateAndTimeUtility.isSameMonth finds
            // selectDate in the same month as now.
            iKStudentBean.setCurrentMonth(DateAndTimeUtility.isSameMonth(nowDate, selectDate));
            studentListData.add(iKStudentBean);
        }
        studentListAdapter.notifyDataSetChanged();

        // All three bottom areas are hidden first, then at most one is shown. Unsigned entries
        // take priority and show the count badge and submit bar; otherwise pending entries show
        // the has-in-kind hint; otherwise the no-in-kind hint appears. Example: unsigned 0 with
        // pending 2 + 1 shows the has-in-kind hint.
        llSubmit.setVisibility(View.GONE);
        llHintNoInkind.setVisibility(View.GONE);
        tvHintHasInkind.setVisibility(View.GONE);

        if (date.getUnsignedCount() > 0) {
            tv_red_submit_num.setText(date.getUnsignedCount() + "");
            tv_red_submit_num.setVisibility(View.VISIBLE);
            llSubmit.setVisibility(View.VISIBLE);
        } else if (allPendingSize > 0) {
            tvHintHasInkind.setVisibility(View.VISIBLE);
        } else {
            llHintNoInkind.setVisibility(View.VISIBLE);
        }

        showSelectDate();
        tvTotalMoney.setText(date.getValue());
        // The length is a numeric string. Values above 1 take the plural label, so "1.5" reads
        // "1.5 hours", while "1" or "0.5" take the singular.
        if (Double.parseDouble(date.getLength()) > 1) {
            tvTotalTime.setText(date.getLength() + " " + getString(R.string.hours));
        } else {
            tvTotalTime.setText(date.getLength() + " " + getString(R.string.hour));
        }
        // The response's showValue flag decides whether the money total is shown at all.
        if (date.isShowValue()) {
            llTotalValue.setVisibility(View.VISIBLE);
        } else {
            llTotalValue.setVisibility(View.GONE);
        }
        showAndDimissTitleRedPoint(haveOtherClassPending);
    }


    public void showSelectDate() {
        // Called after each load and each month pick, so the header label always follows
        // selectDate.
        tvTime.setText(DateAndTimeUtility.DatetoMY(selectDate));
    }

    /**
     * Each of these result pairs reloads the current class and month with a dialog. IN_KIND_DELETE_REQUEST_CODE with
     * RESULT_OK instead runs the full loadData, including the demo-class check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IKExaminationAct.REQUEST_EXAMINATION_CODE && resultCode == IKExaminationAct.HAS_OPTIONS_CODE) {

            mPresenter.getGroupListWithDialog(selectClassId, DateAndTimeUtility.DateToMonthStart(selectDate), DateAndTimeUtility.DateToNextMonthStart(selectDate));
        }

        if (requestCode == IKAuditedReportAct.START_AUDITED_REPORT_ACT_CODE) {
            if (resultCode == IKAuditedReportAct.SING_SUBMIT_INKIND_SUCCESS || resultCode == IKAuditedReportAct.HAS_DELETE_INKIND_OPTION) {
                mPresenter.getGroupListWithDialog(selectClassId, DateAndTimeUtility.DateToMonthStart(selectDate), DateAndTimeUtility.DateToNextMonthStart(selectDate));
            }
        }

        if (requestCode == RequestOrResultCodeConstant.IN_KIND_DELETE_REQUEST_CODE && resultCode == RESULT_OK) {
            loadData();
        }
    }

    public void showAndDimissTitleRedPoint(boolean isShow) {
        // Driven by haveOtherClassPending from fillData: the dot marks pending entries in some
        // other class.
        if (isShow) getCommonTitleBar().getRedPoint().setVisibility(View.VISIBLE);
        else getCommonTitleBar().getRedPoint().setVisibility(View.GONE);
    }
}
