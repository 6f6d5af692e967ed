/*
 * Builds the three notifications the APK download service posts: an ongoing progress bar, a
 * success notice that opens the downloaded archive in the installer when tapped, and a dismissable
 * failure notice. All three share the icon, the title and a progress maximum of 100, so percent is
 * read on a 0 to 100 scale. Alert-once keeps repeated updates under the same ID from sounding
 * again.
 */
package com.lg.newbackend.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lg.newbackend.R;

import java.io.File;

public class NotificationFactory {
    private static final int DEFAULT_PROGRESS_MAX=100;//通知设置的进度最大值
    private static final int DEFAULT_SMALLICON_RESID=R.drawable.lg_icon;

    public static Notification createProgressNotification(Context context, int percent) {
       // Ongoing and not auto-cancelled, so the user cannot swipe the notice away while the
       // percent keeps updating.
       return new Notification.Builder(context).setSmallIcon(DEFAULT_SMALLICON_RESID).setTicker(getDefaultTicker(context))
               .setContentTitle(getDefaultContenttitle(context)).setContentText(getProgress(context,percent))
               .setAutoCancel(false).setOngoing(true).setOnlyAlertOnce(true).setProgress(DEFAULT_PROGRESS_MAX,percent,false).getNotification();
    }
    public static Notification createSuccessNotification(Context context, File newFile) {
        Uri uri= Uri.fromFile(newFile);
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri,"application/vnd.android.package-archive");
        // Tapping fires ACTION_VIEW on the file URI with the package-archive MIME type, the same
        // request the service's install step sends.
        PendingIntent pendingIntent=PendingIntent.getActivity(context,0,intent,0);
        return new Notification.Builder(context).setSmallIcon(DEFAULT_SMALLICON_RESID)
                .setContentTitle(getDefaultContenttitle(context))
                .setContentText(context.getString(R.string.notification_downLoad_finish)).setContentIntent(pendingIntent)
                .setAutoCancel(true).setOngoing(false).setOnlyAlertOnce(true).setProgress(DEFAULT_PROGRESS_MAX,100,false).getNotification();
    }
    public static Notification createFailedNotification(Context context, int percent) {
        // The bar stays at the percent reached when the failure happened, e.g. 37 of 100.
        return new Notification.Builder(context).setSmallIcon(DEFAULT_SMALLICON_RESID)
                .setContentTitle(getDefaultContenttitle(context))
                .setContentText(context.getString(R.string.notification_downloaded_failed))
                .setAutoCancel(true).setOngoing(false).setOnlyAlertOnce(true).setProgress(DEFAULT_PROGRESS_MAX,percent,false).getNotification();
    }

    private static String getDefaultTicker(Context context){
        return context.getString(R.string.notification_default_ticker);
    }
    private static String getProgress(Context context, int percent) {
        // String.format fills the resource's placeholder with percent, e.g. 42.
        return String.format(context.getString(R.string.notification_contenttext),percent);
    }
    private static String getDefaultContenttitle(Context context){
        return context.getString(R.string.notification_default_contenttitle);
    }
}
