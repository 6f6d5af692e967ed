/*
 * Deletes one event by id through the repository and reports the outcome to the service callback.
 * executeUseCase starts deleteEvent, which reads the id through getRequestValues(), binds the
 * request to the activity lifecycle and forwards timeout, error and success, wrapping the response
 * bean in ResponseValue.
 */
package com.lg.newbackend.cleanservice;

import android.app.Activity;

import com.lg.newbackend.bean.event.DeleteEventResponseBean;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class DeleteEventService extends Service<DeleteEventService.RequestValues, DeleteEventService.ResponseValue> {

    public static String DELETE_EVENT = "deleteEvent";

    private final Repository repository;

    public DeleteEventService(Activity activity) {
        super(activity);
        this.repository = new Repository(activity);
    }


    @Override
    protected void executeUseCase(RequestValues requestValues) {
        deleteEvent();
    }

    public static final class RequestValues implements Service.RequestValues {
        /**
         * Has no default value, so it holds exactly what the constructor received, null included;
         * with no setter it is fixed after creation.
         */
        String eventId ;

        public RequestValues(String eventId) {
            this.eventId = eventId;
        };

        public String getEventId() {
            return eventId;
        };


    }

    public static final class ResponseValue implements Service.ResponseValue {
        DeleteEventResponseBean deleteEventResponseBean;

        public ResponseValue(DeleteEventResponseBean deleteEventResponseBean) {
            this.deleteEventResponseBean = deleteEventResponseBean;
        };

        public DeleteEventResponseBean getDeleteEventResponseBean() {
            return deleteEventResponseBean;
        };

    }

    /**
     * 删除event
     */
    public void deleteEvent() {
        // errorMsg is not overridden, so this class never calls onErrorMsg, unlike
        // CreateEventService; only timeOut, error and success reach the callback.
        repository.deleteEvent(getRequestValues().getEventId())
        .compose(RxSchedulersHelper.to_Main())
        .compose(getActivityLifecycleProvider().bindToLifecycle())
        .subscribe(new ProgressDialogObserver<DeleteEventResponseBean>(context) {
            @Override
            public void timeOut() {
                getServiceCallback().onTimeOut();

            }

            @Override
            public void error() {
                getServiceCallback().onError();

            }

            @Override
            public void success(DeleteEventResponseBean bean) {
                getServiceCallback().onSuccess(new ResponseValue(bean));


            }
        });
    }

}
