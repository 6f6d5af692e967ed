/*
 * Sends a parent-notice request for an event and passes the repository's answer to the service
 * callback. RequestValues builds the NoticeParentRequest from an event id, a reminders string and
 * a list of child ids when it is constructed. executeUseCase then runs noticeParent, which
 * subscribes with a ProgressDialogObserver and maps timeout, error and success to the matching
 * callback methods.
 */
package com.lg.newbackend.cleanservice;

import android.app.Activity;

import com.lg.newbackend.bean.event.NoticeParentRequest;
import com.lg.newbackend.bean.event.NoticeParentResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

import java.util.List;

public class NoticeParentService extends Service<NoticeParentService.RequestValues, NoticeParentService.ResponseValue> {
    public static String NOTICE_PARENT = "noticeParent";
    private final Repository repository;

    public NoticeParentService(Activity context) {
        super(context);
        repository = new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        noticeParent();
    }

    public void noticeParent(){
       // The request object built in RequestValues is sent as is, with no further checks or
       // changes here.
       repository.noticeParent(getRequestValues().getNoticeParentRequest())
               .compose(RxSchedulersHelper.to_Main())
               .compose(getActivityLifecycleProvider().bindToLifecycle())
               .subscribe(new ProgressDialogObserver<NoticeParentResponse>(context) {
                   @Override
                   public void timeOut() {
                       getServiceCallback().onTimeOut();
                   }

                   @Override
                   public void error() {
                       getServiceCallback().onError();
                   }

                   @Override
                   public void success(NoticeParentResponse noticeParentResponse) {
                       getServiceCallback().onSuccess(new ResponseValue(noticeParentResponse));
                   }
               });
    }

    /**
     * The request is built once, when this object is constructed. getNoticeParentRequest returns
     * that same object, so any changes made to it afterwards are included in what noticeParent
     * sends.
     */
    public static final class RequestValues implements Service.RequestValues {
        NoticeParentRequest noticeParentRequest = new NoticeParentRequest();
        public RequestValues(String eventId,String reminders,List<String> childIds) {
            noticeParentRequest.setEventId(eventId);
            noticeParentRequest.setReminders(reminders);
            // The child id list reference is passed to the request setter as given, including null
            // or empty lists.
            noticeParentRequest.setChildrenIds(childIds);
        }

        public NoticeParentRequest getNoticeParentRequest() {
            return noticeParentRequest;
        }
    }

    /**
     * Wraps the response without copying it or reading any of its fields.
     */
    public static final class ResponseValue implements Service.ResponseValue {
       NoticeParentResponse noticeParentResponse;

        public ResponseValue(NoticeParentResponse noticeParentResponse) {
            this.noticeParentResponse = noticeParentResponse;
        }

        public NoticeParentResponse getNoticeParentResponse() {
            return noticeParentResponse;
        }
    }
}
