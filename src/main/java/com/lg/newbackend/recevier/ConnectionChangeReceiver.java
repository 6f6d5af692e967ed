/*
 * Hands every broadcast it receives to judgeNetworkStatus and ignores the intent, leaving
 * subclasses to work out and act on the network state.
 */
package com.lg.newbackend.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        judgeNetworkStatus(context);
    }

    public abstract void judgeNetworkStatus(Context context);
}
