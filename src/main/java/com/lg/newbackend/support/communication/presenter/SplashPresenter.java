/*
 * Logs the user into the Hyphenate IM client when the splash screen starts, or skips the login
 * when there is no network. start checks connectivity first: when offline it shows a toast, opens
 * ClassesActivity and finishes the splash view; when online it calls loginInTencetIM. That method
 * shows a progress dialog and logs in through the model. On success it sets the IM nickname from
 * the stored account and navigates home; on error it only hides the dialog and logs the code. The
 * view is cast to Context, so it must be a Context implementation.
 */
package com.lg.newbackend.support.communication.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.learninggenie.publicmodel.utils.LogUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.communication.imp.LoginImModelImp;
import com.lg.newbackend.support.communication.model.LoginImModel;
import com.lg.newbackend.support.communication.viewfeatures.SplashView;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.NetConnectUtil;
import com.lg.newbackend.ui.view.sign.ClassesActivity;

/**
 * 启动页的IM登录逻辑
 */
public class SplashPresenter {

    SplashView view;
    LoginImModel model;

    public SplashPresenter(SplashView view) {
        this.view = view;
        this.model = new LoginImModelImp();
    }


    /**
     *启动IM登录
     */
    public void start(String userInfo, String userSign) {

        //先判断网络，没有连接则提示并直接进入班级页
        if (!NetConnectUtil.isNetworkConnected((Context) view)) {
            ToastShowHelper.showToast(R.string.network_not_connect, true, false);
            Intent nextIntent = new Intent((Context) view, ClassesActivity.class);
            ((Context) view).startActivity(nextIntent);
            view.finish();
            return;
        }
        loginInTencetIM(userInfo, userSign);
    }

    public void loginInTencetIM(String userName, String userSign) {

        view.showProgressDialog();
        model.loginIM(userName, userSign, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The nickname is pushed only when an account bean is present; navigation home
                // happens either way.
                AccountBean accountBean = GlobalApplication.getInstance().getAccountBean();
                if (accountBean != null) {
                    String nickname = accountBean.getUser_name();
                    Log.i("TAG", "用户昵称是-------------" + nickname);
                    EMClient.getInstance().updateCurrentUserNick(nickname);
                }
                view.navToHome();
            }

            @Override
            public void onError(int code, String error) {
                Log.d("TAG", "code" + code + " : error" + error);
                // On failure the splash stays open with no navigation; only the dialog is hidden
                // and the error logged.
                view.dissmissProgressDialog();
                LogUtils.print("环信登录错误码：" + code + "错误信息:" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d("TAG","progress:"+progress+" status:"+status);
            }
        });
    }

    public void loginInTecentFail(int code) {
    }

}
