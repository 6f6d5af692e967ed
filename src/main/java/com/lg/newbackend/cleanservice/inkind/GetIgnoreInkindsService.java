/*
 * Fetches the result of Repository.getIgnoreInkinds for a group, a search text and a date range,
 * and forwards the outcome to the service callback. The request passes through the
 * RxSchedulersHelper transformer and the activity lifecycle binding before an RxBaseObserver,
 * which takes no Activity, receives it. Timeout, error, error-message and success each trigger the
 * matching callback method, and success wraps the response in ResponseValue. RequestValues here
 * has setters, unlike the read-only dialog variant.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.IgnoreInkindsResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class GetIgnoreInkindsService extends Service<GetIgnoreInkindsService.RequestValues,GetIgnoreInkindsService.ResponseValue>{
    /**
     * Has the same string value as GetIgnoreInkindsWithDialogService.GET_IGNORE_INKINDS, so the
     * two keys cannot tell the variants apart.
     */
    public static final String GET_IGNORE_INKINDS="getIgnoreInkinds";
    private final Repository repository;
    public GetIgnoreInkindsService(Activity context) {
        super(context);
        repository=new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Parameters are read through the getters at this moment, in the order group, search, from
        // date, to date. Setter calls made later do not change a request that has already been
        // sent.
        repository.getIgnoreInkinds(requestValues.getGroupId(),requestValues.getSearch(),requestValues.getFromDate(),requestValues.getToDate())
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new RxBaseObserver<IgnoreInkindsResponse>() {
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
                    public void success(IgnoreInkindsResponse response) {
                        getServiceCallback().onSuccess(new ResponseValue(response));
                    }
                });
    }

    /**
     * Mutable: each setter replaces one field. A caller can reuse one instance and change, say,
     * only the search text between executions.
     */
    public final static class RequestValues implements Service.RequestValues{
        String groupId,search,fromDate,toDate;

        public RequestValues(String groupId, String search, String fromDate, String toDate) {
            this.groupId = groupId;
            this.search = search;
            this.fromDate = fromDate;
            this.toDate = toDate;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getSearch() {
            return search;
        }

        public void setSearch(String search) {
            this.search = search;
        }

        public String getFromDate() {
            return fromDate;
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        public String getToDate() {
            return toDate;
        }

        public void setToDate(String toDate) {
            this.toDate = toDate;
        }
    }
    public final static class ResponseValue implements Service.ResponseValue{
        IgnoreInkindsResponse ignoreInkindsResponse;

        public ResponseValue(IgnoreInkindsResponse ignoreInkindsResponse) {
            this.ignoreInkindsResponse = ignoreInkindsResponse;
        }

        public IgnoreInkindsResponse getIgnoreInkindsResponse() {
            return ignoreInkindsResponse;
        }
    }
}
