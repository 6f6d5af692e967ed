package com.hyphenate;

/**
 * Stand-in for the Hyphenate IM SDK's EMCallBack: the outcome of a call to the IM client.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
