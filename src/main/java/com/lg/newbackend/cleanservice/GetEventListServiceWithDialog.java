/*
 * Requests one page of events for a center, group, page size, page number and search term, and
 * passes the list to the service callback in a ResponseValue. executeUseCase always runs
 * getEventListWithDialog, which subscribes with a ProgressDialogObserver built from the service's
 * context. getEventList sends the same request with a plain RxBaseObserver and runs only when
 * called directly. Timeouts and errors go to the matching callback methods.
 */
package com.lg.newbackend.cleanservice;

import android.app.Activity;

import com.lg.newbackend.bean.event.Event;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

import java.util.ArrayList;
import java.util.List;

public class GetEventListServiceWithDialog extends Service<GetEventListServiceWithDialog.RequestValues, GetEventListServiceWithDialog.ResponseValue>  {
    /**
     * These keys have the same string values as the keys in GetEventListService.
     */
    public static String GET_EVENT_LIST = "getEventList";
    public static String GET_EVENT_LIST_WITH_DIALOG = "getEventListWithDialog";
    private final Repository repository;

    public GetEventListServiceWithDialog(Activity context) {
        super(context);
        repository = new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Because this is the entry point, every execution of this service goes through the
        // dialog-observer path.
        getEventListWithDialog();
    }

    /**
     * Same request as getEventListWithDialog, but subscribed with RxBaseObserver, so the only
     * difference is the observer type.
     */
    public void getEventList(){
        getRequestValues().getPageSize();
        getRequestValues().getPageNum();
        repository.getEventList(getRequestValues().getCenterId(),getRequestValues().getGroupId(),
                getRequestValues().getPageSize(),getRequestValues().getPageNum(),getRequestValues().getSearch())
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new RxBaseObserver<List<Event>>() {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void success(List<Event> o) {
                        getServiceCallback().onSuccess(new ResponseValue(o));
                    }
                });
    }
    /**
     * The five stored query values are passed to repository.getEventList in order: center id,
     * group id, page size, page number and search.
     */
    public void getEventListWithDialog(){
        getRequestValues().getPageSize();
        getRequestValues().getPageNum();
        repository.getEventList(getRequestValues().getCenterId(),getRequestValues().getGroupId(),
                getRequestValues().getPageSize(),getRequestValues().getPageNum(),getRequestValues().getSearch())
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new ProgressDialogObserver<List<Event>>(context) {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void success(List<Event> o) {
                        getServiceCallback().onSuccess(new ResponseValue(o));
                    }
                });
    }
    /**
     * These are the query arguments for both methods, stored as given without validation.
     */
    public static final class RequestValues implements Service.RequestValues {
        String centerId;

        String groupId;

        int pageSize;

        int pageNum;

        String search;


        public RequestValues(String centerId, String groupId, int pageSize, int pageNum, String search) {
            this.centerId = centerId;
            this.groupId = groupId;
            this.pageSize = pageSize;
            this.pageNum = pageNum;
            this.search = search;
        }

        public String getCenterId() {
            return centerId;
        }

        public String getGroupId() {
            return groupId;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public String getSearch() {
            return search;
        }
    }

    public static final class ResponseValue implements Service.ResponseValue {
        List<Event> eventList = new ArrayList<>();

        /**
         * Copies the emitted list into this object's own list. A null list makes addAll throw
         * NullPointerException.
         */
        public ResponseValue(List<Event> response){
            eventList.clear();
            eventList.addAll(response);
        }

        public List<Event> getEventList() {
            return eventList;
        }
    }
}
