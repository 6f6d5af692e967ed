package com.lg.newbackend.support.file;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.framework.utils.FileSizeUtils;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.support.database.DBHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类：复制、重命名、文件名、文件大小、缓存和本地数据的清理
 */
public class FileUtility {

    private static final String TAG = "FileUtility";

    /**
     * Tables that cache the signed-in account's data from the server (the ones DataBaseHelper
     * empties on upgrade). Upload queues, drafts, push messages and user info are kept.
     */
    private static final String[] ACCOUNT_DATA_TABLES = {
            "democlass_generate_table", "room_table", "teacher_table", "room_info_table",
            "daily_report_table", "note_table", "portfolio_table", "score_template_table",
            "score_table", "periods_table", "pdf_table"
    };

    /**
     * Empties the account data tables, so that a newly signed-in account sees none of the
     * previous one's cached data.
     */
    public static void cleanDBData() {
        SQLiteDatabase db = DBHelper.getWsd();
        for (String table : ACCOUNT_DATA_TABLES) {
            try {
                db.delete(table, null, null);
            } catch (Exception e) {
                Log.e(TAG, "clean table failed: " + table, e);
            }
        }
    }

    /**
     * Deletes the files in the app's internal cache directory.
     */
    public static void cleanInternalCache(Context context) {
        deleteFiles(context.getCacheDir());
    }

    private static void deleteFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            file.delete();
        }
    }

    /**
     * Copies srcPath to destPath unless destPath already exists.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        return copyFile(srcPath, destPath, false);
    }

    /**
     * Copies srcPath to destPath, creating the parent directories. An existing destPath is
     * replaced only when overwrite is true. Returns whether destPath now holds the copy.
     */
    public static boolean copyFile(String srcPath, String destPath, boolean overwrite) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.isFile()) {
            Log.e(TAG, "copy source missing: " + srcPath);
            return false;
        }
        if (dest.exists() && !overwrite) {
            return false;
        }
        try {
            return copy(new FileInputStream(src), dest);
        } catch (IOException e) {
            Log.e(TAG, "copy failed: " + srcPath + " -> " + destPath, e);
            return false;
        }
    }

    private static boolean copy(InputStream in, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Moves srcPath to destPath; where a plain rename is not possible (another file system) the
     * file is copied and the source deleted.
     */
    public static boolean renameFile(String srcPath, String destPath) {
        File src = new File(srcPath);
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (src.renameTo(dest)) {
            return true;
        }
        if (copyFile(srcPath, destPath, true)) {
            return src.delete();
        }
        return false;
    }

    /**
     * The name of the file at path: the part after the last separator; "" for an empty path.
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }

    /**
     * The name for the cached copy of the file at path. An uploaded file is named after its name
     * on the server (serverName, the last segment of its url); otherwise it keeps its own name.
     */
    public static String getFileName(String path, String serverName) {
        if (!TextUtils.isEmpty(serverName)) {
            return serverName;
        }
        return getFileName(path);
    }

    /**
     * A byte count as text: "0B", "512B", "1.50KB", "2.00MB", "1.00GB".
     */
    public static String getFileSize(long size) {
        return FileSizeUtils.getPrintSize(size);
    }

    /**
     * Where the voice input apk is kept (the small-package folder).
     */
    public static String getVoiceApkPath() {
        return GlobalConstant.EXTRA_PATH + GlobalConstant.voiceFilename;
    }

    /**
     * Copies the voice input apk from the app's assets to getVoiceApkPath(), once. Builds without
     * that asset copy nothing.
     */
    public static void copyVoiceApk() {
        File dest = new File(getVoiceApkPath());
        if (dest.exists() && dest.length() > 0) {
            return;
        }
        try {
            InputStream in = GlobalApplication.getInstance().getAssets().open(GlobalConstant.voiceFilename);
            copy(in, dest);
        } catch (IOException e) {
            Log.w(TAG, "no voice apk copied: " + e.getMessage());
        }
    }
}
