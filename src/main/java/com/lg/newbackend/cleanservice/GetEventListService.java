/*
 * Requests one page of events for a center, group, page size, page number and search term, and
 * passes the resulting list to the service callback wrapped in a ResponseValue. executeUseCase
 * runs only the plain getEventList. getEventListWithDialog sends the same request but subscribes
 * with a ProgressDialogObserver, and it runs only when a caller invokes it directly. In both
 * paths, timeouts and errors go to the matching callback method and nothing is retried.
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

public class GetEventListService extends Service<GetEventListService.RequestValues, GetEventListService.ResponseValue> {
    /**
     * These two public keys are plain non-final strings that the class itself never reads.
     */
    public static String GET_EVENT_LIST = "getEventList";
    public static String GET_EVENT_LIST_WITH_DIALOG = "getEventListWithDialog";
    private final Repository repository;

    public GetEventListService(Activity context) {
        super(context);
        repository = new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        getEventList();
    }

    /**
     * Passes the five stored query values to repository.getEventList. The returned list is wrapped
     * in a ResponseValue only on success.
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
     * The request and callback mapping are identical to getEventList. The only difference is the
     * observer, a ProgressDialogObserver built from the service's context.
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
     * These are the event-list query arguments, stored as given. Unlike the first-load service,
     * there is no owner id.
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

    /**
     * Holds its own copy of the events instead of the list the repository emitted.
     */
    public static final class ResponseValue implements Service.ResponseValue {
        List<Event> eventList = new ArrayList<>();

        /**
         * Copies the response, so later changes to the source list do not show here. A null
         * response makes addAll throw NullPointerException.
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
