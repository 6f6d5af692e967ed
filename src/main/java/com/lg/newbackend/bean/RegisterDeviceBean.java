package com.lg.newbackend.bean;

/**
 * Registers the device's push token with the server, with the language for the messages it sends.
 */
public class RegisterDeviceBean {
    private String deviceToken;
    private String language;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
