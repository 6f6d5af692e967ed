/*
 * Fetches per-school progress for a semester, grade and subject, and fetches a school list for a
 * subject, through the inherited serviceHandler. Progress results choose between the empty view
 * and the filled content view, and failures switch to error or network-error states. The school
 * list goes straight to the view on success, and only that path reaches the view.
 */
package com.lg.newbackend.presenter.inkind;

import android.app.Activity;

import com.lg.newbackend.cleanservice.inkind.GetSchoolListService;
import com.lg.newbackend.cleanservice.inkind.GetSchoolProgressService;
import com.lg.newbackend.contract.inkind.IKClassListContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

public class IKClassListPresenter extends MultistatePresenter<IKClassListContract.View> implements IKClassListContract.Presenter {

    private final GetSchoolProgressService getSchoolProgressService;
    private final GetSchoolListService getSchoolListService;

    public IKClassListPresenter(Activity content) {
        super(content);
        this.getSchoolProgressService = new GetSchoolProgressService(content);
        this.getSchoolListService = new GetSchoolListService(content);
    }

    @Override
    public void getSchoolProgress(String semester, String grade, String subject) {
        // Request values are built in the order semester, grade, subject, so swapping arguments
        // here changes the query without any compile error.
        serviceHandler.execute(getSchoolProgressService, "getSchoolProgress", new GetSchoolProgressService.RequestValues(semester, grade, subject), new Service.ServiceCallback<GetSchoolProgressService.ResponseValue>() {
            @Override
            public void onSuccess(GetSchoolProgressService.ResponseValue responseValue) {
                // Null center rate info counts as no data; the check comes before showSuccessView,
                // so the content view is never shown for an empty result.
                if (responseValue.getSchoolProgressResponseBean().getCenterRateInfo() == null) {
                    mView.showEmptyView();
                } else {
                    mView.showSuccessView();
                    mView.fillData(responseValue.getSchoolProgressResponseBean());
                }
            }

            @Override
            public void onError() {
                mView.showErrorView();
            }

            @Override
            public void onErrorMsg(String errorMsg) {

            }

            @Override
            public void onTimeOut() {
                mView.showNetWorkErrorView();
            }
        });
    }

    @Override
    public void getSchoolList(String subject) {
        serviceHandler.execute(getSchoolListService, "getSchoolList", new GetSchoolListService.RequestValues(subject), new Service.ServiceCallback<GetSchoolListService.ResponseValue>() {
            @Override
            public void onSuccess(GetSchoolListService.ResponseValue responseValue) {
                // The school list goes to the view as returned, with no null or empty check here.
                mView.fillSchooList(responseValue.getSchoolList());
            }

            @Override
            public void onError() {

            }

            @Override
            public void onErrorMsg(String errorMsg) {

            }

            @Override
            public void onTimeOut() {

            }
        });
    }
}
