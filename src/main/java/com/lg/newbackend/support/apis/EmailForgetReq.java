package com.lg.newbackend.support.apis;

/**
 * Asks the server to mail a password reset link.
 */
public class EmailForgetReq {
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
