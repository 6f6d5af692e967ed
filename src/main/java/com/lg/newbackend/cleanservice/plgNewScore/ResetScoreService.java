/*
 * Resets the scores of one domain for one enrollment on the server, then re-downloads all of that
 * enrollment's scores and replaces its locally stored scores. The refresh is chained with flatMap,
 * so it starts only after the reset emits. The local database write happens in the success
 * callback, and the service callback is told of success only after that write.
 */
package com.lg.newbackend.cleanservice.plgNewScore;

import android.app.Activity;

import com.lg.newbackend.bean.note.NoteScoreBean;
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

public class ResetScoreService extends Service<ResetScoreService.RequestValues, ResetScoreService.ResponseValue> {


    private final Repository repository;

    public ResetScoreService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {

        // The reset's ResponseBody is not read; it serves only as the trigger for the refresh.
        repository.resetReset(requestValues.getDomainId(), requestValues.getEnrollmentId())
                .flatMap(new Function<ResponseBody, ObservableSource<List<NoteScoreBean>>>() {
                    @Override
                    public ObservableSource<List<NoteScoreBean>> apply(ResponseBody responseBody) throws Exception {
                        // The enrollment id is used as the student id when re-reading scores.
                        return repository.scoreStudents(requestValues.getEnrollmentId());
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
                    public void success(List<NoteScoreBean> bodyWrapper) {
                        // Writes the fetched list to the local database after the to_Main
                        // composition, before notifying the caller.
                        getScoreSuccess(bodyWrapper, requestValues.getEnrollmentId());

                        // The response carries no data, so callers must read the refreshed scores
                        // from the local store.
                        getServiceCallback().onSuccess(new ResponseValue());
                    }
                });
    }

    /**
     * Deletes all stored scores for the enrollment, then inserts the fetched list under the
     * current group id. Any exception is caught and printed, so the caller is still told of
     * success.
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

    /**
     * domainId limits only the server reset; enrollmentId drives both the reset and the refresh.
     */
    public static final class RequestValues implements Service.RequestValues {

        String domainId;
        String enrollmentId;

        public RequestValues(String domainId, String enrollmentId) {

            this.domainId = domainId;
            this.enrollmentId = enrollmentId;
        }

        public String getDomainId() {
            return domainId;
        }

        public String getEnrollmentId() {
            return enrollmentId;
        }
    }

    public static final class ResponseValue implements Service.ResponseValue {

    }
}
