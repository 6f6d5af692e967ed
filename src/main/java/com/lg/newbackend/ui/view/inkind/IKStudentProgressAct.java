/*
 * Shows one month of a class's in-kind progress as a checkable student list and lets the user send
 * a text reminder to the families of the chosen students. onCreate binds the views, builds the
 * reminder popup and the year-month picker, then asks the presenter for the month; the presenter
 * answers through fillData, which rebuilds the shared bean list. Selection lives on each bean in
 * studentProgressBeanList, which the adapter also holds, and selectItem, selectAllItem and
 * checkStudentListener recount it to drive the reminder button and the select-all box. Sending
 * packs the selected beans' ids and the trimmed popup text into a RemindParentRequest for the
 * presenter.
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
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.ClassInKindResponse;
import com.lg.newbackend.bean.inkind.IKStudentProgressBean;
import com.lg.newbackend.bean.inkind.RemindParentRequest;
import com.lg.newbackend.contract.inkind.IKStudentProgressContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.support.utility.DensityUtil;
import com.lg.newbackend.framework.utils.MaxLengthWatcher;
import com.lg.newbackend.framework.widger.CommonPopWindow;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.inkind.IKStudentProgressPresenter;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.adapter.inkind.IKStudentProgressListAdapter;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IKStudentProgressAct extends MultistateActivity<IKStudentProgressPresenter> implements IKStudentProgressContract.View, View.OnClickListener {

    /**
     * Intent extra keys shared by startIKStudentProgressAct, which writes them, and getClassId,
     * getSelectTime and onCreate, which read them back.
     */
    private static final String CLASS_ID_KEY = "classIdKey";
    private static final String SELECT_TIME_KEY = "selectTimeKey";
    private static final String MMIN_DATE = "minDate";

    private RelativeLayout rlRoot;
    private LinearLayout llDate;
    private TextView tvTime;
    private CheckBox cbSelectAll;
    private RecyclerView rvProgress;
    private Button btnReminder;

    private TextView tvRemindNum;
    private EditText etRemind;
    private Button btnCancel;
    private Button btnSend;

    /**
     * The adapter gets this same list object, so it is only ever cleared and refilled in place;
     * assigning a new list would leave the adapter showing stale rows.
     */
    List<IKStudentProgressBean> studentProgressBeanList = new ArrayList<>();

    private IKStudentProgressListAdapter studentProgressListAdapter;
    private TimePickerView selectTimePicker;
    /**
     * Replaced in initData by the month passed in the intent, and later by each picker choice;
     * every load derives its month bounds from this value.
     */
    Date selectDate = new Date(System.currentTimeMillis());

    private View remindParentView;
    CommonPopWindow popRemind;
    /**
     * Reset from the string resource each time the popup opens, so text edited in an earlier popup
     * is discarded.
     */
    String defaultRemindMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must bind rvProgress before initData attaches the adapter,
        // initRemindPop must create etRemind before initData adds listeners to it, and initData
        // must copy the intent month into selectDate before the picker and loadData read it.
        super.onCreate(savedInstanceState);
        showLoadingView();
        initView();
        initRemindPop();
        initData();
        initSelectTimePop(getIntent().getStringExtra(MMIN_DATE));
        loadData();
    }

    private void initRemindPop(){
        // Inflated once and handed to a new popup on every showRemindPop, so the same views, and
        // any text in etRemind, are reused across openings.
        remindParentView = getLayoutInflater().inflate(R.layout.pop_ik_remind_parent_layout,null);
        tvRemindNum = remindParentView.findViewById(R.id.tv_remind_num);
        etRemind = remindParentView.findViewById(R.id.et_remind);
        btnCancel = remindParentView.findViewById(R.id.btn_cancel);
        btnSend = remindParentView.findViewById(R.id.btn_send);
        // The watcher is given a limit of 256 for the reminder text; the second watcher added in
        // initData only toggles the send button.
        etRemind.addTextChangedListener(new MaxLengthWatcher(256,etRemind,context));
        btnCancel.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    /**
     * Refreshes the count and the default message before building a new popup each time, so the
     * dialog always matches the current selection.
     */
    public void showRemindPop(){
        defaultRemindMsg = getResources().getString(R.string.ik_remind_hint);
        // getParentSize counts selected students, not parents: three selected students with two
        // parents each shows " 3".
        tvRemindNum.setText(" " + getParentSize());
        // Setting the text fires the TextWatcher from initData, so the send button is enabled
        // whenever the default message is not blank.
        etRemind.setText(defaultRemindMsg);
        popRemind = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(remindParentView)
                .enableBackgroundDark(true)
                .size(DensityUtil.getScreenWhite(context) - 100, -2)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAtLocation(rlRoot, Gravity.CENTER,0,0);
    }

    /**
     * Only valid after showRemindPop has assigned popRemind; both the cancel and send buttons live
     * inside that popup, so they can only be tapped once it exists.
     */
    public void dimissRemindPop(){
        popRemind.dissmiss();
    }

    private void initData() {
        studentProgressListAdapter = new IKStudentProgressListAdapter(
                R.layout.item_ik_student_progress_layout, studentProgressBeanList);
        studentProgressListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A student with no registered parent cannot be reminded, so the tap is undone: a
                // toast is shown, the box and bean are forced unchecked, and the button state is
                // recounted.
                if (studentProgressBeanList.get(position).getParents() == null
                        || studentProgressBeanList.get(position).getParents().size() == 0){//未注册家长
                    showToast(getResources().getString(R.string.ik_family_no_register));
                    ((CheckBox)view).setChecked(false);
                    selectItem(false,position);
                    checkStudentListener();
                } else {
                    CheckBox ckb = (CheckBox) view;
                    selectItem(ckb.isChecked(), position);
                    checkStudentListener();
                }
            }
        });
        rvProgress.setLayoutManager(new LinearLayoutManager(context));
        rvProgress.setAdapter(studentProgressListAdapter);
        // Must run before initSelectTimePop and loadData in onCreate, which both read selectDate.
        selectDate = getSelectTime();

        etRemind.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!TextUtils.isEmpty(defaultRemindMsg)){
                }
            }
        });
        etRemind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty, matching the trim that sendRemind applies
                // before sending.
                if (TextUtils.isEmpty(etRemind.getText().toString().trim())) {
                    btnSend.setEnabled(false);
                } else {
                    btnSend.setEnabled(true);
                }
            }
        });
    }

    private void initView() {
        rlRoot = findViewById(R.id.rl_root);
        llDate = findViewById(R.id.ll_date);
        tvTime = findViewById(R.id.tv_time);
        cbSelectAll = findViewById(R.id.cb_select_all);
        rvProgress = findViewById(R.id.rv_progress);
        btnReminder = findViewById(R.id.btn_reminder);
        // A click listener reads the box's state after the toggle, so isChecked is the new value
        // the user just chose.
        cbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAllItem(cbSelectAll.isChecked());
            }
        });
        llDate.setOnClickListener(this);
        btnReminder.setOnClickListener(this);
    }

    @Override
    public int getSuccessView() {
        return R.layout.activity_ikstudent_pregress_layout;
    }

    @Override
    protected IKStudentProgressPresenter initPresenter() {
        return new IKStudentProgressPresenter(context);
    }

    @Override
    public void loadData() {
        // Requests the month bounded by DateToMonthStart and DateToNextMonthStart of selectDate;
        // the presenter's result arrives in fillData.
        mPresenter.getGroupList(getClassId(), DateAndTimeUtility.DateToMonthStart(selectDate), DateAndTimeUtility.DateToNextMonthStart(selectDate));
    }

    @Override
    protected void initTitle(CommonTitleBar titleBarView) {
        titleBarView.getRlTitle().setBackgroundResource(R.color.gray_ededed);
        titleBarView.getIvLeft().setImageResource(R.drawable.icon_back_black);
        getCommonTitleBar().setTitle(getResources().getString(R.string.ik_remind_families));
        getCommonTitleBar().getTvTitleName().setTextColor(Color.parseColor("#000000"));
        getCommonTitleBar().getTvTitleName().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleBarView.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                finish();
            }
        });
    }

    /**
     * The Date travels as a Serializable extra and minDate as a string parsed in the yyyy-MM-dd
     * pattern by initSelectTimePop.
     */
    public static void startIKStudentProgressAct(Activity activity, String classId, Date selectTimeKey, String minDate) {
        Intent intent = new Intent(activity, IKStudentProgressAct.class);
        intent.putExtra(CLASS_ID_KEY, classId);
        intent.putExtra(SELECT_TIME_KEY, selectTimeKey);
        intent.putExtra(MMIN_DATE, minDate);
        activity.startActivity(intent);
    }

    public String getClassId() {
        return getIntent().getStringExtra(CLASS_ID_KEY);
    }

    public Date getSelectTime() {
        return (Date) getIntent().getSerializableExtra(SELECT_TIME_KEY);
    }

    /**
     * Stores the choice on the bean, recounts all beans and redraws the list; the select-all box
     * is only ever marked here, never cleared, which checkStudentListener handles for each caller
     * in this file.
     */
    public void selectItem(boolean isselect, int position) {
        studentProgressBeanList.get(position).setCheckBoxIsSelect(isselect);
        int selectNum = 0;
        for (int i = 0; i < studentProgressBeanList.size(); i++) {
            if (studentProgressBeanList.get(i).isCheckBoxIsSelect()) {
                selectNum += 1;
            }
        }
        if (selectNum == studentProgressBeanList.size() && selectNum > 0) {
            cbSelectAll.setSelected(true);
        }
        studentProgressListAdapter.notifyDataSetChanged();
    }

    /**
     * Students without parents are skipped and keep their current flag, so after
     * checkStudentListener the select-all box stays checked only if every student ended up
     * selected.
     */
    public void selectAllItem(boolean isselect) {
        for (int i = 0; i < studentProgressBeanList.size(); i++) {
            if (studentProgressBeanList.get(i).getParents() != null && studentProgressBeanList.get(i).getParents().size() != 0) {
                studentProgressBeanList.get(i).setCheckBoxIsSelect(isselect);
            }
        }
        studentProgressListAdapter.notifyDataSetChanged();
        checkStudentListener();
    }

    @Override
    public void fillData(ClassInKindResponse response) {
        showSelectDate();
        studentProgressBeanList.clear();
        for (int i = 0; i < response.getEnrollments().size(); i++) {
            IKStudentProgressBean ikStudentProgressBean = new IKStudentProgressBean();
            ClassInKindResponse.EnrollmentsBean enrollmentsBean = response.getEnrollments().get(i);
            ikStudentProgressBean.setActivityCount(enrollmentsBean.getActivityCount());
            ikStudentProgressBean.setAvatarUrl(enrollmentsBean.getAvatarUrl());
            ikStudentProgressBean.setId(enrollmentsBean.getId());
            ikStudentProgressBean.setName(enrollmentsBean.getName());
            ikStudentProgressBean.setPendingCount(enrollmentsBean.getPendingCount());
            ikStudentProgressBean.setQuota(enrollmentsBean.getQuota());
            ikStudentProgressBean.setValue(enrollmentsBean.getValue());

            // A null or empty parent list leaves the bean's own parents list untouched, which is
            // what later marks the student as not remindable.
            if (enrollmentsBean.getParents() != null && enrollmentsBean.getParents().size() > 0) {
                for (ClassInKindResponse.EnrollmentsBean.ParentsBean parentsBean : enrollmentsBean.getParents()) {
                    IKStudentProgressBean.ParentsBean parentsBean1 = new IKStudentProgressBean.ParentsBean();
                    parentsBean1.setUserRelationship(parentsBean.getUserRelationship());
                    parentsBean1.setUserId(parentsBean.getUserId());
                    parentsBean1.setParentName(parentsBean.getParentName());
                    parentsBean1.setEnrollmentId(parentsBean.getEnrollmentId());
                    ikStudentProgressBean.getParents().add(parentsBean1);
                }
            }
            // Sorting after each add keeps the list ordered at every step; the final order is the
            // same as one sort at the end.
            studentProgressBeanList.add(ikStudentProgressBean);
            //按名字字母升序排列
            Collections.sort(studentProgressBeanList, new Comparator<IKStudentProgressBean>() {
                @Override
                public int compare(IKStudentProgressBean l, IKStudentProgressBean r) {
                    String lname = l.getName();
                    String rname = r.getName();
                    // A Chinese-locale Collator orders names by that locale's collation rules
                    // rather than by raw char values.
                    Collator instance = Collator.getInstance(Locale.CHINESE);
                    return instance.compare(lname, rname);
                }
            });
        }
        studentProgressListAdapter.notifyDataSetChanged();
        if (response.getPendingCount() < 0) {
            btnReminder.setEnabled(false);
        }
        // After every reload the reminder button starts disabled and the select-all box unchecked,
        // whatever the pending count, until checkStudentListener runs again on a user tap.
        btnReminder.setEnabled(false);
        cbSelectAll.setChecked(false);
    }

    @Override
    public void onClick(View view) {
        // One handler serves the date row and reminder button bound in initView and the cancel and
        // send buttons bound in initRemindPop.
        switch (view.getId()) {
            case R.id.ll_date://点击选择时间
                openSelectTime();
                break;
            case R.id.btn_reminder://点击提醒
                showRemindPop();
                break;
            case R.id.btn_cancel://取消
                dimissRemindPop();
                break;
            case R.id.btn_send://确定
                // The blank check repeats the send button's enabled rule; the popup is closed
                // before the request is built, and etRemind still holds the text when sendRemind
                // reads it.
                String remindContent = etRemind.getText().toString().trim();
                if(TextUtils.isEmpty(remindContent)){
                    showToast(getResources().getString(R.string.ik_remind_empty));
                }else{
                    dimissRemindPop();
                    sendRemind();
                }
                break;
        }
    }

    public void sendRemind(){
        RemindParentRequest remindParentRequest = new RemindParentRequest();
        remindParentRequest.setContent(etRemind.getText().toString().trim());

        // Only the selected beans contribute, one enrollment id per student; parents are not
        // listed individually.
        for (IKStudentProgressBean bean : studentProgressBeanList) {
            if (bean.isCheckBoxIsSelect()) {
                remindParentRequest.getEnrollmentIds().add(bean.getId());
            }
        }

        mPresenter.remindParent(remindParentRequest);
    }

    public int getParentSize(){
        int mParentSize = 0;
        for (IKStudentProgressBean bean : studentProgressBeanList) {
            if(bean.isCheckBoxIsSelect()){
                mParentSize++;
            }
        }
        return mParentSize;
    }

    public void showSelectDate() {
        // Called from fillData, so the month label changes only once a response for the new month
        // has arrived.
        tvTime.setText(DateAndTimeUtility.DatetoMY(selectDate));
    }

    private void initSelectTimePop(String minDate) {//选择日期
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(selectDate);
        Calendar startDate = Calendar.getInstance();
        // With no minDate the start is now, and the end is also now, so the picker range collapses
        // to the current month; with minDate the range runs from that day to now.
        if (!TextUtils.isEmpty(minDate)) {
            startDate = DateAndTimeUtility.parseDate(minDate, "yyyy-MM-dd");
        }
        Calendar endDate = Calendar.getInstance();
        // Choosing a month stores it and reloads with the presenter's dialog variant, rather than
        // the loading view that the first loadData follows.
        selectTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectDate = date;
                mPresenter.getGroupListWithDialog(getClassId(), DateAndTimeUtility.DateToMonthStart(selectDate), DateAndTimeUtility.DateToNextMonthStart(selectDate));
            }
        })
                .setLayoutRes(R.layout.pop_ik_select_time_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = v.findViewById(R.id.tv_finish);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the wheels' current date to the
                                // OnTimeSelectListener above; dismiss then closes the picker.
                                selectTimePicker.returnData();
                                selectTimePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false}) //显示类型，只显示年、月
                .setOutSideCancelable(true)// 点击外部dismiss
                .isCyclic(false)//是否循环
                .setContentTextSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)// 所有时间的最小值和最大值
                .setLabel(" ", " ", " ", " ", " ", " ")
                .isCenterLabel(false)
                .isDialog(true)
                .build();
        // In dialog mode the picker's container is stretched full width and pinned to the bottom,
        // and its window is given the slide animation and a light dim; both null checks skip this
        // when no dialog or window exists.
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

    /**
     * Going through Float.toString uses each float's shortest decimal form, so 0.1f and 0.2f are
     * added as 0.1 and 0.2 and give 0.3 instead of carrying binary rounding error into the sum.
     */
    public float floatAdd(float f1, float f2) {

        BigDecimal bigDecimal = new BigDecimal(Float.toString(f1));
        BigDecimal bigDecimal2 = new BigDecimal(Float.toString(f2));
        return bigDecimal.add(bigDecimal2).floatValue();

    }

    private void openSelectTime() {
        selectTimePicker.show();
    }

    /**
     * Recounts selected beans after every change: any selection enables the reminder button, and
     * the select-all box is checked only when every student is selected.
     */
    public void checkStudentListener() {
        int selectNum = 0;
        for (int i = 0; i < studentProgressBeanList.size(); i++) {
            if (studentProgressBeanList.get(i).isCheckBoxIsSelect()) {
                selectNum += 1;
            }
        }
        if (selectNum > 0) {
            btnReminder.setEnabled(true);
        } else {
            btnReminder.setEnabled(false);
        }
        // On an empty list zero equals zero, so the select-all box is set checked even with no
        // rows.
        if (selectNum == studentProgressBeanList.size()) {
            cbSelectAll.setChecked(true);
        } else {
            cbSelectAll.setChecked(false);
        }
    }
}
