/*
 * Runs a keyed search over ignored in-kind entries for a school, class and teacher, and shows the
 * results in search-specific view states. Errors and server messages share one error view, and a
 * timeout shows a network error view.
 */
package com.lg.newbackend.presenter.inkind;

import android.app.Activity;

import com.lg.newbackend.cleanservice.inkind.GetIgnoreInkindsService;
import com.lg.newbackend.contract.inkind.IKIgnoredEntriesSearchContrat;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

public class IKIgnoredEntriesSearchPresenter extends MultistatePresenter<IKIgnoredEntriesSearchContrat.View> implements IKIgnoredEntriesSearchContrat.Presenter {

    private final GetIgnoreInkindsService getIgnoreInkindsService;

    public IKIgnoredEntriesSearchPresenter(Activity content) {
        super(content);
        this.getIgnoreInkindsService = new GetIgnoreInkindsService(content);
    }

    @Override
    public void getInnoredList(String schooleId, String key, String classId, String teacher) {
        // The request order is school id, search key, class id, teacher, matching the service's
        // RequestValues constructor used with a null key elsewhere.
        serviceHandler.execute(getIgnoreInkindsService, "getIgnoreInkinds", new GetIgnoreInkindsService.RequestValues(schooleId, key, classId, teacher), new Service.ServiceCallback<GetIgnoreInkindsService.ResponseValue>() {
            @Override
            public void onSuccess(GetIgnoreInkindsService.ResponseValue responseValue) {
                // Content is shown and filled first, then replaced by the empty view when
                // enrollments are null or size 0; the null test short-circuits before size().
                mView.showSearchContentView();
                mView.fillData(responseValue.getIgnoreInkindsResponse());
                if (responseValue.getIgnoreInkindsResponse().getEnrollments() == null || responseValue.getIgnoreInkindsResponse().getEnrollments().size() == 0)
                    mView.showSearchEmptyView();

            }

            @Override
            public void onError() {
                mView.showSearchErrorView();
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                mView.showSearchErrorView();
            }

            @Override
            public void onTimeOut() {
                mView.showSearchNetErrorView();
            }
        });
    }
}
