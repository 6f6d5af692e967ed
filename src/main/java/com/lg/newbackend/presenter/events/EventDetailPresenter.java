/*
 * Drives an event detail screen through five services run by the inherited service handler:
 * loading the detail, deleting the event, loading centers or rooms, checking a time range for
 * conflicts and sending email notifications. Some calls chain: getCenterAndClass loads the lists
 * and then the detail, and checkTime sends the notification only when no conflicting events come
 * back, after which the screen is closed. Each result or failure becomes a view state change or a
 * localized toast.
 */
package com.lg.newbackend.presenter.events;

import android.app.Activity;

import com.lg.newbackend.R;
import com.lg.newbackend.cleanservice.CheckTimeService;
import com.lg.newbackend.cleanservice.DeleteEventService;
import com.lg.newbackend.cleanservice.GetEventDetailService;
import com.lg.newbackend.cleanservice.GetGroCenClaStuService;
import com.lg.newbackend.cleanservice.SendEmailNotificaService;
import com.lg.newbackend.contract.EventDetailContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;
import com.lg.newbackend.framework.utils.GetUserUtil;
import com.lg.newbackend.framework.utils.IsOwnerUtil;

public class EventDetailPresenter extends MultistatePresenter<EventDetailContract.View>
        implements EventDetailContract.Presenter {

    /**
     * Each service is created once from the activity in the constructor and reused for every call.
     */
    private final GetEventDetailService getEventDetailService;
    private final DeleteEventService deleteEventService;
    GetGroCenClaStuService getCenterService;
    private final CheckTimeService checkTimeService;
    private final SendEmailNotificaService sendEmailNotificaService;
    public EventDetailPresenter(Activity activity) {
        super(activity);
        getEventDetailService = new GetEventDetailService(activity);
        deleteEventService = new DeleteEventService(activity);
        getCenterService = new GetGroCenClaStuService(activity);
        sendEmailNotificaService = new SendEmailNotificaService(activity);
        checkTimeService = new CheckTimeService(activity);
    }

    @Override
    public void getEventDetail(String id) {
        // The success view is shown before the data is filled. Errors and timeouts switch to their
        // own views, and a message error shows the error view.
        serviceHandler.execute(getEventDetailService,
                GetEventDetailService.GET_EVENT_DETAIL_SERVICE,
                new GetEventDetailService.RequestValues(id),
                new Service.ServiceCallback<GetEventDetailService.ResponseValue>() {
                    @Override
                    public void onSuccess(GetEventDetailService.ResponseValue value) {
                        mView.showSuccessView();
                        mView.fillData(value.getValue());
                    }

                    @Override
                    public void onError() {
                        mView.showErrorView();
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        mView.showErrorView();
                    }

                    @Override
                    public void onTimeOut() {
                        // A timeout shows the network error view rather than the general error
                        // view used for the other two failures.
                        mView.showNetWorkErrorView();
                    }
                });
    }

    /**
     * On success the view gets a delete-success toast and then deleteSuccess. Error and timeout
     * only show a toast, and a message error leaves the view unchanged.
     */
    @Override
    public void deleteEvent(String id) {
        serviceHandler.execute(deleteEventService,
                DeleteEventService.DELETE_EVENT,
                new DeleteEventService.RequestValues(id),
                new Service.ServiceCallback<DeleteEventService.ResponseValue>() {
                    @Override
                    public void onSuccess(DeleteEventService.ResponseValue response) {
                        mView.showToast(content.getResources().getString(R.string.delete_success));
                        mView.deleteSuccess();
                    }

                    @Override
                    public void onError() {
                        mView.showToast(content.getResources().getString(R.string.delete_fail));
                    }

                    @Override
                    public void onTimeOut() {
                        mView.showToast(content.getResources().getString(R.string.time_out));
                    }

                    @Override
                    public void onErrorMsg(String msg) {

                    }
                });
    }

    /**
     * The request carries the current user, not the id; the id is only used afterwards to load the
     * event detail.
     */
    @Override
    public void getCenterAndClass(String id) {
        serviceHandler.execute(getCenterService,
                GetGroCenClaStuService.GET_STU_CLA_STU_SERVICE,
                new GetGroCenClaStuService.RequestValues(GetUserUtil.getUser()),
                new Service.ServiceCallback<GetGroCenClaStuService.ResponseValue>() {
                    @Override
                    public void onSuccess(GetGroCenClaStuService.ResponseValue response) {
                        // Owners get the center list and everyone else the room list. Either way
                        // the detail load follows, so the lists are set before fillData runs.
                        if(IsOwnerUtil.isOwner()){
                            mView.setCenter(response.getCenterBeanList());
                        }else{
                            mView.setRoom(response.getRoomBeanList());
                        }
                        getEventDetail(id);
                    }

                    // An error or timeout here stops the chain, so the event detail is never
                    // requested.
                    @Override
                    public void onError() {
                        mView.showErrorView();
                    }

                    @Override
                    public void onTimeOut() {
                        mView.showNetWorkErrorView();
                    }

                    @Override
                    public void onErrorMsg(String msg) {

                    }
                });
    }

    /**
     * The success path closes the screen through finishAct2; error and message error share the
     * load-failed toast.
     */
    @Override
    public void sendEmailNotifica(String id) {
        serviceHandler.execute(sendEmailNotificaService,
                SendEmailNotificaService.SEND_EMAIL_NOTIFICA,
                new SendEmailNotificaService.RequestValues(id),
                new Service.ServiceCallback<SendEmailNotificaService.ResponseValue>() {
                    // finishAct2 is the only visible result of a sent notification; no success
                    // toast is shown.
                    @Override
                    public void onSuccess(SendEmailNotificaService.ResponseValue response) {
                        mView.finishAct2();
                    }

                    @Override
                    public void onError() {
                        mView.showToast(content.getResources().getString(R.string.toast_load_failed));
                    }

                    @Override
                    public void onTimeOut() {
                        mView.showToast(content.getResources().getString(R.string.time_out));
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        mView.showToast(content.getResources().getString(R.string.toast_load_failed));
                    }
                });
    }

    /**
     * Sends the time range and the event id to the conflict check, and only an empty conflict list
     * lets the email notification go out.
     */
    @Override
    public void checkTime(String from, String to, String id) {
        serviceHandler.execute(checkTimeService,
                CheckTimeService.CHECK_TIME,
                new CheckTimeService.RequestValues(from,to,id),
                new Service.ServiceCallback<CheckTimeService.ResponseValue>() {
                    @Override
                    public void onSuccess(CheckTimeService.ResponseValue response) {
                        // For example, two conflicting events fill the time data with both events
                        // and open the reminder popup, and no email is sent; zero conflicts calls
                        // sendEmailNotifica with the same id.
                        if(response.getCheckTimeResponse().getConflictEvents().size() == 0){
                            sendEmailNotifica(id);
                        }else{
                            // The conflict list is handed to the view before the popup is shown,
                            // so the data is in place when the popup opens.
                            mView.fillTimeData(response.getCheckTimeResponse().getConflictEvents());
                            mView.showTimeRemindPop();
                        }
                    }

                    // Failures only show a toast and never send the notification.
                    @Override
                    public void onError() {
                        mView.showToast(content.getResources().getString(R.string.toast_load_failed));
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        mView.showToast(content.getResources().getString(R.string.toast_load_failed));
                    }

                    @Override
                    public void onTimeOut() {
                        mView.showToast(content.getResources().getString(R.string.time_out));
                    }
                });
    }
}
