/*
 * Loads one page of events together with either the center list or the group list, and hands both
 * to the service callback in a single ResponseValue. executeUseCase enters through
 * fristGetEventList, which picks a branch from IsOwnerUtil.isOwner(): owners go to getCenter and
 * everyone else goes to getRoom. Both branches read all their query arguments from the
 * RequestValues held by the base Service, so those values must be set before execution. Success,
 * timeout and error each go to the matching getServiceCallback() method, and the ResponseValue
 * carries null for whichever list the branch did not fetch.
 */
package com.lg.newbackend.cleanservice;

import android.app.Activity;

import com.lg.newbackend.bean.event.CenterBean;
import com.lg.newbackend.bean.event.Event;
import com.lg.newbackend.bean.event.RoomBean;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;
import com.lg.newbackend.framework.utils.IsOwnerUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class GetEventListFristService extends Service<GetEventListFristService.RequestValues, GetEventListFristService.ResponseValue> {
    public static String FRIST_GET_EVENT_LIST = "fristGetEventList";
    private final Repository repository;

    public GetEventListFristService(Activity context) {
        super(context);
        repository = new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The requestValues parameter is not read here; the branches read the same values back
        // through getRequestValues().
        fristGetEventList();
    }

    public void fristGetEventList(){
        // The owner check selects the companion lookup: getCenter pairs the events with centers,
        // and getRoom pairs them with groups.
        if(IsOwnerUtil.isOwner()){
            getCenter();
        }else{
            getRoom();
        }
    }

    //得到中心和eventlist
    public void getCenter(){
        // zip subscribes to the center request and the event-list request and emits one
        // ResponseValue only after both have emitted. If either source fails, the whole chain
        // fails and error() or timeOut() fires instead. ownerId feeds only the center lookup,
        // while centerId, groupId, page size, page number and search feed the event list.
        Observable.zip(repository.getCenter(getRequestValues().getOwnerId()),
                repository.getEventList(getRequestValues().getCenterId(),getRequestValues().getGroupId(),getRequestValues().getPageSize(),
                        getRequestValues().getPageNum(),getRequestValues().getSearch()),
                (centers, events) ->  new GetEventListFristService.ResponseValue(events,centers,null)).compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new RxBaseObserver<GetEventListFristService.ResponseValue>() {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void success(GetEventListFristService.ResponseValue value) {
                        getServiceCallback().onSuccess(value);
                    }
                });
    }

    public void getRoom(){
        // This is the same pairing as getCenter, but it uses the group list for the owner id. The
        // rooms fill the third ResponseValue slot and the center slot is null.
        Observable.zip(repository.getGroups(getRequestValues().getOwnerId()),
                repository.getEventList(getRequestValues().getCenterId(),getRequestValues().getGroupId(),getRequestValues().getPageSize(),
                        getRequestValues().getPageNum(),getRequestValues().getSearch()),
                (rooms, events) -> new GetEventListFristService.ResponseValue(events,null,rooms)).compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new RxBaseObserver<GetEventListFristService.ResponseValue>() {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void success(GetEventListFristService.ResponseValue value) {
                        getServiceCallback().onSuccess(value);
                    }
                });
    }

    /**
     * The field initialisers are overwritten by the constructor arguments. Each getter therefore
     * returns exactly what was passed in, including null; for example, getCenterBeans() returns
     * null after getRoom.
     */
    public static final class ResponseValue implements Service.ResponseValue {
        List<Event> events= new ArrayList<>();
        List<CenterBean> centerBeans= new ArrayList<>();//幼儿园信息
        List<RoomBean> roomBeanList= new ArrayList<>();


        /**
         * The argument order is events, then centers, then rooms. Pass null for the list a branch
         * does not load.
         */
        public ResponseValue(List<Event> events, List<CenterBean> centers,List<RoomBean> roomBeanList) {
            this.events = events;
            this.centerBeans = centers;
            this.roomBeanList= roomBeanList;
        }

        public List<Event> getEvents() {
            return events;
        }

        public List<CenterBean> getCenterBeans() {
            return centerBeans;
        }
        public List<RoomBean> getRoomBeanList() {
            return roomBeanList;
        }

    }
    /**
     * Holds the owner id, which is used only for the center or group lookup, plus the five
     * event-list query arguments. Each value is stored as given, with no checks.
     */
    public static final class RequestValues implements Service.RequestValues {
         String ownerId;

        String centerId;

        String groupId;

        int pageSize;

        int pageNum;

        String search;


        public RequestValues(String ownerId, String centerId, String groupId, int pageSize, int pageNum, String search) {
            this.ownerId = ownerId;
            this.centerId = centerId;
            this.groupId = groupId;
            this.pageSize = pageSize;
            this.pageNum = pageNum;
            this.search = search;
        }

        public String getOwnerId() {
            return ownerId;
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

}
