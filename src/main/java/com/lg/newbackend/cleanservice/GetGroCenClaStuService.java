/*
 * Combines a new-event check with either the center list or the group list for an owner id, and
 * delivers both in one ResponseValue. executeUseCase does nothing when PropertyUtil.isCn() is
 * true; otherwise getSchClsStu picks getCenter for owners and getGroup for everyone else. Each
 * branch zips two repository calls, so the callback fires once both have emitted, or fails if
 * either fails.
 */
package com.lg.newbackend.cleanservice;

import android.app.Activity;

import com.lg.newbackend.bean.event.CenterBean;
import com.lg.newbackend.bean.event.EventNotifyResponse;
import com.lg.newbackend.bean.event.RoomBean;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;
import com.lg.newbackend.framework.utils.IsOwnerUtil;
import com.lg.newbackend.support.utility.PropertyUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

//获取幼儿园 或者 班级信息
public class GetGroCenClaStuService extends Service<GetGroCenClaStuService.RequestValues, GetGroCenClaStuService.ResponseValue> {
    public static String GET_STU_CLA_STU_SERVICE = "getSchClsStu";
    private final Repository repository;

    public GetGroCenClaStuService(Activity context) {
        super(context);
        repository = new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // When isCn() is true, the method returns without sending a request or calling any
        // callback. Callers must not wait for a result in that case.
        if(!PropertyUtil.isCn()){
            getSchClsStu();
        }

    }

    protected void getCenter(){
        // zip waits for both checkNewEvent and getCenter. The resulting ResponseValue has centers,
        // no rooms, and the notify response.
        Observable.zip(repository.checkNewEvent(),repository.getCenter(getRequestValues().getOwnerId()),
                (eventNotifyResponse, centerBeans) -> {
                    eventNotifyResponse.isAdd();
                    return  new ResponseValue(centerBeans,null,eventNotifyResponse);
                }).compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new RxBaseObserver<Object>() {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void success(Object o) {
                        getServiceCallback().onSuccess((ResponseValue) o);
                    }
                });
    }
    protected void getGroup(){
        // Same as getCenter, but it pairs the new-event check with the groups for the owner id.
        // The center slot is null.
        Observable.zip(repository.checkNewEvent(),repository.getGroups(getRequestValues().getOwnerId()),
                (eventNotifyResponse, roomBeans) -> {
                    eventNotifyResponse.isAdd();
                    return  new ResponseValue(null,roomBeans,eventNotifyResponse);
                }).compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new RxBaseObserver<Object>() {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void success(Object o) {
                        getServiceCallback().onSuccess((ResponseValue) o);
                    }
                });
    }

    protected void getSchClsStu(){
        if(IsOwnerUtil.isOwner()){
            getCenter();
        }else{
            getGroup();
        }
    }

    /**
     * Only the owner id is needed; both branches pass it to their lookup.
     */
    public static final class RequestValues implements Service.RequestValues {
      String ownerId  ;

        public RequestValues(String ownerId ) {
            this.ownerId=ownerId;
        }

        public String getOwnerId() {
            return ownerId;
        }
    }

    public static final class ResponseValue implements Service.ResponseValue {
        List<CenterBean> centerBeanList= new ArrayList<>();
        List<RoomBean> roomBeanList= new ArrayList<>();
        EventNotifyResponse eventNotifyResponse;
        /**
         * Null lists are skipped rather than stored, so both getters always return a non-null
         * list. For example, after getGroup, getCenterBeanList() returns an empty list.
         */
        public ResponseValue(List<CenterBean>centerBeans,List<RoomBean> roomBeans, EventNotifyResponse eventNotifyResponse) {
            if(centerBeans!=null) {
                centerBeanList.addAll(centerBeans);
            }
            if(roomBeans!=null){
                roomBeanList.addAll(roomBeans);
            }
            this.eventNotifyResponse=eventNotifyResponse;
        }

        public EventNotifyResponse getEventNotifyResponse() {
            return eventNotifyResponse;
        }

        public List<CenterBean> getCenterBeanList() {
            return centerBeanList;
        }

        public List<RoomBean> getRoomBeanList() {
            return roomBeanList;
        }
    }
}
