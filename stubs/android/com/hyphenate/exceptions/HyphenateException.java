package com.hyphenate.exceptions;

/**
 * Stand-in for the Hyphenate IM SDK's HyphenateException: a call to the IM client failed, with the
 * SDK's error code.
 */
public class HyphenateException extends Exception {

    public HyphenateException(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
    }
}
