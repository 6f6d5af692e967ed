/*
 * Fetches the download address of an event's result for one group and hands it to the service
 * callback. executeUseCase calls downEventResult, which passes the event id and group id from
 * getRequestValues() to repository.getDownLoadUrl, keeps the request tied to the activity
 * lifecycle and maps timeout, error and success onto onTimeOut, onError and onSuccess.
 */
package com.lg.newbackend.cleanservice;

import android.app.Activity;

import com.lg.newbackend.bean.event.DownloadEventResultResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class DownEventResultService extends Service<DownEventResultService.RequestValues, DownEventResultService.ResponseValue> {

    public static String DOWN_EVENT_RESULT = "downEventResult";
    private final Repository repository;

    public DownEventResultService(Activity activity) {
        super(activity);
        this.repository = new Repository(activity);
    }


    @Override
    protected void executeUseCase(RequestValues requestValues) {
        downEventResult();
    }

    public static final class RequestValues implements Service.RequestValues {
        /**
         * Both ids go to the repository in the order event id then group id, matching the
         * constructor's order; neither is checked for null or empty.
         */
        String eventId;
        String groupId;

        public RequestValues(String eventId, String groupId) {
            this.eventId = eventId;
            this.groupId = groupId;
        }

        /**
         * These lone semicolons are empty declarations that Java allows in a class body; they have
         * no effect.
         */
        ;

        public String getEventId() {
            return eventId;
        }

        ;


        public String getGroupId() {
            return groupId;
        }

        ;


    }

    public static final class ResponseValue implements Service.ResponseValue {
        DownloadEventResultResponse downloadEventResultResponse;

        public ResponseValue(DownloadEventResultResponse downloadEventResultResponse) {
            this.downloadEventResultResponse = downloadEventResultResponse;
        }

        ;

        public DownloadEventResultResponse getDownloadEventResultResponse() {
            return downloadEventResultResponse;
        }

        ;


    }

    /**
     * 获取event结果的下载地址
     */
    public void downEventResult() {
        // errorMsg is not overridden, so onErrorMsg is never called from here; the response
        // reaches the caller unchanged inside ResponseValue.
        repository.getDownLoadUrl(
                getRequestValues().getEventId(),
                getRequestValues().getGroupId()
        )
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new ProgressDialogObserver<DownloadEventResultResponse>(context) {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();

                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();

                    }

                    @Override
                    public void success(DownloadEventResultResponse response) {
                        getServiceCallback().onSuccess(new ResponseValue(response));


                    }
                });
    }

}
