/*
 * Drives a quiet-time settings screen. It shows locally stored quiet-time data at once, then asks
 * the server for fresh data and, on success, shows and stores the parsed result. Adding or editing
 * a time range opens a start/end picker dialog and sends the chosen range to the server. Deleting
 * sends the entry's id, and submit sends the weekday/weekend open state; the view is updated only
 * when a request succeeds. All work goes through the model built in attachView, and the view is
 * cast to an activity for dialogs, toasts and requests, so it must be an MVPBaseActivity.
 */
package com.lg.newbackend.support.communication.presenter;

import android.app.Activity;

import com.lg.newbackend.bean.communication.OfficeTime;
import com.lg.newbackend.bean.communication.OfficeTimeDetail;
import com.lg.newbackend.bean.communication.OfficeTimeOpenEntity;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.communication.imp.OfficeTimeModelImp;
import com.lg.newbackend.support.communication.model.OfficeTimeModel;
import com.lg.newbackend.support.communication.viewfeatures.OfficeTimeView;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.interfaces.OnNoteDatePickerDoneListener;
import com.lg.newbackend.support.mvp.BasePresenter;
import com.lg.newbackend.support.mvp.MVPBaseActivity;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.ui.view.dialog.dialogFragment.SelectStartTimeToEndTimeDialog;

import retrofit2.Response;

/**
 * 休息时间的逻辑
 */

public class OfficeTimePresenter extends BasePresenter<OfficeTimeView> {

    /**
     * Null until attachView runs, and every public method uses it, so none of them may be called
     * before the view is attached.
     */
    private OfficeTimeModel model;

    @Override
    public void attachView(OfficeTimeView view) {
        super.attachView(view);
        this.model = new OfficeTimeModelImp();
    }


    /**
     * 先显示本地数据，请求成功则更新并保存到本地
     */
    public void getData() {

        // Local data is shown first so the screen has content while the request runs;
        // updateOfficeTime ignores a null result.
        updateOfficeTime(model.getOfficeTimeFromLocal());

        model.getOfficeTimeFromNet(getView(), new NetRequestListener<String>() {
            @Override
            public void onRequestSuc(int requestId, Response<String> response) {
                try {
                    // The body is parsed as JSON into OfficeTime; any exception from a null body
                    // or a bad parse is caught below, leaving the local data on screen and the
                    // stored copy unchanged.
                    OfficeTime data = GsonParseUtil.parseBeanFromJson((response.body()).toString(), OfficeTime.class);
                    updateOfficeTime(data);
                    // Saving comes after a successful parse and display, so the local copy is
                    // replaced only by data that was also shown.
                    model.saveOfficeTimeToLocal(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int requestId, String errorMsg) {
                ToastShowHelper.showSourceErrorToast((Activity) getView(), requestId, errorMsg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        });
    }

    public void saveToLocal(OfficeTime officeTime) {
        model.saveOfficeTimeToLocal(officeTime);
    }

    /**
     * A null OfficeTime changes nothing, and a missing week schedule leaves both switches as they
     * are while the time list is still replaced.
     */
    private void updateOfficeTime(OfficeTime officeTime) {
        if (officeTime != null) {
            if (officeTime.getWeekSchedule() != null) {
                getView().setWeekDayIsOpen(officeTime.getWeekSchedule().isWorkdayQuiet());
                getView().setWeekEndIsOpen(officeTime.getWeekSchedule().isWeekendQuiet());
            }
            getView().updateTimeList(officeTime.getQuietTimeEntities());
        }
    }

    /**
     * 点击添加时选择时间段的效果
     */
    public void showTimePicker() {
        SelectStartTimeToEndTimeDialog.newInstance(getView(), new OnNoteDatePickerDoneListener() {
            @Override
            public void onDone(String startTime, String endTime) {

                // A new entry is built from the picked range and the current group id; the view
                // receives the server's response body, not this local object.
                OfficeTimeDetail officeTimeDetail = new OfficeTimeDetail();

                officeTimeDetail.setFromTime(startTime);
                officeTimeDetail.setToTime(endTime);
                officeTimeDetail.setGroupId(GlobalApplication.getInstance().getGroupId());

                model.addOneOfficeTimeFromNet((MVPBaseActivity) getView(), officeTimeDetail, new NetRequestListener<OfficeTimeDetail>() {
                    @Override
                    public void onRequestSuc(int requestId, Response<OfficeTimeDetail> response) {
                        // Adds what the server returned, so the view holds the server's version of
                        // the new range.
                        getView().addOneOfficeTime(response.body());
                    }

                    @Override
                    public void onRequestFail(int requestId, String errorMsg) {
                        ToastShowHelper.showSourceErrorToast((Activity) getView(), requestId, errorMsg);
                    }

                    @Override
                    public void unconnectedNetwork() {

                    }
                });

            }
        }).showAllowingStateLoss(((MVPBaseActivity) getView()).getSupportFragmentManager(), "TimePicker");


    }

    /**
     * 删除时的效果
     */
    public void deleteOfficeTime(final OfficeTimeDetail officeTimeTimeId) {

        // Only the id is sent; the view removes the passed entry after success, while a failure or
        // lost network leaves it in place with no message.
        model.deleteOfficeTimeFromNet((MVPBaseActivity) getView()
                , officeTimeTimeId.getId(), new NetRequestListener() {
                    @Override
                    public void onRequestSuc(int requestId, Response response) {
                        getView().deleteOfficeTime(officeTimeTimeId);
                    }

                    @Override
                    public void onRequestFail(int requestId, String errorMsg) {

                    }

                    @Override
                    public void unconnectedNetwork() {

                    }
                });

    }

    /**
     * 修改某个段的时间
     */
    public void updateOfficeTime(final OfficeTimeDetail officeTimeDetail) {

        // The dialog is given the current entry, and the chosen times are written back into that
        // same object rather than a copy.
        SelectStartTimeToEndTimeDialog.newInstance(getView(), officeTimeDetail, new OnNoteDatePickerDoneListener() {
            @Override
            public void onDone(String startTime, String endTime) {

                // The passed entry is changed before the request and gets its old times back if the
                // request fails or the network is unreachable.
                final String oldFromTime = officeTimeDetail.getFromTime();
                final String oldToTime = officeTimeDetail.getToTime();
                officeTimeDetail.setFromTime(startTime);
                officeTimeDetail.setToTime(endTime);

                model.updateOfficeTimeFromNet((MVPBaseActivity) getView(), officeTimeDetail, new NetRequestListener() {
                    @Override
                    public void onRequestSuc(int requestId, Response response) {
                        // The entry already holds the new times, so success only asks the view to
                        // refresh, passing null instead of a list.
                        getView().updateTimeList(null);
                    }

                    @Override
                    public void onRequestFail(int requestId, String errorMsg) {
                        officeTimeDetail.setFromTime(oldFromTime);
                        officeTimeDetail.setToTime(oldToTime);
                        ToastShowHelper.showSourceErrorToast((Activity) getView(), requestId, errorMsg);
                    }

                    @Override
                    public void unconnectedNetwork() {
                        officeTimeDetail.setFromTime(oldFromTime);
                        officeTimeDetail.setToTime(oldToTime);
                    }
                });

            }
        }).showAllowingStateLoss(((MVPBaseActivity) getView()).getSupportFragmentManager(), "TimePicker");

    }


    /**
     * 提交数据
     */
    public void submit(OfficeTimeOpenEntity officeTimeOpenEntity) {
        // On success the view is told through submitSuccess; a failure shows a toast, and a lost
        // network does nothing.
        model.submitOfficeTimeIsOpen((MVPBaseActivity) getView(), officeTimeOpenEntity
                , new NetRequestListener() {
                    @Override
                    public void onRequestSuc(int requestId, Response response) {

                        getView().submitSuccess();
                    }

                    @Override
                    public void onRequestFail(int requestId, String errorMsg) {
                        ToastShowHelper.showSourceErrorToast((Activity) getView(), requestId, errorMsg);
                    }

                    @Override
                    public void unconnectedNetwork() {

                    }
                });
    }

}
