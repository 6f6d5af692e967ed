/*
 * Retrofit endpoints for reply texts, all on communication/message/reply and told apart by HTTP
 * method: GET lists, POST adds, PUT edits with a body, DELETE removes by id. Every one returns a
 * raw string.
 */
package com.lg.newbackend.support.apis;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface CustomTextApi {

    @GET("communication/message/reply")
    Call<String> getCustomTextFromNet();

    @POST("communication/message/reply")
    Call<String> addOneCustomText( @Body RequestBody requestBody);

    @DELETE("communication/message/reply")
    Call<String> deleteOneCustomText(@Query("id") String id);

    @PUT("communication/message/reply")
    Call<String> editOneCustomText( @Body RequestBody requestBody);

}
