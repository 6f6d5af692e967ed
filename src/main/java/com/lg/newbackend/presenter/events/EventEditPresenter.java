/*
 * Saves events from an edit screen either by updating an existing one or by creating a new one,
 * and each save can be preceded by a time-conflict check. The two WithCheckTime entry points
 * funnel into checkTime, which on an empty conflict list dispatches on a flag to uploadEvent or
 * createEvent, and otherwise shows the conflicts to the view. All requests run through the
 * inherited service handler. A successful save closes the screen and shows a toast chosen by
 * whether the view reports a draft option.
 */
package com.lg.newbackend.presenter.events;

import android.app.Activity;
import android.util.Log;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.EventUpload;
import com.lg.newbackend.bean.event.Tags;
import com.lg.newbackend.cleanservice.CheckTimeService;
import com.lg.newbackend.cleanservice.CreateEventService;
import com.lg.newbackend.cleanservice.UploadEventService;
import com.lg.newbackend.contract.EventEditContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

import java.util.List;

public class EventEditPresenter extends MultistatePresenter<EventEditContract.View>
        implements EventEditContract.Presenter {

    /**
     * Flag values compared by checkTime: 1 leads to uploadEvent and 2 to createEvent. Any other
     * value saves nothing, even when there are no conflicts.
     */
    public static int UPLOAD = 1;
    public static int CREATE = 2;
    /**
     * Services built once from the activity in the constructor and reused for every call.
     */
    private final CreateEventService createEventService;
    private final UploadEventService uploadEventService;
    private final CheckTimeService checkTimeService;

    public EventEditPresenter(Activity activity) {
        super(activity);
        createEventService = new CreateEventService(activity);
        uploadEventService = new UploadEventService(activity);
        checkTimeService = new CheckTimeService(activity);
    }

    @Override
    public void uploadEvent(String id, EventUpload eventUpload,
                            List<String> deleteFileIdList,
                            List<String> deleteImageList,
                            Tags tags) {
        // The request takes the delete lists in image-then-file order, the reverse of this
        // method's parameters.
        serviceHandler.execute(uploadEventService,
                UploadEventService.UPLOAD_EVENT,
                new UploadEventService.RequestValues(eventUpload, id,
                        deleteImageList,deleteFileIdList,tags),
                new Service.ServiceCallback<UploadEventService.ResponseValue>() {
                    @Override
                    public void onSuccess(UploadEventService.ResponseValue response) {
                        Log.i("devtag","aaaaaaaaaaaaaaaaaa");
                        // The screen is finished before the toast is shown. The toast text depends
                        // on optionDraft: upload_success when it is true, added_successfully
                        // otherwise.
                        mView.finishAct();
                        if(mView.optionDraft()){
                            mView.showToast(content.getResources().getString(R.string.upload_success));
                        }else{
                            mView.showToast(content.getResources().getString(R.string.added_successfully));
                        }
                    }

                    @Override
                    public void onError() {
                        mView.showToast(content.getResources().getString(R.string.edit_fail));
                    }

                    @Override
                    public void onTimeOut() {
                        mView.showToast(content.getResources().getString(R.string.time_out));
                    }

                    // Message errors show the server's text as is, unlike the fixed localized
                    // toasts for error and timeout.
                    @Override
                    public void onErrorMsg(String msg) {
                        mView.showToast(msg);
                    }
                });
    }

    @Override
    public void createEventWithCheckTime(EventUpload eventUpload,
                                         List<String> filePathList,
                                         List<String> uploadImages,
                                         int flag,
                                         Tags tags) {
        // A null id marks a new event for the conflict check, and the file and image paths pass
        // through checkTime's list slots unchanged.
        checkTime(null,eventUpload,filePathList,uploadImages,flag,tags);
    }

    @Override
    public void uploadEventWithCheckTime(String id,
                                         EventUpload eventUpload,
                                         List<String> deleteFileIdList,
                                         List<String> deleteImageList,
                                         int flag,
                                         Tags tags) {
        // The delete lists ride in checkTime's file and image slots: uploadEventWithCheckTime(id,
        // e, files, images, UPLOAD, tags) reaches uploadEvent(id, e, files, images, tags), so the
        // lists land back in deleteFileIdList and deleteImageList.
        checkTime(id,eventUpload,deleteFileIdList,deleteImageList,flag,tags);
    }

    @Override
    public void createEvent(EventUpload event, List<String> filePathList, List<String> uploadImages, Tags tags) {
        // A null event returns without a request or any view feedback.
        if (event == null) {
            return;
        }

        // As with updates, images come before files in the request values.
        serviceHandler.execute(createEventService,
                CreateEventService.CREATE_EVENT,
                new CreateEventService.RequestValues(event,uploadImages,filePathList,tags),
                new Service.ServiceCallback<CreateEventService.ResponseValue>() {
                    @Override
                    public void onSuccess(CreateEventService.ResponseValue response) {
                        Log.i("devtag","ccccccccccccccccccccccccc");
                        mView.finishAct();
                        if(mView.optionDraft()){
                            mView.showToast(content.getResources().getString(R.string.upload_success));
                        }else{
                            mView.showToast(content.getResources().getString(R.string.added_successfully));
                        }

                    }

                    @Override
                    public void onError() {
                        mView.showToast(content.getResources().getString(R.string.upload_fail));
                    }

                    @Override
                    public void onTimeOut() {
                        mView.showToast(content.getResources().getString(R.string.time_out));
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        mView.showToast(msg);
                    }
                });
    }

    /**
     * The event must be non-null here, since its from and to times are read while the request is
     * built.
     */
    @Override
    public void checkTime(String id, EventUpload event, List<String> filePathList,
                          List<String> uploadImages, int flag, Tags tags) {
        serviceHandler.execute(checkTimeService,
                CheckTimeService.CHECK_TIME,
                new CheckTimeService.RequestValues(event.getFrom(), event.getTo(),id),
                new Service.ServiceCallback<CheckTimeService.ResponseValue>() {
                    @Override
                    public void onSuccess(CheckTimeService.ResponseValue response) {
                        // Example: with no conflicts and the CREATE flag the event is created.
                        // With three conflicts nothing is saved, the view gets all three events
                        // and the reminder popup opens.
                        if(response.getCheckTimeResponse().getConflictEvents().size() == 0){
                            if(flag == UPLOAD){
                                uploadEvent(id,event,filePathList,uploadImages,tags);
                            }
                            if(flag == CREATE){
                                createEvent(event,filePathList,uploadImages,tags);
                            }
                        }else{
                            mView.fillTimeData(response.getCheckTimeResponse().getConflictEvents());
                            mView.showTimeRemindPop();
                        }
                    }

                    // Failures of the check show upload_fail or time_out and save nothing; a
                    // message error is ignored.
                    @Override
                    public void onError() {
                        mView.showToast(content.getResources().getString(R.string.upload_fail));
                    }

                    @Override
                    public void onTimeOut() {
                        mView.showToast(content.getResources().getString(R.string.time_out));
                    }

                    @Override
                    public void onErrorMsg(String msg) {

                    }
                });
    }
}
