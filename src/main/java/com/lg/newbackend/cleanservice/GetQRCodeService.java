/*
 * Asks the repository for the QR code of one event and passes the result to the service callback.
 * executeUseCase runs getQRCode, which subscribes with a ProgressDialogObserver built from the
 * service's context and maps timeout, error and success to the matching callback methods. The
 * successful response is wrapped, unchanged, in a ResponseValue.
 */
package com.lg.newbackend.cleanservice;

import android.app.Activity;

import com.lg.newbackend.bean.event.GetQRCodeResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class GetQRCodeService extends Service<GetQRCodeService.RequestValues, GetQRCodeService.ResponseValue>{
    public static String GET_QR_CODE = "getQRCode";
    private final Repository repository;

    public GetQRCodeService(Activity context) {
        super(context);
        repository = new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        getQRCode();
    }

    public void getQRCode(){
        // Only the event id is sent, and the lifecycle binding stops the callbacks once the
        // activity reaches the matching lifecycle event.
        repository.getQRCode(getRequestValues().getEventId())
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new ProgressDialogObserver<GetQRCodeResponse>(context) {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void success(GetQRCodeResponse getQRCodeResponse) {
                        getServiceCallback().onSuccess(new ResponseValue(getQRCodeResponse));
                    }
                });
    }

    /**
     * The event id is required by getQRCode. fileUrl is stored and exposed through getFileUrl, but
     * this service never sends it.
     */
    public static final class RequestValues implements Service.RequestValues {
      String eventId;

      String fileUrl;

        public RequestValues(String eventId,String fileUrl) {
            this.eventId = eventId;
            this.fileUrl  = fileUrl;
        }

        public String getEventId() {
            return eventId;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }

    /**
     * Holds the repository's response object as received, without copying it; a null response
     * stays null.
     */
    public static final class ResponseValue implements Service.ResponseValue {
        GetQRCodeResponse qrCodeResponse;

        public ResponseValue(GetQRCodeResponse qrCodeResponse) {
            this.qrCodeResponse = qrCodeResponse;
        }

        public GetQRCodeResponse getQrCodeResponse() {
            return qrCodeResponse;
        }


    }
}
