/*
 * Runs the same Repository.getIgnoreInkinds request as GetIgnoreInkindsService, but subscribes a
 * ProgressDialogObserver built with the Activity. After the RxSchedulersHelper transformer and the
 * activity lifecycle binding, timeouts go to onTimeOut, errors go to onError, and a successful
 * response, wrapped in ResponseValue, goes to onSuccess. errorMsg is not overridden, so that event
 * is left to ProgressDialogObserver's own inherited handling.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.bean.inkind.IgnoreInkindsResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

public class GetIgnoreInkindsWithDialogService extends Service<GetIgnoreInkindsWithDialogService.RequestValues,GetIgnoreInkindsWithDialogService.ResponseValue>{
    public static final String GET_IGNORE_INKINDS="getIgnoreInkinds";
    private final Repository repository;
    public GetIgnoreInkindsWithDialogService(Activity context) {
        super(context);
        // One Repository per service instance, created from the Activity passed to the
        // constructor.
        repository=new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
      // Arguments are taken from RequestValues in the order group, search, from date, to date, and
      // are passed on without checks.
      repository.getIgnoreInkinds(requestValues.getGroupId(),requestValues.getSearch(),requestValues.getFromDate(),requestValues.getToDate())
              .compose(RxSchedulersHelper.to_Main())
              .compose(getActivityLifecycleProvider().bindToLifecycle())
              .subscribe(new ProgressDialogObserver<IgnoreInkindsResponse>(context) {
                  @Override
                  public void timeOut() {
                      getServiceCallback().onTimeOut();
                  }

                  @Override
                  public void error() {
                      getServiceCallback().onError();
                  }

                  @Override
                  public void success(IgnoreInkindsResponse response) {
                      // The response object is wrapped as received, with no null check.
                      getServiceCallback().onSuccess(new ResponseValue(response));
                  }
              });
    }

    /**
     * Read-only counterpart of GetIgnoreInkindsService.RequestValues: it has the same four fields
     * but no setters.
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

        public String getSearch() {
            return search;
        }

        public String getFromDate() {
            return fromDate;
        }

        public String getToDate() {
            return toDate;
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
