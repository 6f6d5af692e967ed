/*
 * The fields stay null until loadFromContext fills them from Build and the package manager.
 */
package com.lg.newbackend.support.crashmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

/**
 * 崩溃日志中写入的应用和设备信息，由loadFromContext填入
 */
public class CrashManagerConstants {

    public static String APP_PACKAGE = null;
    public static String APP_VERSION = null;
    public static String ANDROID_VERSION = null;
    public static String PHONE_MODEL = null;
    public static String PHONE_MANUFACTURER = null;

    public static void loadFromContext(Context context) {
        ANDROID_VERSION = Build.VERSION.RELEASE;
        PHONE_MODEL = Build.MODEL;
        PHONE_MANUFACTURER = Build.MANUFACTURER;
        APP_PACKAGE = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
            // Example: versionName 2.1 with versionCode 35 gives "2.1 (35)". If the package is not
            // found, APP_VERSION keeps its old value, which is null on the first load.
            APP_VERSION = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashManagerConstants", "package info not found", e);
        }
    }
}
