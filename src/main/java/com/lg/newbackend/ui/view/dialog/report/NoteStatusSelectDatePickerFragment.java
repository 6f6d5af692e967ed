/*
 * A dialog for choosing a from/to date range, reported to an OnNoteDatePickerDoneListener as two
 * yyyy-MM-dd strings. The range comes from one of three places: the two date pickers confirmed
 * through doneListener, the 1/3/6-month shortcut buttons, or a row in the stored periods list. The
 * two date strings and the periods list are kept in fields that onSaveInstanceState writes and
 * onCreateDialog reads back. buildLayout assigns every view and fills the periods list.
 * loadAndInit then seeds both pickers and their labels from the date strings, so it needs those
 * views to be assigned first.
 */
package com.lg.newbackend.ui.view.dialog.report;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalData;
import com.lg.newbackend.support.database.dao.PeriodsDBDao;
import com.lg.newbackend.support.database.dao.ScoreTemplateDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.interfaces.OnNoteDatePickerDoneListener;
import com.lg.newbackend.support.libs.anim.AnimPlayer;
import com.lg.newbackend.support.libs.anim.Techniques;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.adapter.sign.PeriodsAdapter;
import com.lg.newbackend.ui.view.dialog.dialogFragment.CustomUIDialogFragment;
import com.lg.newbackend.ui.view.notes.Fragment_Notes;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.widget.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 描述:作品频率，选择日期弹框
 */
public class NoteStatusSelectDatePickerFragment extends CustomUIDialogFragment implements View.OnClickListener {
    /**
     * Start of the range. The period list, the month buttons and doneListener overwrite it in
     * yyyy-MM-dd form, and it is saved and restored across recreation.
     */
    private String fromApiDate;         //起始日期
    private String toApiDate;           //结束日期

    private RelativeLayout fromDateLayout;
    private RelativeLayout toDateLayout;
    private DatePicker fromDP;
    private DatePicker toDP;
    private TextView toDateTv;
    private TextView fromDateTv;
    private OnNoteDatePickerDoneListener ndpdListener;
    private View btn1month;
    private View btn3month;
    private View btn6month;
    private MyListView periodsListView;
    private String studentId;
    /**
     * Backing list for the periods adapter. Item positions from itemClickListener index straight
     * into it.
     */
    private ArrayList<PeriodsBean> periodsArray=new ArrayList<>();
    private PeriodsAdapter periodsAdapter;

    public NoteStatusSelectDatePickerFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public NoteStatusSelectDatePickerFragment(OnNoteDatePickerDoneListener ndpdListener, String fromApiDate, String toApiDate,String studentId) {
        this.fromApiDate = fromApiDate;
        this.ndpdListener = ndpdListener;
        this.toApiDate = toApiDate;
        this.studentId = studentId;
    }

    /**
     * The periods list is only filled when the current portfolio's score level is above 1. If
     * reading the level throws, scoreLevel stays 0 and the list stays empty.
     */
    private void initDate(){
        int scoreLevel = 0;
        try {
            scoreLevel = ScoreTemplateDao.getScoreLevelByPortfolioId(GlobalData.getInstance().getPortfolioBean().getId());
        } catch (Exception e) {
            Log.e("TAG", "获取portfolio异常，错误信息为：" + e.getMessage());
        }
        // 评分等级不大于1时不显示周期列表
        if(scoreLevel <= 1)
            return;

        List<PeriodsBean> list;
        // TextUtils.isEmpty treats both null and "" as "no student", so the group's periods are
        // used instead of one student's.
        if(TextUtils.isEmpty(studentId)){
            list = PeriodsDBDao.getPeriodsByGroupId(GlobalApplication.getInstance().getGroupId());
        }else{
            list = PeriodsDBDao.getPeriodsByStudent(studentId);
        }

        // With no stored periods, no adapter or click listener is attached.
        if(list.isEmpty()){
            return ;
        }else{
            periodsArray.clear();
            periodsArray.addAll(list);
            // The adapter wraps periodsArray itself, not a copy, so row positions match the array
            // indexes read on click.
            periodsAdapter = new PeriodsAdapter(getActivity(),periodsArray);
            periodsListView.setAdapter(periodsAdapter);
            periodsListView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fromApiDate", fromApiDate);
        outState.putString("toApiDate", toApiDate);
        outState.putParcelableArrayList("periodsArray",periodsArray);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fromApiDate = savedInstanceState.getString("fromApiDate");
            toApiDate = savedInstanceState.getString("toApiDate");
            periodsArray=savedInstanceState.getParcelableArrayList("periodsArray");
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected void loadAndInit() {
        // The array is read as year, zero-based month, day. Both DatePicker.init and
        // GregorianCalendar take a zero-based month, which is why only the text parts add 1.
        int[] mFromS = DateAndTimeUtility.initDatePicker(fromApiDate);
        fromDP.init(mFromS[0], mFromS[1], mFromS[2], dateListener);
        // Gives month/day/year with slashes; for example {2020, 2, 5} becomes "03/05/2020".
        String dateOld = dateFormat(mFromS[1] + 1) + dateFormat(mFromS[2]) + mFromS[0];
        Date fromDate = new Date(new GregorianCalendar(mFromS[0], mFromS[1], mFromS[2]).getTimeInMillis());
        // The label text uses a date pattern taken from string resources, so its shape follows
        // that resource.
        SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.format_time_contentTitle));
        String fromLocalDate = sdf.format(fromDate);
        fromDateTv.setText(fromLocalDate);

        int[] mToS = DateAndTimeUtility.initDatePicker(toApiDate);
        // Both pickers share dateListener, which tells them apart by view id.
        toDP.init(mToS[0], mToS[1], mToS[2], dateListener);

        String dateNew = dateFormat(mToS[1] + 1) + dateFormat(mToS[2]) + mToS[0];
        Date toDate = new Date(new GregorianCalendar(mToS[0], mToS[1], mToS[2]).getTimeInMillis());
        String toLocalDate = sdf.format(toDate);
        toDateTv.setText(toLocalDate);
    }

    @Override
    protected void buildLayout(View customizeContentView) {
        fromDateLayout = (RelativeLayout) customizeContentView.findViewById(R.id.fromDate_layout);
        toDateLayout = (RelativeLayout) customizeContentView.findViewById(R.id.toDate_layout);
        toDateTv = (TextView) customizeContentView.findViewById(R.id.toDate_tv);
        fromDateTv = (TextView) customizeContentView.findViewById(R.id.fromDate_tv);
        fromDP = (DatePicker) customizeContentView.findViewById(R.id.notestatus_from_dialog_datepicker);
        toDP = (DatePicker) customizeContentView.findViewById(R.id.dialog_notestatus_datepicker_to_datepicker);

        btn1month = customizeContentView.findViewById(R.id.notestatus_1month);
        btn3month = customizeContentView.findViewById(R.id.notestatus_3month);
        btn6month = customizeContentView.findViewById(R.id.notestatus_6month);
        periodsListView = (MyListView) customizeContentView.findViewById(R.id.periods_list);

        fromDateLayout.setOnClickListener(this);
        toDateLayout.setOnClickListener(this);
        btn1month.setOnClickListener(this);
        btn3month.setOnClickListener(this);
        btn6month.setOnClickListener(this);

        initDate();
    }

    /**
     * Expects a one-based month and subtracts 1 for GregorianCalendar. The listener adds 1 first,
     * so picker month 0 becomes 1 and then 0 again, which is January.
     */
    private void showSelectFromDate(int year, int mFRMonth, int day) {
        Date fromDate = new Date(new GregorianCalendar(year, mFRMonth - 1, day).getTimeInMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.format_time_contentTitle));
        String fromLocalDate = sdf.format(fromDate);
        fromDateTv.setText(fromLocalDate);
        setTextFlags();
    }

    private void showSelectToDate(int year, int mToMonth, int day) {
        Date toDate = new Date(new GregorianCalendar(year, mToMonth - 1, day).getTimeInMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.format_time_contentTitle));
        String toLocalDate = sdf.format(toDate);
        toDateTv.setText(toLocalDate);
        setTextFlags();
    }

    /**
     * Only updates the text labels while the user scrolls. The picker values themselves are read
     * again in doneListener.
     */
    private DatePicker.OnDateChangedListener dateListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
            switch (view.getId()) {
                case R.id.notestatus_from_dialog_datepicker:
                    showSelectFromDate(year, monthOfYear + 1, dayOfMonth);
                    break;
                case R.id.dialog_notestatus_datepicker_to_datepicker:
                    showSelectToDate(year, monthOfYear + 1, dayOfMonth);

                    break;
            }
        }
    };

    /**
     * Pads a value to two digits and adds a slash: 7 gives "07/", 12 gives "12/".
     */
    String dateFormat(int time) {
        if (time < 10) {
            return "0" + time + "/";
        } else {
            return time + "/";
        }

    }

    @Override
    protected String getTitle() {
        return getString(R.string.dialog_title_selectDate);
    }

    @Override
    protected void doneListener(DialogInterface dialog) {
        // The range is rebuilt from the pickers as year-month-day, with the picker's zero-based
        // month raised by 1. For example 2021, month index 10, day 15 gives "2021-11-15".
        fromApiDate = fromDP.getYear() + "-" + DateAndTimeUtility.changeSingleToDouble(fromDP.getMonth() + 1)
                + "-" +DateAndTimeUtility.changeSingleToDouble( fromDP.getDayOfMonth());
        toApiDate = toDP.getYear() + "-" + DateAndTimeUtility.changeSingleToDouble(toDP.getMonth() + 1) + "-"
                +DateAndTimeUtility.changeSingleToDouble(toDP.getDayOfMonth());

        Calendar calendarFrom = DateAndTimeUtility.getCalendarForString(fromApiDate);
        Calendar calendarTo = DateAndTimeUtility.getCalendarForString(toApiDate);
        // A third calendar is parsed so that adding six months leaves calendarFrom unchanged for
        // the first check.
        Calendar calendarTmp = DateAndTimeUtility.getCalendarForString(fromApiDate);

        calendarTmp.add(Calendar.MONTH, 6);
        // The start must be strictly before the end. An equal or reversed range shows a toast and
        // keeps the dialog open.
        if(!calendarFrom.getTime().before(calendarTo.getTime())){
            ToastShowHelper.showToast(R.string.toast_invalidEndingTime,true,false);
            notCloseDialog(dialog);
        }else if(calendarTmp.getTime().before(calendarTo.getTime())){
            ToastShowHelper.showToast(R.string.toast_setDateTooLong,true,false);
            notCloseDialog(dialog);
        }else {
            getNdpdListener().onDone(fromApiDate, toApiDate);
            dismissDialog(dialog);
        }
    }

    /**
     * Returns the listener passed to the constructor. If there is none, as after recreation
     * through the no-argument constructor, it takes the notes fragment of the host, which is cast
     * to HomeActivity. It returns null when there is no activity or no notes fragment.
     */
    public OnNoteDatePickerDoneListener getNdpdListener() {
        if (ndpdListener == null) {
            HomeActivity activity = (HomeActivity) getActivity();
            if (activity != null) {
                Fragment_Notes noteFragment = activity.getNoteFreagment();
                if (noteFragment != null) {
                    ndpdListener = noteFragment;
                }
            }
        }

        return ndpdListener;
    }

    @Override
    public void onClick(View v) {
        // Tapping a header toggles its own picker and always hides the other one, so at most one
        // picker is open. The open picker's label is shown in red.
        switch (v.getId()){
            case R.id.fromDate_layout:
                if(fromDP.getVisibility()==View.VISIBLE){
                    fromDP.setVisibility(View.GONE);
                    fromDateTv.setTextColor(Color.BLACK);
                }else{
                    fromDP.setVisibility(View.VISIBLE);
                    AnimPlayer.with(Techniques.ShakeY).playOn(fromDP);
                    fromDateTv.setTextColor(Color.RED);
                }
                toDP.setVisibility(View.GONE);
                toDateTv.setTextColor(Color.BLACK);
                break;
            case R.id.toDate_layout:
                if(toDP.getVisibility()==View.VISIBLE){
                    toDP.setVisibility(View.GONE);
                    toDateTv.setTextColor(Color.BLACK);
                }else{
                    toDP.setVisibility(View.VISIBLE);
                    AnimPlayer.with(Techniques.ShakeY).playOn(toDP);
                    toDateTv.setTextColor(Color.RED);
                }
                fromDP.setVisibility(View.GONE);
                fromDateTv.setTextColor(Color.BLACK);
                break;
            case R.id.notestatus_1month:
                onMonthClick(-1);
                break;
            case R.id.notestatus_3month:
                onMonthClick(-3);
                break;
            case R.id.notestatus_6month:
                onMonthClick(-6);
                break;
        }
    }
    /**
     * i is a negative month count. The range runs from i months before today up to today, and is
     * sent at once without doneListener's checks. For example -3 gives three months ago through
     * today.
     */
    private void onMonthClick(int i) {
        fromApiDate = DateAndTimeUtility.getMonthAgoDate("yyyy-MM-dd", i);
        toApiDate = DateAndTimeUtility.getLocalDate("yyyy-MM-dd");
        getNdpdListener().onDone(fromApiDate, toApiDate);
        dismissDialog(getDialog());
    }

    private void setTextFlags(){
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_notestatus_select_date;
    }
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Keeps the first 10 characters of each period date, the yyyy-MM-dd part. A null
                // date or one shorter than 10 characters throws, which shows the date-error toast
                // and leaves the dialog open.
                fromApiDate = periodsArray.get(position).getFromDate().substring(0,10);
                toApiDate = periodsArray.get(position).getToDate().substring(0,10);
                getNdpdListener().onDone(fromApiDate, toApiDate);
                dismissDialog(getDialog());
            } catch (Exception e) {
                ToastShowHelper.showToast(R.string.toast_periods_dateError, true,false);
            }
        }
    };
}
