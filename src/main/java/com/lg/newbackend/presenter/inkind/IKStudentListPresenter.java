/*
 * Backs a student in-kind list screen with three flows, all run through the inherited
 * serviceHandler. getGroupList and getGroupListWithDialog fetch class in-kind data for the same
 * ids, date and roomId. The first switches page states by gesture, and the second fills data or
 * toasts. getPendingInkindList requests pending in-kinds for one enrollment and class. It opens
 * the examination screen on success or shows a conflict popup built from the server's JSON error.
 */
package com.lg.newbackend.presenter.inkind;

import android.app.Activity;

import com.google.gson.Gson;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.InkindExaminationError;
import com.lg.newbackend.cleanservice.inkind.GetClassInKindService;
import com.lg.newbackend.cleanservice.inkind.GetClassInKindWithDialogService;
import com.lg.newbackend.cleanservice.inkind.GetPendingInkindsDialogService;
import com.lg.newbackend.contract.inkind.IKStudentListContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

public class IKStudentListPresenter extends MultistatePresenter<IKStudentListContract.View> implements IKStudentListContract.Presenter {
    private final GetClassInKindService gertClassInKindService;
    private final GetClassInKindWithDialogService getClassInKindWithDialogService;
    /**
     * Gesture codes read by getGroupList, with the same values and handling as in
     * IKParentListPresenter. GESTURE_FRIST uses whole-page views, and GESTURE_REFLASH calls
     * closeReflash and toasts on failure. Other values produce no view call.
     */
    public static final int GESTURE_FRIST=1,GESTURE_REFLASH=2;
    private final GetPendingInkindsDialogService getPendingInkindsService;

    public IKStudentListPresenter(Activity activity) {
        super(activity);
        // One instance of each service per presenter, all built from the same Activity.
        gertClassInKindService = new GetClassInKindService(activity);
        getClassInKindWithDialogService = new GetClassInKindWithDialogService(activity);
        getPendingInkindsService =new GetPendingInkindsDialogService(activity);
    }


    @Override
    public void getGroupList(String ids, String date, String roomId, final int  gesture) {
        // The filters go into RequestValues in the order ids, date, roomId. The callback reads the
        // final gesture when the result arrives.
        serviceHandler.execute(gertClassInKindService,"getClassInKinds",new GetClassInKindService.RequestValues(ids,date,roomId), new Service.ServiceCallback<GetClassInKindService.ResponseValue>(){

            @Override
            public void onSuccess(GetClassInKindService.ResponseValue response) {
                switch (gesture){
                    case GESTURE_FRIST:
                        mView.showSuccessView();
                        mView.fillData(response.getClassInKindResponse());
                        break;
                    case GESTURE_REFLASH:
                        mView.closeReflash();
                        mView.showSuccessView();
                        mView.fillData(response.getClassInKindResponse());
                        break;
                }
            }

            @Override
            public void onError() {
                switch (gesture){
                    case GESTURE_FRIST:
                        mView.showErrorView();
                        break;
                    case GESTURE_REFLASH:
                        mView.closeReflash();
                        mView.showToast(content.getString(R.string.loading_error_toast));
                        break;
                }

            }

            @Override
            public void onErrorMsg(String errorMsg) {
                switch (gesture){
                    case GESTURE_FRIST:
                        mView.showErrorView();
                        break;
                    case GESTURE_REFLASH:
                        mView.closeReflash();
                        mView.showToast(content.getString(R.string.loading_error_toast));
                        break;
                }
            }
            @Override
            public void onTimeOut() {
                // Timeouts get the network error view or the time_out toast, separate from the
                // generic error handling above.
                switch (gesture){
                    case GESTURE_FRIST:
                        mView.showNetWorkErrorView();
                        break;
                    case GESTURE_REFLASH:
                        mView.closeReflash();
                        mView.showToast(content.getString(R.string.time_out));
                        break;
                }
            }
        });
    }

    @Override
    public void getGroupListWithDialog(String ids, String date, String roomId) {
        // Unlike the dialog loaders in the other presenters, success here also calls
        // showSuccessView. Failures only toast, so this path never shows an error view.
        serviceHandler.execute(getClassInKindWithDialogService,"getClassInKinds",new GetClassInKindWithDialogService.RequestValues(ids,date,roomId), new Service.ServiceCallback<GetClassInKindWithDialogService.ResponseValue>(){

            @Override
            public void onSuccess(GetClassInKindWithDialogService.ResponseValue response) {
                mView.showSuccessView();
                mView.fillData(response.getClassInKindResponse());
            }

            @Override
            public void onError() {
                mView.showToast(content.getString(R.string.loading_error_toast));

            }

            @Override
            public void onErrorMsg(String errorMsg) {
                mView.showToast(content.getString(R.string.loading_error_toast));
            }
            @Override
            public void onTimeOut() {
                mView.showToast(content.getString(R.string.time_out));
            }

        });
    }
    @Override
    public void getPendingInkindList(String enrollmentId, String classId, final int gesture) {
        // The date sent is taken from DateAndTimeUtility.getTimeOfTady() at call time rather than
        // passed in by the caller.
        serviceHandler.execute(getPendingInkindsService,"getPendingInKinds",new GetPendingInkindsDialogService.RequestValues(enrollmentId, DateAndTimeUtility.getTimeOfTady(),classId), new Service.ServiceCallback<GetPendingInkindsDialogService.ResponseValue>(){

            @Override
            public void onSuccess(GetPendingInkindsDialogService.ResponseValue response) {
                // The response body is not read: success alone triggers navigation, carrying the
                // same enrollmentId and classId that were requested.
                mView.toExaminationAct(enrollmentId, classId);

            }

            @Override
            public void onError() {
                // Failures other than errorMsg use whole-page error views here instead of toasts.
                mView.showErrorView();
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                // errorMsg is parsed as JSON into InkindExaminationError, and only its message is
                // shown in the conflict popup. This path therefore depends on the server sending
                // that JSON shape as the error text.
                InkindExaminationError inkindExaminationError = new Gson().fromJson(errorMsg, InkindExaminationError.class);
                mView.showConflictPop(inkindExaminationError.getMessage());
            }
            @Override
            public void onTimeOut() {
                mView.showNetWorkErrorView();
            }
        });

    }
}
