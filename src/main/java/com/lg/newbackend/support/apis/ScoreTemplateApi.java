/*
 * Retrofit endpoints for score templates, suitable scores, custom tags and per-note scores at
 * caller-built URLs, all returning raw text, plus a fixed-path check parsed into
 * SwitchClassPeriodGroupBean.
 */
package com.lg.newbackend.support.apis;

import com.lg.newbackend.bean.periodGroup.SwitchClassPeriodGroupBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ScoreTemplateApi {
    @GET
    Call<String> getScoreTemplates(@Url String url);

    @GET
    Call<String> getScoreSuitable(@Url String url);

    @GET
    Call<String> getCustomTag(@Url String url);

    @GET
    Call<String> getScoreByChildIdAndNoteId(@Url String url);

    @POST
    Call<String> postScoreForNoteId(@Url String url, @Body RequestBody body);

    //项目档案状态查询（是否开通）
    @GET("periods/isSetted")
    Observable<SwitchClassPeriodGroupBean> getPeriodsGroupSettingStatus();
}
