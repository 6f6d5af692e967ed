/*
 * @Streaming stops Retrofit from buffering the whole file, so the caller reads the ResponseBody
 * stream and must close it.
 */
package com.lg.newbackend.support.apis;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadService {
    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
}
