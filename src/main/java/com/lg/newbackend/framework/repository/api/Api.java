/*
 * Declares the app's REST endpoints for Retrofit with the RxJava adapter. Each method returns an
 * Observable, so nothing is sent until a caller subscribes, and each subscription sends its own
 * request. Relative paths resolve against the base URL given when the Retrofit instance is built.
 * Methods returning ResponseBody hand over the raw body, and the rest are decoded into the named
 * bean types by the configured converter. The calls cover device registration, classes, events and
 * their files, quick scoring and score templates, school years and period groups, in-kind reports,
 * translation and feature switches.
 */
package com.lg.newbackend.framework.repository.api;

import com.lg.newbackend.bean.MessageCallbackBean;
import com.lg.newbackend.bean.RegisterDeviceBean;
import com.lg.newbackend.bean.StatusBean;
import com.lg.newbackend.bean.event.CenterBean;
import com.lg.newbackend.bean.event.CheckTimeResponse;
import com.lg.newbackend.bean.event.DeleteEventResponseBean;
import com.lg.newbackend.bean.event.DownloadEventResultResponse;
import com.lg.newbackend.bean.event.Event;
import com.lg.newbackend.bean.event.EventDetail;
import com.lg.newbackend.bean.event.EventNotifyResponse;
import com.lg.newbackend.bean.event.EventUpload;
import com.lg.newbackend.bean.event.EventUploadResponse;
import com.lg.newbackend.bean.event.GetQRCodeResponse;
import com.lg.newbackend.bean.event.NoticeParentRequest;
import com.lg.newbackend.bean.event.NoticeParentResponse;
import com.lg.newbackend.bean.event.RoomBean;
import com.lg.newbackend.bean.event.UploadImageResponse;
import com.lg.newbackend.bean.inkind.ApprovalRequest;
import com.lg.newbackend.bean.inkind.ApprovalResponse;
import com.lg.newbackend.bean.inkind.ClassInKindResponse;
import com.lg.newbackend.bean.inkind.EducatorPointResponseBean;
import com.lg.newbackend.bean.inkind.GetSignatireResponse;
import com.lg.newbackend.bean.inkind.IgnoreInkindsResponse;
import com.lg.newbackend.bean.inkind.InKindsWithStatsResponse;
import com.lg.newbackend.bean.inkind.PendingInKiindsResponse;
import com.lg.newbackend.bean.inkind.RejectInkindsResponse;
import com.lg.newbackend.bean.inkind.RejectRequest;
import com.lg.newbackend.bean.inkind.RemindParentRequest;
import com.lg.newbackend.bean.inkind.SchoolProgressResponseBean;
import com.lg.newbackend.bean.inkind.SetDraftRequest;
import com.lg.newbackend.bean.inkind.UnsignedInkindResponse;
import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.bean.periodGroup.ChildrenPeriodConflictBean;
import com.lg.newbackend.bean.periodGroup.PeriodGroupBean;
import com.lg.newbackend.bean.periodGroup.SchoolYearsBean;
import com.lg.newbackend.bean.plgNewScore.FSFastScoreRequest;
import com.lg.newbackend.bean.plgNewScore.GetDomainByChildIdResponse;
import com.lg.newbackend.bean.plgNewScore.MaxOrAverageScoreBean;
import com.lg.newbackend.bean.plgNewScore.ScoreTemplateResponse;
import com.lg.newbackend.bean.translate.TranslateBody;
import com.lg.newbackend.bean.translate.TranslateInfo;
import com.lg.newbackend.cleanservice.inkind.DeleteInkindsService;
import com.lg.newbackend.cleanservice.periodGroup.GetPeriodGroupService;
import com.lg.newbackend.cleanservice.periodGroup.GetSwitchPeriodGroupResultService;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface Api {
    /**
     * The bean is serialized as the request body. The reply comes back as a raw ResponseBody, so
     * any status must be read by the caller.
     */
    @POST("notification/registerDevice")
    Observable<ResponseBody> registerDevice(@Body RegisterDeviceBean regDeviceReqObj);

    @GET("groups")
    Observable<List<RoomBean>> getGroups(@Query("collaborator_id") String userId);

    /**
     * Pairs with sendInviteParentMsg below. This call only returns a StatusBean for the class,
     * while that one triggers the send, and both are keyed by groupId.
     */
    @GET("students/checkSendInviteParentsMsg")
    Observable<StatusBean> checkInviteParentMsg(@Query("groupId")String groupId);

    /**
     * Sends the log text as query values on a GET, so the class name, message and time all go into
     * the URL. Retrofit percent-encodes them, and long messages make long URLs.
     */
    @GET("test")
    Observable<ResponseBody> putLog(@Query("method") String className, @Query("msg") String detail, @Query("time") String time);

    /**
     * Returns the raw body, so the caller gets no typed result for the send.
     */
    @GET("students/sendInviteParentsMsg")
    Observable<ResponseBody> sendInviteParentMsg(@Query("groupId")String groupId);

    /**
     * The request bean is the only input, and the reply is decoded into NoticeParentResponse.
     */
    @POST("events/notice")
    Observable<NoticeParentResponse> noticeParent(@Body NoticeParentRequest noticeParentRequest);

    /**
     * Calls the same endpoint as getAnalysisStrategySwitch. Only the featureKey the caller passes
     * decides which switch comes back.
     */
    @GET("agencies/getSingleFeature")
    Observable<StatusBean> getSingleNoteRateSwitch(@Query("featureKey") String featureKey);


    //--------------- event -----------------------------------------------------
    //teacher's user case----------------------------------------

    /**
     * 获取toadyList List
     */
    @GET("events/list/teacher/move")
    Observable<List<Event>> getEventList(@Query("centerId") String centerId,
                                         @Query("groupId") String groupId,
                                         @Query("pageSize") int pageSize,
                                         @Query("pageNum") int pageNum,
                                         @Query("search") String search);


    /**
     * 上传/编辑 图片
     */
    @Multipart
    @POST("medias/fileUpload")
    Observable<UploadImageResponse> uploadFile(@Part("annexType") RequestBody annexType,
                                               @Part("type") RequestBody type,
                                               @Part("fileName") RequestBody fileName,
                                               @Part MultipartBody.Part file);

    /**
     * 创建Event
     */
    @POST("events")
    Observable<EventUploadResponse> createEvents(@Body EventUpload eventUpload);
    /**
     * 编辑Event
     */
    @PUT("events/{eventId}")
    Observable<EventUploadResponse> uploadEvent(@Path("eventId") String eventId,
                                                @Body EventUpload eventUpload);
    /**
     * 上传文件接口
     *
     */
    @Multipart
    @POST("medias/fileUpload")
    Observable<UploadImageResponse> uploadImage(@Part("type") RequestBody type,
                                                @Part("transcode") RequestBody  transcode,
                                                @Part MultipartBody.Part file);

    /**
     * read is a boxed Boolean. A null leaves the parameter out of the URL, while true or false is
     * sent as text.
     */
    @GET("events/{eventId}")
    Observable<EventDetail> getEventDetail(@Path("eventId") String eventId,
                                           @Query("read") Boolean read);
    /**
     * Takes only the event id as a query value and returns the raw body.
     */
    @GET("events/sendEmailNotification")
    Observable<ResponseBody> sendEmailNotification(@Query("eventId") String eventId);

    /**
     * isSendEmail is a primitive boolean, so it is always sent, while a null currentTime is left
     * out.
     */
    @GET("events/{eventId}/QRCode/pdf")
    Observable<GetQRCodeResponse> getQRCode(@Path("eventId")String eventId,
                                            @Query("currentTime")String currentTime,
                                            @Query("isSendEmail")boolean isSendEmail);
    @GET
    @Streaming
    Observable<ResponseBody> downLoadFile(@Url String fileUrl);

    /**
     * Takes no parameters, so its result depends only on request context outside this signature.
     */
    @GET("events/notify")
    Observable<EventNotifyResponse> checkNewEvent();



    /**
     * The from and to strings and eventId are sent as query values, and a null eventId is left out
     * of the URL.
     */
    @GET("events/conflict")
    Observable<CheckTimeResponse> checkTime(@Query("from") String startTime,
                                            @Query("to") String endTime,
                                            @Query("eventId") String eventId);

    /**
     * Carries the event in the path, plus the time and class as query values, and is decoded into
     * DownloadEventResultResponse.
     */
    @GET("events/{eventId}/statistics/results")
    Observable<DownloadEventResultResponse> getDownLoadUrl(@Path("eventId") String eventId,
                                                           @Query("currentTime") String currentTime,
                                                           @Query("groupId") String groupId);

    /**
     * The Java parameter is named centerId but is sent as owner_id.
     */
    @GET("Centers")
    Observable<List<CenterBean>> getCenter(@Query("owner_id")String centerId);


    /**
     * 删除event
     */
    @DELETE("events/{eventId}")
    Observable<DeleteEventResponseBean> deleteEvent(@Path("eventId") String eventId);

    /**
     * The query names use snake_case here (enrollment_id, from_date, to_date), unlike the
     * camelCase names in getScoreTemplate.
     */
    @GET("notes/getDomainNotesByChildId")
    Observable<GetDomainByChildIdResponse> getDomainByChildId (
            @Query("enrollment_id") String enrollmentId,
            @Query("from_date") String fromDate,
            @Query("to_date") String toDate,
            @Query("alias") String alias
    );

    /**
     * Posts the whole FSFastScoreRequest list as one array body, so every score in the list
     * travels in a single request and succeeds or fails together.
     */
    @POST("notes/aaaaaaaa/scores")
    Observable<ResponseBody> fastScore(@Body List<FSFastScoreRequest> body);

    /**
     * Declared as Observable<String>, so the body reaches the caller as text to parse itself. This
     * needs a converter that can produce String.
     */
    @GET("groups/{groupId}")
    Observable<String> getFsGroups(@Path("groupId") String groupId);

    /**
     * studentId fills a path segment. Retrofit throws for a null path value instead of sending the
     * request.
     */
    @GET("scores/students/{studentId}")
    Observable<List<NoteScoreBean>> scoreStudents(@Path("studentId") String studentId);

    /**
     * Five query values scope the template to one portfolio, child, date range and alias. Any that
     * are null are left out of the URL.
     */
    @GET("portfolios/getScoreTemplateV2")
    Observable<ScoreTemplateResponse> getScoreTemplate(@Query("portfolioId") String portfolioId,
                                                       @Query("childId") String childId,
                                                       @Query("fromDate") String fromDate,
                                                       @Query("toDate") String toDate,
                                                       @Query("alias")String alias);
    /**
     * A DELETE whose inputs travel as query values, not a body. It takes the same pair that
     * FastScoreContract.Presenter.resetScore receives.
     */
    @DELETE("notes/resetReset")
    Observable<ResponseBody> resetReset(@Query("domainId") String domainId,
                                        @Query("enrollmentId") String enrollmentId);

    /**
     * Keyed only by childId as a query value, and returns the raw body.
     */
    @GET("students/removeChildPrimaryPhoneNum")
    Observable<ResponseBody> removeChildPrimary(@Query("childId") String childId);

    /**
     * The result type matches the argument of PeriodGroupContract.View.getSchoolYearsSuccess.
     */
    @GET("periods/getSchoolYears")
    Observable<SchoolYearsBean> getSchoolYears();

    /**
     * The body type is GetPeriodGroupService.RequestValues, so that nested class decides which
     * fields are posted.
     */
    @POST("periods/getGroups")
    Observable<PeriodGroupBean> getPeriodGroups(@Body GetPeriodGroupService.RequestValues requestBean);

    /**
     * The argument order is periodGroupId then groupId, the reverse of
     * PeriodGroupContract.Presenter.getEnrollmentPeriods. Delegating calls must swap them.
     */
    @GET("periods/getEnrollementPeriods")
    Observable<ChildrenPeriodConflictBean> getEnrollmentPeriods(@Query("periodGroupId")String periodGroupId,@Query("groupId")String groupId);

    /**
     * Uses the same reversed order as getEnrollmentPeriods. The reply is decoded into
     * GetSwitchPeriodGroupResultService.ResponseValue.
     */
    @GET("periods/updateGroupPeriodId")
    Observable<GetSwitchPeriodGroupResultService.ResponseValue> getSwitchPeriodGroupResult(@Query("periodGroupId") String periodGroupId, @Query("groupId") String groupId);

    /**
     * groupId goes into the path, and the date range is sent as the fromDate and toDate query
     * values.
     */
    @GET("inkinds/groups/{groupId}/enrollments")
    Observable<ClassInKindResponse> getClassInKind(@Path("groupId") String groupId,
                                                   @Query("fromDate") String fromDate,
                                                   @Query("toDate") String toDate);

    /**
     * The fourth Java parameter is named fromDate2 but is sent as toDate, so the end of the range
     * must be passed there.
     */
    @GET("inkinds/enrollments/{enrollmentId}/inkinds")
    Observable<InKindsWithStatsResponse> getInkindsWithStats(@Path("enrollmentId") String enrollmentId,
                                                             @Query("groupId") String groupId,
                                                             @Query("fromDate") String fromDate,
                                                             @Query("toDate") String fromDate2);

    /**
     * Takes one date instead of a range, together with the class id in the path.
     */
    @GET("inkinds/groups/{groupId}/unsigned/inkinds")
    Observable<UnsignedInkindResponse> getUnsignedInKind(@Path("groupId") String groupId,
                                                         @Query("date") String date);

    /**
     * Posts a SetDraftRequest body and returns the raw reply.
     */
    @POST("inkinds/approval/draft")
    Observable<ResponseBody> setDraft(@Body SetDraftRequest requestBody);

    /**
     * The id goes into the path, and this POST sends no body.
     */
    @POST("inkinds/{id}/cancelDraft")
    Observable<ResponseBody> cnacelDraft(@Path("id") String id);

    /**
     * Uses the same RejectRequest body type as rejectInkinds, so one request bean serves both the
     * delete and the reject call.
     */
    @POST("inkinds/deleteReport")
    Observable<DeleteInkindsService.ResponseValue> deleteInKinds(@Body RejectRequest requestBody);

    /**
     * Takes no parameters and is decoded into GetSignatireResponse.
     */
    @GET("inkinds/signature")
    Observable<GetSignatireResponse> getSignature();

    /**
     * Posts an ApprovalRequest and decodes the reply into ApprovalResponse.
     */
    @POST("inkinds/approval")
    Observable<ApprovalResponse> approval(@Body ApprovalRequest requestBody);

    /**
     * Shares its path with searchInkinds, but this one also sends the fromDate and toDate range.
     */
    @GET("inkinds/group/{groupId}/ignore/inkinds")
    Observable<IgnoreInkindsResponse> getIgnoreInkinds(@Path("groupId") String groupId,
                                     @Query("search") String search,
                                     @Query("fromDate") String fromDate,
                                     @Query("toDate") String toDate);

    /**
     * Hits the same endpoint as getIgnoreInkinds with only the search value, so the server
     * receives no date range from this call.
     */
    @GET("inkinds/group/{groupId}/ignore/inkinds")
    Observable<IgnoreInkindsResponse> searchInkinds(@Path("groupId") String groupId,
                                                    @Query("search") String searchName);

    /**
     * Takes the same RejectRequest body as deleteInKinds but decodes into RejectInkindsResponse.
     */
    @POST("inkinds/reject")
    Observable<RejectInkindsResponse> rejectInkinds(@Body RejectRequest requestBody);

    /**
     * Posts a RemindParentRequest and returns the raw body.
     */
    @POST("inkinds/remindParent")
    Observable<ResponseBody> remindParent(@Body RemindParentRequest requestBody);

    /**
     * centerId goes into the path, and the date range is sent as fromDate and toDate.
     */
    @GET("inkinds/centers/{centerId}/progress")
    Observable<SchoolProgressResponseBean> getSchoolProgress(@Path("centerId") String centerId,
                                                             @Query("fromDate") String fromDate,
                                                             @Query("toDate") String toDate);

    /**
     * Posts a TranslateBody and decodes the reply into TranslateInfo.
     */
    @POST("Notes/translateMessage")
    Observable<TranslateInfo> getTranslateText(@Body TranslateBody requestBody);

    /**
     * isNew is a primitive boolean, so it is always sent as true or false, while a null date is
     * left out.
     */
    @GET("inkinds/educator/point")
    Observable<EducatorPointResponseBean> getEducatorPoint(@Query("date") String date,
                                                           @Query("isNew") boolean isNew);

    /**
     * Shares its endpoint with getSingleNoteRateSwitch. The featureKey alone selects the switch.
     */
    @GET("agencies/getSingleFeature")
    Observable<StatusBean> getAnalysisStrategySwitch(@Query("featureKey") String featureKey);

    /**
     * Takes the same three inputs as getNextPendingInKinds, and only the path differs, by its next
     * segment.
     */
    @GET("inkinds/enrollments/{enrollmentId}/pending/inkinds")
    Observable<PendingInKiindsResponse> pendingInkinds(@Path("enrollmentId") String enrollmentId,
                                                       @Query("date") String date,
                                                       @Query("groupId") String groupId);

    /**
     * Uses the same parameters and response type as pendingInkinds, so both can share one result
     * handler.
     */
    @GET("inkinds/enrollments/{enrollmentId}/next/pending/inkinds")
    Observable<PendingInKiindsResponse> getNextPendingInKinds(@Path("enrollmentId") String enrollmentId,
                                                              @Query("date") String date,
                                                              @Query("groupId") String groupId);

    /**
     * The enrollment id goes into the path, and this POST sends no body.
     */
    @POST("inkinds/enrollments/{enrollmentId}/unlock")
    Observable<ResponseBody> unlock(@Path("enrollmentId") String enrollmentId);

    /**
     * Both ids are query values. A null one is left out of the URL instead of being sent as the
     * text null.
     */
    @GET("scores/finalDomainScore")
    Observable<MaxOrAverageScoreBean> getMaxOrAverageScore(@Query("studentId")String studentId,@Query("domainId")String domainId);

    /**
     * Posts a MessageCallbackBean and returns the raw body.
     */
    @POST("comm/pushMessage")
    Observable<ResponseBody> messageCallback(@Body MessageCallbackBean bean);

}
