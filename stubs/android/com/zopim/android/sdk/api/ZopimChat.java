package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;

/**
 * Plain stand-in for the Zopim chat SDK's ZopimChat: the support chat service cannot be had here,
 * so it only keeps the account key and the visitor's details it is given; events go nowhere.
 */
public class ZopimChat {

    private static String accountKey;
    private static VisitorInfo visitorInfo;

    public static void init(String key) {
        accountKey = key;
    }

    public static void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    public static void trackEvent(String event) {
    }
}
