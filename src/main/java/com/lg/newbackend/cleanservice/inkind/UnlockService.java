/*
 * Unlocks one enrollment by id and signals completion to the service callback. executeUseCase
 * sends the enrollment id to Repository.unlock, applies the scheduler and lifecycle transformers,
 * and subscribes a ProgressDialogObserver built with the inherited context.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

import okhttp3.ResponseBody;

public class UnlockService extends Service<UnlockService.RequestValues, UnlockService.ResponseValue> {

    public static final String UNLOCK = "unlock";
    private final Repository repository;


    public UnlockService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        repository.unlock(requestValues.getEnrollmentId())
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new ProgressDialogObserver<ResponseBody>(context) {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void success(ResponseBody data) {
                        // Success passes null rather than a ResponseValue, so a listener must not
                        // dereference the value it receives; the ResponseBody is dropped.
                        getServiceCallback().onSuccess(null);
                    }
                });
    }

    /**
     * Declared only to fill the Service type parameter; no instance of it is created in this
     * class.
     */
    public static final class ResponseValue implements Service.ResponseValue{
    }

    public static final class RequestValues implements Service.RequestValues {
        /**
         * Set only through the constructor and read when executeUseCase runs; there is no setter.
         */
        String enrollmentId;


        public String getEnrollmentId() {
            return enrollmentId;
        }

        public RequestValues(String enrollmentId) {
            this.enrollmentId = enrollmentId;
        }
    }
}
