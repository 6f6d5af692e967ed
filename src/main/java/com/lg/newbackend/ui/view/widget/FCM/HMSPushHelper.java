package com.lg.newbackend.ui.view.widget.FCM;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * 华为推送
 * No push SDK of that maker is part of this build, so there is no agent to connect and no token to
 * fetch: both calls only record that push through it is not available, and the app takes its
 * pushes through FCM (EMFCMMSGService, EMFCMTokenRefreshService).
 */
public class HMSPushHelper {

    private static final String TAG = "HMSPushHelper";
    private static HMSPushHelper instance;

    private HMSPushHelper() {
    }

    public static synchronized HMSPushHelper getInstance() {
        if (instance == null) {
            instance = new HMSPushHelper();
        }
        return instance;
    }

    public void initHMSAgent(Application application) {
        Log.i(TAG, "HMS push is not available in this build");
    }

    public void getHMSToken(Activity activity) {
        Log.i(TAG, "HMS push is not available in this build: no token");
    }
}
