/*
 * Reports network state through the system ConnectivityManager, with one check for any active
 * network and one for Wi-Fi only.
 */
package com.lg.newbackend.support.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络判断类
 */
public class NetConnectUtil {

    /*
     * 判断网络是否已连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected (Context context) {
        // A null context or an exception from the lookup gives false; with an active network the
        // result is true even while it is still connecting or merely available.
        if (context == null) return false;
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }catch (Exception e)
        {
            return result;
        }
        if (activeNetworkInfo != null) {
            result = activeNetworkInfo.isConnectedOrConnecting() || activeNetworkInfo.isAvailable();
        }

        return result;
    }

    /*
     * 判断WIFI是否已连接
     *
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        // Only the CONNECTED state counts, so a Wi-Fi link that is still connecting returns false,
        // unlike isNetworkConnected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (wiFiNetworkInfo != null && wiFiNetworkInfo.getState() == NetworkInfo.State.CONNECTED);
    }

}
