/*
 * Reads a headset broadcast's integer extras "state" and "microphone" as booleans, logs them with
 * EMLog and shows them in a short toast.
 */
package com.lg.newbackend.ui.view.widget.FCM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.hyphenate.util.EMLog;

public class    HeadsetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any nonzero value counts as true. A missing extra defaults to 0 and so reads as false,
        // for example an absent "microphone" gives false.
        boolean state = intent.getIntExtra("state", 0) == 0 ? false : true;
        String name =  intent.getStringExtra("name");
        boolean microphone = intent.getIntExtra("microphone", 0) == 0 ? false : true;
        String mToastStr =String.format("耳机插入: %b, 有麦克风: %b", state,microphone);
        EMLog.d("HeadsetReceiver", mToastStr);
        Toast.makeText(context, mToastStr, Toast.LENGTH_SHORT).show();
    }
}
