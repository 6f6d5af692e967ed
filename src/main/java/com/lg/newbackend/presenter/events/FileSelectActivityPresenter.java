/*
 * Loads the list of local files through SelectLocationFileService when selectLocationFile is
 * called, and switches the view between its empty, success and error states. The files are handed
 * to the view only when at least one comes back, and the success state is shown before they are
 * filled in.
 */
package com.lg.newbackend.presenter.events;

import android.app.Activity;

import com.lg.newbackend.cleanservice.SelectLocationFileService;
import com.lg.newbackend.contract.FileSelectActivityContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;

public class FileSelectActivityPresenter extends MultistatePresenter<FileSelectActivityContract.View> implements FileSelectActivityContract.Presenter {

    private final SelectLocationFileService locationFileService;

    public FileSelectActivityPresenter(Activity content) {
        super(content);
        locationFileService = new SelectLocationFileService(content);
    }

    @Override
    public void selectLocationFile() {
        serviceHandler.execute(locationFileService, SelectLocationFileService.GET_LOCATION_FILES, new SelectLocationFileService.RequestValues(), new Service.ServiceCallback<SelectLocationFileService.ResponseValue>() {
            @Override
            public void onSuccess(SelectLocationFileService.ResponseValue value) {
                if(value.getFiles().size() == 0){
                    mView.showEmptyView();
                } else {
                    mView.showSuccessView();
                    mView.fillData(value.getFiles());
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
                // A timeout is shown the same way as an error, with no separate network state.
                mView.showErrorView();
            }
        });

    }
}
