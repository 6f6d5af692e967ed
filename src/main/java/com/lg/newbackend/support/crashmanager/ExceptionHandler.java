/*
 * Handles uncaught throwables by logging them, writing a crash report to a timestamp-named text
 * file in the log directory, and then killing the process. The report lists package, app and
 * Android versions, device maker and model, crash time, and then the full stack trace. The process
 * is killed even when the report cannot be written.
 */
package com.lg.newbackend.support.crashmanager;

import android.os.Process;
import android.text.TextUtils;

import com.lg.newbackend.support.file.FileManager;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler previousHandler;

    public ExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        this.previousHandler = handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        // A null throwable returns at once, so nothing is logged and the process keeps running.
        if (exception == null) {
            return;
        }

        Date currentTimestamp = new Date();
        StringWriter errors = new StringWriter();
        // The trace is rendered to a string first so it can follow the header lines in the file.
        exception.printStackTrace(new PrintWriter(errors));

        LogUtil.d(exception);
        try {
            String logDir = FileManager.getLogDir();
            // With no log directory nothing is written, yet the finally block still ends the
            // process.
            if (!TextUtils.isEmpty(logDir)) {
                // Millisecond precision stops crashes a second apart from overwriting one file.
                String fileName = DateAndTimeUtility.getLocalDate("yyyy-MM-dd_HH-mm-ss_SSS");
                String local = logDir + File.separator + fileName + ".txt";

                BufferedWriter writer = new BufferedWriter(new FileWriter(local));

                String packageName = CrashManagerConstants.APP_PACKAGE;
                String version = CrashManagerConstants.APP_VERSION;
                String identifier = CrashManagerConstants.ANDROID_VERSION;

                writer.write("Package: " + packageName + "\n");
                writer.write("Version: " + version + "\n");
                writer.write("Android: " + identifier + "\n");
                writer.write("Manufacturer: " + CrashManagerConstants.PHONE_MANUFACTURER + "\n");
                writer.write("Model: " + CrashManagerConstants.PHONE_MODEL + "\n");
                writer.write("Date: " + currentTimestamp + "\n");
                writer.write("\n");
                writer.write(errors.toString());
                writer.flush();
                writer.close();
            }
        } catch (Exception e) {
            // Write failures are only logged, so the report may be missing or partial.
            LogUtil.d(e);
        } finally {
            Process.killProcess(Process.myPid());
        }
    }

}
