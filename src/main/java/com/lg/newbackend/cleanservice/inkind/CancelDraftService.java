/*
 * Cancels a draft identified by id through the repository and reports the outcome to the service
 * callback. The call is moved through RxSchedulersHelper.to_Main(), bound to the activity
 * lifecycle and observed by a ProgressDialogObserver that forwards timeout, error and success.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

import okhttp3.ResponseBody;

public class CancelDraftService extends Service<CancelDraftService.RequestValues,CancelDraftService.ResponseValue>{
    private final Repository repository;
    public static final String CANCLE_DRAFT="cancelDraft";
    public CancelDraftService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The id goes to the repository as given, with no check here for null or empty values.
        repository.cnacelDraft(requestValues.getId())
                .compose(RxSchedulersHelper.<ResponseBody>to_Main())
                .compose(this.<ResponseBody>getActivityLifecycleProvider().<ResponseBody>bindToLifecycle())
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
                        // The response body is not read; success carries an empty ResponseValue.
                        getServiceCallback().onSuccess(new ResponseValue());
                    }
                });
    }
    /**
     * Holds only the draft id, fixed at construction with no setter.
     */
    public static final class RequestValues implements Service.RequestValues {
        String id;

        public RequestValues(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static final class ResponseValue implements Service.ResponseValue {


    }
}
