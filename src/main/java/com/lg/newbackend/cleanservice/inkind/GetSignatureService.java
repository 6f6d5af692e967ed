/*
 * Loads signature data, which needs no input, and reports it through the service callback.
 * executeUseCase ignores its argument, so the empty RequestValues exists only to satisfy the
 * Service type parameters. Unlike the list and progress services, it subscribes a
 * ProgressDialogObserver built from the context field inherited from Service.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.GetSignatireResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class GetSignatureService extends Service<GetSignatureService.RequestValues, GetSignatureService.ResponseValue> {

    public static final String GET_SIGNAYURE = "getSignature";
    private final Repository repository;

    public GetSignatureService(Activity act) {
        super(act);
        repository = new Repository(act);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        repository.getSignature()
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new ProgressDialogObserver<GetSignatireResponse>(context) {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void success(GetSignatireResponse data) {
                        getServiceCallback().onSuccess(new ResponseValue(data));
                    }
                });
    }

    /**
     * Has no fields; a caller passes an instance only because executeUseCase takes one.
     */
    public static final class RequestValues implements Service.RequestValues{

    }

    public static final class ResponseValue implements Service.ResponseValue{
        GetSignatireResponse getSignatireResponse;

        public ResponseValue(GetSignatireResponse getSignatireResponse) {
            this.getSignatireResponse = getSignatireResponse;
        }

        public GetSignatireResponse getGetSignatireResponse() {
            return getSignatireResponse;
        }
    }

}
