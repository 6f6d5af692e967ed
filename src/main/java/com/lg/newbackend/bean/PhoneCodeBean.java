package com.lg.newbackend.bean;

/**
 * The answer to a request for a verification code sent by text message: status is true when the
 * code was sent.
 */
public class PhoneCodeBean extends StatusBean {
}
