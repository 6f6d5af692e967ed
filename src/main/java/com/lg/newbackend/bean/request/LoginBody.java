package com.lg.newbackend.bean.request;

/**
 * Signs in with an email address and password.
 */
public class LoginBody {
    private String email;
    private String password;

    public LoginBody(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
