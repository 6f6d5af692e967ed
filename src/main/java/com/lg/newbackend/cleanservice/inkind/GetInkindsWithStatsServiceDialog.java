/*
 * Makes the same getInkindsWithStats request as GetInkindsWithStatsService, with a
 * ProgressDialogObserver built from the Activity as the subscriber. Values come from RequestValues
 * in the order enrollment id, class id, from date, to date. The chain applies the
 * RxSchedulersHelper transformer, then the activity lifecycle binding, then subscribes. timeOut,
 * error and success forward to the service callback, and success wraps the data in ResponseValue.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.InKindsWithStatsResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class GetInkindsWithStatsServiceDialog extends Service<GetInkindsWithStatsServiceDialog.RequestValues,GetInkindsWithStatsServiceDialog.ResponseValue>{
    public static final String GET_INKINDS_WITH_STATS="getInkindsWithStats";
    /**
     * Created in the constructor from the same Activity that is passed to super, and kept for
     * every execution of this service.
     */
    private final Repository repository;

    public GetInkindsWithStatsServiceDialog(Activity context) {
        super(context);
        repository=new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues values) {
       // Each call to executeUseCase opens its own subscription, so two calls produce two requests
       // and two sets of callbacks.
       repository.getInkindsWithStats(values.getEnrollmentId(),values.getClassId(),values.getFromDate(),values.getToDate())
               .compose(RxSchedulersHelper.to_Main())
               .compose(getActivityLifecycleProvider().bindToLifecycle())
               .subscribe(new ProgressDialogObserver<InKindsWithStatsResponse>(context) {
                   @Override
                   public void timeOut() {
                       getServiceCallback().onTimeOut();
                   }

                   @Override
                   public void error() {
                     getServiceCallback().onError();
                   }

                   @Override
                   public void success(InKindsWithStatsResponse inKindsWithStatsResponse) {
                       // The callback is fetched when success fires, not at subscribe time.
                       getServiceCallback().onSuccess(new ResponseValue(inKindsWithStatsResponse));
                   }
               });
    }

    /**
     * Has the same shape as GetInkindsWithStatsService.RequestValues, but the two are distinct
     * types and cannot be swapped.
     */
    public final static class RequestValues implements Service.RequestValues{
        String enrollmentId,classId,fromDate,toDate;

        public RequestValues(String enrollmentId, String classId, String fromDate, String toDate) {
            this.enrollmentId = enrollmentId;
            this.classId = classId;
            this.fromDate = fromDate;
            this.toDate = toDate;
        }

        public String getEnrollmentId() {
            return enrollmentId;
        }

        public String getClassId() {
            return classId;
        }

        public String getFromDate() {
            return fromDate;
        }

        public String getToDate() {
            return toDate;
        }
    }
    /**
     * Holds the response for the callback's onSuccess.
     */
    public final static class ResponseValue implements Service.ResponseValue{
        InKindsWithStatsResponse inKindsWithStatsResponse;

        public ResponseValue(InKindsWithStatsResponse inKindsWithStatsResponse) {
            this.inKindsWithStatsResponse = inKindsWithStatsResponse;
        }

        public InKindsWithStatsResponse getInKindsWithStatsResponse() {
            return inKindsWithStatsResponse;
        }
    }
}
