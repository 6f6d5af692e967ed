/*
 * Asks a service, through the inherited service handler, to produce the QR code for a room and
 * email it to a given address, and reports the outcome to the view as a toast.
 */
package com.lg.newbackend.presenter;

import android.app.Activity;
import android.util.Log;

import com.lg.newbackend.R;
import com.lg.newbackend.cleanservice.GetQRCodeService;
import com.lg.newbackend.contract.QRCodeActivityContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

public class QRCodeActivityPresenter extends MultistatePresenter<QRCodeActivityContract.View>
        implements QRCodeActivityContract.Presenter {

    /**
     * Built once per presenter from the activity and reused for every request.
     */
    private final GetQRCodeService getQRCodeService;

    public QRCodeActivityPresenter(Activity activity) {
        super(activity);
        getQRCodeService = new GetQRCodeService(activity);
    }

    @Override
    public void getQRCode(String roomId, String emailAddress) {
        // Success, error and timeout each show a different localized toast taken from the
        // presenter's context resources; a message error is only logged and gives the user no
        // feedback.
        serviceHandler.execute(getQRCodeService, GetQRCodeService.GET_QR_CODE,
                new GetQRCodeService.RequestValues(roomId, emailAddress),
                new Service.ServiceCallback<GetQRCodeService.ResponseValue>() {
                    @Override
                    public void onSuccess(GetQRCodeService.ResponseValue response) {
                        mView.showToast(content.getResources().getString(R.string.down_qr_and_send_email));
                    }

                    @Override
                    public void onError() {
                        mView.showToast(content.getResources().getString(R.string.loading_error_toast));
                    }

                    @Override
                    public void onTimeOut() {
                        mView.showToast(content.getResources().getString(R.string.time_out));
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        Log.i("devtag","msg: "+msg);
                    }
                });
    }
}
