/*
 * Fetches unsigned in-kind entries for a group on a given date and passes the response to the
 * service callback. executeUseCase reads the group id and date from RequestValues when it runs,
 * builds the repository call, applies the scheduler and lifecycle transformers, and maps the
 * observer's timeout, error and success onto the callback. ResponseValue holds the response object
 * exactly as the repository produced it.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.UnsignedInkindResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class GetUnsignedIkkindsService extends Service<GetUnsignedIkkindsService.RequestValues, GetUnsignedIkkindsService.ResponseValue> {

    public static final String GET_UNSIGNED_INKINDS = "getUnsignedInKind";
    private final Repository repository;

    public GetUnsignedIkkindsService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Both values are read when the chain is built, so changes made later through the setters
        // do not affect a request already sent.
        repository.getUnsignedInKind(requestValues.getGroupId(), requestValues.getDate())
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new RxBaseObserver<UnsignedInkindResponse>() {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void success(UnsignedInkindResponse data) {
                        getServiceCallback().onSuccess(new ResponseValue(data));
                    }
                });
    }

    /**
     * Mutable through setters, so one instance can be reused for another group or date before the
     * next execution; the date is an unvalidated string.
     */
    public static final class RequestValues implements Service.RequestValues {
        String groupId;
        String date;

        public RequestValues(String groupId, String date) {
            this.groupId = groupId;
            this.date = date;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * Stores the reference it receives, without copying, for the callback to read.
     */
    public static final class ResponseValue implements Service.ResponseValue {
        UnsignedInkindResponse unsignedInkindResponse;

        public ResponseValue(UnsignedInkindResponse unsignedInkinds) {
            this.unsignedInkindResponse = unsignedInkinds;
        }

        public UnsignedInkindResponse getUnsignedInkindResponse() {
            return unsignedInkindResponse;
        }
    }
}
