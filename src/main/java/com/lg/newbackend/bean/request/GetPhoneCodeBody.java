package com.lg.newbackend.bean.request;

/**
 * Asks the server to send a verification code to a phone number.
 */
public class GetPhoneCodeBody {
    private String phoneNumber;

    public GetPhoneCodeBody(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
