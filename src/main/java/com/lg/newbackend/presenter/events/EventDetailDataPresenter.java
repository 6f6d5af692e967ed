/*
 * Implements the event detail contract by sending an event id to the detail service through the
 * inherited service handler.
 */
package com.lg.newbackend.presenter.events;

import android.app.Activity;

import com.lg.newbackend.cleanservice.GetEventDetailService;
import com.lg.newbackend.contract.EventDetailDataContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

public class EventDetailDataPresenter extends MultistatePresenter<EventDetailDataContract.View>
        implements EventDetailDataContract.Presenter {

    /**
     * Created from the activity in the constructor and reused for each detail request.
     */
    private final GetEventDetailService getEventDetailService;

    public EventDetailDataPresenter(Activity activity) {
        super(activity);
        getEventDetailService = new GetEventDetailService(activity);
    }

    @Override
    public void getEventDetail(String id) {
        // Every callback body is empty, so a success, error, message error or timeout leaves the
        // view unchanged; only the request itself takes effect.
        serviceHandler.execute(getEventDetailService,
                GetEventDetailService.GET_EVENT_DETAIL_SERVICE,
                new GetEventDetailService.RequestValues(id),
                new Service.ServiceCallback<GetEventDetailService.ResponseValue>() {
                    @Override
                    public void onSuccess(GetEventDetailService.ResponseValue value) {

                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onErrorMsg(String msg) {

                    }

                    @Override
                    public void onTimeOut() {

                    }
                });
    }
}
