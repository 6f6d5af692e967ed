/*
 * Turns server error text and plain messages into user feedback: a custom toast built on the
 * application context, an ErrorFragment dialog for FragmentActivity callers, or an upload
 * notification. The showSourceErrorToast variants rewrite the raw text so Gson can read it as
 * ResponseError, choose the output by error code, and fall back to showing the text itself when
 * parsing throws. All toasts go through showToast(String, ...), which drops null or empty text.
 */
package com.lg.newbackend.support.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.ResponseError;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.ui.view.dialog.dialogFragment.ErrorFragment;

import org.json.JSONObject;

public class ToastShowHelper {
    /**
     * Does nothing when result is 0. Codes 20709 and 21105 open a dialog with error_message, codes
     * 21102, 20309 and 10008 toast error_message, and any other code toasts the message field.
     */
    public static void showSourceErrorToast(Activity activity, int result, String error_msg) {
        if (result != 0) {
            try {
                // The three replacements unwrap an object sent as an escaped string under Message:
                // {"Message":"{\"a\":1}"} loses its backslashes to give {"Message":"{"a":1}"},
                // then {"Message":"{"a":1}}, then {"Message":{"a":1}}. All backslashes are
                // removed, not only those before quotes.
                error_msg = error_msg.replace("\\","");
                error_msg = error_msg.replace("}\"}","}}");
                error_msg = error_msg.replace("{\"Message\":\"","{\"Message\":");
                ResponseError errorBean = GsonParseUtil.parseBeanFromJson(error_msg, ResponseError.class);
                Log.d("TAG", "error_code=" + errorBean.getError_code());
                // A null error_code throws on equals and ends in the catch below.
                if (errorBean.getError_code().equals("20709")) {
                    showErrorFragment(activity, "Update failed", errorBean.getError_message());
                } else {
                    if (errorBean.getError_code().equals("21105")) {
                        showErrorFragment(activity, "Get parent code failed", errorBean.getError_message());
                    } else {
                        if (errorBean.getError_code().equals("21102")) {
                            showToast(errorBean.getError_message(), true, true);
                        } else if (errorBean.getError_code().equals("21105")) {
                            showToast(errorBean.getError_message(), true, true);
                        } else if (errorBean.getError_code().equals("20309")) {
                            showToast(errorBean.getError_message(), true, true);
                        } else if (errorBean.getError_code().equals("10008")) {
                            showToast(errorBean.getError_message(), true, true);
                        } else {
                            showToast(errorBean.getMessage(), true, true);
                        }
                    }
                }
            } catch (Exception e) {
                // Reached for a null error_msg, unparseable text or a null code; the toast then
                // shows the already rewritten text, and nothing appears for null.
                e.printStackTrace();
                showToast(error_msg, true, true);
            }
        }
    }

    /**
     * Only code 21105 raises a notification, with error_message; other codes show nothing, and
     * failures are only logged.
     */
    public static void showSourceErrorToast(NotificationHelper notificationHelper, String error_msg) {
        try {

            error_msg = error_msg.replace("\\","");
            error_msg = error_msg.replace("}\"}","}}");
            error_msg = error_msg.replace("{\"Message\":\"","{\"Message\":");
            ResponseError errorBean = GsonParseUtil.parseBeanFromJson(error_msg, ResponseError.class);
            Log.d("TAG", "error_code=" + errorBean.getError_code());
            if (errorBean.getError_code().equals("21105")) {
                notificationHelper.showUploadReportFailedNotification(errorBean.getError_message());
            }
        } catch (Exception e) {
            Log.e("", "上传report失败，弹出notification失败，原因为：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Callers that are not a FragmentActivity get no dialog and no toast.
     */
    public static void showErrorFragment(Activity activity, String title, String message) {
        if (activity instanceof FragmentActivity) {
            ErrorFragment.showErrorFragment(activity, title, message);
        }
    }

    /**
     * Same guard; the instanceof check makes the cast valid, and positiveListener is passed to
     * ErrorFragment.
     */
    public static void showErrorFragment(Activity activity, String title, String message, DialogInterface.OnClickListener positiveListener) {
        if (activity instanceof FragmentActivity) {
            ErrorFragment.showErrorFragment((FragmentActivity) activity, title, message, positiveListener);
        }
    }


    /**
     * Tries the rewritten text's message field, then a second parse of that text for
     * error_message, then the text itself. It falls back only when something throws, so a
     * successful parse with a null message shows no toast.
     */
    public static void showSourceErrorToast(String error_msg, Boolean toCenter, Boolean isShort) {
        try {

            error_msg = error_msg.replace("\\","");
            error_msg = error_msg.replace("}\"}","}}");
            error_msg = error_msg.replace("{\"Message\":\"","{\"Message\":");
            ResponseError errorBean = GsonParseUtil.parseBeanFromJson(error_msg, ResponseError.class);
            showToast(errorBean.getMessage(), toCenter, isShort);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ResponseError errorBean = GsonParseUtil.parseBeanFromJson(error_msg, ResponseError.class);
                showToast(errorBean.getError_message(), toCenter, isShort);
            } catch (Exception e1) {
                e1.printStackTrace();
                showToast(error_msg, toCenter, isShort);
            }
        }
    }

    /**
     * A JSON object shows its message field, e.g. {"message":"Timeout"} shows Timeout, and an
     * object lacking that field gives an empty string and so no toast; any other text is shown
     * unchanged.
     */
    public static void showFailedToast(String message, Boolean toCenter, Boolean isShort) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            message = jsonObject.optString("message");
        } catch (Exception e) {
            Log.e("TAG", "解析Toast格式出错，错误信息为：" + e.getMessage());
        }
        showToast(message, toCenter, isShort);
    }


    /**
     * Any lookup failure, such as an unknown id, is swallowed and no toast appears.
     */
    public static void showToast(int msgId, Boolean toCenter, Boolean isShort) {
        try {
            showToast(GlobalApplication.getInstance().getString(msgId), toCenter, isShort);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * toCenter and isShort are unboxed, so null for either throws. The application context lets
     * this run without an Activity; without toCenter the system default position is used.
     */
    public static void showToast(String message, Boolean toCenter, Boolean isShort) {
        if (!TextUtils.isEmpty(message)) {
            Toast tstShowToast = new Toast(GlobalApplication.getInstance());
            tstShowToast.setDuration(isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            if (toCenter) {
                tstShowToast.setGravity(Gravity.CENTER, 0, 0);
            }
            View view = LayoutInflater.from(GlobalApplication.getInstance()).inflate(R.layout.toast_content, null);
            view.setAnimation(AnimationUtils.loadAnimation(GlobalApplication.getInstance(), R.anim.slide_in_up_toast));
            // The toast_content layout must contain toast_content_tv for the text to be set.
            TextView tvToastContent = (TextView) view.findViewById(R.id.toast_content_tv);
            tvToastContent.setText(message);
            tstShowToast.setView(view);
            tstShowToast.show();
        }
    }

    /**
     * Returns true, and only then shows no_child as a long toast, when the application reports no
     * child.
     */
    public static Boolean showNoChild() {
        if (!GlobalApplication.getInstance().hasChild()) {
            ToastShowHelper.showToast(R.string.no_child, false, false);
            return true;
        }
        return false;
    }

    /**
     * Same check as showNoChild, without a toast.
     */
    public static Boolean showNoChild1() {
        if (!GlobalApplication.getInstance().hasChild()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true and shows a long toast when isAcademy_open is set.
     */
    public static Boolean showAcdeMode() {
        if (GlobalApplication.getInstance().isAcademy_open()) {
            ToastShowHelper.showToast(R.string.acadmy_mode_open, false, false);
            return true;
        }
        return false;
    }
}
