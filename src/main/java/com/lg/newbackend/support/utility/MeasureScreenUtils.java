package com.lg.newbackend.support.utility;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public class MeasureScreenUtils {

    /**
     * Width of the screen in pixels, from the context's display metrics.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
