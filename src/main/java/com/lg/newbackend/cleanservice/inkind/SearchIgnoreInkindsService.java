/*
 * Searches ignored in-kind entries for a group, filtered by a search string and a date range, and
 * returns the response through the service callback. RequestValues holds four strings that
 * executeUseCase forwards to Repository.getIgnoreInkinds in the order group, search, from date, to
 * date. The chain then applies the scheduler and lifecycle transformers and subscribes an
 * RxBaseObserver, which takes no context, whose timeout, error and success hooks map onto the
 * callback.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.IgnoreInkindsResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class SearchIgnoreInkindsService extends Service<SearchIgnoreInkindsService.RequestValues, SearchIgnoreInkindsService.ResponseValue> {

    public static final String GET_IGNORE_INKINDS = "getIgnoreInkinds";
    private final Repository repository;

    public SearchIgnoreInkindsService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {

        // All four arguments are strings, so the compiler cannot catch a swapped pair; keep this
        // order matched to the repository signature: group id, search text, from date, to date.
        repository.getIgnoreInkinds(requestValues.getGroupId(), requestValues.getSearch(), requestValues.getFromDate(), requestValues.getToDate())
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
                    public void success(IgnoreInkindsResponse data) {
                        getServiceCallback().onSuccess(new ResponseValue(data));
                    }
                });
    }

    /**
     * Every field has a setter, so a screen can update the search text or dates on one instance
     * and run the service again; values are read only when executeUseCase builds the call.
     */
    public static final class RequestValues implements Service.RequestValues {
        String groupId;
        /**
         * Search text is forwarded verbatim; an empty string is sent as empty rather than dropped.
         */
        String search;
        String fromDate;
        String toDate;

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

    /**
     * Wraps the response reference unchanged for the callback to read.
     */
    public static final class ResponseValue implements Service.ResponseValue {

        IgnoreInkindsResponse ignoreInkindsResponse;

        public ResponseValue(IgnoreInkindsResponse ignoreInkindsResponse) {
            this.ignoreInkindsResponse = ignoreInkindsResponse;
        }

        public IgnoreInkindsResponse getIgnoreInkindsResponse() {
            return ignoreInkindsResponse;
        }
    }
}
