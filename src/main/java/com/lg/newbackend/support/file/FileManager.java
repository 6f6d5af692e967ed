package com.lg.newbackend.support.file;

import android.util.Log;

import com.lg.newbackend.global.GlobalConstant;

import java.io.File;

/**
 * 应用目录管理：崩溃日志目录和头像裁剪图片目录
 */
public class FileManager {

    private static final String TAG = "FileManager";
    /**裁剪图片的临时目录*/
    private static final String CROP_PATH = GlobalConstant.TEMP_PATH + File.separator + "Crop" + File.separator;

    /**
     * The crash log directory, created when missing; null when it cannot be created.
     */
    public static String getLogDir() {
        File dir = new File(GlobalConstant.CRASH_LOG_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "create log dir failed: " + dir);
            return null;
        }
        return dir.getPath();
    }

    /**
     * Where the cropped copy of picName is written; the crop directory is created when missing.
     */
    public static String getCropPicPath(String picName) {
        File dir = new File(CROP_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "create crop dir failed: " + dir);
        }
        return CROP_PATH + picName;
    }

    /**
     * Deletes the cropped pictures left from earlier runs (called at start-up).
     */
    public static void clearCropPics() {
        File[] files = new File(CROP_PATH).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.delete()) {
                Log.e(TAG, "delete failed: " + file);
            }
        }
    }
}
