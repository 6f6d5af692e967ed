/*
 * Performs the same Repository.pendingInkinds request as GetPendingInkindsDialogService, but
 * subscribes a plain RxBaseObserver that takes no Activity. The request runs through the
 * RxSchedulersHelper transformer and the activity lifecycle binding. timeOut, error and success
 * are then forwarded to the service callback, with success wrapped in ResponseValue. RequestValues
 * is mutable, so a caller can adjust fields between executions.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.PendingInKiindsResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class GetPendingInkindsService extends Service<GetPendingInkindsService.RequestValues,GetPendingInkindsService.ResponseValue>{
    public final static String GET_PENDING_IN_KINDS="getPendingInKinds";
    private final Repository repository;
    public GetPendingInkindsService(Activity context) {
        super(context);
        // Each service instance builds its own Repository from the Activity.
        repository=new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        // Getters are read when this line runs, so setters called afterwards affect only the next
        // execution.
        repository.pendingInkinds(values.getEnrollmentId(),values.getDate(),values.getClassId())
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new RxBaseObserver<PendingInKiindsResponse>() {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void success(PendingInKiindsResponse pendingInKiindsResponse) {
                        getServiceCallback().onSuccess(new ResponseValue(pendingInKiindsResponse));
                    }
                });
    }


    /**
     * Setters allow changing, for example, only the date while keeping the same enrollment and
     * class ids in one reused instance.
     */
    public final static class RequestValues implements Service.RequestValues{
        String enrollmentId,date,classId;

        public RequestValues(String enrollmentId, String date, String classId) {
            this.enrollmentId = enrollmentId;
            this.date = date;
            this.classId = classId;
        }

        public String getEnrollmentId() {
            return enrollmentId;
        }

        public void setEnrollmentId(String enrollmentId) {
            this.enrollmentId = enrollmentId;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }
    }
    /**
     * Carries the repository response unchanged to onSuccess.
     */
    public final static class ResponseValue implements Service.ResponseValue{
        PendingInKiindsResponse pendingInKiindsResponse;

        public ResponseValue(PendingInKiindsResponse pendingInKiindsResponse) {
            this.pendingInKiindsResponse = pendingInKiindsResponse;
        }

        public PendingInKiindsResponse getPendingInKiindsResponse() {
            return pendingInKiindsResponse;
        }
    }
}
