/*
 * Logs the user in to the Hyphenate IM client, but only when PropertyUtil reports the CN build;
 * other builds skip the IM login and report success at once. A null user id returns without
 * calling the callback.
 */
package com.lg.newbackend.support.communication.business;

import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lg.newbackend.support.utility.PropertyUtil;

public class LoginBusiness {

    private static final String TAG = "LoginBusiness";

    private LoginBusiness() {
    }

    /**
     * The callback runs synchronously on the non-CN path, before this method returns.
     */
    public static void loginIm(final String userid, String password, final EMCallBack callback) {
        if (userid == null) {
            return;
        }
        Log.d("TAG", "USERID:" + userid);
        if (PropertyUtil.isCn()) {
            EMClient.getInstance().login(userid, password, callback);
        } else {
            // IM login only applies to the CN build; elsewhere report success directly
            callback.onSuccess();
        }

    }


}
