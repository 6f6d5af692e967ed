/*
 * Drives the in-kind review screen: it loads pending entries, approves via setDraft, rejects,
 * unlocks and fetches the next pending batch. Each action runs a dedicated service through the
 * inherited serviceHandler with a string label and a callback. Loading failures switch the whole
 * page to error states. Action failures only show a toast from string resources, so the loaded
 * page stays visible. When the next batch has no reports, the view is sent to the audited report
 * screen instead.
 */
package com.lg.newbackend.presenter.inkind;

import android.app.Activity;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.RejectRequest;
import com.lg.newbackend.bean.inkind.SetDraftRequest;
import com.lg.newbackend.cleanservice.inkind.GetNextPendingService;
import com.lg.newbackend.cleanservice.inkind.GetPendingInkindsService;
import com.lg.newbackend.cleanservice.inkind.RejectInkindsService;
import com.lg.newbackend.cleanservice.inkind.SetDraftService;
import com.lg.newbackend.cleanservice.inkind.UnlockService;
import com.lg.newbackend.contract.inkind.IKExaminationContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

public class IKExaminationPresenter extends MultistatePresenter<IKExaminationContract.View> implements IKExaminationContract.Presenter {

    private final GetPendingInkindsService getPendingInkindsService;
    private final SetDraftService setDraftService;
    private final RejectInkindsService rejectInkindsService;
    private final GetNextPendingService getNextPendingService;
    private final UnlockService unlockService;
    /**
     * Status names as plain public string constants, reachable through the class name.
     */
    public static final String PENDING = "PENDING";
    public static final String APPROVED = "APPROVED";
    public static final String REJECTED = "REJECTED";
    public static final String IGNORE = "IGNORE";

    public IKExaminationPresenter(Activity content) {
        super(content);
        this.getPendingInkindsService = new GetPendingInkindsService(content);
        this.setDraftService = new SetDraftService(content);
        this.rejectInkindsService = new RejectInkindsService(content);
        this.getNextPendingService = new GetNextPendingService(content);
        this.unlockService = new UnlockService(content);
    }

    @Override
    public void getPendingInkindList(String schooleId, String classId) {
        // The request holds the school id, today's time from DateAndTimeUtility and the class id
        // in that order, so the pending list is always fetched for the current day.
        serviceHandler.execute(getPendingInkindsService, "getPendingInKinds", new GetPendingInkindsService.RequestValues(schooleId, DateAndTimeUtility.getTimeOfTady(), classId), new Service.ServiceCallback<GetPendingInkindsService.ResponseValue>() {
            @Override
            public void onSuccess(GetPendingInkindsService.ResponseValue responseValue) {
                mView.showSuccessView();
                mView.fillData(responseValue.getPendingInKiindsResponse());
            }

            @Override
            public void onError() {
                mView.showErrorView();
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                // A server message is passed to showConflictPop as is, not turned into a page
                // state.
                mView.showConflictPop(errorMsg);
            }

            @Override
            public void onTimeOut() {
                mView.showNetWorkErrorView();
            }
        });
    }

    @Override
    public void setDraft(SetDraftRequest setDraftRequest) {
        serviceHandler.execute(setDraftService, "setDraft", new SetDraftService.RequestValues(setDraftRequest), new Service.ServiceCallback<SetDraftService.ResponseValue>() {
            @Override
            public void onSuccess(SetDraftService.ResponseValue responseValue) {
                // After approval the submit control is removed and the view is told an approve or
                // ignore has happened by passing true.
                mView.removeSubmit();
                mView.changeHasApproveIgnore(true);
            }

            @Override
            public void onError() {
                // Failures here show a toast built from a string resource through the stored
                // Activity, leaving the current page in place.
                mView.showToast(content.getString(R.string.loading_error_toast));
            }

            @Override
            public void onErrorMsg(String errorMsg) {

            }

            @Override
            public void onTimeOut() {
                mView.showToast(content.getString(R.string.net_error_event));
            }
        });
    }

    @Override
    public void rejectInkind(RejectRequest rejectRequest) {
        serviceHandler.execute(rejectInkindsService, "rejectInkinds", new RejectInkindsService.RequestValues(rejectRequest), new Service.ServiceCallback<RejectInkindsService.ResponseValue>() {
            @Override
            public void onSuccess(RejectInkindsService.ResponseValue responseValue) {
                // Rejection removes the submit control but, unlike setDraft, does not call
                // changeHasApproveIgnore.
                mView.removeSubmit();
            }

            @Override
            public void onError() {
                mView.showToast(content.getString(R.string.loading_error_toast));
            }

            @Override
            public void onErrorMsg(String errorMsg) {

            }

            @Override
            public void onTimeOut() {
                mView.showToast(content.getString(R.string.net_error_event));
            }
        });
    }

    @Override
    public void unlock(String inkindId) {
        serviceHandler.execute(unlockService, "unlock", new UnlockService.RequestValues(inkindId), new Service.ServiceCallback<UnlockService.ResponseValue>() {
            @Override
            public void onSuccess(UnlockService.ResponseValue responseValue) {
                // The screen finishes only after the server confirms the unlock; on failure it
                // stays open and a toast is shown.
                mView.finishAct();
            }

            @Override
            public void onError() {
                mView.showToast(content.getString(R.string.loading_error_toast));
            }

            @Override
            public void onErrorMsg(String errorMsg) {

            }

            @Override
            public void onTimeOut() {
                mView.showToast(content.getString(R.string.net_error_event));
            }
        });
    }

    @Override
    public void getNextPending(String schooleId, String classId, String term) {
        serviceHandler.execute(getNextPendingService, "getNextPendingInKinds", new GetNextPendingService.RequestValues(schooleId, classId, term), new Service.ServiceCallback<GetNextPendingService.ResponseValue>() {
            @Override
            public void onSuccess(GetNextPendingService.ResponseValue responseValue) {
                mView.fillData(responseValue.getNextPendingInKindResponse());
                // Data is filled before the check, so the view gets the response even when it has
                // no reports; null or size 0 then moves to the audited report screen.
                if (responseValue.getNextPendingInKindResponse().getReports() == null || responseValue.getNextPendingInKindResponse().getReports().size() == 0) {
                    mView.toAuditedReportAct();
                }
            }

            @Override
            public void onError() {
                mView.showToast(content.getString(R.string.loading_error_toast));
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                mView.showConflictPop(errorMsg);
            }

            @Override
            public void onTimeOut() {
                mView.showToast(content.getString(R.string.net_error_event));
            }
        });

    }
}
