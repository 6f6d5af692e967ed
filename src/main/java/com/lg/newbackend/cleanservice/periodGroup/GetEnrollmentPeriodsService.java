/*
 * Runs one request for period conflicts through the Service pattern. executeUseCase asks the
 * Repository built from the activity, moves the result to the main thread and binds the
 * subscription to the activity's lifecycle. It then forwards each outcome of the RxBaseObserver to
 * the matching method of the service callback. RequestValues carries the two ids in, and
 * ResponseValue carries the conflict bean out.
 */
package com.lg.newbackend.cleanservice.periodGroup;

import android.app.Activity;

import com.lg.newbackend.bean.periodGroup.ChildrenPeriodConflictBean;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

/**
 * Asks which children of a class have periods that conflict with a period group, before the class
 * switches to it. The values go to the request in order: period group id, then class id.
 */
public class GetEnrollmentPeriodsService extends Service<GetEnrollmentPeriodsService.RequestValues, GetEnrollmentPeriodsService.ResponseValue> {
    private final Repository repository;

    public GetEnrollmentPeriodsService(Activity activity) {
        super(activity);
        // One Repository per service instance, created from the same activity the Service base is
        // given.
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Both ids are strings, so swapping them still compiles; this call passes the period group
        // id first and the class id second, and that order must be kept.
        repository.getEnrollmentPeriods(requestValues.getPeriodGroupId(), requestValues.getGroupId())
                .compose(RxSchedulersHelper.<ChildrenPeriodConflictBean>to_Main())
                .compose(getActivityLifecycleProvider().<ChildrenPeriodConflictBean>bindToLifecycle())
                .subscribe(new RxBaseObserver<ChildrenPeriodConflictBean>() {
                    @Override
                    public void success(ChildrenPeriodConflictBean bean) {
                        // Each success wraps the bean in a new ResponseValue; the bean itself is
                        // passed on as received.
                        getServiceCallback().onSuccess(new ResponseValue(bean));
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void errorMsg(String msg) {
                        // super.errorMsg runs first, so whatever the base observer does with the
                        // message happens before the callback sees it.
                        super.errorMsg(msg);
                        getServiceCallback().onErrorMsg(msg);
                    }
                });
    }

    /**
     * Both ids are final, so a RequestValues cannot change once it is handed to the service.
     */
    public static final class RequestValues implements Service.RequestValues {
        private final String periodGroupId;
        private final String groupId;

        public RequestValues(String periodGroupId, String groupId) {
            this.periodGroupId = periodGroupId;
            this.groupId = groupId;
        }

        public String getPeriodGroupId() {
            return periodGroupId;
        }

        public String getGroupId() {
            return groupId;
        }
    }

    public static final class ResponseValue implements Service.ResponseValue {
        private final ChildrenPeriodConflictBean childrenPeriodConflictBean;

        public ResponseValue(ChildrenPeriodConflictBean childrenPeriodConflictBean) {
            this.childrenPeriodConflictBean = childrenPeriodConflictBean;
        }

        public ChildrenPeriodConflictBean getChildrenPeriodConflictBean() {
            return childrenPeriodConflictBean;
        }
    }
}
