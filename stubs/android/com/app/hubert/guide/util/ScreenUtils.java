package com.app.hubert.guide.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for NewbieGuide's ScreenUtils: the screen's size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
