/*
 * Retrofit endpoints for message lists, types and details, each sent to a caller-built URL and
 * each returning raw text.
 */
package com.lg.newbackend.support.apis;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface MessageApi {
    @GET
    Call<String> getMessagesList(@Url String url);

    @GET
    Call<String> getMessageTypes(@Url String url);

    @GET
    Call<String> getMessagesDetailSingle(@Url String url);

    @PUT
    Call<String> setMessagesDetails(@Url String url);
}
