/*
 * Carries a server error's code, message and description; getMessage returns the most specific
 * non-empty one, trying description first, then message, then code.
 */
package com.lg.newbackend.bean.V2_5;

import android.text.TextUtils;

public class ResponseError {
    private String error_code;
    private String error_message;
    private String error_description;
    public ResponseError(String error_code, String error_message) {

        this.error_code = error_code;
        this.error_message = error_message;
    }

    public ResponseError(String error_code, String error_message, String error_description) {
        this.error_code = error_code;
        this.error_message = error_message;
        this.error_description = error_description;
    }

    /**
     * Returns the choice made by getMessage, not the raw error_message field.
     */
    public String getError_message() {
        return getMessage();
    }

    public String getError_description() {
        return error_description == null ? "" : error_description;
    }

    public String getError_code() {
        return error_code;
    }


    /**
     * The code is the last fallback and is returned as it is, so the result is null when
     * error_code is null and the other two are empty.
     */
    public String getMessage() {
        if(!TextUtils.isEmpty(error_description)) return error_description;
        if(!TextUtils.isEmpty(error_message)) return error_message;
        return error_code;
    }

    public String getErrorCode() {
        return error_code == null ? "" : error_code;
    }
}
