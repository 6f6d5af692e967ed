package com.lg.newbackend.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;

/**
 * Whether a user is signed in: an account with a token is stored.
 */
public class LoginStateUtils {

    public static boolean appIsLogin(Context context) {
        AccountBean account = UserDataSPHelper.getAccount();
        return account != null && !TextUtils.isEmpty(account.getToken());
    }
}
