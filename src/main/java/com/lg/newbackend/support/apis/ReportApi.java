/*
 * Retrofit endpoints for daily reports, email sending, translation, media upload, class activity
 * details and child report HTML. The daily-report calls use caller-built URLs, and the two posting
 * methods differ only in return type: postDailyReportSync keeps the reply text while
 * postDailyReportAysnc discards it.
 */
package com.lg.newbackend.support.apis;

import com.lg.newbackend.bean.ClassDetailBean;
import com.lg.newbackend.bean.HtmlBean;
import com.lg.newbackend.bean.translate.TranslateBody;
import com.lg.newbackend.bean.translate.TranslateInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ReportApi {
    @POST
    Call<Void> sendEmailByDate(@Url String url, @Body RequestBody body);

    @GET
    Call<String> getDailyReportByDate(@Url String url);

    @POST
    Call<String> postDailyReportSync(@Url String url, @Body RequestBody body);

    @POST
    Call<Void> postDailyReportAysnc(@Url String url, @Body RequestBody body);

    /**
     * Fixed-path variant that needs no caller-built URL; the report to resubmit is carried only in
     * the body.
     */
    @POST("dailyReports/resubmit")
    Call<String> resubmitApproveQueeReport(@Body RequestBody body);

    /**
     * The configured converter serializes TranslateBody and parses the reply into TranslateInfo
     * once the Observable is subscribed.
     */
    @POST("Notes/translateMessage")
    Observable<TranslateInfo> getTranslateText(@Body TranslateBody body);

    /**
     * 播放列表所用的接口，
     *
     * @param type    音频就传1（image=0；audio=1；video=2）
     * @param param1  "audio" 必传，音频所需格式，
     * @param param2  "image" 封面
     */
    @Multipart
    @POST
    Call<String> upload(@Url String url, @Part("type") RequestBody type, @Part("transcode") RequestBody bitrateRequestBody, @Part MultipartBody.Part param1, @Part MultipartBody.Part param2, @Part("voiceTime") String voiceTime);

    //查找类活动信息
    @GET("notes/activity")
    Observable<List<ClassDetailBean>> getClassDetail(@Query("reportId") String noteId);

    /**
     * A null childId or alias is left out of the query string instead of being sent empty.
     */
    @GET("reports/child/report/html")
    Observable<HtmlBean> getReportHtml(@Query("childId") String childId, @Query("alias") String alias);
}
