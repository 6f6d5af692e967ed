/*
 * Retrofit endpoints for observation notes: per-child notes at caller-built URLs, class and
 * program notes at fixed paths, and portfolio note lists and statistics. Most replies come back as
 * raw String for the caller to parse; only getNotesAsync has its list turned into ObservationBean
 * objects by the configured converter.
 */
package com.lg.newbackend.support.apis;

import com.lg.newbackend.bean.note.ObservationBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ObservationApi {
    @GET
    Call<List<ObservationBean>> getNotesAsync(@Url String url);

    @POST
    Call<String> postNoteSync(@Url String url, @Body RequestBody requestBody);

    @PUT
    Call<String> updateNoteSync(@Url String url, @Body RequestBody requestBody);

    @DELETE
    Call<String> deleteNoteSync(@Url String url);

    @GET
    Call<String> getObservationStatusForChildId(@Url String url);

    @POST("Notes/groupNote")
    Call<String> postClassNoteToNet(@Body RequestBody body);

    /**
     * Retrofit URL-encodes the noteId path value, so a slash in the id is sent as %2F and does not
     * split the path.
     */
    @PUT("Notes/groupNote/{noteId}")
    Call<String> updateClassNoteSync(@Path("noteId") String groupNoteId, @Body RequestBody body);


    @POST("Notes/centerNote")
    Call<String> postPorgramNoteToNet(@Body RequestBody body);

    @PUT("Notes/centerNote/{noteId}")
    Call<String> updateProgramNoteSync(@Path("noteId") String groupNoteId, @Body RequestBody body);

    /**
     * Each map entry becomes one query parameter; Retrofit throws IllegalArgumentException if any
     * key or value is null.
     */
    @GET("Notes")
    Call<String> getChildPortfolioNotesAsync(@QueryMap Map<String, String> map);

    //班级历史笔记
    @POST("Notes/groupNotes")
    Call<String> getClassPortfolioNotesAsync(@Body RequestBody body);


    //项目档案笔记
    @POST("Notes/centerNotes")
    Call<String> getProgramPortfolioNotesAsync(@Body RequestBody body);

    //班级档案状态
    @GET("groups/statistics")
    Call<String> getClassPortfolioSuatus(@Query("groupId") String groupId, @Query("startDate") String sd, @Query("endDate") String ed);

    //项目档案状态
    @GET("centers/statistics")
    Call<String> getProgramPortfolioSuatus(@Query("centerId") String centerId, @Query("startDate") String sd, @Query("endDate") String ed);
}
