/*
 * Shows a short toast, doing nothing for a null context.
 */
package com.learninggenie.publicmodel.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast of a message.
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        // The application context keeps the toast from holding the calling activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
