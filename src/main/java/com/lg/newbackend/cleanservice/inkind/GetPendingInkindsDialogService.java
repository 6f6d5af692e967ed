/*
 * Calls Repository.pendingInkinds for an enrollment, a date and a class, and relays the outcome to
 * the service callback through a ProgressDialogObserver built with the Activity. The chain first
 * applies the RxSchedulersHelper transformer, then the activity lifecycle binding. Timeout, error,
 * success and error-message events all reach the callback. For an error message, the observer's
 * inherited handling runs first and the callback runs second.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.PendingInKiindsResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class GetPendingInkindsDialogService extends Service<GetPendingInkindsDialogService.RequestValues,GetPendingInkindsDialogService.ResponseValue>{
    /**
     * Has the same value as GetPendingInkindsService.GET_PENDING_IN_KINDS.
     */
    public final static String GET_PENDING_IN_KINDS="getPendingInKinds";
    private final Repository repository;
    public GetPendingInkindsDialogService(Activity context) {
        super(context);
        repository=new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        // Argument order is enrollment id, date, class id; all three are passed through as given.
        repository.pendingInkinds(values.getEnrollmentId(),values.getDate(),values.getClassId())
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new ProgressDialogObserver<PendingInKiindsResponse>(context) {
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
                        // Wraps the repository response for onSuccess.
                        getServiceCallback().onSuccess(new ResponseValue(pendingInKiindsResponse));
                    }

                    @Override
                    public void errorMsg(String msg) {
                        // Runs the inherited ProgressDialogObserver handling before notifying the
                        // callback. Removing this call would skip whatever the base class does
                        // with the message.
                        super.errorMsg(msg);
                        getServiceCallback().onErrorMsg(msg);
                    }
                });
    }


    /**
     * Has constructor-only fields; unlike GetPendingInkindsService.RequestValues, this type has no
     * setters.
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

        public String getDate() {
            return date;
        }

        public String getClassId() {
            return classId;
        }
    }
    /**
     * Gives the caller the raw PendingInKiindsResponse through getPendingInKiindsResponse.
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
