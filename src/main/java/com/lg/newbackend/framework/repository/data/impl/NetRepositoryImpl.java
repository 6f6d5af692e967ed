/*
 * Provides the app's network data layer: each method of NetRepositoryImpl returns an RxJava
 * Observable built from one Retrofit Api proxy, and the class inherits its local-storage side from
 * LocalRepositoryImpl. Most methods pass their arguments to the matching Api method unchanged. A
 * few shape the request first. Event create and update attach tags to the body. QR-code and
 * download-URL lookups add a date string taken from the current time. The image and file uploads
 * build multipart parts inside an Observable chain. The Context given to the constructor is shared
 * by the parent class, the Retrofit factory and the image step in uploadImage.
 */
package com.lg.newbackend.framework.repository.data.impl;

import android.content.Context;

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
import com.lg.newbackend.framework.repository.api.Api;
import com.lg.newbackend.framework.repository.data.NetRepository;
import com.lg.newbackend.framework.repository.factory.RetrofitFactory;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import top.zibin.luban.Luban;

public class NetRepositoryImpl extends LocalRepositoryImpl implements NetRepository {
    /**
     * Kept so uploadImage can hand it to Luban; the constructor also passes this same Context to
     * the parent and to RetrofitFactory.
     */
    protected Context context;
    /**
     * Built once in the constructor; every network method in this class calls through this proxy.
     */
    protected Api commonApi;

    public NetRepositoryImpl(Context context) {
        super(context);
        this.context = context;
        // Java runs super(context) before this line, so commonApi is still null while the parent
        // constructor executes.
        commonApi = RetrofitFactory.getInstance(context).create(Api.class);
    }

    /**
     * Returns the Api Observable as it is, adding no mapping, retry or scheduler, so the caller
     * chooses threads and handles errors; most methods below follow this same pattern.
     */
    @Override
    public Observable<List<CenterBean>> getCenter(String nowCenter) {
        return commonApi.getCenter(nowCenter);
    }

    @Override
    public Observable<List<RoomBean>> getGroups(String centerId) {
        return commonApi.getGroups(centerId);
    }

    @Override
    public Observable<List<Event>> getEventList(String roomId, String centerId, Integer page, Integer pageSize, String orderDirection) {
        // page and pageSize are boxed Integers passed straight through, so a null here reaches the
        // Api call as null.
        return commonApi.getEventList(roomId, centerId, page, pageSize, orderDirection);
    }

    @Override
    public Observable<EventUploadResponse> createEvents(EventUpload event, Tags tags) {
        // Sets the tags on the caller's own EventUpload before sending, so the object the caller
        // holds carries these tags afterwards.
        event.setTags(tags);
        return commonApi.createEvents(event);
    }

    @Override
    public Observable<EventUploadResponse> uploadEvent(String id, EventUpload event, Tags tags) {
        // Same tag step as createEvents, then the update is sent under the given id.
        event.setTags(tags);
        return commonApi.uploadEvent(id, event);
    }

    @Override
    public Observable<UploadImageResponse> uploadImage(String file) {
        // Nothing runs until subscription. Then the path flows through map (local file work) and
        // flatMap (network call) on the subscribing thread, unless the caller adds schedulers. An
        // exception thrown in either step reaches the subscriber as onError.
        return Observable.just(file)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String filePath) throws Exception {
                        // Runs the Luban pipeline synchronously with get() on the single path and
                        // keeps the first File it returns; an empty result list makes get(0)
                        // throw, which map delivers as onError.
                        List<File> mList = Luban.with(context)
                                .load(filePath)
                                .get();
                        return mList.get(0);
                    }
                })
                .flatMap(new Function<File, ObservableSource<UploadImageResponse>>() {
                    @Override
                    public ObservableSource<UploadImageResponse> apply(File file) throws Exception {
                        // The whole file becomes the part body, sent under the form field "file"
                        // with the file's own name.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

                        String fileName = file.getName();
                        // Worked example: in "IMG_01.jpg" the last dot is at index 6, so
                        // substring(7) gives "jpg"; a name with no dot gives lastIndexOf -1, so
                        // substring(0) returns the whole name.
                        String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);    //扩展名
                        RequestBody fileType1 = RequestBody.create(MediaType.parse("multipart/form-data"), fileType);
                        // Usage is sent as the text "1", whereas uploadFile sends "annex" as its
                        // usage.
                        RequestBody fileUsage = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
                        // The order here is type, usage, then file part; uploadFile uses a
                        // different order and adds a name part.
                        return commonApi.uploadImage(fileType1, fileUsage, part);
                    }
                });
    }

    @Override
    public Observable<UploadImageResponse> uploadFile(String filePath) {

        return Observable.just(filePath)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String filePath) throws Exception {
                        // Unlike uploadImage, the path is only wrapped in a File here, with no
                        // compression step and no check that the file exists.
                        return new File(filePath);
                    }
                })
                .flatMap(new Function<File, ObservableSource<UploadImageResponse>>() {
                    @Override
                    public ObservableSource<UploadImageResponse> apply(File file) throws Exception {
                        RequestBody fileUsage = RequestBody.create(MediaType.parse("multipart/form-data"), "annex");
                        // Same suffix rule as uploadImage: the text after the last dot, or the
                        // whole name if there is no dot, so "report.v2.pdf" gives "pdf".
                        String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);

                        RequestBody fileExt = RequestBody.create(MediaType.parse("multipart/form-data"), ext);
                        // The file name is sent twice: once as its own text part and once as the
                        // filename of the file part below.
                        RequestBody fileName = RequestBody.create(MediaType.parse("multipart/form-data"), file.getName());

                        // 创建 RequestBody，用于封装构建RequestBody
                        RequestBody requestBody =
                                RequestBody.create(MediaType.parse("multipart/form-data"), file);

                        // MultipartBody.Part，这里的partName是用file
                        MultipartBody.Part body =
                                MultipartBody.Part.createFormData("file", file.getName(), requestBody);

                        // Sends four parts in the order usage, extension, name, file.
                        return commonApi.uploadFile(fileUsage, fileExt, fileName, body);
                    }
                });
    }

    @Override
    public Observable<CheckTimeResponse> checkTime(String startDateStr, String endDateStr, String uploadEventVideoDate) {
        return commonApi.checkTime(startDateStr, endDateStr, uploadEventVideoDate);
    }

    @Override
    public Observable<DeleteEventResponseBean> deleteEvent(String id) {
        return commonApi.deleteEvent(id);
    }

    @Override
    public Observable<EventNotifyResponse> checkNewEvent() {
        return commonApi.checkNewEvent();
    }

    @Override
    public Observable<GetQRCodeResponse> getQRCode(String eventId) {
        // The date is taken when getQRCode is called, not when the Observable is subscribed, so a
        // late subscription still sends the earlier time; the third argument is always true.
        long time = System.currentTimeMillis();
        String date = DateAndTimeUtility.changeTimeGetEventDown(time);
        return commonApi.getQRCode(eventId, date, true);
    }

    @Override
    public Observable<ResponseBody> downLoadFile(String url) {
        // The url is passed as it is, and the raw ResponseBody comes back unparsed, so the caller
        // reads the bytes and closes the body.
        return commonApi.downLoadFile(url);
    }

    @Override
    public Observable<DownloadEventResultResponse> getDownLoadUrl(String eventId, String fileGuid) {
        long time = System.currentTimeMillis();
        // As in getQRCode, the date string comes from the clock at call time and is passed between
        // eventId and fileGuid.
        String date = DateAndTimeUtility.changeTimeGetEventDown(time);
        return commonApi.getDownLoadUrl(eventId, date, fileGuid);
    }

    @Override
    public Observable<NoticeParentResponse> noticeParent(NoticeParentRequest requestBody) {
        return commonApi.noticeParent(requestBody);
    }

    @Override
    public Observable<ResponseBody> putLog(String path, String log, String dateTime) {
        // The log text and dateTime go through as strings exactly as the caller gives them, with
        // no formatting here.
        return commonApi.putLog(path, log, dateTime);
    }

    @Override
    public Observable<EducatorPointResponseBean> getEducatorPoint(String educatorId, boolean isSchool) {
        return commonApi.getEducatorPoint(educatorId, isSchool);
    }

    @Override
    public Observable<SchoolProgressResponseBean> getSchoolProgress(String schoolId, String period, String groupId) {
        return commonApi.getSchoolProgress(schoolId, period, groupId);
    }

    @Override
    public Observable<ClassInKindResponse> getClassInKind(String classId, String student_id, String fromDate) {
        return commonApi.getClassInKind(classId, student_id, fromDate);
    }

    @Override
    public Observable<PendingInKiindsResponse> pendingInkinds(String classId, String studentId, String fromDate) {
        return commonApi.pendingInkinds(classId, studentId, fromDate);
    }

    @Override
    public Observable<PendingInKiindsResponse> getNextPendingInKinds(String classId, String studentId, String studentDates) {
        // studentDates is passed as one string, so its format is set entirely by the caller.
        return commonApi.getNextPendingInKinds(classId, studentId, studentDates);
    }

    @Override
    public Observable<ResponseBody> unlock(String studentId) {
        return commonApi.unlock(studentId);
    }

    @Override
    public Observable<UnsignedInkindResponse> getUnsignedInKind(String classId, String date) {
        return commonApi.getUnsignedInKind(classId, date);
    }

    @Override
    public Observable<InKindsWithStatsResponse> getInkindsWithStats(String classId, String studentId, String date, String size) {
        return commonApi.getInkindsWithStats(classId, studentId, date, size);
    }

    @Override
    public Observable<IgnoreInkindsResponse> getIgnoreInkinds(String classId, String studentId, String date, String size) {
        return commonApi.getIgnoreInkinds(classId, studentId, date, size);
    }

    @Override
    public Observable<IgnoreInkindsResponse> searchInkinds(String childId, String keyword) {
        return commonApi.searchInkinds(childId, keyword);
    }

    @Override
    public Observable<ResponseBody> setDraft(SetDraftRequest setDraftRequest) {
        return commonApi.setDraft(setDraftRequest);
    }

    @Override
    public Observable<GetSignatireResponse> getSignature() {
        return commonApi.getSignature();
    }

    @Override
    public Observable<ApprovalResponse> approval(ApprovalRequest approvalRequest) {
        return commonApi.approval(approvalRequest);
    }

    @Override
    public Observable<ResponseBody> remindParent(RemindParentRequest remindParentRequest) {
        return commonApi.remindParent(remindParentRequest);
    }

    @Override
    public Observable<RejectInkindsResponse> rejectInkinds(RejectRequest rejectRequest) {
        return commonApi.rejectInkinds(rejectRequest);
    }

    @Override
    public Observable<ResponseBody> cnacelDraft(String inkindId) {
        return commonApi.cnacelDraft(inkindId);
    }

    @Override
    public Observable<DeleteInkindsService.ResponseValue> deleteInKinds(RejectRequest rejectRequest) {
        // Returns the Api result typed as DeleteInkindsService.ResponseValue, so the service and
        // the network call share that type with no conversion here.
        return commonApi.deleteInKinds(rejectRequest);
    }

    @Override
    public Observable<ScoreTemplateResponse> getScoreTemplate(String templateId, String schoolId, String branch, String templateGroup, String schoolYearId) {
        return commonApi.getScoreTemplate(templateId, schoolId, branch, templateGroup, schoolYearId);
    }

    @Override
    public Observable<ResponseBody> fastScore(List<FSFastScoreRequest> contents) {
        // The whole list goes out in one call with no splitting, and an empty list is still sent
        // as it is.
        return commonApi.fastScore(contents);
    }

    @Override
    public Observable<GetDomainByChildIdResponse> getDomainByChildId(String templateId, String schoolId, String branch, String templateGroup) {
        return commonApi.getDomainByChildId(templateId, schoolId, branch, templateGroup);
    }

    @Override
    public Observable<TranslateInfo> getTranslateText(TranslateBody body) {
        return commonApi.getTranslateText(body);
    }

    @Override
    public Observable<ResponseBody> sendEmailNotification(String name) {
        return commonApi.sendEmailNotification(name);
    }

    @Override
    public Observable<ResponseBody> removeChildPrimary(String childId) {
        return commonApi.removeChildPrimary(childId);
    }

    @Override
    public Observable<ResponseBody> sendInviteParentMsg(String phone) {
        return commonApi.sendInviteParentMsg(phone);
    }

    @Override
    public Observable<StatusBean> checkInviteParentMsg(String phone) {
        return commonApi.checkInviteParentMsg(phone);
    }

    @Override
    public Observable<ResponseBody> registerDevice(RegisterDeviceBean id) {
        return commonApi.registerDevice(id);
    }

    @Override
    public Observable<ResponseBody> messageCallback(MessageCallbackBean fsFastScoreRequest) {
        return commonApi.messageCallback(fsFastScoreRequest);
    }

    @Override
    public Observable<ResponseBody> resetReset(String phone, String password) {
        // phone and password reach the Api as plain arguments with no change in this class.
        return commonApi.resetReset(phone, password);
    }

    @Override
    public Observable<List<NoteScoreBean>> scoreStudents(String termTemplateId) {
        return commonApi.scoreStudents(termTemplateId);
    }

    @Override
    public Observable<EventDetail> getEventDetail(String roomId, Boolean isProxy) {
        // isProxy is a boxed Boolean, so a null is forwarded alongside roomId unchanged.
        return commonApi.getEventDetail(roomId, isProxy);
    }

    @Override
    public Observable<SchoolYearsBean> getSchoolYears() {
        return commonApi.getSchoolYears();
    }

    @Override
    public Observable<PeriodGroupBean> getPeriodGroups(GetPeriodGroupService.RequestValues requestValues) {
        // The service's RequestValues object is itself the Api argument, so whatever fields it
        // holds at call time form the request.
        return commonApi.getPeriodGroups(requestValues);
    }

    @Override
    public Observable<ChildrenPeriodConflictBean> getEnrollmentPeriods(String childId, String paramType) {
        return commonApi.getEnrollmentPeriods(childId, paramType);
    }

    @Override
    public Observable<GetSwitchPeriodGroupResultService.ResponseValue> getSwitchPeriodGroupResult(String guid, String classSetId) {
        // guid and classSetId are forwarded in that order.
        return commonApi.getSwitchPeriodGroupResult(guid, classSetId);
    }

    @Override
    public Observable<MaxOrAverageScoreBean> getMaxOrAverageScore(String schoolId, String termId) {
        return commonApi.getMaxOrAverageScore(schoolId, termId);
    }

    @Override
    public Observable<StatusBean> getSingleNoteRateSwitch(String schoolId) {
        return commonApi.getSingleNoteRateSwitch(schoolId);
    }

    @Override
    public Observable<StatusBean> getAnalysisStrategySwitch(String schoolId) {
        // Like getSingleNoteRateSwitch, this lookup is keyed only by schoolId and returns a
        // StatusBean.
        return commonApi.getAnalysisStrategySwitch(schoolId);
    }

}
