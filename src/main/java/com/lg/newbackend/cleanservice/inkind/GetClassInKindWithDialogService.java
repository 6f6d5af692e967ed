/*
 * Requests class-level in-kind data for a group over a from/to date range through
 * Repository.getClassInKind and hands each outcome to the service callback. executeUseCase reads
 * the three strings from RequestValues, applies the RxSchedulersHelper transformer and then the
 * activity lifecycle binding, and subscribes a ProgressDialogObserver built with the Activity.
 * Timeout, error, error-message and success events each map one-to-one onto the matching callback
 * method. Success data is wrapped in ResponseValue.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.ClassInKindResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class GetClassInKindWithDialogService extends Service<GetClassInKindWithDialogService.RequestValues,GetClassInKindWithDialogService.ResponseValue> {
    public final static String GET_CLASS_IN_KINDS="getClassInKinds";
    /**
     * Owned by this service alone and built once from the Activity, so every execution of this
     * service reuses the same Repository.
     */
    private final Repository repository;
    public GetClassInKindWithDialogService(Activity context) {
        super(context);
        repository=new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        // Arguments go in the order group, from date, to date. The strings are passed through
        // without checks, so a null or malformed date reaches the repository as given.
        repository.getClassInKind(values.getGroupId(),values.getFromDate(),values.getToDate())
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new ProgressDialogObserver<ClassInKindResponse>(context) {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void errorMsg(String msg) {
                        getServiceCallback().onErrorMsg(msg);
                    }

                    @Override
                    public void success(ClassInKindResponse classInKindResponse) {
                        // getServiceCallback() is looked up when the event fires, not at subscribe
                        // time, so whichever callback is present at that moment receives the
                        // wrapped response.
                        getServiceCallback().onSuccess(new ResponseValue(classInKindResponse));
                    }
                });

    }


    /**
     * Has no setters: the fields are set by the constructor and read once, when executeUseCase
     * builds the request.
     */
    public final static class RequestValues implements Service.RequestValues{
        String groupId,fromDate,toDate;
        public RequestValues(String groupId, String fromDate, String toDate) {
            this.groupId = groupId;
            this.fromDate = fromDate;
            this.toDate = toDate;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getFromDate() {
            return fromDate;
        }

        public String getToDate() {
            return toDate;
        }
    }
    public final static class ResponseValue implements Service.ResponseValue{
       ClassInKindResponse classInKindResponse;

        public ResponseValue(ClassInKindResponse classInKindResponse) {
            this.classInKindResponse = classInKindResponse;
        }

        public ClassInKindResponse getClassInKindResponse() {
            return classInKindResponse;
        }
    }
}
