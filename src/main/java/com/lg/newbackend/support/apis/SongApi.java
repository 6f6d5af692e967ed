/*
 * Retrofit endpoints for searching book videos and loading popular searches and play lists.
 */
package com.lg.newbackend.support.apis;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SongApi {
    /**
     * The album argument is sent under the query key ahthor, and any null argument is left out of
     * the query.
     */
    @GET("notes/book/video")
    Call<String> searchBookVideo(@Query("search") String search, @Query("isbn") String isbn, @Query("type") String mediaType, @Query("ahthor") String album);

    @GET
    Call<String> getPopSearch(@Url String url);

    @GET
    Call<String> getPlayList(@Url String url);
}
