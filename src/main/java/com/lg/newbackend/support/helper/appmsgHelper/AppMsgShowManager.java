/*
 * Shows the app's standard error and notice messages by passing fixed string resources or a
 * caller's text to AppMsgUtility, which builds and shows the message for the given activity.
 */
package com.lg.newbackend.support.helper.appmsgHelper;

import android.app.Activity;

import com.lg.newbackend.R;

/**
 * 所有错误信息提示的统一显示处
 *
 */
public class AppMsgShowManager {

    public static void showGetNetError(Activity context) {
        AppMsgUtility.showAppMsg(context, R.string.toast_getFailed_duetoNet);
    }

    public static void showSubmitNetError(Activity context) {
        AppMsgUtility.showAppMsg(context,
                R.string.toast_failedSubmit_dueToNet);
    }

    public static void showNetErrorMsg(Activity context, int errorMessage) {
        AppMsgUtility.showAppMsg(context, errorMessage);

    }


    public static void showUpdateReportView(Activity activity, String showMessage) {
        // Shows the text for 6000 ms, twice the 3000 ms default used by the other methods.
        AppMsgUtility.showAppMsg(activity,showMessage,6000 );
    }
}
