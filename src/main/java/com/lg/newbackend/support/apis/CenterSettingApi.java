/*
 * Retrofit endpoints that read a user's academy flag and agency approval and communication-mode
 * switches as raw strings. The last one posts the user's language as a request body and discards
 * the response body.
 */
package com.lg.newbackend.support.apis;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CenterSettingApi {

    @GET("users/{userId}/academyOpen")
    Call<String> getAcacemyOpen(@Path("userId") String userId);

    @GET("agencies/approval/open")
    Call<String> getApprovalOpen();

    @GET("agencies/comm/open")
    Call<String> getCommModeOpen();

    @POST("users/language")
    Call<Void> setLanguageToNet(@Body RequestBody requestBody);
}
