package com.hyphenate;

/**
 * Stand-in for the Hyphenate IM SDK's EMValueCallBack: the value a call to the IM client answers,
 * or its error.
 */
public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
