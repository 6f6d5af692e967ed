/*
 * Retrofit GET calls that return profile status and getYearsold results as raw strings from URLs
 * the caller builds.
 */
package com.lg.newbackend.support.apis;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GetProfileStatusApi {
    @GET
    Call<String> getProfileStatus(@Url String url);
    @GET
    Call<String> getYearsold(@Url String url);
}
