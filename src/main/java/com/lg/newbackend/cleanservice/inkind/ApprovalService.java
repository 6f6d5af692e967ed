/*
 * Sends an approval request to the server and reports the result to the service callback. The
 * repository's observable is moved through RxSchedulersHelper.to_Main(), bound to the activity
 * lifecycle and observed by a ProgressDialogObserver. Its timeout, error, error-message and
 * success hooks each call the matching callback method.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.ApprovalRequest;
import com.lg.newbackend.bean.inkind.ApprovalResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class ApprovalService extends Service<ApprovalService.RequestValues, ApprovalService.ResponseValue> {
    private final Repository repository;
    public static final String APPROVAL="approval";
    public ApprovalService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The ApprovalRequest is passed on as the caller built it; nothing here changes it or
        // checks it for null.
        repository.approval(requestValues.getApprovalResponse())
                .compose(RxSchedulersHelper.<ApprovalResponse>to_Main())
                .compose(this.<ApprovalResponse>getActivityLifecycleProvider().<ApprovalResponse>bindToLifecycle())
                .subscribe(new ProgressDialogObserver<ApprovalResponse>(context) {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void errorMsg(String msg) {
                        getServiceCallback().onErrorMsg(msg);
                    }

                    @Override
                    public void success(ApprovalResponse approvalResponse) {
                        // The server's ApprovalResponse is wrapped unchanged so the callback can
                        // read it through getApprovalResponse().
                        getServiceCallback().onSuccess(new ResponseValue(approvalResponse));
                    }
                });
    }


    /**
     * Carries the approval request for the repository call; the getter getApprovalResponse returns
     * that ApprovalRequest.
     */
    public static final class RequestValues implements Service.RequestValues {
        ApprovalRequest approvalResponse;
        String imageFilePath;

        public RequestValues(ApprovalRequest approvalResponse, String imageFilePath) {
            this.approvalResponse = approvalResponse;
            this.imageFilePath = imageFilePath;
        }

        public ApprovalRequest getApprovalResponse() {
            return approvalResponse;
        }

        public String getImageFilePath() {
            return imageFilePath;
        }
    }

    /**
     * Wraps the server's reply; it is built only in the success hook above.
     */
    public static final class ResponseValue implements Service.ResponseValue {
        ApprovalResponse approvalResponse;

        public ResponseValue(ApprovalResponse approvalResponse) {
            this.approvalResponse = approvalResponse;
        }

        public ApprovalResponse getApprovalResponse() {
            return approvalResponse;
        }
    }
}
