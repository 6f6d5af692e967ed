/*
 * Backs an in-kind progress screen. Two loaders fetch class in-kind data with the same request
 * shape, and a third action sends a parent reminder. getGroupList switches whole-page states on
 * every outcome, getGroupListWithDialog only fills data or toasts, and remindParent reports only
 * by toast.
 */
package com.lg.newbackend.presenter.inkind;

import android.app.Activity;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.RemindParentRequest;
import com.lg.newbackend.cleanservice.inkind.GetClassInKindService;
import com.lg.newbackend.cleanservice.inkind.GetClassInKindWithDialogService;
import com.lg.newbackend.cleanservice.inkind.RemindParentService;
import com.lg.newbackend.contract.inkind.IKStudentProgressContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

public class IKStudentProgressPresenter extends MultistatePresenter<IKStudentProgressContract.View> implements IKStudentProgressContract.Presenter{
    private final GetClassInKindService getClassInKindService;
    private final GetClassInKindWithDialogService getClassInKindWithDialogService;
    private final RemindParentService remindParentService;

    public IKStudentProgressPresenter(Activity activity) {
        super(activity);
        // Services are created once from the Activity and reused on every call.
        getClassInKindService = new GetClassInKindService(activity);
        getClassInKindWithDialogService = new GetClassInKindWithDialogService(activity);
        remindParentService =new RemindParentService(activity);
    }

    @Override
    public void getGroupList(String iDs, String date, String searchContent) {
        // The third RequestValues argument is searchContent here. This loader takes no gesture, so
        // every outcome drives a whole-page success, error or network error view.
        serviceHandler.execute(getClassInKindService,"getClassInKinds",new GetClassInKindService.RequestValues(iDs,date,searchContent), new Service.ServiceCallback<GetClassInKindService.ResponseValue>(){

            @Override
            public void onSuccess(GetClassInKindService.ResponseValue response) {
                mView.showSuccessView();
                mView.fillData(response.getClassInKindResponse());
            }

            @Override
            public void onError() {
                mView.showErrorView();

            }

            @Override
            public void onErrorMsg(String errorMsg) {
                mView.showErrorView();
            }

            @Override
            public void onTimeOut() {
                mView.showNetWorkErrorView();
            }
        });
    }

    @Override
    public void getGroupListWithDialog(String iDs, String date, String searchContent) {
        serviceHandler.execute(getClassInKindWithDialogService,"getClassInKinds",new GetClassInKindWithDialogService.RequestValues(iDs,date,searchContent), new Service.ServiceCallback<GetClassInKindWithDialogService.ResponseValue>(){

            @Override
            public void onSuccess(GetClassInKindWithDialogService.ResponseValue response) {
                // Success fills data without showSuccessView, and failures are toasts, so this
                // path does not change the screen state.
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
    public void remindParent(RemindParentRequest remindParentRequest) {
        // Success shows ik_send_success and triggers no reload. The server's errorMsg is shown as
        // it arrives, while the other failures use fixed strings.
        serviceHandler.execute(remindParentService,"remindParent",new RemindParentService.RequestValues(remindParentRequest), new Service.ServiceCallback<RemindParentService.ResponseValue>(){

            @Override
            public void onSuccess(RemindParentService.ResponseValue response) {
                mView.showToast(content.getString(R.string.ik_send_success));
            }

            @Override
            public void onError() {
                mView.showToast(content.getString(R.string.loading_error_toast));

            }

            @Override
            public void onErrorMsg(String errorMsg) {
                mView.showToast(errorMsg);
            }
            @Override
            public void onTimeOut() {
                mView.showToast(content.getString(R.string.time_out));
            }
        });

    }
}
