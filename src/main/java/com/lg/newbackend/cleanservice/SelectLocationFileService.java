/*
 * Loads a list of selectable file entries from the repository and passes them to the service
 * callback in a ResponseValue. executeUseCase runs getLoacationFiles, which needs no request data.
 * A timeout is reported through onError rather than onTimeOut, so callers see one failure path for
 * both cases.
 */
package com.lg.newbackend.cleanservice;

import android.app.Activity;

import com.lg.newbackend.bean.event.SelectFileResult;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

import java.util.ArrayList;
import java.util.List;

public class SelectLocationFileService extends Service<SelectLocationFileService.RequestValues, SelectLocationFileService.ResponseValue> {
    public static String GET_LOCATION_FILES = "getLoacationFiles";
    private final Repository repository;

    public SelectLocationFileService(Activity context) {
        super(context);
        repository = new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        getLoacationFiles();
    }

    public void getLoacationFiles(){
        repository.getLocationFile()
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new RxBaseObserver<List<SelectFileResult>>() {
                    // A timeout is routed to onError here, so onTimeOut is never called by this
                    // service.
                    @Override
                    public void timeOut() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void success(List<SelectFileResult> selectFileResults) {

                        getServiceCallback().onSuccess(new ResponseValue(selectFileResults));
                    }
                });
    }

    /**
     * Carries no data, because repository.getLocationFile takes no arguments.
     */
    public static final class RequestValues implements Service.RequestValues {
        public RequestValues() {

        }
    }

    public static final class ResponseValue implements Service.ResponseValue {
        List<SelectFileResult> files= new ArrayList<>();

        /**
         * Copies the emitted list into this object's own list, so later changes to the source do
         * not show here. A null list makes addAll throw NullPointerException.
         */
        public ResponseValue(List<SelectFileResult> selectFileResults) {
            files.clear();
            files.addAll(selectFileResults);
        }

        public List<SelectFileResult> getFiles() {
            return files;
        }
    }
}
