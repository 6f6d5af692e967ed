package com.hyphenate.util;

import android.graphics.BitmapFactory;

/**
 * Stand-in for the Hyphenate IM SDK's ImageUtils: the sample size that brings an image's bounds
 * (read into options) down to about the size asked.
 */
public class ImageUtils {

    /** The larger of the height and width ratios, rounded; 1 when the image is no larger. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
