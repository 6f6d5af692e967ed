package com.learninggenie.publicmodel.utils;

import android.util.Log;

/**
 * Debug log of the app under one tag.
 */
public class LogUtils {
    private static final String TAG = "LearningGenie";

    public static void print(String msg) {
        print(TAG, msg);
    }

    public static void print(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
