/*
 * A Retrofit search against a URL the caller supplies, sending the keyword as the q query
 * parameter.
 */
package com.lg.newbackend.support.apis;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BookApi {
    @GET
    Call<String> searchBook(@Url String url, @Query("q") String keyword);
}
