/*
 * The constructor builds the model and keeps the view for the presenter's whole life. The
 * callbacks call the view directly, with no null check, so the view must still be usable when the
 * IM answer comes back.
 */
package com.lg.newbackend.support.communication.presenter;

import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.communication.imp.LoginImModelImp;
import com.lg.newbackend.support.communication.model.LoginImModel;
import com.lg.newbackend.support.communication.viewfeatures.LoginImView;

/**
 * IM登录的逻辑
 * Signs in to the IM service with the account's messaging user; the view hears the result, on
 * the IM callback thread.
 */
public class LoginImPresenter {
    private final LoginImView view;
    private final LoginImModel model;

    public LoginImPresenter(LoginImView view) {
        this.view = view;
        this.model = new LoginImModelImp();
    }

    public void loginIM(String userName, String password) {
        model.loginIM(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                AccountBean accountBean = GlobalApplication.getInstance().getAccountBean();
                if (accountBean != null) {
                    // The nickname is set only when an account is loaded. With no account the
                    // login still counts as a success.
                    EMClient.getInstance().updateCurrentUserNick(accountBean.getUser_name());
                }
                view.loginImSuccess();
            }

            @Override
            public void onError(int code, String error) {
                // The code and message go only to the debug log; loginImFail carries neither of
                // them.
                Log.d("LoginImPresenter", "code " + code + " : " + error);
                view.loginImFail();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
