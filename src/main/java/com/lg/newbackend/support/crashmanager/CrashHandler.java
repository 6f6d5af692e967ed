package com.lg.newbackend.support.crashmanager;

import android.content.Context;

/**
 * 崩溃处理：安装ExceptionHandler，未捕获的异常写入崩溃日志目录
 */
public class CrashHandler {

    private static CrashHandler instance;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Makes ExceptionHandler the default handler of uncaught exceptions; a second call does not
     * install it twice. The context is the application's.
     */
    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(current));
        }
    }
}
