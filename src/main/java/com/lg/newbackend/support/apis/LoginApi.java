/*
 * Declares account endpoints (login, logout, SMS codes, password reset, captcha and email checks,
 * center creation, invite pin) for Retrofit to build a client from. Fixed-path methods resolve
 * against the Retrofit base URL, while @Url methods send to an address the caller builds. Call
 * methods run only when executed or enqueued; Observable methods send on subscription and need an
 * RxJava 2 call adapter. String results need a converter that returns the raw body text.
 */
package com.lg.newbackend.support.apis;

import com.lg.newbackend.bean.PhoneCodeBean;
import com.lg.newbackend.bean.request.CaptchaBody;
import com.lg.newbackend.bean.request.CheckEmailBody;
import com.lg.newbackend.bean.request.CreateCenterBean;
import com.lg.newbackend.bean.request.GetPhoneCodeBody;
import com.lg.newbackend.bean.request.SignUpBean;
import com.lg.newbackend.bean.StatusBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface LoginApi {
    @POST("account/login")
    Call<String> login(@Body RequestBody body);

    @POST("account/logout")
    Call<String> logout();

    @POST("sms/register")
    Observable<PhoneCodeBean> getRegiserCode(@Body GetPhoneCodeBody bean);

    @POST("sms/retrieve")
    Observable<PhoneCodeBean> getRetrieveCode(@Body GetPhoneCodeBody bean);

    /**
     * Hits the same endpoint as getRetrieveCode, but the reply stays an unparsed String instead of
     * becoming a PhoneCodeBean.
     */
    @POST("sms/retrieve")
    Observable<String> getRetrieverCode(@Body GetPhoneCodeBody bean);


    @POST("account/sms/retrieve")
    Observable<ChangePwResponse> changePswPhone(
            @Body ChangePw changePw);

    @POST("email/send_reset_pw_url")
    Call<String> findPlgPassword(
            @Body EmailForgetReq bodyReq);

    @POST("account/check/captcha")
    Observable<StatusBean> checkCaptcha(
            @Body CaptchaBody body);

    @POST("account/check/email")
    Observable<StatusBean> checkEmail(
            @Body CheckEmailBody body);

    @POST
    Call<String> verifyExperienceCode(@Url String url);

    @POST("communication/user")
    Call<String> initTecentIM();

    @POST
    Observable<CreateCenterBean> creatNewCenter(@Url String url, @Body SignUpBean signUpBean);

    @GET
    Call<String> findPassword(@Url String url);

    /**
     * Call<Void> drops the reply body, so a caller can judge the pin only from the response
     * status.
     */
    @GET
    Call<Void> verifyInvitePin(@Url String pinUrl);

    @PATCH
    Call<String> changePsw(@Url String url, @Body RequestBody body);

    @PATCH
    Observable<String> changePswRx(@Url String url, @Body RequestBody body);

    @GET
    Call<String> getTencentImUsersig(@Url String url);
}
