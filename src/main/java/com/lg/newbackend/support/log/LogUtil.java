/*
 * Static logging helpers that write to Android Log only when PropertyUtil reports debug mode, and
 * that prefix each message with the calling class and method. Overloads without a tag use the
 * fixed tag "TAG". Each overload passes its text through buildMessage, which reads the current
 * stack trace to find the code that logged.
 */
package com.lg.newbackend.support.log;

import android.util.Log;

import com.lg.newbackend.support.utility.PropertyUtil;

/**
 * <pre>
 *     desc  : 日志类，对于项目中的VERBOSE，INFO日志，请使用这个类进行输出。请不要用LOGCAT直接输出这些日志，造成没法过滤。
 * </pre>
 *
 */
public class LogUtil {

    private static final String DefaultTag = "TAG";

    /**
     * Read once when the class is initialised, so a later change to the debug setting is not seen
     * by this class.
     */
    private static final boolean DEBUG = PropertyUtil.isDebugMode();

    public static void v(String msg) {
        if (DEBUG) Log.v(DefaultTag, buildMessage(msg));
    }

    public static void v(String msg, Throwable tr) {
        if (DEBUG) Log.v(DefaultTag, buildMessage(msg), tr);
    }
    public static void d(Object msg) {
        // Concatenating with an empty string turns a null msg into the text "null" rather than
        // failing.
        if (DEBUG) Log.d(DefaultTag, buildMessage("" + msg));
    }

    public static void d(String msg) {
        if (DEBUG) Log.d(DefaultTag, buildMessage(msg));
    }

    public static void d(String msg, Throwable tr) {
        if (DEBUG) Log.d(DefaultTag, buildMessage(msg), tr);
    }

    public static void d(String tag,String msg) {
        if (DEBUG) Log.d(tag, buildMessage(msg));
    }


    public static void i(String msg) {
        if (DEBUG) Log.i(DefaultTag, buildMessage(msg));
    }

    public static void i(String msg, Throwable tr) {
        if (DEBUG) Log.i(DefaultTag, buildMessage(msg), tr);
    }

    public static void i(String tag,String msg) {
        if (DEBUG) Log.i(tag, buildMessage(msg));
    }

    public static void e(String msg) {
        if (DEBUG) Log.e(DefaultTag, buildMessage(msg));
    }

    public static void e(String msg, Throwable tr) {
        if (DEBUG) Log.e(DefaultTag, buildMessage(msg), tr);
    }

    public static void w(String msg) {
        if (DEBUG) Log.w(DefaultTag, buildMessage(msg));
    }

    public static void w(String msg, Throwable tr) {
        if (DEBUG) Log.w(DefaultTag, buildMessage(msg), tr);
    }

    public static void w(Throwable tr) {
        // An empty message still gets the caller prefix, so the line shows where the throwable was
        // reported.
        if (DEBUG) Log.w(DefaultTag, buildMessage(""), tr);
    }

    protected static String buildMessage(String msg) {
        // Index 0 is buildMessage itself and index 1 is the LogUtil overload that called it, so
        // index 2 is the code that logged; calling buildMessage from any other depth names the
        // wrong frame. For example, Foo.bar calling LogUtil.d("x") yields "Foo.bar(): x", with Foo
        // fully qualified.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        return caller.getClassName() + "." + caller.getMethodName() + "(): " + msg;

    }
}
