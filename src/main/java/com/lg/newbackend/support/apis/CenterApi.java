/*
 * Retrofit endpoints for centers: the learning-media switch, school create, update, fetch and
 * delete, lists of centers and rooms, and the center portfolio period. Most methods take a full
 * URL that the caller builds. The four portfolio-period methods resolve the fixed path
 * centers/centerPortfolioPeriod against the Retrofit base URL. Responses are raw strings, except
 * the list calls, which Retrofit's converter maps to CenterBean and RoomBean lists, and the
 * deletes, which discard the body.
 */
package com.lg.newbackend.support.apis;

import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.bean.V2_5.RoomBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CenterApi {
    @POST
    Call<String> setCenterLearingMediaOpen(@Url String url);

    @GET
    Call<String> getCenterLearingMediaOpen(@Url String url);

    @POST
    Call<String> postSchool(@Url String url, @Body RequestBody body);

    @PUT
    Call<String> putSchool(@Url String url, @Body RequestBody body);

    @GET
    Call<String> getSchoolById(@Url String url);

    @DELETE
    Call<Void> deleteSchool(@Url String url);

    @GET
    Call<List<CenterBean>> getCenterAndRoomsByUser(@Url String url);

    @GET
    Call<List<RoomBean>> getGroupsByCenter(@Url String url);

    @GET
    Call<List<RoomBean>> getGroupsByUser(@Url String url);

    /**
     * Identifies the period to delete by centerId and periodId query parameters; there is no
     * request body.
     */
    @DELETE("centers/centerPortfolioPeriod")
    Call<Void> deleteProgromPortfolioPeriod(@Query("centerId") String centerId, @Query("periodId") String periodId);

    @POST("centers/centerPortfolioPeriod")
    Call<String> postProgromPortfolioPeriod(@Body RequestBody body);

    @PUT("centers/centerPortfolioPeriod")
    Call<String> updateProgromPortfolioPeriod(@Body RequestBody body);

    @GET("centers/centerPortfolioPeriod")
    Call<String> getProgromPortfolioPeriod();

}
