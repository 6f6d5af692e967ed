/*
 * Handles a signing screen: it loads a signature through one service and submits an approval
 * through one of two services, chosen by whether a bitmap is supplied. Both submit paths report
 * success with the approval response via signSuccess. They show the server's errorMsg text as it
 * arrives and use fixed strings for generic errors and timeouts.
 */
package com.lg.newbackend.presenter.inkind;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.ApprovalRequest;
import com.lg.newbackend.cleanservice.inkind.ApprovalService;
import com.lg.newbackend.cleanservice.inkind.ApprovalServiceWithPicture;
import com.lg.newbackend.cleanservice.inkind.GetSignatureService;
import com.lg.newbackend.contract.inkind.IKSignContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

public class IKSignPresenter extends MultistatePresenter<IKSignContract.View> implements IKSignContract.Presenter {
    private final GetSignatureService getSignatureService;
    private final ApprovalServiceWithPicture approvalServiceWithPicture;
    private final ApprovalService approvalService;

    /**
     * The three services are created once from the Activity and reused on every call.
     */
    public IKSignPresenter(Activity activity) {
        super(activity);
        getSignatureService = new GetSignatureService(activity);
        approvalServiceWithPicture = new ApprovalServiceWithPicture(activity);
        approvalService = new ApprovalService(activity);
    }

    @Override
    public void getSignature() {
        // RequestValues carries no parameters, and the signature data from the response goes to
        // fillData.
        serviceHandler.execute(getSignatureService, "getSignature", new GetSignatureService.RequestValues(), new Service.ServiceCallback<GetSignatureService.ResponseValue>() {
            @Override
            public void onSuccess(GetSignatureService.ResponseValue response) {
                mView.fillData(response.getGetSignatireResponse());
            }

            @Override
            public void onError() {

            }

            @Override
            public void onErrorMsg(String errorMsg) {

            }

            @Override
            public void onTimeOut() {

            }
        });
    }

    @Override
    public void submit(ApprovalRequest approvalRequest) {
        // The plain submit passes null in the second RequestValues slot, where submitWithPicture
        // passes its bitmap; a request with an image goes through submitWithPicture and its
        // separate service.
        serviceHandler.execute(approvalService,"approval",new ApprovalService.RequestValues(approvalRequest,null), new Service.ServiceCallback<ApprovalService.ResponseValue>() {
            @Override
            public void onSuccess(ApprovalService.ResponseValue response) {
                mView.signSuccess(response.getApprovalResponse());
            }

            @Override
            public void onError() {
                mView.showToast(content.getString(R.string.loading_error_toast));
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                // Unlike the list presenters, the server's own error text is shown directly
                // instead of a generic string.
                mView.showToast(errorMsg);
            }

            @Override
            public void onTimeOut() {
                // Timeouts here use net_error_event, not the time_out string used by the list
                // presenters.
                mView.showToast(content.getString(R.string.net_error_event));
            }
        });
    }

    @Override
    public void submitWithPicture(ApprovalRequest approvalRequest, Bitmap bitmap) {
        // Same callback handling as submit, but a separate service receives the approval request
        // together with the bitmap.
        serviceHandler.execute(approvalServiceWithPicture,"approval",new ApprovalServiceWithPicture.RequestValues(approvalRequest,bitmap), new Service.ServiceCallback<ApprovalServiceWithPicture.ResponseValue>() {
            @Override
            public void onSuccess(ApprovalServiceWithPicture.ResponseValue response) {
                mView.signSuccess(response.getApprovalResponse());
            }

            @Override
            public void onError() {
                mView.showToast(content.getString(R.string.loading_error_toast));
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                mView.showToast(errorMsg);
            }

            @Override
            public void onTimeOut() {
                mView.showToast(content.getString(R.string.net_error_event));
            }
        });
    }

}
