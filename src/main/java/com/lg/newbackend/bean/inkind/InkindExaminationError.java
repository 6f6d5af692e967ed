package com.lg.newbackend.bean.inkind;

/**
 * The error body sent when in-kind entries cannot be reviewed now; message says why.
 */
public class InkindExaminationError {
    private String code;
    private String message;

    public String getMessage() {
        return message;
    }
}
