/*
 * Logs package install, removal and replacement broadcasts, using the intent's data URI for the
 * package name. On a replacement it also clears the app's internal cache through FileUtility.
 */
package com.lg.newbackend.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.file.FileUtility;

public class AppInstallReceiver extends BroadcastReceiver {
    private static final String TAG = "TAG";
    @Override
    public void onReceive(Context context, Intent intent) {
        // 获取pm对象
        PackageManager pm = context.getPackageManager();
        // Each action is tested in its own if, but an intent carries one action, so at most one
        // branch runs.
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
            Log.d(TAG,intent.getData().getSchemeSpecificPart()+"安装成功");

        }
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
            Log.d(TAG,intent.getData().getSchemeSpecificPart()+"卸载成功");

        }
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)){
            Log.d(TAG,intent.getData().getSchemeSpecificPart()+"替换成功");
            // The cache is cleared through the global application instance, not the receiver's
            // context, and only in the replaced case.
            FileUtility.cleanInternalCache(GlobalApplication.getInstance());

        }
    }
}
