/*
 * Retrofit endpoints for note payloads at caller-built URLs; the two dealPayload overloads differ
 * by argument count, one sending a GET and the other a POST with a body.
 */
package com.lg.newbackend.support.apis;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface NotePayloadApi {

    @GET
    Call<String> dealPayload(@Url String url);

    @POST
    Call<String> dealPayload(@Url String url, @Body RequestBody body);

    @POST
    Call<String> deletePayload(@Url String url);
}
