/*
 * The repository observable goes through RxSchedulersHelper.to_Main() and lifecycle binding, then
 * to an RxBaseObserver. Unlike the ProgressDialogObserver of the sibling services, that observer
 * is built without the activity context. Its four hooks each forward to the matching service
 * callback method, and success wraps the loaded data in ResponseValue.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.ClassInKindResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

/**
 * 获得班级在时间段内的 in-kind 数据
 */
public class GetClassInKindService extends Service<GetClassInKindService.RequestValues,GetClassInKindService.ResponseValue>  {
    private final Repository repository;
    public static final String GET_CLASS_IN_KINDS="getClassInKinds";
    public GetClassInKindService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The group id and both dates go to the repository as plain strings, unparsed and
        // unchecked here, so their format must match what the repository expects.
        repository.getClassInKind(requestValues.getGroupId(),requestValues.getFromDate(),requestValues.getToDate())
                .compose(RxSchedulersHelper.<ClassInKindResponse>to_Main())
                .compose(this.<ClassInKindResponse>getActivityLifecycleProvider().<ClassInKindResponse>bindToLifecycle())
                .subscribe(new RxBaseObserver<ClassInKindResponse>() {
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
                        // The response is wrapped unchanged and handed to the callback.
                        getServiceCallback().onSuccess(new ResponseValue(classInKindResponse));
                    }
                });

    }

    /**
     * It cannot change after construction: it holds three strings with getters and no setters.
     */
    public static final class RequestValues implements Service.RequestValues {
        String groupId;
        String fromDate;
        String toDate;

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

    /**
     * Wraps ClassInKindResponse for callers; it is built only in the success hook.
     */
    public static final class ResponseValue implements Service.ResponseValue {
        ClassInKindResponse classInKindResponse;

        public ResponseValue(ClassInKindResponse classInKindResponse) {
            this.classInKindResponse = classInKindResponse;
        }

        public ClassInKindResponse getClassInKindResponse() {
            return classInKindResponse;
        }
    }
}
