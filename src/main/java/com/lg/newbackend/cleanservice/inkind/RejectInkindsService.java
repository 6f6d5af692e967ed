/*
 * Sends a reject request for in-kind entries to the repository and delivers the response to the
 * service callback. The caller builds the RejectRequest, RequestValues carries it unchanged, and
 * executeUseCase passes it to Repository.rejectInkinds before applying the scheduler and lifecycle
 * transformers. The subscription uses a ProgressDialogObserver created with the inherited context,
 * and its timeout, error and success hooks forward to the callback, with success wrapping the
 * response in ResponseValue.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.RejectInkindsResponse;
import com.lg.newbackend.bean.inkind.RejectRequest;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class RejectInkindsService extends Service<RejectInkindsService.RequestValues, RejectInkindsService.ResponseValue> {

    public static final String REJECT_INKINDS = "rejectInkinds";
    private final Repository repository;

    public RejectInkindsService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {

        // The request object goes to the repository as is; nothing in this class inspects its
        // contents or checks it for null.
        repository.rejectInkinds(requestValues.getRejectRequest())
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new ProgressDialogObserver<RejectInkindsResponse>(context) {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void success(RejectInkindsResponse data) {
                        getServiceCallback().onSuccess(new ResponseValue(data));
                    }
                });
    }

    /**
     * Keeps a reference to the caller's request, so edits to that object before execution show up
     * in what is sent.
     */
    public static final class RequestValues implements Service.RequestValues {
        RejectRequest rejectRequest;

        public RequestValues(RejectRequest rejectRequest) {
            this.rejectRequest = rejectRequest;
        }

        public RejectRequest getRejectRequest() {
            return rejectRequest;
        }
    }

    public static final class ResponseValue implements Service.ResponseValue {
        RejectInkindsResponse rejectInkindsResponse;

        public ResponseValue(RejectInkindsResponse rejectInkindsResponse) {
            this.rejectInkindsResponse = rejectInkindsResponse;
        }

        public RejectInkindsResponse getRejectInkindsResponse() {
            return rejectInkindsResponse;
        }
    }


}
