/*
 * Drives a parent-facing in-kind list screen. Each public method hands a request object and a
 * callback to the inherited serviceHandler, and the callback turns the service outcome into calls
 * on mView. The gesture-aware load chooses between whole-page success and error views or
 * closeReflash plus a toast. The dialog load only fills data or toasts, and the delete only
 * reports success or toasts. The fields hold only the three service objects, and results go
 * straight to the view.
 */
package com.lg.newbackend.presenter.inkind;

import android.app.Activity;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.RejectRequest;
import com.lg.newbackend.cleanservice.inkind.DeleteInkindsService;
import com.lg.newbackend.cleanservice.inkind.GetInkindsWithStatsService;
import com.lg.newbackend.cleanservice.inkind.GetInkindsWithStatsServiceDialog;
import com.lg.newbackend.contract.inkind.IKParentListContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

public class IKParentListPresenter extends MultistatePresenter<IKParentListContract.View> implements IKParentListContract.Presenter{
    /**
     * Gesture codes read by getParentInKinds. GESTURE_FRIST uses whole-page success, error and
     * network error views. GESTURE_REFLASH calls closeReflash first and reports failures by toast.
     * Any other value matches no switch case, so the view gets no call at all.
     */
    public static final int GESTURE_FRIST=1,GESTURE_REFLASH=2;
    private final GetInkindsWithStatsService getInkindsWithStatsService;
    private final DeleteInkindsService mDeleteInkindsService;
    private final GetInkindsWithStatsServiceDialog getInkindsWithStatsServiceDialog;
    /**
     * Each service is built once per presenter from the same Activity and reused on every call of
     * its method.
     */
    public IKParentListPresenter(Activity activity) {
        super(activity);
        getInkindsWithStatsService = new GetInkindsWithStatsService(activity);
        getInkindsWithStatsServiceDialog = new GetInkindsWithStatsServiceDialog(activity);
        mDeleteInkindsService=new DeleteInkindsService(activity);
    }

    @Override
    public void getParentInKinds(String startDate, String endDate, String className, String studentId, final int gesture) {
        // The second argument names the call. The gesture is final so the anonymous callback can
        // read it when the result arrives.
        serviceHandler.execute(getInkindsWithStatsService,"getInkindsWithStats",new GetInkindsWithStatsService.RequestValues(startDate,endDate,className,studentId), new Service.ServiceCallback<GetInkindsWithStatsService.ResponseValue>(){

            @Override
            public void onSuccess(GetInkindsWithStatsService.ResponseValue response) {
                {
                    // Both branches show the success view and fill the same response;
                    // GESTURE_REFLASH only adds closeReflash before them.
                    switch (gesture){
                        case GESTURE_FRIST:
                            mView.showSuccessView();
                            mView.fillData(response.getInKindsWithStatsResponse());
                            break;
                        case GESTURE_REFLASH:
                            mView.closeReflash();
                            mView.showSuccessView();
                            mView.fillData(response.getInKindsWithStatsResponse());
                            break;
                    }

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
                // Handled the same as onError, so the server's errorMsg text is never shown on
                // this path.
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
                // A timeout gets the network error view instead of the generic error view, or the
                // time_out string instead of loading_error_toast for a refresh.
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
    public void deleteInKinds(RejectRequest rejectRequest) {
        // Passes an empty call name, unlike the load calls. Success only notifies the view through
        // deleteInKindsSuccess, and this method does not reload the list itself.
        serviceHandler.execute(mDeleteInkindsService,"",new DeleteInkindsService.RequestValues(rejectRequest), new Service.ServiceCallback<DeleteInkindsService.ResponseValue>() {
            @Override
            public void onSuccess(DeleteInkindsService.ResponseValue response) {
                mView.deleteInKindsSuccess();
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
    public void getParentInKindsWithDialog(String startDate, String endDate, String className, String studentId) {
        // Uses the dialog variant of the stats service with the same four filters. On success it
        // fills data without calling showSuccessView, and every failure is a toast, so this path
        // never switches the screen to an error view.
        serviceHandler.execute(getInkindsWithStatsServiceDialog,"getInkindsWithStats",new GetInkindsWithStatsServiceDialog.RequestValues(startDate,endDate,className,studentId), new Service.ServiceCallback<GetInkindsWithStatsServiceDialog.ResponseValue>(){

            @Override
            public void onSuccess(GetInkindsWithStatsServiceDialog.ResponseValue response) {
                {
                    mView.fillData(response.getInKindsWithStatsResponse());
                }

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
}
