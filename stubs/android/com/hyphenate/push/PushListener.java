package com.hyphenate.push;

/**
 * Stand-in for the Hyphenate IM SDK's PushListener: told when the push service fails.
 */
public abstract class PushListener {

    public abstract void onError(EMPushType pushType, long errorCode);
}
