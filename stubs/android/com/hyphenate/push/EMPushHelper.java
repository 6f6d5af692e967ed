package com.hyphenate.push;

/**
 * Plain stand-in for the Hyphenate IM SDK's EMPushHelper: push services cannot be had here, so it
 * only keeps the listener, which is never told of an error.
 */
public class EMPushHelper {

    private static final EMPushHelper INSTANCE = new EMPushHelper();
    private PushListener pushListener;

    public static EMPushHelper getInstance() {
        return INSTANCE;
    }

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }
}
