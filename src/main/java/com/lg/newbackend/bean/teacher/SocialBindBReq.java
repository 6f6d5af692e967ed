package com.lg.newbackend.bean.teacher;

/**
 * Binds a WeChat account (unionid) to an account given by email or phone, proven by its password
 * or by a code sent to the phone.
 */
public class SocialBindBReq {
    private String email;
    private String unionid;
    private String password;
    private String captcha;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
