/*
 * Reads display metrics to turn dp into whole pixels and to report the screen size. dp2px uses the
 * application's resources, while the other methods use the context they are given.
 */
package com.lg.newbackend.support.utility;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.lg.newbackend.global.GlobalApplication;

/**
 * Converts dp/sp to pixels and reads the screen size.
 */
public class DensityUtil {

    private static DisplayMetrics metrics() {
        return GlobalApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dpValue) {
        // Adding 0.5 before the truncating cast rounds non-negative values to the nearest pixel,
        // e.g. 7 dp at density 1.5 gives 10.5 + 0.5 = 11.
        return (int) (dpValue * metrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWhite(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHith(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * getDisplayWidth and getDisplayHeight return the same values as getScreenWhite and
     * getScreenHith.
     */
    public static int getDisplayWidth(Context context) {
        return getScreenWhite(context);
    }

    public static int getDisplayHeight(Context context) {
        return getScreenHith(context);
    }
}
