package com.lg.newbackend.support.apis;

/**
 * Sets a new password for the account of a phone number, with the code sent to it.
 */
public class ChangePw {
    private String captcha;
    private String password;
    private String phoneNumber;

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
