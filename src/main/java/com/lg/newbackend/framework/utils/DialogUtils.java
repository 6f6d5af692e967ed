/*
 * Each method builds an AlertDialog on the given activity and returns at once; results come back
 * only through the listener interfaces below, on button clicks.
 */
package com.lg.newbackend.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.lg.newbackend.R;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;

import java.util.List;

/**
 * The framework's small dialogs: a tip with one OK button, the privacy notice shown before the
 * first sign-in, and a wheel to pick one entry of a list.
 */
public class DialogUtils {

    public static void showEasyDialogTips(Activity activity, String message, boolean cancelable, boolean canceledOnTouchOutside) {
        // A null or finishing activity shows nothing, since a dialog cannot be attached to a
        // window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // Set after create because this flag lives on the dialog, not on the builder.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /**
     * Agreeing records that the notice was shown (so it is not shown again) and calls the
     * listener; declining only closes it.
     */
    public static void showPrivacyDialog(Activity activity, final DialogCallBackListener2 listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Not cancelable, so back does not dismiss it; only the two buttons close it.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.layout_fragment_more_policy)
                .setMessage(activity.getString(R.string.privacy_agree, activity.getString(R.string.policyHTTP)))
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Recorded before the listener runs, so the flag is set even if the
                        // listener leaves the screen.
                        UserDataSPHelper.setPrivacyDialogShow();
                        if (listener != null) {
                            listener.onClickDown("agree");
                        }
                    }
                })
                .show();
    }

    /**
     * Opens on selectIndex; OK hands the chosen position and entry to the listener.
     */
    public static void showDialogWheelView(Activity activity, final List<String> datas, int selectIndex, final DialogCallBackListener listener) {
        // An empty list would give a maximum of -1, so nothing is shown.
        if (activity == null || activity.isFinishing() || datas == null || datas.isEmpty()) {
            return;
        }
        final NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        picker.setMaxValue(datas.size() - 1);
        // Exactly one label per value from 0 to size - 1, as NumberPicker requires.
        picker.setDisplayedValues(datas.toArray(new String[0]));
        picker.setWrapSelectorWheel(false);
        // Keeps the picker's text field from taking focus, so the value is chosen by scrolling,
        // not by typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Clamped into range: with 3 entries, selectIndex 7 opens on 2 and -1 opens on 0.
        picker.setValue(Math.max(0, Math.min(selectIndex, datas.size() - 1)));
        new AlertDialog.Builder(activity)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Both overloads are called, the position first and then its entry, so
                            // a listener must implement both.
                            listener.onClickDown(picker.getValue());
                            listener.onClickDown(datas.get(picker.getValue()));
                        }
                    }
                })
                .show();
    }

    public interface DialogCallBackListener {
        void onClickDown(int position);

        void onClickDown(String value);
    }

    public interface DialogCallBackListener2 {
        void onClickDown(String str);
    }
}
