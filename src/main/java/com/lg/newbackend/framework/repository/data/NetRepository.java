/*
 * Declares the remote data operations the app can request. Each one returns an RxJava Observable
 * of a response bean, a list of beans or a raw OkHttp ResponseBody, and callers get the result by
 * subscribing. How and when a request is actually sent is left to the implementing class. The
 * operations cover logging and device registration, events and their uploads, in-kind records and
 * their approval flow, school years and period groups, scoring, and translation. Several methods
 * share request or response types, so changing one of those beans affects every method that names
 * it.
 */
package com.lg.newbackend.framework.repository.data;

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
import com.lg.newbackend.bean.event.Tags;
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

import okhttp3.ResponseBody;

/**
 * entry of all data requests.
 */

public interface NetRepository {

    /**
     * ResponseBody results such as this one carry the raw OkHttp body, so a subscriber that
     * receives one has to read or close it to release the connection.
     */
    Observable<ResponseBody> putLog(String tag, String level,
                                    String log);

    Observable<ResponseBody> resetReset(String code,
                                        String body);

    Observable<List<CenterBean>> getCenter(String id);

    /**
     * The paging and keyword arguments are boxed types, so callers may pass null for any of them;
     * the implementation decides what null means.
     */
    Observable<List<Event>>
    getEventList(String classId,
                 String childId,
                 Integer page,
                 Integer pageSize,
                 String keywords);

    /**
     * Dates throughout this interface are plain strings, so nothing checks their format at compile
     * time; the caller and the implementation have to agree on it.
     */
    Observable<SchoolProgressResponseBean> getSchoolProgress(String childId,
                                                             String classId,
                                                             String date);

    /**
     * Unlike the boxed flags elsewhere, time is a primitive boolean and can never be null.
     */
    Observable<EducatorPointResponseBean> getEducatorPoint(String educatorId,
                                                           boolean time);

    Observable<InKindsWithStatsResponse> getInkindsWithStats(String classId,
                                                             String from,
                                                             String to,
                                                             String filter);

    /**
     * Approval, rejection, drafts and deletion make up the write side of the in-kind flow, and
     * each takes a dedicated request bean rather than loose ids.
     */
    Observable<ApprovalResponse> approval(
            ApprovalRequest requestBody);

    Observable<GetSignatireResponse> getSignature();

    /**
     * deleteInKinds also takes RejectRequest, so adding a field to it changes both calls.
     */
    Observable<RejectInkindsResponse> rejectInkinds(
            RejectRequest requestBody);

    Observable<ResponseBody> cnacelDraft(String inkindId);

    Observable<UnsignedInkindResponse> getUnsignedInKind(String classId,
                                                         String date);

    /**
     * Shares IgnoreInkindsResponse with getIgnoreInkinds, so search results and the ignored list
     * are parsed into the same shape.
     */
    Observable<IgnoreInkindsResponse> searchInkinds(String classId,
                                                    String key);

    Observable<IgnoreInkindsResponse> getIgnoreInkinds(String classId,
                                                       String from,
                                                       String to,
                                                       String filter);

    /**
     * This method and pendingInkinds differ only in the last argument, nextDay versus previousDay,
     * and return the same type, which lets a caller step forward or backward from a given in-kind
     * record.
     */
    Observable<PendingInKiindsResponse> getNextPendingInKinds(String classId,
                                                              String inKindId,
                                                              String nextDay);

    Observable<PendingInKiindsResponse> pendingInkinds(String classId,
                                                       String inKindId,
                                                       String previousDay);

    Observable<ResponseBody> setDraft(
            SetDraftRequest requestBody);

    /**
     * The result type is nested in DeleteInkindsService, so this interface depends on that service
     * class as well as on the bean packages.
     */
    Observable<DeleteInkindsService.ResponseValue> deleteInKinds(
            RejectRequest requestBody);

    Observable<ResponseBody> removeChildPrimary(String code);

    /**
     * The file arrives as a raw ResponseBody, and writing it to disk is left to the subscriber.
     */
    Observable<ResponseBody> downLoadFile(String fileUrl);

    Observable<ChildrenPeriodConflictBean> getEnrollmentPeriods(String childId,
                                                                String yearId);

    Observable<SchoolYearsBean> getSchoolYears();

    /**
     * start and end are passed as strings, and nothing at this level checks their order.
     */
    Observable<CheckTimeResponse> checkTime(String type,
                                            String start,
                                            String end);

    /**
     * Takes the whole RequestValues object of GetPeriodGroupService instead of separate arguments,
     * which ties this method to that class.
     */
    Observable<PeriodGroupBean> getPeriodGroups(GetPeriodGroupService.RequestValues requestValues);

    /**
     * Like deleteInKinds, this returns a type nested in a service class, here
     * GetSwitchPeriodGroupResultService.
     */
    Observable<GetSwitchPeriodGroupResultService.ResponseValue> getSwitchPeriodGroupResult(
            String yearId, String schoolId);

    /**
     * uploadEvent names an existing event by eventId, while createEvents takes the same body and
     * tags without one; both return EventUploadResponse.
     */
    Observable<EventUploadResponse> uploadEvent(
            String eventId, EventUpload requestBody,
            Tags tags);

    Observable<EventUploadResponse> createEvents(
            EventUpload requestBody,
            Tags tags);

    Observable<EventNotifyResponse> checkNewEvent();

    /**
     * withDetailQuery is a boxed Boolean, so it may be passed as null.
     */
    Observable<EventDetail> getEventDetail(String eventId,
                                           Boolean withDetailQuery);

    Observable<DownloadEventResultResponse> getDownLoadUrl(String eventId,
                                                           String formatType);

    Observable<ResponseBody> sendEmailNotification(String id);

    Observable<DeleteEventResponseBean> deleteEvent(String eventId);

    Observable<GetQRCodeResponse> getQRCode(String eventId);

    Observable<ResponseBody> unlock(String eventId);

    /**
     * uploadFile and uploadImage have identical signatures, a Base64 string in and
     * UploadImageResponse out, so their types alone do not tell them apart.
     */
    Observable<UploadImageResponse> uploadFile(String imageBase64);

    Observable<UploadImageResponse> uploadImage(String imageBase64);

    Observable<ResponseBody> messageCallback(MessageCallbackBean bean);

    Observable<ResponseBody> registerDevice(RegisterDeviceBean registerDeviceBean);

    /**
     * Returns a StatusBean, the same type used by the two school switch lookups further down.
     */
    Observable<StatusBean> checkInviteParentMsg(String educatorId);

    Observable<ResponseBody> sendInviteParentMsg(String userId);

    Observable<NoticeParentResponse> noticeParent(NoticeParentRequest requestBody);

    Observable<ResponseBody> remindParent(RemindParentRequest requestBody);

    Observable<MaxOrAverageScoreBean> getMaxOrAverageScore(
            String classId, String scoreTemplateId);

    /**
     * Takes the whole list of FSFastScoreRequest entries in one call rather than one score per
     * call.
     */
    Observable<ResponseBody> fastScore(List<FSFastScoreRequest> body);

    /**
     * lastScoreTemplateId sits beside the class and subject filters, and the date range is again
     * passed as strings.
     */
    Observable<ScoreTemplateResponse> getScoreTemplate(
            String classId,
            String subjectId,
            String lastScoreTemplateId,
            String startDate, String endDate);

    Observable<List<NoteScoreBean>> scoreStudents(String classId);

    Observable<GetDomainByChildIdResponse> getDomainByChildId(String classId,
                                                              String domainId,
                                                              String from,
                                                              String to);

    Observable<List<RoomBean>> getGroups(String schoolId);

    Observable<StatusBean> getSingleNoteRateSwitch(String schoolId);

    Observable<StatusBean> getAnalysisStrategySwitch(String schoolId);

    /**
     * Translation goes through the same repository as school data, taking a TranslateBody and
     * returning TranslateInfo.
     */
    Observable<TranslateInfo> getTranslateText(TranslateBody body);

    Observable<ClassInKindResponse> getClassInKind(String schoolId,
                                                   String from,
                                                   String to);
}
