/*
 * Deletes in-kind records described by a RejectRequest and hands the server's reply to the service
 * callback. Here the repository emits this class's own ResponseValue, so the observer passes it
 * through without wrapping it. Threading goes through RxSchedulersHelper.to_Main(), followed by
 * lifecycle binding and a ProgressDialogObserver that forwards timeout, error, error message and
 * success.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.RejectRequest;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class DeleteInkindsService  extends Service<DeleteInkindsService.RequestValues, DeleteInkindsService.ResponseValue> {
    private final Repository repository;
    public DeleteInkindsService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // All three generic arguments are ResponseValue because the repository's observable
        // already yields that type.
        repository.deleteInKinds(requestValues.getRejectRequest())
                .compose(RxSchedulersHelper.<ResponseValue>to_Main())
                .compose(DeleteInkindsService.this.<ResponseValue>getActivityLifecycleProvider().<ResponseValue>bindToLifecycle())
                .subscribe(new ProgressDialogObserver<ResponseValue>(context) {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void errorMsg(String message) {
                        getServiceCallback().onErrorMsg(message);
                    }

                    @Override
                    public void success(ResponseValue responseValue) {
                        // Success is reported as soon as a reply arrives; the flag inside is not
                        // checked here, so callers must read isSuccess() themselves.
                        getServiceCallback().onSuccess(responseValue);
                    }
                });

    }
    public static final class RequestValues implements Service.RequestValues {
        RejectRequest rejectRequest;

        public RequestValues(RejectRequest rejectRequest) {
            this.rejectRequest = rejectRequest;
        }

        public RejectRequest getRejectRequest() {
            return rejectRequest;
        }
    }

    /**
     * Carries the boolean success flag from the delete reply; it is false until set.
     */
    public static final class ResponseValue implements Service.ResponseValue {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
