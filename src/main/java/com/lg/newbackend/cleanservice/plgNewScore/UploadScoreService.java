/*
 * Uploads a batch of fast-score requests, then re-downloads the selected child's scores and
 * replaces that child's locally stored scores. The upload and the download are chained with
 * flatMap, so the download waits until the upload emits. After the local write in the success
 * callback, the service callback gets an empty success response. Timeouts, errors and error
 * messages are forwarded to the service callback unchanged.
 */
package com.lg.newbackend.cleanservice.plgNewScore;

import android.app.Activity;

import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.bean.plgNewScore.FSFastScoreRequest;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.ScoreDao;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import okhttp3.ResponseBody;

public class UploadScoreService extends Service<UploadScoreService.RequestValues, UploadScoreService.ResponseValue> {

    public static final String UPLOAD_SCORE = "uploadService";

    private final Repository repository;

    public UploadScoreService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {

        // The whole request list is sent in one call; its response body only triggers the
        // re-download.
        repository.fastScore(requestValues.getScoreRequestList())
                .flatMap(new Function<ResponseBody, ObservableSource<List<NoteScoreBean>>>() {
                    @Override
                    public ObservableSource<List<NoteScoreBean>> apply(ResponseBody responseBody) throws Exception {
                        // The selected child id serves as the student id for the score query.
                        return repository.scoreStudents(requestValues.getSelectChildId());
                    }
                })
                .compose(RxSchedulersHelper.<List<NoteScoreBean>>to_Main())
                .compose(this.<List<NoteScoreBean>>getActivityLifecycleProvider().<List<NoteScoreBean>>bindToLifecycle())
                .subscribe(new RxBaseObserver<List<NoteScoreBean>>() {

                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void errorMsg(String errorMsg) {
                        super.errorMsg(errorMsg);
                        getServiceCallback().onErrorMsg(errorMsg);
                    }

                    @Override
                    public void success(List<NoteScoreBean> body) {

                        // Passes the same child id as the enrollment id, so the scores deleted
                        // locally belong to the child that was just re-fetched.
                        getScoreSuccess(body, requestValues.getSelectChildId());

                        // Success carries no payload; the refreshed scores are available only from
                        // the local database.
                        getServiceCallback().onSuccess(new ResponseValue());
                    }
                });
    }

    /**
     * Deletes then inserts under the global group id. Exceptions are caught and printed rather
     * than propagated, so a failed write still ends in onSuccess.
     */
    protected void getScoreSuccess(List<NoteScoreBean> body, String enrollmentId) {
        String groupId = GlobalApplication.getInstance().getGroupId();
        try {
            ScoreDao.deleteScoreByStudentId(enrollmentId);
            ScoreDao.insertScoreList(body, groupId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class RequestValues implements Service.RequestValues {


        /**
         * The empty-string default is always overwritten by the constructor, including with null
         * if the caller passes null.
         */
        String selectChildId = "";
        List<FSFastScoreRequest> scoreRequestList;

        public RequestValues(List<FSFastScoreRequest> scoreRequestList, String selectChildId) {
            this.scoreRequestList = scoreRequestList;
            this.selectChildId = selectChildId;
        }

        public List<FSFastScoreRequest> getScoreRequestList() {
            return scoreRequestList;
        }


        public String getSelectChildId() {
            return selectChildId;
        }
    }

    public static final class ResponseValue implements Service.ResponseValue {
    }
}
