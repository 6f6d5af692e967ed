/*
 * Fetches the result of Repository.getInkindsWithStats for an enrollment, a class and a date
 * range, and relays it to the service callback. The call goes through the RxSchedulersHelper
 * transformer and the activity lifecycle binding, then to an RxBaseObserver that is built without
 * the Activity. Only timeOut, error and success are overridden. success wraps the response in
 * ResponseValue for onSuccess.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.InKindsWithStatsResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class GetInkindsWithStatsService extends Service<GetInkindsWithStatsService.RequestValues,GetInkindsWithStatsService.ResponseValue>{
    /**
     * Has the same value as GetInkindsWithStatsServiceDialog.GET_INKINDS_WITH_STATS.
     */
    public static final String GET_INKINDS_WITH_STATS="getInkindsWithStats";
    private final Repository repository;
    public GetInkindsWithStatsService(Activity context) {
        super(context);
        repository=new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues values) {
       // Reads the four values once, in the order enrollment id, class id, from date, to date.
       // Swapping the two ids would still compile, because all four values are strings.
       repository.getInkindsWithStats(values.getEnrollmentId(),values.getClassId(),values.getFromDate(),values.getToDate())
               .compose(RxSchedulersHelper.to_Main())
               .compose(getActivityLifecycleProvider().bindToLifecycle())
               .subscribe(new RxBaseObserver<InKindsWithStatsResponse>() {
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
                       getServiceCallback().onSuccess(new ResponseValue(inKindsWithStatsResponse));
                   }
               });
    }

    /**
     * All four values are plain strings with no validation; a null passes straight to the
     * repository.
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
     * Wraps the response object exactly as it was delivered to success.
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
