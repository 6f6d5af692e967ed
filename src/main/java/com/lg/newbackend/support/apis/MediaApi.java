/*
 * Single Retrofit endpoint that posts a caller-built RequestBody to a caller-supplied URL and
 * returns the raw reply text.
 */
package com.lg.newbackend.support.apis;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MediaApi {
    @POST
    Call<String> postMediaAsync(@Url String url, @Body RequestBody body);
}
