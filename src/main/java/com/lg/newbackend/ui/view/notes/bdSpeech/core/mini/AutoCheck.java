package com.lg.newbackend.ui.view.notes.bdSpeech.core.mini;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.speech.SpeechRecognizer;

import com.lg.newbackend.ui.view.notes.bdSpeech.core.recog.MyRecognizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 识别前的自检
 * checkAsr looks, off the main thread, at what recognition needs (microphone and network
 * permission, a network unless offline recognition is on, a speech service, a known pid) and
 * then sends message 100 with itself as obj; obtainErrorMessage tells what is missing.
 */
public class AutoCheck {

    public static final int MSG_WHAT = 100;

    private final Context context;
    private final Handler handler;
    private final boolean enableOffline;
    private final List<String> errors = new ArrayList<>();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context;
        this.handler = handler;
        this.enableOffline = enableOffline;
    }

    public void checkAsr(final Map<String, Object> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AutoCheck.this) {
                    check(params);
                }
                handler.obtainMessage(MSG_WHAT, AutoCheck.this).sendToTarget();
            }
        }).start();
    }

    private void check(Map<String, Object> params) {
        errors.clear();
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            errors.add("no permission " + Manifest.permission.RECORD_AUDIO);
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            errors.add("no permission " + Manifest.permission.INTERNET);
        }
        if (!enableOffline) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                errors.add("no network for online recognition");
            }
        }
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            errors.add("no speech recognition service");
        }
        Object pid = params.get(MyRecognizer.PARAM_PID);
        if (!(pid instanceof Integer)) {
            errors.add("pid missing or not an int: " + pid);
        }
    }

    /**
     * What the last check found missing, one item a line; a note that all is well otherwise.
     */
    public String obtainErrorMessage() {
        if (errors.isEmpty()) {
            return "auto check: no problem found";
        }
        StringBuilder sb = new StringBuilder();
        for (String error : errors) {
            sb.append(error).append('\n');
        }
        return sb.toString();
    }
}
