/*
 * Sends a remind-parent request and reports only whether it finished, not what the server
 * returned. executeUseCase passes the caller's RemindParentRequest to the repository, applies the
 * scheduler and lifecycle transformers, and subscribes a ProgressDialogObserver built with the
 * inherited context. Its one difference from the sibling write services is the errorMsg override,
 * which lets a message string reach the callback.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.RemindParentRequest;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

import okhttp3.ResponseBody;

public class RemindParentService extends Service<RemindParentService.RequestValues, RemindParentService.ResponseValue> {
    public static final String REMINDPARENT = "remindParent";
    private final Repository repository;


    public RemindParentService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        repository.remindParent(requestValues.getRemindParentRequest())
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

                    // Forwards the message text to the callback's onErrorMsg, a path separate from
                    // the no-argument onError, so listeners of this service can receive the text
                    // itself.
                    @Override
                    public void errorMsg(String msg) {
                        getServiceCallback().onErrorMsg(msg);
                    }

                    @Override
                    public void success(ResponseBody data) {
                        // The raw ResponseBody is discarded; an empty ResponseValue signals
                        // success with no data to read.
                        getServiceCallback().onSuccess(new ResponseValue());
                    }
                });
    }

    public static final class RequestValues implements Service.RequestValues {
        RemindParentRequest remindParentRequest;

        public RequestValues(RemindParentRequest remindParentRequest) {
            this.remindParentRequest = remindParentRequest;
        }

        public RemindParentRequest getRemindParentRequest() {
            return remindParentRequest;
        }
    }

    public static final class ResponseValue implements Service.ResponseValue {
    }
}
