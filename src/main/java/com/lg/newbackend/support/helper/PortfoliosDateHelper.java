/*
 * Shows a date picker dialog for choosing a portfolio date and passes the chosen date to the host
 * activity as a yyyy-MM-dd string. setDate must be called before the dialog is created, because
 * buildView reads oldDate to preset the picker, and the picker is capped at the current time. The
 * Done button reports the picked date and the backToToday view reports today's date; both routes
 * go through getPortfolioDate and then dismiss the dialog.
 */
package com.lg.newbackend.support.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import java.util.Calendar;

public class PortfoliosDateHelper extends DialogFragment implements View.OnClickListener {

    /**
     * Starting date for the picker, set by setDate and parsed into a Calendar by buildView.
     */
    private String oldDate;

    public interface PortfolioDateListener {
        void onPortfolioDateComplete(String date);
    }

    private DatePicker picker;
    private View backToToday;
    private boolean isAdd = false;

    public void setDate(String date) {
        // Empty or null input falls back to today in the format_time_contentTitle pattern; any
        // other input is converted with toUploadDate.
        if (TextUtils.isEmpty(date)) {
            oldDate = DateAndTimeUtility.getLocalDate(GlobalApplication.getInstance().getApplicationContext()
                    .getString(R.string.format_time_contentTitle));
        } else {
            oldDate = DateAndTimeUtility.toUploadDate(GlobalApplication.getInstance().getApplicationContext(), date);
        }
    }

    public void setIsAdd(boolean is) {
        isAdd = is;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_dialyreport_layout, null);
        buildView(view);
        builder.setView(view)
                .setPositiveButton(getString(R.string.dialog_button_done), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DatePicker months are 0-based, so 1 is added; picker month 0 becomes 01
                        // in the yyyy-MM-dd result.
                        String dateStr = DateAndTimeUtility.transformDate(picker.getYear(), picker.getMonth() + 1,
                                picker.getDayOfMonth(), "yyyy-MM-dd");
                        getPortfolioDate(dateStr);
                        PortfoliosDateHelper.this.dismiss();
                    }
                }).setNegativeButton(getString(R.string.dialog_button_cancel), null);
        return builder.create();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backToToday:
                getPortfolioDate(DateAndTimeUtility.getLocalDate("yyyy-MM-dd"));
                this.dismiss();
                break;
        }
    }

    private void buildView(View view) {
        picker = (DatePicker) view.findViewById(R.id.dailyreport_datepicker);
        // The shared layout's three note status options are hidden, leaving only the picker and
        // backToToday.
        view.findViewById(R.id.notestatus_one_week).setVisibility(View.GONE);
        view.findViewById(R.id.notestatus_two_week).setVisibility(View.GONE);
        view.findViewById(R.id.notestatus_one_month).setVisibility(View.GONE);
        backToToday = view.findViewById(R.id.backToToday);

        backToToday.setOnClickListener(this);

        // If oldDate cannot be parsed, the error is logged and the rest of this block is skipped,
        // so the picker keeps its default date and gets no maximum date.
        try {
            Calendar calendar = DateAndTimeUtility.getCalendarForString(oldDate);
            picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

            Calendar c = Calendar.getInstance();
            // Limits selection to dates up to now, so future dates cannot be picked.
            picker.setMaxDate(c.getTime().getTime());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "设置编辑Notes日期时间错误，" + e.getMessage());
        }
    }

    /**
     * The host activity must implement PortfolioDateListener, or this cast throws
     * ClassCastException.
     */
    private void getPortfolioDate(String date) {
        ((PortfolioDateListener) getActivity()).onPortfolioDateComplete(date);
    }
}
