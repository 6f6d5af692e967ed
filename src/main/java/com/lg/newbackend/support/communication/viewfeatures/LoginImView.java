package com.lg.newbackend.support.communication.viewfeatures;

/**
 * Callback for the IM login result; it does not extend MvpView.
 */
public interface LoginImView {
    /**
     * Im 登陆成功
     */
    void loginImSuccess();

    /**
     * Im 登陆失败
     */
    void loginImFail();
}
