/*
 * Retrofit endpoints, read through RxJava Observables, for validating an experience code and
 * logging in.
 */
package com.lg.newbackend.support.apis;

import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.request.LoginBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PLGApi {
    @POST("invitations/validate_experinece_code")
    Observable<String> validateCode(@Query("code") String code);

    /**
     * Same path as LoginApi.login, but the body is serialized from LoginBody and the reply parsed
     * into AccountBean.
     */
    @POST("account/login")
    Observable<AccountBean> login(
            @Body LoginBody body);
}
