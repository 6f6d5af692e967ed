/*
 * Shows an alert-style AppMsg on an activity. Every overload passes its input to the five-argument
 * showAppMsg, filling in defaults of 0 for topSpace, 3000 ms for duration and STYLE_ALERT for
 * style. Each method wraps its work in try/catch and logs any exception through LogUtil.d, so a
 * failure such as a bad resource id or a null activity is logged and never reaches the caller.
 */
package com.lg.newbackend.support.helper.appmsgHelper;

import android.app.Activity;

import com.lg.newbackend.R;
import com.lg.newbackend.support.libs.appmsg.AppMsg;
import com.lg.newbackend.support.log.LogUtil;

public class AppMsgUtility {

    /**
     * 展示网络异常
     *
     * @param activity
     */
    public static void showAppMsg(Activity activity) {
        try {
            // getString runs inside the try, so a null activity is logged here rather than thrown.
            showAppMsg(activity, activity.getString(R.string.toast_getFailed_duetoNet), 0, 3000, AppMsg.STYLE_ALERT);
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }

    /**
     * 从string.xml资源表中读取消息 展示
     *
     * @param activity
     */
    public static void showAppMsg(Activity activity, int str_id) {
        try {
            // An invalid str_id makes getString throw, and the exception is logged with no message
            // shown.
            showAppMsg(activity, activity.getString(str_id), 0, 3000, AppMsg.STYLE_ALERT);
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }


    /**
     * 展示 弹框消息
     *
     * @param activity
     * @param errorMessage
     */
    public static void showAppMsg(Activity activity, String errorMessage) {
        try {
            showAppMsg(activity, errorMessage, 0, 3000, AppMsg.STYLE_ALERT);
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }

    /**
     * 展示 弹框消息
     *
     * @param activity
     * @param errorMessage
     * @param duration     :弹框显示的时间
     */
    public static void showAppMsg(Activity activity, String errorMessage, int duration) {
        try {
            showAppMsg(activity, errorMessage, 0, duration, AppMsg.STYLE_ALERT);
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }

    /**
     * 具体的展示方法
     *
     * @param activity
     * @param errorMessage
     * @param topSpace
     * @param duration
     * @param style
     */
    public static void showAppMsg(Activity activity, String errorMessage, int topSpace, int duration, AppMsg.Style style) {
        try {
            // Duration is set after makeText and before show, so it replaces the default length in
            // the makeText result.
            AppMsg appMsg1 = AppMsg.makeText(activity, errorMessage, style);
            appMsg1.setDuration(duration);
            appMsg1.show();
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }
}
