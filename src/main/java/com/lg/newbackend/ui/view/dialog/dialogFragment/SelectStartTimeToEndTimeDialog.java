/*
 * Dialog with two TimePickers that choose a start and an end time within a day. Tapping a header
 * row shows or hides its picker and always collapses the other one. The pickers start from an
 * existing OfficeTimeDetail "H:M" pair, or else from now and now plus 30 minutes. On done, when an
 * OfficeTimeView is present, the new range is checked against its other entries. A rejected range
 * keeps the dialog open and shows a toast. Otherwise the listener gets "hour:minute" strings and
 * the dialog closes.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.communication.OfficeTimeDetail;
import com.lg.newbackend.support.communication.viewfeatures.OfficeTimeView;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.interfaces.OnNoteDatePickerDoneListener;
import com.lg.newbackend.support.libs.anim.AnimPlayer;
import com.lg.newbackend.support.libs.anim.Techniques;
import com.lg.newbackend.support.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class SelectStartTimeToEndTimeDialog extends CustomUIDialogFragment implements View.OnClickListener {
    private OnNoteDatePickerDoneListener ndpdListener;
    private RelativeLayout fromDateLayout, toDateLayout;
    private TextView fromDateTv, toDateTv;
    private View buttomLine, topLine;
    private TimePicker fromDP;
    private TimePicker toDP;
    private OfficeTimeView officeTimeView;
    private OfficeTimeDetail officeTimeDetail;


    /**
     * Used to add a new range: officeTimeDetail stays null, so the pickers start from the current
     * time.
     */
    public static SelectStartTimeToEndTimeDialog newInstance(OfficeTimeView officeTimeView, OnNoteDatePickerDoneListener onNoteDatePickerDoneListener) {
        SelectStartTimeToEndTimeDialog dialog = new SelectStartTimeToEndTimeDialog();
        dialog.officeTimeView = officeTimeView;
        dialog.ndpdListener = onNoteDatePickerDoneListener;
        return dialog;
    }

    /**
     * Used to edit a range: the pickers start from that detail, and doneListener leaves it out of
     * the overlap check.
     */
    public static SelectStartTimeToEndTimeDialog newInstance(OfficeTimeView officeTimeView, OfficeTimeDetail officeTimeDetail, OnNoteDatePickerDoneListener onNoteDatePickerDoneListener) {
        SelectStartTimeToEndTimeDialog dialog = new SelectStartTimeToEndTimeDialog();
        dialog.officeTimeView = officeTimeView;
        dialog.officeTimeDetail = officeTimeDetail;
        dialog.ndpdListener = onNoteDatePickerDoneListener;
        return dialog;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_select_two_time_in_day;
    }

    /**
     * Needs the pickers that buildLayout finds; times are split on ':', and a value without ':'
     * raises IndexOutOfBoundsException, which falls back to the current time.
     */
    protected void loadAndInit() {
        if (officeTimeDetail == null) {
            initCurrentTime();
        } else {
            String fromTime = officeTimeDetail.getFromTime();
            String toTime = officeTimeDetail.getToTime();
            try {
                fromDP.setCurrentHour(Integer.valueOf(fromTime.split(":")[0]));
                fromDP.setCurrentMinute(Integer.valueOf(fromTime.split(":")[1]));
                toDP.setCurrentHour(Integer.valueOf(toTime.split(":")[0]));
                toDP.setCurrentMinute(Integer.valueOf(toTime.split(":")[1]));
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                initCurrentTime();
            }
        }

    }

    private void initCurrentTime() {
        GregorianCalendar calender = new GregorianCalendar();
        GregorianCalendar nalender = new GregorianCalendar();
        // Calendar.add rolls hours and days over, so 23:45 gives an end time of 00:15.
        nalender.add(GregorianCalendar.MINUTE, 30);
        int fromHour = calender.get(Calendar.HOUR_OF_DAY);
        int fromMinute = calender.get(Calendar.MINUTE);
        int toHour = nalender.get(Calendar.HOUR_OF_DAY);
        int toMinute = nalender.get(Calendar.MINUTE);
        // setHour and setMinute exist from API 23; older versions use the setCurrentHour and
        // setCurrentMinute calls.
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            fromDP.setHour(fromHour);
            fromDP.setMinute(fromMinute);
            toDP.setHour(toHour);
            toDP.setMinute(toMinute);
        } else {
            fromDP.setCurrentHour(fromHour);
            fromDP.setCurrentMinute(fromMinute);
            toDP.setCurrentHour(toHour);
            toDP.setCurrentMinute(toMinute);
        }

        // The header texts are set directly here as well, so both rows show the starting times.
        showSelectFromDate(fromHour, fromMinute);
        showSelectToDate(toHour, toMinute);

    }

    protected void buildLayout(View view) {
        fromDateLayout = view.findViewById(R.id.fromDate_layout);
        toDateLayout = view.findViewById(R.id.toDate_layout);
        toDateTv = view.findViewById(R.id.toDate_tv);
        fromDateTv = view.findViewById(R.id.fromDate_tv);
        fromDP = view.findViewById(R.id.notestatus_from_dialog_datepicker);
        toDP = view.findViewById(R.id.dialog_notestatus_datepicker_to_datepicker);
        topLine = view.findViewById(R.id.top_line);
        buttomLine = view.findViewById(R.id.buttom_line);
        fromDateLayout.setOnClickListener(this);
        toDateLayout.setOnClickListener(this);

        fromDP.setOnTimeChangedListener(new OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                showSelectFromDate(hour, minute);

            }
        });
        toDP.setOnTimeChangedListener(new OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                showSelectToDate(hour, minute);

            }
        });

    }

    /**
     * Shows the first argument as it is and pads the second: (9, 5) shows "9:05".
     */
    private void showSelectFromDate(int year, int month) {
        String dateString = year + ":" + format(month);
        fromDateTv.setText(dateString);
        setTextFlags();
    }

    private void showSelectToDate(int year, int month) {
        String dateString = year + ":" + format(month);
        toDateTv.setText(dateString);
        setTextFlags();
    }

    /**
     * Pads only values below 10, so 5 becomes "05" and 30 stays "30".
     */
    private String format(int month) {
        if (month < 10) {
            return "0" + month;
        }
        return month + "";
    }

    @Override
    protected String getTitle() {
        return getString(R.string.dialog_title_selectDate);
    }

    @Override
    protected void doneListener(DialogInterface dialog) {

        if (officeTimeView != null) {
            List<OfficeTimeDetail> timeList = new ArrayList<>();
            timeList.addAll(officeTimeView.getTimeList());
            if (officeTimeDetail != null) {
                // Removes the entry being edited, so the range is not compared with itself; this
                // depends on OfficeTimeDetail equality.
                timeList.remove(officeTimeDetail);
            }
            // These strings are not padded: 9:05 is built as "9:5", unlike the header text.
            String fromeTime = fromDP.getCurrentHour() + ":" + fromDP.getCurrentMinute();
            String toTime = toDP.getCurrentHour() + ":" + toDP.getCurrentMinute();
            if (Utility.canAddThisQuietHour(timeList, fromeTime, toTime) == false) {
                // Keeps the dialog open, so the user can change the times after the toast.
                notCloseDialog(dialog);
                ToastShowHelper.showToast(getString(R.string.can_not_add_quiet_hour), false, false);
                return;
            }
        }

        if (ndpdListener != null) {
            getNdpdListener().onDone(fromDP.getCurrentHour() + ":" + fromDP.getCurrentMinute(), toDP.getCurrentHour() + ":" + toDP.getCurrentMinute());
        }
        // Reached only when the range was accepted, or when there is no OfficeTimeView to check
        // against.
        dismissDialog(dialog);
    }

    private OnNoteDatePickerDoneListener getNdpdListener() {
        return ndpdListener;
    }

    /**
     * Each header toggles its own picker, divider line and red highlight, and always hides the
     * other picker, so at most one is open at a time.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fromDate_layout:
                if (fromDP.getVisibility() == View.VISIBLE) {
                    fromDP.setVisibility(View.GONE);
                    topLine.setVisibility(View.GONE);
                    fromDateTv.setTextColor(Color.BLACK);
                } else {
                    fromDP.setVisibility(View.VISIBLE);
                    topLine.setVisibility(View.VISIBLE);
                    AnimPlayer.with(Techniques.ShakeY).playOn(fromDP);
                    fromDateTv.setTextColor(Color.RED);
                }
                toDP.setVisibility(View.GONE);
                buttomLine.setVisibility(View.GONE);
                toDateTv.setTextColor(Color.BLACK);
                break;
            case R.id.toDate_layout:
                if (toDP.getVisibility() == View.VISIBLE) {
                    toDP.setVisibility(View.GONE);
                    buttomLine.setVisibility(View.GONE);
                    toDateTv.setTextColor(Color.BLACK);
                } else {
                    toDP.setVisibility(View.VISIBLE);
                    buttomLine.setVisibility(View.VISIBLE);
                    AnimPlayer.with(Techniques.ShakeY).playOn(toDP);
                    toDateTv.setTextColor(Color.RED);
                }
                fromDP.setVisibility(View.GONE);
                topLine.setVisibility(View.GONE);
                fromDateTv.setTextColor(Color.BLACK);
                break;


        }

    }

    private void setTextFlags() {

    }
}
