/*
 * Requests the result of Repository.getNextPendingInKinds for an enrollment, a date and a class,
 * and passes it to the service callback. The chain applies the RxSchedulersHelper transformer and
 * the activity lifecycle binding, then subscribes a ProgressDialogObserver built with the
 * Activity. timeOut, error and success are forwarded. The response type is
 * PendingInKiindsResponse, which is shared with the pending-in-kinds services, and ResponseValue
 * exposes it as the next-pending response.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.PendingInKiindsResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class GetNextPendingService extends Service<GetNextPendingService.RequestValues,GetNextPendingService.ResponseValue>{
    public static final String GET_NEXT_PENDING="getNextPendingInKinds";
    private final Repository repository;
    public GetNextPendingService(Activity context) {
        super(context);
        repository=new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues values) {
       // Reads enrollment id, date and class id in that order, which is the same order the
       // RequestValues constructor takes them.
       repository.getNextPendingInKinds(values.getEnrollmentId(),values.getDate(),values.getClassId())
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
                       // Wraps whatever the observer delivers without checking it.
                       getServiceCallback().onSuccess(new ResponseValue(pendingInKiindsResponse));
                   }
               });
    }

    /**
     * Fields are set only through the constructor and are read by the getters in executeUseCase.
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
    public final static class ResponseValue implements Service.ResponseValue{
        /**
         * Typed as PendingInKiindsResponse, the same type the pending-in-kinds services return.
         */
        PendingInKiindsResponse nextPendingInKindResponse;

        public ResponseValue(PendingInKiindsResponse nextPendingInKindResponse) {
            this.nextPendingInKindResponse = nextPendingInKindResponse;
        }

        public PendingInKiindsResponse getNextPendingInKindResponse() {
            return nextPendingInKindResponse;
        }
    }
}
