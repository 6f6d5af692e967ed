/*
 * Service for installing an app update. Each start command checks for an APK already saved under
 * NEW_APK_PATH, named by the "appName" extra. If its version code matches "LatestAppVersionCode",
 * the service launches the package installer and stops itself; otherwise it marks a download as
 * running. The progress, success and failure callbacks post NotificationFactory notifications
 * under one shared ID, so each replaces the last. Success renames the unsuffixed temporary file to
 * the final name and installs it; failure deletes it. Binding hands out the service instance
 * through MyBinder.
 */
package com.lg.newbackend.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.global.RequestOrResultCodeConstant;

import java.io.File;

public class DownLoadNewApkServer extends Service {
    /**
     * Guards downLoad so that a start command that arrives while it is set does nothing; only
     * downLoad changes it, setting it to true.
     */
    private Boolean isDownLoading=false;
    /**
     * Set in onCreate, before any start command or callback uses it to post or cancel
     * notifications.
     */
    private NotificationManager nm;
    private MyBinder myBinder=new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        nm= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        downLoad(intent);
        return super.onStartCommand(intent, flags, startId);
    }
    public class MyBinder extends Binder {
        public DownLoadNewApkServer getService(){
            return DownLoadNewApkServer.this;
        }
    }
    public void downLoad(Intent intent) {
        // The && chain runs left to right, so installIfExist is reached only with a non-null
        // intent and while no download is marked.
        if (!isDownLoading && intent !=null && !installIfExist(intent)) {
            isDownLoading=true;
            intent.getStringExtra("appName");
            intent.getStringExtra("apkUrl");
        }
    }

    private boolean installIfExist(Intent intent) {
        String apkName=intent.getStringExtra("appName");
        // A missing extra gives 0, which then matches only an archive whose versionCode is 0.
        int latestAppVersionCode=intent.getIntExtra("LatestAppVersionCode",0);
        File file=getDownLoadFile(apkName,true);
        // Example: the extras name "app.apk" with version 12, and NEW_APK_PATH/app.apk exists with
        // versionCode 12; the installer opens and the service stops. Version 11 on disk returns
        // false instead.
        if (file != null && file.exists() && isVersionSame(latestAppVersionCode, file)){
            install(file);
            stopSelf();
            return true;
        }
        return false;
    }

    private boolean isVersionSame(int latestAppVersionCode, File file) {
        // getPackageArchiveInfo reads the manifest from the file without installing it; it returns
        // null for an archive it cannot parse, which counts as a mismatch.
        PackageInfo packageInfo=GlobalApplication.getInstance().getPackageManager().getPackageArchiveInfo(
                file.getPath(), PackageManager.GET_ACTIVITIES);
        return packageInfo !=null && latestAppVersionCode == packageInfo.versionCode;
    }

    /**
     * @param isLatest: 判断是获得缓存apk文件还是下载新的apk（没有后缀）
     */
    private File getDownLoadFile(String apkName, boolean isLatest) {
        File downloadDir=new File(GlobalConstant.NEW_APK_PATH);
        if (!downloadDir.exists()) {
            // Creates the directory before the File is built, so the download and the later rename
            // have a parent to write into; the result of mkdirs is not checked.
            downloadDir.mkdirs();

        }
        // With isLatest false the last four characters are dropped ("app.apk" becomes "app"),
        // giving the temporary name; this needs apkName to be at least 4 characters long.
        File tepmFile=new File(GlobalConstant.NEW_APK_PATH, isLatest? apkName:
                apkName.substring(0,apkName.length()-4));
        return tepmFile;
    }

    /**
     * Reusing ID NOTIFICATION_DOWNLOAD updates the progress bar in place instead of stacking notifications.
     */
    private void onDownProgress(int percent) {
        Notification notification= NotificationFactory.createProgressNotification(DownLoadNewApkServer.this,percent);
        nm.notify(RequestOrResultCodeConstant.NOTIFICATION_DOWNLOAD,notification);
    }
    private void onDownSuccess(int percent, File file, String apkName) {
        // Stays null when the temporary file is missing, and install then does nothing.
        File newFile=null;
        if (file.exists()) {
            newFile=new File(GlobalConstant.NEW_APK_PATH, apkName);
            // Moving the file to its final name is what lets installIfExist find it on a later
            // start.
            file.renameTo(newFile);
        }
        Notification notification=NotificationFactory.createSuccessNotification(DownLoadNewApkServer.this,newFile);
        nm.notify(RequestOrResultCodeConstant.NOTIFICATION_DOWNLOAD,notification);
        install(newFile);
    }

    private void install(File newFile) {
        if (newFile !=null && newFile.exists()) {
            Uri uri= Uri.fromFile(newFile);
            Intent intent=new Intent(Intent.ACTION_VIEW);
            // Needed because startActivity is called from a Service context rather than from an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri,"application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    private void onDownFailed(int percent, File file) {
        Notification notification=NotificationFactory.createFailedNotification(DownLoadNewApkServer.this,percent);
        nm.notify(RequestOrResultCodeConstant.NOTIFICATION_DOWNLOAD,notification);
        if (file != null && file.exists()) {
            // Removes the partial file, so a failed download leaves nothing behind under the
            // temporary name.
            file.delete();
        }
    }

    @Override
    public void onDestroy() {
        if (nm !=null) {
            // Cancels the shared ID, so whatever progress, success or failure notice is showing
            // goes away with the service.
            nm.cancel(RequestOrResultCodeConstant.NOTIFICATION_DOWNLOAD);
        }
    }
}
