/*
 * A Retrofit call that fetches the app update status as a raw string from a URL the caller
 * supplies.
 */
package com.lg.newbackend.support.apis;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface APPApi {
    @GET
    Call<String> getAppUpdateStatus(@Url String url);
}
