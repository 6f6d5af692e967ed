package com.lg.newbackend.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lg.newbackend.recevier.GcmBroadcastReceiver;
import com.lg.newbackend.support.log.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * Runs on the IntentService worker thread. Only regular messages are logged; send-error and
 * deleted types are ignored.
 */
public class GcmIntentService extends IntentService {

    public static final String MESSAGE = "message";
    public static final String NOTIFICATION = "notification";
    /**
     * Vibration pattern: no initial delay, then 500 ms on.
     */
    public static final long[] VIBRATE = new long[]{0, 500};
    static final String TAG = "TAG";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        LogUtil.i(TAG, "messageType==================================>"+messageType);
        // An empty bundle skips all handling, but the wake lock is still released below.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
/*
 * Filter messages based on message type. Since it is likely that GCM
 * will be extended in the future with new message types, just ignore
 * any message types you're not interested in, or that you don't
 * recognize.
 * */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // If it's a regular GCM message, log its content.
                String mg = null;
                try {
                    mg = extras.getString("message");
                    // "utf-8" is a charset every Java platform must support, so the catch is not
                    // expected to run.
                    if (mg != null) {
                        byte[] messageByte = mg.getBytes("utf-8");
                        LogUtil.i(TAG, "收到的推送消息: " + new String(messageByte, "utf-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
