package com.lg.newbackend.support.hyphnate;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.ui.view.more.NotificationSettingDetailActivity;
import com.lg.newbackend.ui.view.more.NotificationTypeActivity;
import com.lg.newbackend.ui.view.sign.WebViewActivity2;

/**
 * This class give you a custom intent to support showing specify UI if the user tap
 * the notification.
 */
public class CustomNotificationInentProvider {
    /**
     * Give the intent which will open while a notification will be shown on
     * Notification bar when the user has received a new agency message.
     * Falls back to the notification type list if the intent can't be built.
     *
     * @param messageId Notification id
     * @param type      message type; "text" opens the detail screen, anything else the web view
     * @return A notification intent.
     */
    public static Intent getAgencyMessageDetailIntent(String messageId, String type) {
        try {
            Intent messageDetailIntent;
            // The match is case-insensitive, and any type other than "text" opens the web view. A
            // null type throws here and so falls back to the type list.
            if (!type.equalsIgnoreCase("text")) {
                messageDetailIntent = new Intent(GlobalApplication.getInstance(), WebViewActivity2.class);
            } else {
                messageDetailIntent = new Intent(GlobalApplication.getInstance(), NotificationSettingDetailActivity.class);
            }
            // An empty or null id is thrown on purpose so the catch below returns the fallback
            // intent.
            if (TextUtils.isEmpty(messageId)) {
                throw new Exception("message id can't be null!");
            }
            messageDetailIntent.putExtra("MESSAGE_ID", messageId);
            messageDetailIntent.putExtra("IS_NOTIFICATION", true);
            // The intent is built on the application context rather than an activity, so it needs
            // a new task.
            messageDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return messageDetailIntent;
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback carries no extras and no flags.
            return new Intent(GlobalApplication.getInstance(), NotificationTypeActivity.class);
        }
    }

    /**
     * Started from the given activity, so no new-task flag is set here.
     */
    public void onMore(Activity activity, String htmlData, String name) {
        Intent contact = new Intent(activity, WebViewActivity2.class);

        contact.putExtra("htmlData", htmlData);
        contact.putExtra("name", name);
        activity.startActivity(contact);

    }
}
