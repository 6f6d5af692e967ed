/*
 * Checks a saved preference before data is used off Wi-Fi: either it passes straight through to
 * the caller's listener, or it first shows a three-choice warning dialog that reports the user's
 * choice to that same listener.
 */
package com.lg.newbackend.support.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lg.newbackend.R;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;

public class UseDataUtil {


    public static void showUseDataWarnDialog(final Activity activity, DialogInterface.OnClickListener listener) {
        showDialog(activity,listener);
    }


    // 提示弹窗
    private static void showDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // When the preference says not to warn, the listener is called at once with a null dialog
        // and which 0, so it must accept a null dialog.
        if (!getIgnoreShowSuccess()) {
            if (listener != null) {
                listener.onClick(null, 0);
            }

        } else {
            // 显示使用流量提醒弹窗
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_dialog_app);
            builder.setTitle(R.string.title_data_usage);
            builder.setMessage(R.string.useing_non_wifi);
            // All three buttons share one listener, which tells them apart by the which argument.
            // Saving "don't warn again" is left to that listener.
            builder.setNegativeButton(android.R.string.cancel, listener);
            builder.setNeutralButton(R.string.use_data_anyway, listener);
            builder.setPositiveButton(R.string.use_data_and_dont_warn_again, listener);
            // Not cancelable, so back or an outside touch cannot close it without a choice
            // reaching the listener.
            builder.setCancelable(false);
            builder.create().show();
        }
    }


    // 获取是否还要提示使用流量提醒弹窗
    private static boolean getIgnoreShowSuccess() {
        // Despite the name, true means the warning dialog should be shown.
        return UserDataSPHelper.getShouldShowUseDataDialog();
    }


}
