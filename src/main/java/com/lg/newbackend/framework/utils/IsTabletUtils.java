package com.lg.newbackend.framework.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Whether the device has a large (tablet) screen.
 */
public class IsTabletUtils {

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
