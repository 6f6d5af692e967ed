/*
 * Sends error messages, with an optional throwable, to Android's log under one fixed tag.
 */
package com.lg.newbackend.ui.view.crop;

/*package*/ class Log {

    private static final String TAG = "android-crop";

    public static void e(String text) {
        android.util.Log.e(TAG, text);
    }

    public static void e(String text, Throwable tr) {
        android.util.Log.e(TAG, text, tr);
    }

}
