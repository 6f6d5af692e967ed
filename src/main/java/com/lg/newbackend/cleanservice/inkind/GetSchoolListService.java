/*
 * Fetches the list of centers for one owner id through the repository and reports the outcome to
 * the service callback. executeUseCase builds an Rx chain from Repository.getCenter, applies the
 * scheduler and activity lifecycle transformers, and subscribes an observer whose three hooks map
 * one-to-one onto the callback's timeout, error and success methods. RequestValues carries the
 * only input, and ResponseValue wraps the returned list without altering it.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.event.CenterBean;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

import java.util.List;

public class GetSchoolListService extends Service<GetSchoolListService.RequestValues, GetSchoolListService.ResponseValue> {

    public static final String GET_SCHOOL_LIST = "getSchoolList";
    /**
     * Built from the activity in the constructor, so each service instance has its own repository
     * rather than a shared one.
     */
    private final Repository repository;


    public GetSchoolListService(Activity act) {
        super(act);
        repository = new Repository(act);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The owner id is passed as given; a null or empty value reaches the repository unchanged,
        // since nothing here checks it.
        repository.getCenter(requestValues.getOwnerId())
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new RxBaseObserver<List<CenterBean>>() {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void success(List<CenterBean> data) {
                        getServiceCallback().onSuccess(new ResponseValue(data));
                    }
                });


    }

    public static final class RequestValues implements Service.RequestValues {
        String ownerId;

        public RequestValues(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getOwnerId() {
            return ownerId;
        }
    }

    public static final class ResponseValue implements Service.ResponseValue {
        List<CenterBean> schoolList;

        public ResponseValue(List<CenterBean> responseBody) {
            this.schoolList = responseBody;
        }

        public List<CenterBean> getSchoolList() {
            return schoolList;
        }
    }
}
