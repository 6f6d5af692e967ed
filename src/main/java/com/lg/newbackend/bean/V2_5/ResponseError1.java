/*
 * Serializable error holder whose user-facing text comes from the app's string resources:
 * getMessage looks up a resource named error_ plus code and falls back to "Failed". getCode
 * prefers code and falls back to error_code; both constructors fill code, not error_code.
 */
package com.lg.newbackend.bean.V2_5;

import android.text.TextUtils;

import com.lg.newbackend.global.GlobalApplication;

import java.io.Serializable;

public class ResponseError1 implements Serializable {
    private String error_code;
    private String error_meesage;
    private String error_description;
    private String code;
    private String message;
    private String noteId;

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public ResponseError1(String code, String error_meesage) {

        this.code = code;
        this.error_meesage = error_meesage;
    }

    public ResponseError1(String code, String error_meesage, String error_description) {
        this.code = code;
        this.error_meesage = error_meesage;
        this.error_description = error_description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError_meesage() {
        return error_meesage;
    }

    public String getError_description() {
        return error_description == null ? "" : error_description;
    }

    public String getMessage() {
        GlobalApplication application = GlobalApplication.getInstance();
        String strErrorCode = "error_"+code;
        // getIdentifier searches by name in the com.lg.newbackend package and returns 0 when no
        // such string exists, which becomes null and then "Failed". Only the code field is read,
        // so a null code looks up error_null.
        int id = application.getResources().getIdentifier(strErrorCode, "string", "com.lg.newbackend");

        String strResult = id == 0 ? null : application.getString(id);

        if(!TextUtils.isEmpty(strResult)) return strResult;

        return "Failed";
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getCode() {
        if(!TextUtils.isEmpty(code)) return code;
        return error_code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
