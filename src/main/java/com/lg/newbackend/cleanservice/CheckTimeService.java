/*
 * Asks the repository to check an event's time range and reports the outcome through the service
 * callback. The base class calls executeUseCase, which calls checkTime; checkTime reads the from
 * time, to time and event id through getRequestValues(), subscribes to the repository result and
 * maps timeout, error and success onto onTimeOut, onError and onSuccess, wrapping the response in
 * ResponseValue.
 */
package com.lg.newbackend.cleanservice;

import android.app.Activity;

import com.lg.newbackend.bean.event.CheckTimeResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class CheckTimeService extends Service<CheckTimeService.RequestValues, CheckTimeService.ResponseValue> {

    public static String CHECK_TIME = "checkTime";

    private final Repository repository;

    /**
     * Builds its own Repository from the same activity passed to the base class, so each service
     * instance has a separate repository.
     */
    public CheckTimeService(Activity activity) {
        super(activity);
        this.repository = new Repository(activity);
    }


    /**
     * Ignores the requestValues parameter and lets checkTime read the values through
     * getRequestValues() instead.
     */
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        checkTime();
    }

    public static final class RequestValues implements Service.RequestValues {
        /**
         * Each field starts as an empty string, but the constructor always overwrites all three,
         * so a null argument stays null.
         */
        String fromTime = "";
        String toTime = "";
        String eventId = "";

        public RequestValues(String fromTime, String toTime, String eventId) {
            this.fromTime = fromTime;
            this.toTime = toTime;
            this.eventId = eventId;
        }

        public String getEventId() {
            return eventId;
        };


        public String getFromTime() {
            return fromTime;
        };


        public String getToTime() {
            return toTime;
        };


    }

    public static final class ResponseValue implements Service.ResponseValue {
        CheckTimeResponse checkTimeResponse;

        public ResponseValue(CheckTimeResponse checkTimeResponse) {
            this.checkTimeResponse = checkTimeResponse;
        };

        public CheckTimeResponse getCheckTimeResponse() {
            return checkTimeResponse;
        };


        /**
         * Unlike the constructor-only response types of the other services, this one can have its
         * response replaced after creation.
         */
        public void setCheckTimeResponse(CheckTimeResponse checkTimeResponse) {
            this.checkTimeResponse = checkTimeResponse;
        };

    }

    /**
     * 检查event时间
     */
    public void checkTime() {
        // errorMsg is not overridden here, so this class never calls onErrorMsg and whatever
        // ProgressDialogObserver does by default applies; bindToLifecycle ties the subscription to
        // the activity's lifecycle.
        repository.checkTime(
                getRequestValues().getFromTime()
                ,getRequestValues().getToTime()
                ,getRequestValues().getEventId()
            )
            .compose(RxSchedulersHelper.to_Main())
            .compose(getActivityLifecycleProvider().bindToLifecycle())
            .subscribe(new ProgressDialogObserver<CheckTimeResponse>(context) {
            @Override
            public void timeOut() {
                getServiceCallback().onTimeOut();

            }

            @Override
            public void error() {
                getServiceCallback().onError();

            }

            @Override
            public void success(CheckTimeResponse response) {
                getServiceCallback().onSuccess(new ResponseValue(response));


            }
        });
    }

}
