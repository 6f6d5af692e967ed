/*
 * Shows one school's classes, with year and month progress bars that each carry a moving amount
 * label, a school picker dropped below the title bar and a year-month picker. startIKClassListAct
 * passes the school id and name as intent extras, which the getters read back for the title and
 * for the request. onCreate finds the views, builds both pickers, then fills a placeholder class
 * list. loadData asks the presenter for progress from the start of the month to today. The
 * presenter answers through fillData and fillSchooList, which update the shared lists in place and
 * notify their adapters.
 */
package com.lg.newbackend.ui.view.inkind;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.CenterBean;
import com.lg.newbackend.bean.inkind.IKClassBean;
import com.lg.newbackend.bean.inkind.IKSelectSchoolBean;
import com.lg.newbackend.bean.inkind.SchoolProgressResponseBean;
import com.lg.newbackend.contract.inkind.IKClassListContract;
import com.lg.newbackend.framework.common.Constant;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.support.utility.DensityUtil;
import com.lg.newbackend.framework.widger.CommonPopWindow;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.inkind.IKClassListPresenter;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.adapter.inkind.IKClassListAdapter;
import com.lg.newbackend.ui.adapter.inkind.IKSelectSchoolListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//班级列表
public class IKClassListAct extends MultistateActivity<IKClassListPresenter> implements IKClassListContract.View, View.OnClickListener {
    /**
     * Extra keys shared by startIKClassListAct, which writes them, and getSchoolId and
     * getSchoolName, which read them back.
     */
    private static String KEY_SCHOOL_ID = "schoolId";
    private static String KEY_SCHOOL_NAME = "schoolName";
    //班级列表显示
    private RecyclerView rvClass;
    private IKClassListAdapter classListAdapter;
    /**
     * This list is handed to classListAdapter in initData, and fillData changes this same instance
     * in place before notifying the adapter.
     */
    List<IKClassBean> classList = new ArrayList<>();
    //widget
    private TextView tvMonth;
    private TextView tvYear;
    private TextView tvInkindYear;
    private TextView tvMoneyYearTotal;
    private TextView tvProgressYear;
    private TextView tvMoneyYearFinish;
    private TextView tvMoneyMonthFinish;
    private TextView tvHintMsg;
    private ImageView ivHintList;
    private LinearLayout llDate;
    private LinearLayout llHindList;
    private LinearLayout llMoneyYearFinish;
    private LinearLayout llMoneyMonthFinish;
    private ProgressBar pbYear;
    private ProgressBar pbMonth;
    //选择幼儿园
    private RelativeLayout rlSelectSchool;
    CommonPopWindow popSelectSchool;
    private View popSelectSchoolView;
    private RecyclerView rvSelectSchool;
    private IKSelectSchoolListAdapter selectSchoolListAdapter;
    /**
     * Backs selectSchoolListAdapter. fillSchooList appends to it and nothing in this class clears
     * it, so entries from repeated calls accumulate.
     */
    List<IKSelectSchoolBean> schoolList = new ArrayList<>();
    //选择时间
    TimePickerView selectTimePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView and initSelectSchoolPop must run before initData, because initData sets
        // adapters on rvClass and rvSelectSchool, which those two methods look up.
        initView();
        initSelectSchoolPop();
        initSelectTimePop();
        initData();
        showLoadingView();
        initTitleName(getSchoolName());
        showSuccessView();
    }

    private void initTitleName(String name) {
        getCommonTitleBar().setTitle(name);
    }


    private void initSelectTimePop() {
        // Earliest selectable month comes from a stored preference. When it is empty, startDate
        // stays at now, so the picker range covers only the current month.
        String firstTime = getSp().getString(Constant.FRIST_START_IN_KIND_TIME, "");
        Calendar startDate = Calendar.getInstance();
        if (!TextUtils.isEmpty(firstTime)) {
            // The yToDate parse of the stored string only sets the lower bound of the range. The
            // upper bound is always the current time.
            startDate.setTime(DateAndTimeUtility.yToDate(firstTime));
        }
        Calendar endDate = Calendar.getInstance();
        selectTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {


            }
        }).setLayoutRes(R.layout.pop_ik_select_time_layout, new CustomListener() {
            @Override
            public void customLayout(View v) {


            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setContentTextSize(20)
                .setRangDate(startDate, endDate)
                .setLabel(" ", " ", " ", " ", " ", " ")
                .isCenterLabel(false)
                .isDialog(true)
                .build();

        Dialog mDialog = selectTimePicker.getDialog();

        if (mDialog != null) {

            // Full-width, bottom-aligned container with no side margins, so the dialog content
            // spans the screen edge to edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            selectTimePicker.getDialogContainerLayout().setLayoutParams(params);

            // The window can be null, so styling is skipped in that case and the picker still
            // shows with default animation and placement.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.2f);
            }
        }


    }


    private void initSelectSchoolPop() {
        // Inflated once with no parent. Each showSelectSchoolPop call wraps this same view in a
        // new popup.
        popSelectSchoolView = getLayoutInflater().inflate(R.layout.pop_ik_select_school_layout, null);
        rvSelectSchool = popSelectSchoolView.findViewById(R.id.rv_select_school);
        rlSelectSchool = popSelectSchoolView.findViewById(R.id.rl_select);
    }


    public void showSelectSchoolPop() {
        // Nothing is shown until fillSchooList has added at least one school.
        if (schoolList.size() == 0) {
            return;
        }
        // Width is the DensityUtil.getScreenWhite value minus 200 px and the x offset is 100 px,
        // so the popup sits with 100 px trimmed from each side of that width, just below the title
        // bar.
        popSelectSchool = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(popSelectSchoolView)
                .enableBackgroundDark(true)
                .size(DensityUtil.getScreenWhite(context) - 200, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAsDropDown(getCommonTitleBar(), 100, 0);

    }

    public void dimissSelectSchoolPop() {
        // popSelectSchool stays null until showSelectSchoolPop has built it, so calling this
        // earlier throws.
        popSelectSchool.dissmiss();
    }

    private void initData() {
        // Ten empty beans fill the list before any data arrives. fillData clears them when the
        // response comes in.
        for (int i = 0; i < 10; i++) {
            IKClassBean bean = new IKClassBean();
            classList.add(bean);
        }
        classListAdapter = new IKClassListAdapter(R.layout.item_in_kind_class_list_layout, classList);
        classListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });


        selectSchoolListAdapter = new IKSelectSchoolListAdapter(R.layout.item_ik_select_school_layout, schoolList);
        selectSchoolListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // Both lists scroll vertically. rvSelectSchool lives inside the popup view, not in the
        // activity layout.
        rvClass.setLayoutManager(new LinearLayoutManager(context));
        rvClass.setAdapter(classListAdapter);

        rvSelectSchool.setLayoutManager(new LinearLayoutManager(context));
        rvSelectSchool.setAdapter(selectSchoolListAdapter);


    }

    private void initView() {
        rvClass = findViewById(R.id.rv_class);
        tvMonth = findViewById(R.id.tv_month);
        tvYear = findViewById(R.id.tv_year);
        tvInkindYear = findViewById(R.id.tv_inkind_year);
        tvMoneyYearTotal = findViewById(R.id.tv_money_year_total);
        tvProgressYear = findViewById(R.id.tv_progress_year);
        tvMoneyYearFinish = findViewById(R.id.tv_money_year_finish);
        tvMoneyMonthFinish = findViewById(R.id.tv_money_month_finish);
        tvHintMsg = findViewById(R.id.tv_hint_msg);
        ivHintList = findViewById(R.id.iv_hint_list);
        llDate = findViewById(R.id.ll_date);
        llHindList = findViewById(R.id.ll_hind_list);
        llMoneyYearFinish = findViewById(R.id.ll_money_year_finish);
        llMoneyMonthFinish = findViewById(R.id.ll_money_month_finish);
        pbYear = findViewById(R.id.pb_year);
        pbMonth = findViewById(R.id.pb_month);


        // Only the date row and the collapse row are clickable here. onClick dispatches on their
        // ids.
        llDate.setOnClickListener(this);
        llHindList.setOnClickListener(this);
    }

    // Moves the finished-amount label along the year progress bar
    public void setProgressBarYear(int progress) {
        pbYear.setProgress(progress);
        // getWidth is 0 before layout, which makes mLeft 0, and the label is then pinned at the
        // 10dp left margin.
        int leftMoney = pbYear.getWidth();
        int myWidth = llMoneyYearFinish.getWidth();
        int mLeft = (int) (leftMoney * (progress / 100.0f));
        // Example: bar 600 px, progress 50, label 100 px, density 2 (20dp = 40 px). mLeft = 300,
        // which exceeds 140, so it becomes 300 - 100 - 20 = 180. The label then ends 10dp before
        // the filled edge. Fills narrower than the label plus 20dp pin the label at 10dp.
        if (mLeft <= DensityUtil.dp2px(20) + myWidth) {
            mLeft = DensityUtil.dp2px(10);
        } else {
            mLeft = mLeft - myWidth - DensityUtil.dp2px(10);
        }
        // The cast assumes llMoneyYearFinish sits directly inside a RelativeLayout. Only the left
        // margin is changed.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llMoneyYearFinish.getLayoutParams();
        layoutParams.setMargins(mLeft, 0, 0, 0);
        llMoneyYearFinish.setLayoutParams(layoutParams);
    }

    public void setProgressBarMonty(int progress) {
        // A zero month shows the hint text in place of the amount label.
        if (progress == 0) {
            tvHintMsg.setVisibility(View.VISIBLE);
            llMoneyMonthFinish.setVisibility(View.GONE);
        } else {
            tvHintMsg.setVisibility(View.GONE);
            llMoneyMonthFinish.setVisibility(View.VISIBLE);
        }
        pbMonth.setProgress(progress);
        int leftMoney = pbMonth.getWidth();
        // Example: bar 600 px, progress 25, density 2 gives 150 + 20 = 170 px. Unlike the year
        // label, this one starts just right of the filled edge.
        int mLeft = (int) (leftMoney * (progress / 100.0f));
        mLeft = mLeft + DensityUtil.dp2px(10);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llMoneyMonthFinish.getLayoutParams();
        layoutParams.setMargins(mLeft, 0, 0, 0);
        llMoneyMonthFinish.setLayoutParams(layoutParams);
    }


    @Override
    public void loadData() {
        // Requests progress for the school from the intent, from the start of the current month up
        // to today.
        mPresenter.getSchoolProgress(getSchoolId(), getFromTime(), getToTime());
    }

    @Override
    protected void initTitle(CommonTitleBar commonTitleBar) {
        commonTitleBar.getIvLeft().setImageResource(R.drawable.icon_back);
        // The center arrow marks the title as a dropdown. Tapping it opens the school picker via
        // centerClick.
        commonTitleBar.getIvCenter().setImageResource(R.drawable.icon_triangle_while_down);
        commonTitleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                finish();
            }

            @Override
            public void centerClick() {
                super.centerClick();
                showSelectSchoolPop();
            }
        });
    }

    @Override
    protected IKClassListPresenter initPresenter() {
        return new IKClassListPresenter(context);
    }

    /**
     * Entry point. Both values travel as string extras under the keys above.
     */
    public static void startIKClassListAct(Context context, String schoolId, String schoolName) {
        Intent intent = new Intent(context, IKClassListAct.class);
        intent.putExtra(KEY_SCHOOL_ID, schoolId);
        intent.putExtra(KEY_SCHOOL_NAME, schoolName);
        context.startActivity(intent);
    }

    public String getSchoolId() {
        // Returns null when the activity was started without this extra.
        return getIntent().getStringExtra(KEY_SCHOOL_ID);
    }

    public String getSchoolName() {
        return getIntent().getStringExtra(KEY_SCHOOL_NAME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_date:
                openSelectTime();
                break;
            case R.id.ll_hind_list:
                onOffClassList();
                break;
        }
    }

    private void openSelectTime() {
        selectTimePicker.show();
    }


    public void onOffClassList() {
        // isShown also requires visible ancestors. The arrow icon flips to match the new state of
        // the list.
        if (rvClass.isShown()) {
            rvClass.setVisibility(View.GONE);
            ivHintList.setImageResource(R.drawable.icon_triangle_gray_up);
        } else {
            rvClass.setVisibility(View.VISIBLE);
            ivHintList.setImageResource(R.drawable.icon_triangle_gray_down);
        }
    }

    @Override
    public void fillData(SchoolProgressResponseBean schoolProgressResponseBean) {
        // Clearing first drops the placeholders and any earlier response. Each group is then
        // copied field by field into a new IKClassBean in response order.
        classList.clear();
        for (int i = 0; i < schoolProgressResponseBean.getGroups().size(); i++) {
            IKClassBean ikClassBean = new IKClassBean();
            ikClassBean.setHasEnrollment(schoolProgressResponseBean.getGroups().get(i).isHasEnrollment());
            ikClassBean.setClassId(schoolProgressResponseBean.getGroups().get(i).getId());
            ikClassBean.setClassName(schoolProgressResponseBean.getGroups().get(i).getName());
            ikClassBean.setPendingCount(schoolProgressResponseBean.getGroups().get(i).getPendingCount());
            ikClassBean.setQuota(schoolProgressResponseBean.getGroups().get(i).getQuota());
            ikClassBean.setValue(schoolProgressResponseBean.getGroups().get(i).getValue());
            classList.add(ikClassBean);
        }
        // A full refresh, so the adapter rebinds every row after the whole list is replaced.
        classListAdapter.notifyDataSetChanged();
    }

    @Override
    public void fillSchooList(List<CenterBean> list) {
        // Each CenterBean's name and id become one picker entry, kept in the same order as the
        // list.
        for (int i = 0; i < list.size(); i++) {
            IKSelectSchoolBean serlectSchool = new IKSelectSchoolBean();
            serlectSchool.setSchoolName(list.get(i).getName());
            serlectSchool.setSchoolId(list.get(i).getId());
            schoolList.add(serlectSchool);
        }
        selectSchoolListAdapter.notifyDataSetChanged();
    }

    public String getFromTime() {
        // Both bounds are strings from DateAndTimeUtility and go straight to the presenter in
        // loadData.
        return DateAndTimeUtility.getTimeOfMonthStart();
    }

    public String getToTime() {
        return DateAndTimeUtility.getTimeOfTady();
    }

    @Override
    public int getEmptyId() {
        // Layout ids supplied to MultistateActivity for its empty state and for its loaded
        // content.
        return R.layout.empty_view_ik_classlist_layout;
    }

    @Override
    public int getSuccessView() {
        return R.layout.activity_in_kind_class_list_layout;
    }
}
