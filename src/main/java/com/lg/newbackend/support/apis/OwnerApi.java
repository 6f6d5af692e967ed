/*
 * Retrofit endpoints for center creation and user-info updates at caller-built URLs, plus a
 * fixed-path translation toggle.
 */
package com.lg.newbackend.support.apis;

import com.learninggenie.publicmodel.base.NoBodyEntity;
import com.lg.newbackend.bean.translate.AutoTranslateBody;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface OwnerApi {
    /**
     * Unlike LoginApi.creatNewCenter, this takes a prebuilt RequestBody and discards the reply
     * body, so only the status code shows the outcome.
     */
    @POST
    Call<Void> creatNewCenter(@Url String url, @Body RequestBody body);

    @PUT
    Call<Void> updateUnSignedUserInfo(@Url String url, @Body RequestBody body);

    @PUT
    Call<Void> updateUserInfo(@Url String url, @Body RequestBody body);

    /**
     * 自动翻译开关
     */
    @POST("users/imTranslationOpen")
    Observable<NoBodyEntity> setAutoTranslate(@Body AutoTranslateBody body);
}
