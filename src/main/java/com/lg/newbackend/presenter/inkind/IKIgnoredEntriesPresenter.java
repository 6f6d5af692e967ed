/*
 * Loads the ignored in-kind entries for a school, class and teacher, either as a plain request or
 * through a service with a dialog in its name. A gesture code decides how each outcome is shown. A
 * first load switches whole-page states, and a refresh closes the refresh indicator and reports
 * problems by toast. The dialog variant mostly acts only on a first load and shows a toast on a
 * server message.
 */
package com.lg.newbackend.presenter.inkind;

import android.app.Activity;

import com.lg.newbackend.R;
import com.lg.newbackend.cleanservice.inkind.GetIgnoreInkindsService;
import com.lg.newbackend.cleanservice.inkind.GetIgnoreInkindsWithDialogService;
import com.lg.newbackend.contract.inkind.IKIgnoredEntriesContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

public class IKIgnoredEntriesPresenter extends MultistatePresenter<IKIgnoredEntriesContract.View> implements IKIgnoredEntriesContract.Presenter {

    private final GetIgnoreInkindsService getIgnoreInkindsService;
    private final GetIgnoreInkindsWithDialogService getIgnoreInkindsWithDialogService;
    /**
     * Gesture codes: 1 is a first load and 2 is a refresh; the switches below test the literals 1
     * and 2, so these values must stay in step with them.
     */
    public static final int GESTURE_FRIST = 1;
    public static final int GESTURE_REFLASH = 2;

    public IKIgnoredEntriesPresenter(Activity content) {
        super(content);
        this.getIgnoreInkindsService = new GetIgnoreInkindsService(content);
        this.getIgnoreInkindsWithDialogService = new GetIgnoreInkindsWithDialogService(content);
    }

    @Override
    public void getInnoredList(String schooleId, String classId, String teacher, final int gesture) {
        // The second request value is null here; the search presenter puts its search key in that
        // place, so this call asks for the list without a key.
        serviceHandler.execute(getIgnoreInkindsService, "getIgnoreInkinds", new GetIgnoreInkindsService.RequestValues(schooleId, null, classId, teacher), new Service.ServiceCallback<GetIgnoreInkindsService.ResponseValue>() {
            @Override
            public void onSuccess(GetIgnoreInkindsService.ResponseValue responseValue) {
                // Any gesture other than 1 or 2 matches no case, so a success with such a code
                // leaves the view unchanged.
                switch (gesture) {
                    case 1:
                        mView.showSuccessView();
                        mView.fillData(responseValue.getIgnoreInkindsResponse());
                        if (responseValue.getIgnoreInkindsResponse().getEnrollments() != null && responseValue.getIgnoreInkindsResponse().getEnrollments().size() != 0) {
                            // A first load sets the list state both ways, and a refresh below
                            // marks only the empty case.
                            mView.showIgnoredNoEmpty();
                        } else {
                            mView.showIgnoredEmpty(null);
                        }
                        break;
                    case 2:
                        mView.closeReflash();
                        mView.fillData(responseValue.getIgnoreInkindsResponse());
                        if (responseValue.getIgnoreInkindsResponse().getEnrollments() == null || responseValue.getIgnoreInkindsResponse().getEnrollments().size() == 0) {
                            mView.showIgnoredEmpty(null);
                        }
                        break;
                }
            }

            @Override
            public void onError() {
                switch (gesture) {
                    case 1:
                        mView.showErrorView();
                        break;
                    case 2:
                        mView.closeReflash();
                        mView.showToast(content.getString(R.string.loading_error_toast));
                        break;
                }
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                // The refresh indicator is closed only for a refresh; for every gesture the server
                // message goes to showIgnoredEmpty as the empty-state text.
                if (gesture == GESTURE_REFLASH) mView.closeReflash();
                mView.showIgnoredEmpty(errorMsg);
            }

            @Override
            public void onTimeOut() {
                switch (gesture) {
                    case 1:
                        mView.showNetWorkErrorView();
                        break;
                    case 2:
                        mView.closeReflash();
                        mView.showToast(content.getString(R.string.time_out));
                        break;
                }
            }
        });
    }

    @Override
    public void getInnoredListWithDialog(String schooleId, String classId, String teacher, final int gesture) {
        serviceHandler.execute(getIgnoreInkindsWithDialogService, "getIgnoreInkinds", new GetIgnoreInkindsWithDialogService.RequestValues(schooleId, null, classId, teacher), new Service.ServiceCallback<GetIgnoreInkindsWithDialogService.ResponseValue>() {
            @Override
            public void onSuccess(GetIgnoreInkindsWithDialogService.ResponseValue responseValue) {
                // A non-first gesture causes no view change on success. An empty list is null or
                // size <= 0, which for a list size is the same as size 0.
                if (gesture == GESTURE_FRIST) {
                    mView.fillData(responseValue.getIgnoreInkindsResponse());
                    if (responseValue.getIgnoreInkindsResponse().getEnrollments() == null || responseValue.getIgnoreInkindsResponse().getEnrollments().size() <= 0) {
                        mView.showIgnoredEmpty(null);
                    } else {
                        mView.showIgnoredNoEmpty();
                    }
                }
            }

            @Override
            public void onError() {
                if (gesture == GESTURE_FRIST) mView.showToast(content.getString(R.string.loading_error_toast));
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                // The server message is toasted without checking the gesture, unlike the other
                // callbacks in this method.
                mView.showToast(errorMsg);
            }

            @Override
            public void onTimeOut() {
                if (gesture == GESTURE_FRIST) mView.showToast(content.getString(R.string.time_out));
            }
        });
    }
}
