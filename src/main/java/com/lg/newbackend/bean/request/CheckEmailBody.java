package com.lg.newbackend.bean.request;

/**
 * Asks the server whether an email address is still free for a new account.
 */
public class CheckEmailBody {
    private String email;

    public CheckEmailBody(String email) {
        this.email = email;
    }
}
