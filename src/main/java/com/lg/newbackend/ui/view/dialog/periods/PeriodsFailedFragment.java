/*
 * Shows failed periods in a list dialog that has only a cancel button. showDialog does nothing for
 * a null or empty list. Otherwise it shows the fragment and then copies the items into
 * failedPeriodBeanList, which getLayoutView passes to FailedPeriodsAdapter when the dialog is
 * built.
 */
package com.lg.newbackend.ui.view.dialog.periods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.FailedPeriodBean;
import com.lg.newbackend.ui.adapter.sign.FailedPeriodsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示失败周期列表的弹窗
 */
public class PeriodsFailedFragment extends DialogFragment {

    private Dialog dialog;
    /**
     * Created with the fragment and never replaced, so the adapter and showDialog share this one
     * list object.
     */
    private List<FailedPeriodBean> failedPeriodBeanList = new ArrayList<>();
    private FailedPeriodsAdapter failedAdapter;
    private ListView failedListView;
    private String message;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        initData();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_dialog_app);
        builder.setTitle(R.string.dialog_tilte_periodsDetail);
        builder.setView(getLayoutView());
        // A null click listener means the cancel button only closes the dialog.
        builder.setNegativeButton(R.string.dialog_button_cancel, null);
        dialog = builder.create();
        return dialog;
    }

    private void initData() {
        message = "";
    }

    private View getLayoutView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.listview, null);
        failedListView = (ListView) contentView.findViewById(R.id.listView);
        // The adapter wraps the field list itself, so the items that showDialog adds after show()
        // are the ones it displays.
        failedAdapter = new FailedPeriodsAdapter(getActivity(), failedPeriodBeanList);
        failedListView.setAdapter(failedAdapter);
        return contentView;
    }

    public static void showDialog(Activity activity, List<FailedPeriodBean> failedPeriodBeanList) {
        if (failedPeriodBeanList == null || failedPeriodBeanList.size() == 0) {
            return;
        }
        PeriodsFailedFragment failedFragment = new PeriodsFailedFragment();
        // show() only schedules the transaction, and onCreateDialog runs once it is committed, so
        // the list is filled just after this call.
        failedFragment.show(activity.getFragmentManager().beginTransaction(), failedFragment.getClass().getName());
        failedFragment.failedPeriodBeanList.clear();
        failedFragment.failedPeriodBeanList.addAll(failedPeriodBeanList);
    }
}
