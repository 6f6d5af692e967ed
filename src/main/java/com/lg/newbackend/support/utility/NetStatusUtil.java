package com.lg.newbackend.support.utility;

import android.content.Context;

/**
 * 网络状态工具类
 * The same check as NetConnectUtil.isNetworkConnected, under the name most callers use.
 */
public class NetStatusUtil {

    public static boolean isConnected(Context context) {
        return NetConnectUtil.isNetworkConnected(context);
    }
}
