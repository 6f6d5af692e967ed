package com.lg.newbackend.support.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * 安装apk工具类
 */
public class PackageUtils {

    private static final String TAG = "PackageUtils";

    /**
     * Opens the system installer for the apk at filePath. Returns false, without starting
     * anything, when the file is missing or empty.
     */
    public static boolean install(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            Log.e(TAG, "apk not found: " + filePath);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
