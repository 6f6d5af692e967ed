/*
 * Extends WakefulBroadcastReceiver, but onReceive only logs that a message arrived and starts no
 * service from here.
 */
package com.lg.newbackend.recevier;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.lg.newbackend.support.log.LogUtil;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("TAG","======================>receive message~!!!!");
    }
}
