/*
 * Reads the screen's width and height in pixels from the display metrics of the context's
 * resources.
 */
package com.learninggenie.publicmodel.widget.commontitlebar.utils;

import android.content.Context;

/**
 * Size of the screen in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
