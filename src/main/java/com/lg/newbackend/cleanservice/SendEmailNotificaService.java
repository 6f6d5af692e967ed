/*
 * Sends an email notification for one event id through the repository and reports the outcome to
 * the service callback. The repository's observable goes through RxSchedulersHelper.to_Main() and
 * is bound to the activity lifecycle. A ProgressDialogObserver built on the service's context then
 * observes it, and its timeout, error and success hooks each forward to the matching callback
 * method.
 */
package com.lg.newbackend.cleanservice;

import android.app.Activity;

import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

import okhttp3.ResponseBody;

/**
 * description:消息通知相关接口
 */
public class SendEmailNotificaService extends Service<SendEmailNotificaService.RequestValues, SendEmailNotificaService.ResponseValue> {
    private final Repository repository;
    public static String SEND_EMAIL_NOTIFICA = "sendEmailNotifica";

    public SendEmailNotificaService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The scheduler transform is applied before the lifecycle binding, so when the lifecycle
        // ends the subscription is disposed and the observer below gets nothing further.
        repository.sendEmailNotification(requestValues.getEventId()).compose(RxSchedulersHelper.to_Main())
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
                    public void success(ResponseBody responseBody) {
                        // The response body is not read; success always carries an empty
                        // ResponseValue.
                        getServiceCallback().onSuccess(new ResponseValue());
                    }
                });
    }


    /**
     * Holds only the event id handed to the repository; it is set once in the constructor and has
     * no setter.
     */
    public static final class RequestValues implements Service.RequestValues {
        String eventId;

        public RequestValues(String eventId) {
            this.eventId = eventId;
        }

        public String getEventId() {
            return eventId;
        }
    }


    public static final class ResponseValue implements Service.ResponseValue {

    }
}
