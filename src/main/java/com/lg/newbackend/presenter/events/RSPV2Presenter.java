/*
 * Handles two actions on an event. noticeParent sends a parent notification for the given code,
 * event and student ids. getDownloadUrl requests a download link for the event's results and
 * passes it to the view's download popup. Each call runs its own service through serviceHandler
 * and reports its outcome with a toast, except a successful download, which opens the popup
 * instead.
 */
package com.lg.newbackend.presenter.events;

import android.app.Activity;

import com.lg.newbackend.R;
import com.lg.newbackend.cleanservice.DownEventResultService;
import com.lg.newbackend.cleanservice.NoticeParentService;
import com.lg.newbackend.contract.PSPV2Contract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

import java.util.List;

public class RSPV2Presenter extends MultistatePresenter<PSPV2Contract.View>
        implements PSPV2Contract.Presenter {

    private final NoticeParentService noticeParentService;
    private final DownEventResultService downEventResultService;

    public RSPV2Presenter(Activity content) {
        super(content);
        noticeParentService = new NoticeParentService(content);
        downEventResultService = new DownEventResultService(content);
    }

    /**
     * Success, failure and timeout are reported only by toast; no view state is changed, so the
     * screen stays as it is.
     */
    @Override
    public void noticeParent(String code, String eventId, List<String> studentId) {
        serviceHandler.execute(noticeParentService, NoticeParentService.NOTICE_PARENT,
                new NoticeParentService.RequestValues(code, eventId, studentId), new Service.ServiceCallback<NoticeParentService.ResponseValue>() {
                    @Override
                    public void onSuccess(NoticeParentService.ResponseValue value) {
                        mView.showToast(content.getResources().getString(R.string.invitation_success));
                    }

                    @Override
                    public void onError() {
                        mView.showToast(content.getResources().getString(R.string.invitation_error));
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {

                    }

                    @Override
                    public void onTimeOut() {
                        mView.showToast(content.getResources().getString(R.string.time_out));
                    }
                });
    }


    public void getDownloadUrl(String code, String eventId) {
        serviceHandler.execute(downEventResultService, DownEventResultService.DOWN_EVENT_RESULT,
                new DownEventResultService.RequestValues(code, eventId), new Service.ServiceCallback<DownEventResultService.ResponseValue>() {
                    @Override
                    public void onSuccess(DownEventResultService.ResponseValue value) {
                        // The popup gets the URL taken from the response's download result, with
                        // an empty string as its second argument.
                        mView.showDownloadPop(value.getDownloadEventResultResponse().getDownloadUrl(), "");
                    }

                    @Override
                    public void onError() {
                        mView.showToast(content.getResources().getString(R.string.loading_error_toast));
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {

                    }

                    @Override
                    public void onTimeOut() {
                        // The download request reuses the general loading-error and timeout
                        // messages rather than invitation-specific ones.
                        mView.showToast(content.getResources().getString(R.string.time_out));
                    }
                });
    }

}
