/*
 * A Retrofit GET that reads the remote debug switch as a raw string from a URL the caller
 * supplies.
 */
package com.lg.newbackend.support.apis;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GetRemoteDebugSwitchApi {
    @GET
    Call<String> getRemoteDebugSwitch(@Url String url);
}
