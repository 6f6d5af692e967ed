/*
 * Runs the logcat command on a background thread and appends its output to one log file.
 * getInstance builds a single shared helper, which creates the log directory on first use. start
 * then launches one LogDumper thread that reads logcat line by line and writes each line to
 * getLogFilePath() until logcat's output ends.
 */
package com.lg.newbackend.support.helper;

import android.content.Context;
import android.util.Log;

import com.lg.newbackend.global.GlobalConstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 把应用的logcat日志写入文件
 * The file is GlobalConstant.LOG_PATH/dirName/fileName; start runs logcat with the given filter
 * in a background thread and appends its lines to that file.
 */
public class LogcatHelper {

    private static final String TAG = "LogcatHelper";
    private static LogcatHelper instance;
    private String mLogDir;
    private String mFileName;
    /**
     * Null until the first start call; after that, later start calls do nothing, so only the first
     * filter takes effect.
     */
    private LogDumper mLogDumper;

    private LogcatHelper(Context context, String dirName, String fileName) {
        // No separator is added between LOG_PATH and dirName.
        mLogDir = GlobalConstant.LOG_PATH + dirName;
        mFileName = fileName;
        File dir = new File(mLogDir);
        // A failed mkdirs is only logged; opening the file in run would then throw, and that error
        // is caught and logged there.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "create log dir failed: " + mLogDir);
        }
    }

    /**
     * The instance keeps the directory and file of the first call.
     */
    public static synchronized LogcatHelper getInstance(Context context, String dirName, String fileName) {
        if (instance == null) {
            instance = new LogcatHelper(context, dirName, fileName);
        }
        return instance;
    }

    public String getmLogDir() {
        return mLogDir;
    }

    public String getLogFilePath() {
        return mLogDir + File.separator + mFileName;
    }

    /**
     * @param filter logcat filter specs, e.g. "X_Mer:v *:S"
     */
    public void start(String filter) {
        if (mLogDumper == null) {
            mLogDumper = new LogDumper(filter, getLogFilePath());
            mLogDumper.start();
        }
    }

    private static class LogDumper extends Thread {
        private final String cmd;
        private final String filePath;
        private Process process;

        LogDumper(String filter, String filePath) {
            // -v time puts the date and time before each line. exec splits this string on
            // whitespace, so each filter spec becomes its own argument.
            this.cmd = "logcat -v time " + filter;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            BufferedReader reader = null;
            FileOutputStream out = null;
            try {
                process = Runtime.getRuntime().exec(cmd);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                // true opens the file in append mode, so lines from earlier runs stay in it.
                out = new FileOutputStream(filePath, true);
                String line;
                // readLine blocks while logcat is quiet; the loop ends only when logcat's output
                // closes or a read fails.
                while ((line = reader.readLine()) != null) {
                    out.write((line + "\n").getBytes());
                }
            } catch (IOException e) {
                Log.e(TAG, "logcat dump failed", e);
            } finally {
                // Ends the logcat process on every exit path, so it does not keep running after
                // the thread stops.
                if (process != null) {
                    process.destroy();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
