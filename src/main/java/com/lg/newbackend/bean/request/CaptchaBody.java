package com.lg.newbackend.bean.request;

/**
 * Asks the server to check a verification code sent to a phone number; type says what the code
 * was sent for ("register" or "retrieve").
 */
public class CaptchaBody {
    private String captcha;
    private String phoneNumber;
    private String type;

    public CaptchaBody(String captcha, String phoneNumber, String type) {
        this.captcha = captcha;
        this.phoneNumber = phoneNumber;
        this.type = type;
    }
}
