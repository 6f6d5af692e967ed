/*
 * Builds and posts upload-status notifications through one shared instance created from the
 * application context. showUploadReportNotification posts an uncleared notification under id 100,
 * which cancelUploadReportNotification later removes. showUploadReportFailedNotification posts
 * under id 101, so cancelling id 100 leaves a failure notification in place.
 */
package com.lg.newbackend.support.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lg.newbackend.R;
import com.lg.newbackend.support.utility.PropertyUtil;

public class NotificationHelper {

    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static NotificationHelper helper;
    private Context context;
    private NotificationManager nm;

    public static NotificationHelper getInstance(Context context) {
        if (helper == null) {
            // Keeps the application context rather than the caller's context, so the singleton
            // holds no reference to an activity.
            helper = new NotificationHelper(context.getApplicationContext());
        }
        return helper;
    }

    private NotificationHelper(Context context) {
        this.context = context;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showUploadReportNotification() {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notificationBuilder = new Notification.Builder(context);
        // 是否顯示平台標誌
        boolean paltformTag = PropertyUtil.isCn();
        // isCn() picks between the two small icons; the failure notification makes the same
        // choice.
        if (paltformTag) {
            notificationBuilder.setSmallIcon(R.drawable.plg_app_logo);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.lg_icon);
        }
        notificationBuilder.setTicker(context.getString(R.string.notification_uploading)); // 顯示在通知欄上

        notificationBuilder.setContentTitle(context.getString(R.string.notification_uploading)); // 標題
        notificationBuilder.setContentText(context.getString(R.string.notification_LatestEventInfo)); // 內容
        notificationBuilder.setWhen(System.currentTimeMillis()); // 顯示的時間
        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS); // 使用默認的燈光提示
        notificationBuilder.setAutoCancel(false);

        Notification notification = notificationBuilder.build();
        // Plain assignment replaces every flag the builder set with FLAG_NO_CLEAR alone, so
        // clearing all notifications leaves this one, and it stays until id 100 is cancelled.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(100, notification);
    }

    public void showUploadReportFailedNotification(String titleName) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notificationBuilder = new Notification.Builder(context);
        // 是否顯示平台標誌
        boolean paltformTag = PropertyUtil.isCn();
        if (paltformTag) {
            notificationBuilder.setSmallIcon(R.drawable.plg_app_logo);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.lg_icon);
        }

        // 顯示在通知欄上
        notificationBuilder.setTicker(context.getString(R.string.notification_uploading));
        // 標題
        notificationBuilder.setContentTitle(context.getString(R.string.notification_uploading_failed));
        // 內容
        notificationBuilder.setContentText(titleName);
        // 顯示的時間
        notificationBuilder.setWhen(System.currentTimeMillis());
        // 會添加到默認顯示。需要添加權限。
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setAutoCancel(true);

        Notification notification = notificationBuilder.build();
        // Here |= keeps the builder's flags and adds auto-cancel, so tapping the notification
        // dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(101, notification);
    }

    public void cancelUploadReportNotification() {
        // Uses the manager cached by the constructor and cancels only id 100, leaving any failure
        // notification.
        nm.cancel(100);
    }
}
