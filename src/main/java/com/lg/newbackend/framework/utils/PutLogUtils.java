package com.lg.newbackend.framework.utils;

import android.content.Context;
import android.util.Log;

/**
 * Trace of the upload steps. It goes to the app's log, which release builds keep in the log file
 * (GlobalApplication's LogcatHelper).
 */
public class PutLogUtils {
    private static final String TAG = "PutLog";

    private static PutLogUtils instance;

    private PutLogUtils(Context context) {
    }

    public static synchronized PutLogUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PutLogUtils(context);
        }
        return instance;
    }

    public void sendLog(String step, String message) {
        Log.i(TAG, step + ": " + message);
    }
}
