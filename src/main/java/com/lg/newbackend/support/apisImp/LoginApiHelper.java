/*
 * Singleton that queues the login and logout requests through enqueueCall. Each is built from
 * RetrofitBase2's Java base URL with headers and returns its typed Call<String> so callers can
 * cancel it.
 */
package com.lg.newbackend.support.apisImp;

import com.lg.newbackend.support.apis.LoginApi;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase2;

import okhttp3.RequestBody;

import retrofit2.Call;

public class LoginApiHelper extends BaseApiHelper{

    private static final LoginApiHelper ourInstance = new LoginApiHelper();

    public static LoginApiHelper getInstance() {
        return ourInstance;
    }

    private LoginApiHelper() {
    }

    /**
     * The caller supplies the complete login body; no credentials are built or checked here.
     */
    public Call<String> login(RequestBody body, NetRequestListener listener) {
        LoginApi loginApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(LoginApi.class);
        Call<String> call = loginApi.login(body);
        try {
            enqueueCall(call,listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call<String> logout(NetRequestListener listener) {
        LoginApi loginApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(LoginApi.class);
        Call<String> call = loginApi.logout();
        try {
            enqueueCall(call,listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

}
