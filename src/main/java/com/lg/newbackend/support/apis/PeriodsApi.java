/*
 * Retrofit endpoints for periods: generic, per-group and per-student variants at caller-built
 * URLs, and class- and program-portfolio periods at fixed paths keyed by groupId, centerId and
 * periodId query parameters. Most replies are raw String; only the alias lookups and the program
 * portfolio period list are parsed into bean lists by the converter.
 */
package com.lg.newbackend.support.apis;

import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.student.AliasBean;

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

public interface PeriodsApi {
    @DELETE
    Call<String> deletePeriods(@Url String url);

    @POST
    Call<String> postPeriods(@Url String url, @Body RequestBody body);

    @PUT
    Call<String> setPeriodsActived(@Url String url);

    @GET
    Call<List<AliasBean>> getPeriodAlias(@Url String url);

    @GET
    Call<String> getPeriodsByGroup(@Url String url);

    @PUT
    Call<String> updatePeriodsByGroup(@Url String url, @Body RequestBody body);

    @DELETE
    Call<String> deletePeriodsByGroup(@Url String url);

    @PUT
    Call<String> setGroupPeriodActived(@Url String url);

    @PUT
    Call<String> updatePeriodsByStudent(@Url String url, @Body RequestBody body);

    @POST
    Call<String> addPeriodsByStudent(@Url String url, @Body RequestBody body);

    /**
     * Retrofit writes the boolean as all=true or all=false.
     */
    @GET("app/classProgramPeriods/alias")
    Call<List<AliasBean>> getClassPortfolioAlias(@Query("all") boolean isTotally);

    @GET("centers/centerPortfolioPeriod")
    Call<List<PeriodsBean>> getProgramPortfolioPeriodsFromNet(@Query("centerId") String centerId);

    /**
     * A null groupId or periodId is left out of the query string instead of being sent empty.
     */
    @PUT("groups/activeClassPortfolioPeriod")
    Call<String> setClassPortfolioPeriodActive(@Query("groupId") String groupId, @Query("periodId") String periodId);

    /**
     * The reply body is discarded; only the status code says whether the delete succeeded.
     */
    @DELETE("groups/classPortfolioPeriod")
    Call<Void> deleteClassPortfolioPeriod(@Query("groupId") String groupId, @Query("periodId") String periodId);

    //更新时间段，不需要groupId
    @PUT("groups/classPortfolioPeriod")
    Call<String> updateClassPortfolioPeriod(@Body RequestBody body);


    @PUT("centers/activeCenterPortfolioPeriod")
    Call<String> setProgramPortfolioPeriodActive(@Query("centerId") String centerId, @Query("periodId") String periodId);

    @DELETE("centers/centerPortfolioPeriod")
    Call<Void> deleteProgramPortfolioPeriod(@Query("centerId") String centerId, @Query("periodId") String periodId);

    @PUT("centers/centerPortfolioPeriod")
    Call<String> updateProgramPortfolioPeriod(@Body RequestBody body);


}
