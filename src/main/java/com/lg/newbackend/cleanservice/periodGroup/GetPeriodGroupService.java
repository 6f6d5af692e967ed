/*
 * Loads period groups through the Service pattern. executeUseCase passes the whole RequestValues
 * object to the Repository, moves the answer to the main thread and binds the subscription to the
 * activity's lifecycle. It then maps the four outcomes of RxBaseObserver (success, error, time-out
 * and error message) onto the service callback. ResponseValue only wraps the PeriodGroupBean.
 */
package com.lg.newbackend.cleanservice.periodGroup;

import android.app.Activity;

import com.lg.newbackend.bean.periodGroup.PeriodGroupBean;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

/**
 * Loads the period groups of one school year. The RequestValues are the JSON body of the request
 * ({"schoolYear": "..."}).
 */
public class GetPeriodGroupService extends Service<GetPeriodGroupService.RequestValues, GetPeriodGroupService.ResponseValue> {
    private final Repository repository;

    public GetPeriodGroupService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The whole RequestValues object is handed to the repository, not only its school year
        // string.
        repository.getPeriodGroups(requestValues)
                .compose(RxSchedulersHelper.<PeriodGroupBean>to_Main())
                .compose(getActivityLifecycleProvider().<PeriodGroupBean>bindToLifecycle())
                .subscribe(new RxBaseObserver<PeriodGroupBean>() {
                    @Override
                    public void success(PeriodGroupBean periodGroupBean) {
                        getServiceCallback().onSuccess(new ResponseValue(periodGroupBean));
                    }

                    @Override
                    public void error() {
                        // Error and time-out reach the callback with no details; only errorMsg
                        // carries text.
                        getServiceCallback().onError();
                    }

                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void errorMsg(String msg) {
                        // The base observer handles the message first, then the callback gets the
                        // same message.
                        super.errorMsg(msg);
                        getServiceCallback().onErrorMsg(msg);
                    }
                });
    }

    public static final class RequestValues implements Service.RequestValues {
        /**
         * Final, so the school year of a request is fixed once the object is built; a null year is
         * passed on unchanged.
         */
        private final String schoolYear;

        public RequestValues(String schoolYear) {
            this.schoolYear = schoolYear;
        }

        public String getSchoolYear() {
            return schoolYear;
        }
    }

    public static final class ResponseValue implements Service.ResponseValue {
        private final PeriodGroupBean periodGroupsBean;

        public ResponseValue(PeriodGroupBean periodGroupsBean) {
            this.periodGroupsBean = periodGroupsBean;
        }

        public PeriodGroupBean getPeriodGroupsBean() {
            return periodGroupsBean;
        }
    }
}
