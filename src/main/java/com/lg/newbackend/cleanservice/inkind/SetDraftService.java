/*
 * Saves a draft through the repository and reports completion to the service callback without any
 * response data. The caller's SetDraftRequest is carried in RequestValues and passed to
 * Repository.setDraft. The chain applies the scheduler and lifecycle transformers and subscribes a
 * ProgressDialogObserver built with the inherited context.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.SetDraftRequest;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

import okhttp3.ResponseBody;

public class SetDraftService extends Service<SetDraftService.RequestValues, SetDraftService.ResponseValue> {

    public static final String SET_DRAFT = "setDraft";
    private final Repository repository;

    public SetDraftService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Unlike RemindParentService, this class does not override errorMsg, so it forwards no
        // message text to onErrorMsg.
        repository.setDraft(requestValues.getSetDraftRepuest())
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
                        // The ResponseBody is ignored and an empty ResponseValue is sent, so
                        // success carries no details about the saved draft.
                        getServiceCallback().onSuccess(new ResponseValue());
                    }
                });
    }

    public static final class RequestValues implements Service.RequestValues {
        /**
         * Holds the caller's request by reference; it is read once, when executeUseCase runs.
         */
        SetDraftRequest setDraftRepuest;

        public RequestValues(SetDraftRequest setDraftRepuest) {
            this.setDraftRepuest = setDraftRepuest;
        }

        public SetDraftRequest getSetDraftRepuest() {
            return setDraftRepuest;
        }
    }

    public static final class ResponseValue implements Service.ResponseValue {
    }

}
