/*
 * Picks the largest unit, from B up to GB, in which the size stays under 1024, dividing by 1024 at
 * each step.
 */
package com.lg.newbackend.framework.utils;

import java.util.Locale;

/**
 * Readable file sizes.
 */
public class FileSizeUtils {

    /**
     * For example 512 gives "512B", 1536 gives "1.50KB", 3145728 gives "3.00MB".
     */
    public static String getPrintSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        // Exactly 1048576 bytes gives 1024.0 here, so it moves on and prints "1.00MB".
        if (value < 1024) {
            return String.format(Locale.US, "%.2fKB", value);
        }
        value = value / 1024.0;
        if (value < 1024) {
            return String.format(Locale.US, "%.2fMB", value);
        }
        return String.format(Locale.US, "%.2fGB", value / 1024.0);
    }
}
