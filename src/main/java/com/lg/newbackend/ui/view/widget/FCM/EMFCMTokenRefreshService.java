/*
 * Sends a refreshed Firebase instance ID token to one of two places. When PropertyUtil.isCn() is
 * true, the token goes straight to the EMClient chat SDK. Otherwise it is compared with the last
 * token cached in a private SharedPreferences file. A changed token is cached, and if the user is
 * logged in it is also posted to the backend through registerDevice. The observer callbacks only
 * log the outcome and never retry.
 */
package com.lg.newbackend.ui.view.widget.FCM;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.hyphenate.chat.EMClient;
import com.lg.newbackend.bean.RegisterDeviceBean;
import com.lg.newbackend.framework.repository.data.impl.NetRepositoryImpl;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.utils.LoginStateUtils;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;

import okhttp3.ResponseBody;

public class EMFCMTokenRefreshService extends FirebaseInstanceIdService {

    public static final String FCMTOKENKEY = "FCMTokenSPKey";
    private static final String TAG = "FCMTokenRefreshService";
    /**
     * It has the same value as FCMTOKENKEY, so the preferences file name and the key inside it are
     * the same string.
     */
    public static final String FCMSPKEY = "FCMTokenSPKey";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.i("pushdebug","老师端 googlg fcm token 上传");
        if (PropertyUtil.isCn()){
            //备注：采用环信推送方式
            EMClient.getInstance().sendFCMTokenToServer(refreshedToken);
        }else {
            Context context = getApplicationContext();
            SharedPreferences fcmSP = context.getSharedPreferences(FCMSPKEY, Context.MODE_PRIVATE);
            // The default is an empty string, so on the first run, with nothing cached, any token
            // counts as changed.
            String fcmTokenSPKey = fcmSP.getString(FCMTOKENKEY, "");
            if (!refreshedToken.equals(fcmTokenSPKey)) {
                //刷新sp sharedpreference中存放的token
                fcmSP.edit().putString(FCMTOKENKEY, refreshedToken).commit();
            }
            if (!refreshedToken.equals(fcmTokenSPKey) && LoginStateUtils.appIsLogin(context)) {
                NetRepositoryImpl mDataRepository = new NetRepositoryImpl(context);
                RegisterDeviceBean registerDeviceBean = new RegisterDeviceBean();
                registerDeviceBean.setDeviceToken(refreshedToken);
                registerDeviceBean.setLanguage(Utility.getLocalLanguageForHttpHeader());
                // The request is composed with RxSchedulersHelper.to_Main() before subscribing.
                // Nothing is stored from the response.
                mDataRepository.registerDevice(registerDeviceBean)
                        .compose(RxSchedulersHelper.to_Main())
                        .subscribe(new RxBaseObserver<ResponseBody>() {
                            @Override
                            public void timeOut() {
                                Log.i("pushdebug","googlg fcm token 上传超时");
                            }

                            @Override
                            public void error() {
                                Log.i("pushdebug","googlg fcm token 上传出错");
                            }

                            @Override
                            public void errorMsg(String message) {
                                // super is called first so the base observer's own error handling
                                // still runs before the extra log line.
                                super.errorMsg(message);
                                Log.i("pushdebug","googlg fcm token 上传出错"+message);
                            }

                            @Override
                            public void success(ResponseBody value) {
                                Log.i("pushdebug","googlg fcm token 上传成功");
                            }
                        });

            }
        }
    }
}
