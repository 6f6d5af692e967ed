/*
 * Start, success and failure hooks; success gets a status code and JSON body, failure also a
 * throwable.
 */
package com.lg.newbackend.support.interfaces;

import org.json.JSONObject;

/**
 * Save Note Callback
 */

public interface UpLoadNoteCallBack {
    void onStart();

    void onSuccess(int statusCode, JSONObject response);

    void onFailure(int statusCode, Throwable throwable,JSONObject errorResponse);

}
