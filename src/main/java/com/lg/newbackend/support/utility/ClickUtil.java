/*
 * Flags clicks within 2000 ms of the last accepted one; rejected clicks leave the shared static
 * timestamp unchanged.
 */
package com.lg.newbackend.support.utility;

//防止快速点击
public class ClickUtil {
    private static long lastClickTime;
    private static final int CLICKMAXTIME = 2000;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < CLICKMAXTIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
