/*
 * Loads the details of one event and passes them to the service callback. executeUseCase calls
 * getEventDetail, which requests the event by the id in getRequestValues() and forwards each
 * outcome, including an error message through onErrorMsg, to the matching callback method.
 */
package com.lg.newbackend.cleanservice;

import android.app.Activity;

import com.lg.newbackend.bean.event.EventDetail;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class GetEventDetailService extends Service<GetEventDetailService.RequestValues, GetEventDetailService.ResponseValue> {

    public static String GET_EVENT_DETAIL_SERVICE = "getEventDetail";

    private final Repository repository;

    public GetEventDetailService(Activity activity) {
        super(activity);
        this.repository = new Repository(activity);
    }


    @Override
    protected void executeUseCase(RequestValues requestValues) {
        getEventDetail();
    }

    public static final class RequestValues implements Service.RequestValues {
        /**
         * Starts as an empty string, but the constructor always overwrites it, so a null id passed
         * in stays null.
         */
        String eventId = "";

        public RequestValues(String eventId) {
            this.eventId = eventId;
        };

        public String getEventId() {
            return eventId;
        };
    }

    public static final class ResponseValue implements Service.ResponseValue {
        EventDetail value;

        public ResponseValue(EventDetail value) {
            this.value = value;
        };

        public EventDetail getValue() {
            return value;
        };
    }

    /**
     * 获取event详情
     */
    public void getEventDetail() {
        // Passes the constant true as the second argument on every call, so callers of this
        // service cannot change it.
        repository.getEventDetail(getRequestValues().getEventId(), true)
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new RxBaseObserver<EventDetail>() {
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
                    public void success(EventDetail response) {
                        getServiceCallback().onSuccess(new ResponseValue(response));


                    }
                });
    }
}
