/*
 * Loads all school years through the Service pattern. executeUseCase calls the Repository with no
 * arguments, moves the answer to the main thread and binds the subscription to the activity's
 * lifecycle. It forwards success, error, time-out and error message to the service callback,
 * wrapping a successful SchoolYearsBean in a ResponseValue.
 */
package com.lg.newbackend.cleanservice.periodGroup;

import android.app.Activity;

import com.lg.newbackend.bean.periodGroup.SchoolYearsBean;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

/**
 * Loads the school years, those that already have period groups and those that do not.
 */
public class GetSchoolYearsService extends Service<GetSchoolYearsService.RequestValues, GetSchoolYearsService.ResponseValue> {
    private final Repository repository;

    public GetSchoolYearsService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // requestValues is not read here; the request needs no input, so every RequestValues gives
        // the same call.
        repository.getSchoolYears()
                .compose(RxSchedulersHelper.<SchoolYearsBean>to_Main())
                .compose(getActivityLifecycleProvider().<SchoolYearsBean>bindToLifecycle())
                .subscribe(new RxBaseObserver<SchoolYearsBean>() {
                    @Override
                    public void success(SchoolYearsBean schoolYearsBean) {
                        getServiceCallback().onSuccess(new ResponseValue(schoolYearsBean));
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void errorMsg(String msg) {
                        // As in the other two services, the base observer sees the message before
                        // the callback does.
                        super.errorMsg(msg);
                        getServiceCallback().onErrorMsg(msg);
                    }
                });
    }

    /**
     * Empty, because the Service type parameter needs a request type even when the call takes no
     * input.
     */
    public static final class RequestValues implements Service.RequestValues {
    }

    public static final class ResponseValue implements Service.ResponseValue {
        private final SchoolYearsBean schoolYearsBean;

        public ResponseValue(SchoolYearsBean schoolYearsBean) {
            this.schoolYearsBean = schoolYearsBean;
        }

        public SchoolYearsBean getSchoolYearsBean() {
            return schoolYearsBean;
        }
    }
}
