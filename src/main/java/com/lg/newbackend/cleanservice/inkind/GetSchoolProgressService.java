/*
 * Requests progress data for one center over a date range and hands the result to the service
 * callback. The three strings in RequestValues are forwarded in the order center id, from date, to
 * date, and the response bean is wrapped whole in ResponseValue. The chain applies the scheduler
 * transformer, then binds to the activity lifecycle, then routes timeout, error and success to the
 * matching callback methods.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.SchoolProgressResponseBean;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class GetSchoolProgressService extends Service<GetSchoolProgressService.RequestValues, GetSchoolProgressService.ResponseValue> {

    public static final String GET_SCHOOL_PROGRESS = "getSchoolProgress";
    private final Repository repository;

    public GetSchoolProgressService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {

        // Argument order matters: center, then from date, then to date. Swapping the two date
        // getters would send the range reversed, and since all three are plain strings the
        // compiler cannot catch it.
        repository.getSchoolProgress(requestValues.getCenterId(), requestValues.getFromDate(), requestValues.getToDate())
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new RxBaseObserver<SchoolProgressResponseBean>() {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void success(SchoolProgressResponseBean data) {
                        getServiceCallback().onSuccess(new ResponseValue(data));
                    }
                });


    }

    /**
     * Holds the inputs as plain strings with no format checks; the dates reach the repository
     * exactly as the caller wrote them.
     */
    public static final class RequestValues implements Service.RequestValues {
        String centerId;
        String fromDate;

        String toDate;

        public RequestValues(String centerId, String fromDate, String toDate) {
            this.centerId = centerId;
            this.fromDate = fromDate;
            this.toDate = toDate;
        }

        public String getCenterId() {
            return centerId;
        }

        public String getFromDate() {
            return fromDate;
        }

        public String getToDate() {
            return toDate;
        }
    }

    public static final class ResponseValue implements Service.ResponseValue {
        SchoolProgressResponseBean schoolProgressResponseBean;

        public ResponseValue(SchoolProgressResponseBean schoolProgressResponseBean) {
            this.schoolProgressResponseBean = schoolProgressResponseBean;
        }

        public SchoolProgressResponseBean getSchoolProgressResponseBean() {
            return schoolProgressResponseBean;
        }
    }
}
