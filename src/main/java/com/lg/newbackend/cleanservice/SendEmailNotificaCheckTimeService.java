/*
 * Defines a service whose request and response value types carry no fields; its use-case step has
 * an empty body, so executing it sends nothing and reports nothing from here.
 */
package com.lg.newbackend.cleanservice;

import android.app.Activity;

import com.lg.newbackend.framework.service.Service;

public class SendEmailNotificaCheckTimeService extends Service<SendEmailNotificaCheckTimeService.RequestValues, SendEmailNotificaCheckTimeService.ResponseValue> {

    public SendEmailNotificaCheckTimeService(Activity activity) {
        super(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {

    }


    public static final class RequestValues implements Service.RequestValues {

    }

    public static final class ResponseValue implements Service.ResponseValue {

    }
}
