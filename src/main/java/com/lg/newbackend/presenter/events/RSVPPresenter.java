/*
 * Sends a parent notification for an event through NoticeParentService and reports success,
 * failure or timeout with a toast. The request and its callbacks match noticeParent in
 * RSPV2Presenter, and nothing in the view changes beyond the toast.
 */
package com.lg.newbackend.presenter.events;

import android.app.Activity;

import com.lg.newbackend.R;
import com.lg.newbackend.cleanservice.NoticeParentService;
import com.lg.newbackend.contract.RSVPContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

import java.util.List;

public class RSVPPresenter extends MultistatePresenter<RSVPContract.View>
        implements RSVPContract.Presenter {

    private final NoticeParentService noticeParentService;

    public RSVPPresenter(Activity content) {
        super(content);
        noticeParentService = new NoticeParentService(content);
    }

    /**
     * The code, event id and student id list are passed as given into the request values.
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
}
