package com.lg.newbackend.bean.teacher;

/**
 * The answer to a WeChat bind: the sign-in answer of the bound account.
 */
public class SocialBindBRes {
    private Object loginResponse;

    public Object getLoginResponse() {
        return loginResponse;
    }
}
