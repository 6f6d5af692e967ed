/*
 * Retrofit endpoints for push messages: fetching one, posting to a caller-built URL with an empty
 * body, and registering with a RequestBody whose reply body is discarded.
 */
package com.lg.newbackend.support.apis;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PushMessageApi {

    @GET
    Call<String> getGcmMessage(@Url String url);

    @POST
    Call<String> setGcmMessageBefore(@Url String url);

    @POST
    Call<Void> registerInWebService(@Url String url, @Body RequestBody body);


}
