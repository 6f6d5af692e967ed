/*
 * Loads a school and class's unsigned in-kind records into the view and cancels single drafts.
 * Both calls hand a service, a string label, request values and a callback to the inherited
 * serviceHandler. Each callback outcome maps to a view state: content, empty, error or network
 * error. A cancelled draft is removed from the view by the list position the caller supplied, so
 * the list is not reloaded.
 */
package com.lg.newbackend.presenter.inkind;

import android.app.Activity;
import android.util.Log;

import com.lg.newbackend.cleanservice.inkind.CancelDraftService;
import com.lg.newbackend.cleanservice.inkind.GetUnsignedIkkindsService;
import com.lg.newbackend.contract.inkind.IKAuditedReportContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

public class IKAuditedReportPresenter extends MultistatePresenter<IKAuditedReportContract.View> implements IKAuditedReportContract.Presenter {

    private final GetUnsignedIkkindsService getUnsignedIkkindsService;
    private final CancelDraftService cancelDraftService;

    /**
     * The passed Activity goes to the MultistatePresenter superclass and is also used to build
     * this presenter's own service instances.
     */
    public IKAuditedReportPresenter(Activity content) {
        super(content);
        this.getUnsignedIkkindsService = new GetUnsignedIkkindsService(content);
        this.cancelDraftService = new CancelDraftService(content);
    }

    @Override
    public void getAuditedReport(String schooleId, String classId) {
        // The request carries the school id and class id in that order, and the anonymous callback
        // reaches the view through the inherited mView.
        serviceHandler.execute(getUnsignedIkkindsService, "getUnsignedInKind", new GetUnsignedIkkindsService.RequestValues(schooleId, classId), new Service.ServiceCallback<GetUnsignedIkkindsService.ResponseValue>() {
            @Override
            public void onSuccess(GetUnsignedIkkindsService.ResponseValue responseValue) {
                mView.showSuccessView();
                mView.fillData(responseValue.getUnsignedInkindResponse());
                // The success view and data are applied first, then replaced by the empty view
                // when enrollments are null or size 0; the null test runs first so size() is never
                // called on null.
                if (responseValue.getUnsignedInkindResponse().getEnrollments() == null || responseValue.getUnsignedInkindResponse().getEnrollments().size() == 0) {
                    mView.showEmptyView();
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
    public void cancelDraft(String id, final int position) {
        Log.i("inkind_debug", "id 的值 : " + id);
        serviceHandler.execute(cancelDraftService, "cancelDraft", new CancelDraftService.RequestValues(id), new Service.ServiceCallback<CancelDraftService.ResponseValue>() {
            @Override
            public void onSuccess(CancelDraftService.ResponseValue responseValue) {
                mView.removePosition(position);
            }

            @Override
            public void onError() {
                Log.i("inkind_debug", "出错了");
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
