/*
 * Retrofit endpoints for classes: create and update send a body to groups, fetch and delete use
 * URLs the caller supplies, and the class portfolio-period methods mirror the center ones under
 * groups/classPortfolioPeriod.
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
import retrofit2.http.Url;

public interface ClassApi {
    @POST("groups")
    Call<String> createClass(@Body RequestBody requestBody);

    @PUT("groups")
    Call<String> updateClass(@Body RequestBody requestBody);

    @GET
    Call<String> getRoomInfo(@Url String url);

    @DELETE
    Call<Void> deleteClass(@Url String url);

    /**
     * Identifies the period by groupId and periodId query parameters, with no body.
     */
    @DELETE("groups/classPortfolioPeriod")
    Call<Void> deleteClassPortfolioPeriod(@Query("groupId") String groupId, @Query("periodId") String periodId);

    @POST("groups/classPortfolioPeriod")
    Call<String> postClassPortfolioPeriod(@Body RequestBody body);

    @PUT("groups/classPortfolioPeriod")
    Call<String> updateClassPortfolioPeriod(@Body RequestBody body);

    @GET("groups/classPortfolioPeriod")
    Call<String> getClassPortfolioPeriod();
}
