/*
 * Shows a detail text in a CustomUIDialogFragment with Update, Delete and Cancel buttons. Update
 * and Delete are forwarded to a Fragment_Report_Base.OnContentDetailListener, each with the
 * argument -1. The text is saved across recreation, and the listener is taken from the
 * HomeActivity report fragment when it was not passed in.
 */
package com.lg.newbackend.ui.view.dialog.report;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.view.dialog.dialogFragment.CustomUIDialogFragment;
import com.lg.newbackend.ui.view.reports.Fragment_Report_Base;
import com.lg.newbackend.ui.view.sign.HomeActivity;

/**
 * 描述:详细信息弹框
 */
public class ReportContentDetailFragment extends CustomUIDialogFragment {
    Fragment_Report_Base.OnContentDetailListener listener;
    String detail;
    TextView noteDetail;

    public ReportContentDetailFragment() {
        super();
    }

    /**
     * Only this constructor supplies the text and listener. After recreation, the text comes from
     * the saved state and the listener from getListener.
     */
    @SuppressLint("ValidFragment")
    public ReportContentDetailFragment(String detail, Fragment_Report_Base.OnContentDetailListener listener) {
        this.detail = detail;
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("detail", detail);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The saved text replaces the field before the base class creates the dialog.
            detail = savedInstanceState.getString("detail");

        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected void buildLayout(View customizeContentView) {
        noteDetail = (TextView) customizeContentView.findViewById(R.id.note_detail_tv);
        noteDetail.setText(detail);
    }

    @Override
    protected String getTitle() {
        // Uses the plg_details title when PropertyUtil.isCn() is true, and the generic
        // content-detail title otherwise.
        return PropertyUtil.isCn() ? getString(R.string.plg_details) : getString(R.string.dialog_title_contentDetail);
    }

    @Override
    protected boolean isUseCustomTitle() {
        return true;
    }

    @Override
    protected boolean isNeutraEnable() {
        // Turns on the neutral button, which getNeutraResId labels as Delete.
        return true;
    }

    @Override
    protected int getPositiveResId() {
        return R.string.dialog_button_update;
    }

    @Override
    protected int getNeutraResId() {
        return R.string.dialog_button_delete;
    }

    @Override
    protected int getNegativeResId() {
        return R.string.dialog_button_cancel;
    }

    @Override
    protected void neutralListener(DialogInterface dialog) {
        if (getListener() != null) {
            // Delete and Update both pass -1 to the listener. Nothing happens when no listener can
            // be found.
            getListener().onDelete(-1);
        }
    }

    @Override
    protected void doneListener(DialogInterface dialog) {
        if (getListener() != null) {
            getListener().onUpdate(-1);
        }
    }

    /**
     * Returns the constructor's listener, or the report fragment's content-detail listener from a
     * HomeActivity host. It returns null when neither is available.
     */
    public Fragment_Report_Base.OnContentDetailListener getListener() {
        if (listener == null) {
            HomeActivity activity = (HomeActivity) getActivity();
            if (activity != null) {
                Fragment_Report_Base reportFragment = activity.getReportFreagment();
                if (reportFragment != null) {
                    listener = reportFragment.getContentDetailListener();
                }
            }
        }
        return listener;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_note_detail;
    }

}
