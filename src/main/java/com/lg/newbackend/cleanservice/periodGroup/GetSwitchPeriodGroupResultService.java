/*
 * Sends the switch request through Repository, moves it off the main thread and back, ties it to
 * the activity's lifecycle, and relays each outcome (result, error, timeout, error message)
 * one-to-one to the service callback that Service provides. The caller builds RequestValues and
 * runs the service, and this class only wires the request to that callback.
 */
package com.lg.newbackend.cleanservice.periodGroup;

import android.app.Activity;

import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

/**
 * Switches a class to a period group. The values go to the request in order: period group id,
 * then class id; the server answers {"result": true|false}, read straight into ResponseValue.
 */
public class GetSwitchPeriodGroupResultService extends Service<GetSwitchPeriodGroupResultService.RequestValues, GetSwitchPeriodGroupResultService.ResponseValue> {
    /**
     * Built from the same activity that is passed to Service, one per service instance.
     */
    private final Repository repository;

    public GetSwitchPeriodGroupResultService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The repository takes the period group id first and the class id second, matching
        // RequestValues; swapping them would send each id in the other's role.
        repository.getSwitchPeriodGroupResult(requestValues.getPeriodGroupId(), requestValues.getGroupId())
                .compose(RxSchedulersHelper.<ResponseValue>to_Main())
                .compose(getActivityLifecycleProvider().<ResponseValue>bindToLifecycle())
                .subscribe(new RxBaseObserver<ResponseValue>() {
                    @Override
                    public void success(ResponseValue responseValue) {
                        getServiceCallback().onSuccess(responseValue);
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
                        // The base observer's own handling runs before the callback hears the
                        // message.
                        super.errorMsg(msg);
                        getServiceCallback().onErrorMsg(msg);
                    }
                });
    }

    public static final class RequestValues implements Service.RequestValues {
        private final String periodGroupId;
        private final String groupId;

        public RequestValues(String periodGroupId, String groupId) {
            this.periodGroupId = periodGroupId;
            this.groupId = groupId;
        }

        public String getPeriodGroupId() {
            return periodGroupId;
        }

        public String getGroupId() {
            return groupId;
        }
    }

    public static final class ResponseValue implements Service.ResponseValue {
        /**
         * Filled by Gson from the answer's result field; if the field is missing it stays false,
         * so the switch reads as not done.
         */
        private boolean result;

        public boolean isResult() {
            return result;
        }
    }
}
