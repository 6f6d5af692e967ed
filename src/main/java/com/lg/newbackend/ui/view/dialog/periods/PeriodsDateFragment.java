/*
 * Shows a date-range dialog for adding or editing a period and hands the chosen range to an
 * OnPeriodsDateListener. showDialog sets the period list, mode, child flag and index on a new
 * fragment. onCreateDialog then builds the dialog, and initLayoutData seeds both DatePickers and
 * bounds them. On tablets the submit buttons are the AlertDialog's own; on phones they are buttons
 * inside the layout. Both routes validate with isCouldSubmit and flip the dialog's mShowing field
 * so that a failed check leaves the dialog open.
 */
package com.lg.newbackend.ui.view.dialog.periods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.interfaces.OnPeriodsDateListener;
import com.lg.newbackend.support.libs.anim.AnimPlayer;
import com.lg.newbackend.support.libs.anim.Techniques;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.Utility;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * isAdd, 添加周期或修改周期。
 * index, 如果是添加周期，则传-1。如果是修改周期，则传入选中周期的index，如果是-1，则使用当前周期
 */
@SuppressWarnings("AccessStaticViaInstance")
public class PeriodsDateFragment extends DialogFragment {

    /**
     * Called on submit with the new PeriodsBean, a whole-group flag, isAdd and the child id list;
     * after recreation it is re-read from the Activity if that Activity implements the interface.
     */
    private OnPeriodsDateListener listener;
    private ArrayList<PeriodsBean> periodsArray;
    private String toApiDate, fromApiDate;
    private boolean isChild;
    private boolean isAdd;
    /**
     * Position in periodsArray of the period being edited; -1 means none chosen, and
     * getCreatePeriods then leaves the new bean without an id.
     */
    private int index;
    private TextView fromDateTv, toDateTv;
    /**
     * Button labels picked in onCreateDialog from isAdd and isChild, used both for the dialog
     * buttons and for the in-layout buttons.
     */
    private String onlyThisString, wholeClassString;
    private DatePicker fromDP, toDP;
    /**
     * Kept so the click handlers and isAbleCloseDialog can reach the same AlertDialog instance.
     */
    private Dialog periodsDialog;
    public static final String ISADD = "isAdd";
    public static final String PERIODSDATA = "periodsData";

    public void setListener(OnPeriodsDateListener listener) {
        this.listener = listener;
    }

    /**
     * Handles all three AlertDialog buttons: positive submits for the whole group, neutral submits
     * for this child or class only with an empty id list, and negative or anything else closes.
     */
    private DialogInterface.OnClickListener posiviveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // mShowing is set false before validation so that AlertDialog's automatic
                    // dismiss after the click does nothing if the check fails.
                    isAbleCloseDialog(false);
                    if (isCouldSubmit()) {
                        showWholeClassAddDialog();
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    isAbleCloseDialog(true);
                    periodsDialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    isAbleCloseDialog(false);
                    if (isCouldSubmit()) {
                        listener.periodsDateListener(getCreatePeriods(), false, isAdd, new ArrayList<String>());
                        // mShowing goes back to true only after a successful submit, so the
                        // dismiss that follows actually closes the dialog.
                        isAbleCloseDialog(true);
                        periodsDialog.dismiss();
                    }
                    break;
                default:
                    isAbleCloseDialog(true);
                    periodsDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Saves the fields that showDialog set directly, since a recreated fragment gets only the
     * arguments bundle; InitData reads these keys back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fromApiDate", fromApiDate);
        outState.putString("toApiDate", toApiDate);
        outState.putParcelableArrayList("periodsArray", periodsArray);
        outState.putBoolean("isAdd", isAdd);
        outState.putBoolean("isChild", isChild);
        outState.putInt("index", index);
    }

    /**
     * InitData must run first, because the title, labels and layout all depend on isAdd, isChild
     * and periodsArray.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        InitData(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_dialog_app);
        String title;
        if (isAdd) {
            title = getString(R.string.dialog_title_addPeriod);
            if (isChild) {
                onlyThisString = getString(R.string.dialog_button_periodsThisChild);
            } else {
                onlyThisString = getString(R.string.dialog_button_periodsThisClass);
            }
            wholeClassString = getString(R.string.dialog_button_periodsWholeGroup);

        } else {
            title = getString(R.string.dialog_title_editPeriod);
            if (isChild) {
                onlyThisString = getString(R.string.dialog_button_periodsEditThisChild);
            } else {
                onlyThisString = getString(R.string.dialog_button_periodsEditThisClass);
            }
            wholeClassString = getString(R.string.dialog_button_periodsEditWholeGroup);
        }

        builder.setTitle(title);
        // Tablets get real dialog buttons: the whole-group button only for an owner account and
        // the only-this button only when isChild is set.
        if (Utility.isPad()) {
            if (GlobalApplication.getInstance().getAccountBean().isOwner()) {
                builder.setPositiveButton(wholeClassString, posiviveListener);
            }
            if (isChild) {
                builder.setNeutralButton(onlyThisString, posiviveListener);
            }
        }
        builder.setNegativeButton(R.string.dialog_button_cancel, posiviveListener);
        builder.setView(buildLayout());
        periodsDialog = builder.create();
        return periodsDialog;

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or a tap outside: a failed submit may have left mShowing false.
        isAbleCloseDialog(true);
        periodsDialog.dismiss();
        super.onCancel(dialog);
    }

    /**
     * Passes true as the whole-group flag together with every student id from GlobalApplication,
     * then dismisses with mShowing restored to true.
     */
    private void showWholeClassAddDialog() {
        isAbleCloseDialog(true);
        listener.periodsDateListener(getCreatePeriods(), true, isAdd, getSelectChildIds());
        periodsDialog.dismiss();
    }

    // 通过反射修改 mShowing，控制按钮点击后对话框是否关闭
    private void isAbleCloseDialog(boolean isClose) {
        try {
            // periodsDialog is an AlertDialog, so getSuperclass reaches Dialog, where mShowing is
            // declared; any reflection failure is only printed and the close behaviour stays
            // unchanged.
            Field field = periodsDialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(periodsDialog, isClose);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PeriodsBean getCreatePeriods() {
        // DatePicker months are zero-based, so one is added; for example, picker month 2 becomes 3
        // for March before the string is built.
        String fromDate = fromDP.getYear() + "-" + DateAndTimeUtility.changeSingleToDouble(fromDP.getMonth() + 1) + "-" + DateAndTimeUtility.changeSingleToDouble(fromDP.getDayOfMonth());
        String toDate = toDP.getYear() + "-" + DateAndTimeUtility.changeSingleToDouble(toDP.getMonth() + 1) + "-" + DateAndTimeUtility.changeSingleToDouble(toDP.getDayOfMonth());
        PeriodsBean createPeriod = new PeriodsBean(fromDate, toDate);
        // In edit mode the new bean takes the id of the edited period, which lets the listener
        // tell an update from a create.
        if (!isAdd) {
            if (index != -1) {
                createPeriod.setId(periodsArray.get(index).getId());
            }
        }
        return createPeriod;
    }

    private DatePicker.OnDateChangedListener dateListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The month is shifted to one-based here because showSelectDate subtracts one again
            // before building the GregorianCalendar.
            switch (view.getId()) {
                case R.id.notestatus_from_dialog_datepicker:
                    showSelectDate(year, monthOfYear + 1, dayOfMonth, true);
                    break;
                case R.id.dialog_notestatus_datepicker_to_datepicker:
                    showSelectDate(year, monthOfYear + 1, dayOfMonth, false);
                    break;
            }
        }
    };

    /**
     * Inflates the picker layout, stores the views in fields, and decides which in-layout buttons
     * are shown; initLayoutData must run after the pickers are assigned.
     */
    protected View buildLayout() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_periods_select_date, null);
        RelativeLayout fromLayout = (RelativeLayout) contentView.findViewById(R.id.fromDate_layout);
        RelativeLayout toDateLayout = (RelativeLayout) contentView.findViewById(R.id.toDate_layout);
        toDateTv = (TextView) contentView.findViewById(R.id.toDate_tv);
        fromDateTv = (TextView) contentView.findViewById(R.id.fromDate_tv);
        fromDP = (DatePicker) contentView.findViewById(R.id.notestatus_from_dialog_datepicker);
        toDP = (DatePicker) contentView.findViewById(R.id.dialog_notestatus_datepicker_to_datepicker);
        Button onlyThisBtn = (Button) contentView.findViewById(R.id.onlyThis_btn);
        Button wholeGroupBtn = (Button) contentView.findViewById(R.id.wholeGroup_btn);
        onlyThisBtn.setText(onlyThisString);
        wholeGroupBtn.setText(wholeClassString);
        // On phones the date rows toggle the pickers and the in-layout buttons submit; on tablets
        // those buttons are hidden because the dialog buttons do the same job.
        if (!Utility.isPad()) {
            fromLayout.setOnClickListener(clickListener);
            toDateLayout.setOnClickListener(clickListener);
            onlyThisBtn.setVisibility(View.VISIBLE);
            wholeGroupBtn.setVisibility(View.VISIBLE);
            onlyThisBtn.setOnClickListener(clickListener);
            wholeGroupBtn.setOnClickListener(clickListener);
        } else {
            onlyThisBtn.setVisibility(View.GONE);
            wholeGroupBtn.setVisibility(View.GONE);
        }
        // The owner and child rules match the tablet button rules, so both layouts offer the same
        // choices.
        if (!GlobalApplication.getInstance().getAccountBean().isOwner()) {
            wholeGroupBtn.setVisibility(View.GONE);
        }
        if (!isChild) {
            onlyThisBtn.setVisibility(View.GONE);
        }
        initLayoutData();
        return contentView;
    }

    private void initLayoutData() {
        // Add mode starts the day after the last period ends and runs six months. For example, a
        // last end of 2024-06-30 gives 2024-07-01 to 2025-01-01. Edit mode prefills the chosen
        // period, else the current one, or the last one if none is current. With no periods, the
        // range is today plus six months.
        if (periodsArray.size() > 0) {
            // The current period is looked up only when no index was given; with none current, the
            // last period is used.
            int currentIndex = index != -1 ? index : PeriodsBean.getCurrentPeriodIndex(periodsArray);
            if (currentIndex == -1) {
                currentIndex = periodsArray.size() - 1;
            }
            if (isAdd) {
                Calendar calendar = DateAndTimeUtility.getCalendarForString(periodsArray.get(periodsArray.size() - 1).getToDate());
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                fromApiDate = DateAndTimeUtility.getStringForCalendar(calendar);
                calendar.add(Calendar.MONTH, 6);
                toApiDate = DateAndTimeUtility.getStringForCalendar(calendar);
            } else {
                fromApiDate = periodsArray.get(currentIndex).getFromDate();
                toApiDate = periodsArray.get(currentIndex).getToDate();
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            fromApiDate = DateAndTimeUtility.getStringForCalendar(calendar);
            calendar.add(Calendar.MONTH, 6);
            toApiDate = DateAndTimeUtility.getStringForCalendar(calendar);
        }
        fromDP.setCalendarViewShown(false);
        toDP.setCalendarViewShown(false);
        // Elements 0, 1 and 2 are used as year, month and day, with the month passed as-is to
        // DatePicker and GregorianCalendar, both of which count months from zero.
        int[] beginTimeArray = DateAndTimeUtility.initDatePicker(fromApiDate);
        fromDP.init(beginTimeArray[0], beginTimeArray[1], beginTimeArray[2], dateListener);
        String fromDateTimeText = dateFormat(beginTimeArray[1] + 1) + dateFormat(beginTimeArray[2]) + beginTimeArray[0];
        Date date = new Date(new GregorianCalendar(beginTimeArray[0], beginTimeArray[1], beginTimeArray[2]).getTimeInMillis());
        // The label text uses the pattern from R.string.format_time_contentTitle, the same one
        // showSelectDate uses, so the labels keep one format as the pickers change.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getResources().getString(R.string.format_time_contentTitle));
        String beginDateTimeString = simpleDateFormat.format(date);
        fromDateTv.setText(beginDateTimeString);

        int[] endTimeArray = DateAndTimeUtility.initDatePicker(toApiDate);
        toDP.init(endTimeArray[0], endTimeArray[1], endTimeArray[2], dateListener);
        String toDateTimeText = dateFormat(endTimeArray[1] + 1) + dateFormat(endTimeArray[2]) + endTimeArray[0];
        date = new Date(new GregorianCalendar(endTimeArray[0], endTimeArray[1], endTimeArray[2]).getTimeInMillis());
        String endDataTimeString = simpleDateFormat.format(date);
        toDateTv.setText(endDataTimeString);
        // Runs after init so that the min and max bounds apply to pickers that already hold their
        // start dates.
        initConstraint();
    }

    /**
     * Expects a one-based month and converts it back to zero-based for GregorianCalendar; for
     * example, 3 becomes 2 for March.
     */
    private void showSelectDate(int year, int monthOfYear, int dayOfMonth, boolean isFrom) {
        Date date = new Date(new GregorianCalendar(year, monthOfYear - 1, dayOfMonth).getTimeInMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getResources().getString(R.string.format_time_contentTitle));
        String dateString = simpleDateFormat.format(date);
        if (isFrom) {
            fromDateTv.setText(dateString);
        } else {
            toDateTv.setText(dateString);
        }
    }

    /**
     * Pads to two digits and appends a slash: 7 gives "07/" and 12 gives "12/".
     */
    private String dateFormat(int month) {
        return (month < 10) ? "0" + month + "/" : month + "/";
    }

    public static void showDialog(Activity activity, ArrayList<PeriodsBean> periodsArray, int index, boolean isAdd, boolean isChild, OnPeriodsDateListener periodsListener) {
        // An edit with no index falls back to the current period; if there is none, a toast is
        // shown and no dialog opens.
        if (!isAdd && index == -1) {
            index = PeriodsBean.getCurrentPeriodIndex(periodsArray);
            if (index == -1) {
                ToastShowHelper.showToast(R.string.about_proly, true, true);
                return;
            }
        }
        PeriodsDateFragment periodsDialog = new PeriodsDateFragment();
        // periodsArray, isAdd, isChild and index are read while the dialog is being built, so they
        // are set before show().
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PERIODSDATA, periodsArray);
        bundle.putBoolean(ISADD, isAdd);
        periodsDialog.setArguments(bundle);
        // These fields bypass the arguments bundle, so after recreation only onSaveInstanceState
        // keeps index and isChild.
        periodsDialog.periodsArray = periodsArray;
        periodsDialog.isAdd = isAdd;
        periodsDialog.isChild = isChild;
        periodsDialog.index = index;
        periodsDialog.show(activity.getFragmentManager(), PeriodsDateFragment.class.getSimpleName());
        // listener is only read on button clicks, so setting it after show() is in time.
        periodsDialog.setListener(periodsListener);
    }

    /**
     * Phone-only click handler: the date rows toggle their picker, and the two buttons mirror the
     * tablet's neutral and positive actions.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fromDate_layout:
                    showDP(true);
                    break;
                case R.id.toDate_layout:
                    showDP(false);
                    break;
                case R.id.onlyThis_btn:
                    isAbleCloseDialog(false);
                    if (isCouldSubmit()) {
                        listener.periodsDateListener(getCreatePeriods(), false, isAdd, new ArrayList<String>());
                        isAbleCloseDialog(true);
                        periodsDialog.dismiss();
                    }
                    break;
                case R.id.wholeGroup_btn:
                    isAbleCloseDialog(false);
                    if (isCouldSubmit()) {
                        showWholeClassAddDialog();
                    }
                    break;
            }
        }
    };

    // 周期 约束条件
    // 首先， 两个日期时间间隔不能超过一年
    // 第二，  结束时间必须晚于开始时间
    private boolean isCouldSubmit() {
        // The range is rebuilt from the pickers, so it always checks what is on screen right now.
        PeriodsBean pb = getCreatePeriods();
        Calendar fromCal = DateAndTimeUtility.getCalendarForString(pb.getFromDate());
        Calendar toCal = DateAndTimeUtility.getCalendarForString(pb.getToDate());
        // A date string that cannot be parsed fails silently, with no toast.
        if (toCal == null || fromCal == null) {
            return false;
        }
        // An end date equal to the start date counts as not after it and is rejected with the
        // end-time toast.
        boolean isAfter = toCal.getTime().after(fromCal.getTime());
        if (isAfter) {
            // Exactly one year is allowed: from 2024-01-10, an end of 2025-01-10 passes, but
            // 2025-01-11 is after the shifted start and fails.
            fromCal.add(Calendar.YEAR, 1);
            if (toCal.getTime().after(fromCal.getTime())) {
                ToastShowHelper.showToast(R.string.toast_periods_periodsError, true, false);
                return false;
            }
        } else {
            ToastShowHelper.showToast(R.string.toast_periods_endTimeError, true, false);
            return false;
        }
        return true;
    }

    /**
     * Whole-group submits send every student id known to GlobalApplication, not a selection.
     */
    private List<String> getSelectChildIds() {
        return GlobalApplication.getInstance().getAllStudentsId();
    }

    /**
     * 初始化数据：savedInstanceState 不为空时从中取数据，否则从 arguments 中取数据
     */
    private void InitData(Bundle savedInstanceState) {
        // Restores all six saved values and reattaches the listener, since a recreated fragment
        // loses the one set by setListener.
        if (savedInstanceState != null) {
            fromApiDate = savedInstanceState.getString("fromApiDate");
            toApiDate = savedInstanceState.getString("toApiDate");
            periodsArray = savedInstanceState.getParcelableArrayList("periodsArray");
            isAdd = savedInstanceState.getBoolean("isAdd", false);
            index = savedInstanceState.getInt("index", -1);
            isChild = savedInstanceState.getBoolean("isChild", false);
            if (listener == null && getActivity() instanceof OnPeriodsDateListener) {
                listener = (OnPeriodsDateListener) getActivity();
            }
        } else {
            // On first creation only the list and isAdd come from the arguments; isChild and index
            // keep the values showDialog set directly.
            Bundle bundle = getArguments();
            periodsArray = bundle.getParcelableArrayList(PERIODSDATA);
            isAdd = bundle.getBoolean(ISADD, false);
        }
    }

    /**
     * Only one picker is open at a time: opening one shakes it and turns its label red, and the
     * other picker is closed with a black label.
     */
    private void showDP(boolean isFrom) {
        if (isFrom) {
            if (fromDP.getVisibility() == View.VISIBLE) {
                fromDP.setVisibility(View.GONE);
                fromDateTv.setTextColor(Color.BLACK);
            } else {
                fromDP.setVisibility(View.VISIBLE);
                AnimPlayer.with(Techniques.ShakeY).playOn(fromDP);
                fromDateTv.setTextColor(Color.RED);
            }
            toDP.setVisibility(View.GONE);
            toDateTv.setTextColor(Color.BLACK);
        } else {
            if (toDP.getVisibility() == View.VISIBLE) {
                toDP.setVisibility(View.GONE);
                toDateTv.setTextColor(Color.BLACK);
            } else {
                toDP.setVisibility(View.VISIBLE);
                AnimPlayer.with(Techniques.ShakeY).playOn(toDP);
                toDateTv.setTextColor(Color.RED);
            }
            fromDP.setVisibility(View.GONE);
            fromDateTv.setTextColor(Color.BLACK);
        }
    }

    /**
     * 初始化时间约束条件
     */
    private void initConstraint() {
        // Add mode has the start begin the day after the last period ends and caps the end one
        // year after that day; for example, a last end of 2024-06-30 gives a minimum of 2024-07-01
        // and a maximum of 2025-07-01.
        if (isAdd) {
            if (periodsArray == null || periodsArray.size() <= 0) {
                return;
            }
            Calendar fromCal = DateAndTimeUtility.getCalendarForString(periodsArray.get(periodsArray.size() - 1).getToDate());
            fromCal.add(Calendar.DAY_OF_YEAR, 1);
            fromDP.setMinDate(fromCal.getTimeInMillis());

            fromCal.add(Calendar.YEAR, 1);
            toDP.setMaxDate(fromCal.getTimeInMillis());
        } else {
            // With zero or one period there is no neighbour, so neither picker is bounded.
            if (periodsArray.isEmpty() || periodsArray.size() == 1) {
                return;
            }
            int currentIndex = index != -1 ? index : PeriodsBean.getCurrentPeriodIndex(periodsArray);
            if (currentIndex == -1) {
                currentIndex = periodsArray.size() - 1;
            }
            // The start may not go back into the previous period: its earliest value is the day
            // after the previous period's end date.
            if (currentIndex > 0) {
                Calendar fromCal = DateAndTimeUtility.getCalendarForString(periodsArray.get(currentIndex - 1).getToDate());
                fromCal.add(Calendar.DAY_OF_YEAR, 1);
                fromDP.setMinDate(fromCal.getTimeInMillis());
            }

            // The end may not run into the next period: its latest value is the day before the
            // next period's start date.
            if (currentIndex < periodsArray.size() - 1) {
                Calendar fromCal = DateAndTimeUtility.getCalendarForString(periodsArray.get(currentIndex + 1).getFromDate());
                fromCal.add(Calendar.DAY_OF_YEAR, -1);
                toDP.setMaxDate(fromCal.getTimeInMillis());
            }
        }
    }
}
