/*
 * Date-selection dialog for reports that sends a start and end date in yyyy-MM-dd form to an
 * OnReportDateChangedListener. The picker starts at the date in oldData, or at today when oldData
 * is empty. Confirming sends the picked day as both start and end. Shortcut buttons send ranges
 * that end today, or today alone, and then close the dialog. When none is set, the listener is
 * fetched from the hosting HomeActivity's report fragment.
 */
package com.lg.newbackend.ui.view.dialog.report;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.view.dialog.dialogFragment.CustomUIDialogFragment;
import com.lg.newbackend.ui.view.reports.Fragment_Report_Base;
import com.lg.newbackend.ui.view.sign.HomeActivity;

@SuppressLint("ValidFragment")
public class DailyReportFragment extends CustomUIDialogFragment implements View.OnClickListener {

    private String oldData;
    private DatePicker picker;
    private View backToToday, date_area_layout;
    private TextView notestatus_one_week, notestatus_two_week, notestatus_one_month;
    /**
     * Controls whether the back-to-today button and the date-area shortcuts are visible. It is not
     * saved, so a recreated dialog shows them.
     */
    boolean showBackToToday = true;
    OnReportDateChangedListener listener;
    DialogInterface.OnDismissListener dismissListener;

    public DailyReportFragment() {
    }

    public DailyReportFragment(String oldData) {
        this.oldData = oldData;
    }

    public DailyReportFragment(String oldData, boolean showBackToToday) {
        this.oldData = oldData;
        this.showBackToToday = showBackToToday;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only oldData survives recreation; the listeners and showBackToToday go back to their
        // defaults.
        outState.putString("oldData", oldData);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            oldData = savedInstanceState.getString("oldData");
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_dialyreport_layout;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.dialog_title_PleaseSelectDate);
    }

    @Override
    protected void buildLayout(View rootView) {
        picker = (DatePicker) rootView.findViewById(R.id.dailyreport_datepicker);
        backToToday = rootView.findViewById(R.id.backToToday);
        date_area_layout = rootView.findViewById(R.id.date_area_layout);
        notestatus_one_week = (TextView) rootView.findViewById(R.id.notestatus_one_week);
        notestatus_two_week = (TextView) rootView.findViewById(R.id.notestatus_two_week);
        notestatus_one_month = (TextView) rootView.findViewById(R.id.notestatus_one_month);
        if (showBackToToday) {
            backToToday.setVisibility(View.VISIBLE);
            date_area_layout.setVisibility(View.VISIBLE);
        } else {
            backToToday.setVisibility(View.GONE);
            date_area_layout.setVisibility(View.GONE);
        }
        backToToday.setOnClickListener(this);
        notestatus_one_week.setOnClickListener(this);
        notestatus_two_week.setOnClickListener(this);
        notestatus_one_month.setOnClickListener(this);
        // Without oldData the picker stays at today.
        if (TextUtils.isEmpty(oldData)) {
            return;
        }

        LogUtil.i(oldData);
        // Only the first ten characters are kept, so a full timestamp works as well as a bare
        // yyyy-MM-dd date. Values not in year-month-day form throw while parsing.
        if (oldData.length() > 10) {
            oldData = oldData.substring(0, 10);
        }

        String[] values = oldData.split("-");
        // The month part is one-based, hence -1 for the zero-based picker: a month part of 03
        // selects index 2. Passing null means the picker reports no changes.
        picker.init(Integer.parseInt(values[0]),
                Integer.parseInt(values[1]) - 1, Integer.parseInt(values[2]),
                null);
    }

    @Override
    protected void doneListener(DialogInterface dialog) {
        if (alertDialog == null && alertDialog.isShowing() == false) {
            return;
        }

        int year = picker.getYear();
        // Converts the picker's zero-based month back to one-based for formatting.
        int month = picker.getMonth() + 1;
        int dayOfMonth = picker.getDayOfMonth();

        String date = DateAndTimeUtility.transformDate(year, month,
                dayOfMonth, "yyyy-MM-dd");
        String dataTitle = DateAndTimeUtility.transformDate(year, month,
                dayOfMonth, getString(R.string.format_time_contentTitle));
        // A listener given through setListener wins; otherwise the activity lookup result is
        // cached in the field.
        if (listener == null) {
            listener = getListener();
        }
        if (dismissListener != null) {
            // Attached just before dismissDialog, so the dismiss listener runs for this close.
            alertDialog.setOnDismissListener(dismissListener);
        }
        if (listener != null) {
            // Start and end are the same day, so a confirmed pick is a one-day range.
            listener.onChanged(date, date);
        }
        dismissDialog(dialog);
    }

    @Override
    public void onClick(View v) {
        String today = DateAndTimeUtility.getLocalDate("yyyy-MM-dd");
        // Uses only the activity lookup, not a listener set through setListener; the dialog still
        // closes when none is found.
        OnReportDateChangedListener listener = getListener();
        switch (v.getId()) {
            case R.id.notestatus_one_week:
                // Each shortcut range ends at today; the start comes from DateAndTimeUtility using
                // the offset shown.
                String oneWeekAgo = DateAndTimeUtility.getDayAgoDate("yyyy-MM-dd", -6);
                if (listener != null) {
                    listener.onChanged(oneWeekAgo, today);
                }
                break;
            case R.id.notestatus_two_week:
                String twoWeekAgo = DateAndTimeUtility.getDayAgoDate("yyyy-MM-dd", -13);
                if (listener != null) {
                    listener.onChanged(twoWeekAgo, today);
                }
                break;
            case R.id.notestatus_one_month:
                String oneMonthAgo = DateAndTimeUtility.getMonthAgoDate("yyyy-MM-dd", -1);
                if (listener != null) {
                    listener.onChanged(oneMonthAgo, today);
                }
                break;
            case R.id.backToToday:
                if (listener != null) {
                    listener.onChanged(today, today);
                }
                break;
        }
        dismissDialog(getDialog());
    }

    /**
     * Returns the report fragment itself, which therefore implements this interface. Returns null
     * while detached or when there is no report fragment, and fails if the host is not a
     * HomeActivity.
     */
    public OnReportDateChangedListener getListener() {
        HomeActivity parentA = (HomeActivity) getActivity();
        if (parentA == null)
            return null;
        Fragment_Report_Base report = parentA.getReportFreagment();
        if (report == null)
            return null;

        return report;
    }

    public void setListener(OnReportDateChangedListener listener) {
        this.listener = listener;
    }

    public void setDimissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * False until the dialog has been created.
     */
    public boolean isShowing() {
        if (alertDialog != null) {
            return alertDialog.isShowing();
        }
        return false;
    }

    public interface OnReportDateChangedListener {
        /**
         * Both dates are yyyy-MM-dd strings; the shortcut ranges always end at today.
         */
        void onChanged(String startDate, String endDate);

    }
}
