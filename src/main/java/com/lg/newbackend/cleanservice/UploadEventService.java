/*
 * Creates an event on the server, first uploading any images and attachment files it refers to.
 * uploadEvent picks a path from the request's two path lists. With both lists empty it sends the
 * event straight away. Otherwise it starts one upload per path and zips them so all must succeed,
 * then writes the returned ids into the event's media lists and sends the event. Both paths switch
 * threads through RxSchedulersHelper, bind to the activity lifecycle, and forward timeout, error,
 * error message and success to the service callback.
 */
package com.lg.newbackend.cleanservice;

import android.app.Activity;

import com.lg.newbackend.bean.event.EventUpload;
import com.lg.newbackend.bean.event.EventUploadResponse;
import com.lg.newbackend.bean.event.Tags;
import com.lg.newbackend.bean.event.UploadImageResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class UploadEventService extends Service<UploadEventService.RequestValues,UploadEventService.ResponseValue> {
    private final Repository repository;
    public static String UPLOAD_EVENT="uploadEvent";
    public UploadEventService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The parameter is not passed on; every step below re-reads the request through
        // getRequestValues().
        uploadEvent();
    }
    public void uploadEvent() {
        // Both lists must be non-null because size() is called on them; the RequestValues
        // constructor replaces its empty defaults with whatever lists the caller passes.
        if (getRequestValues().getFilePathList().size() == 0 && getRequestValues().getImagePathList().size() == 0) {
            createEventNoFile();
        } else {
            createEventWithFile();
        }
    }
    //创建非文件任务
    public void createEventNoFile() {
        // Sends the event object as given, with its media lists untouched.
        repository.uploadEvent(getRequestValues().getEventId(), getRequestValues().getEvent(), getRequestValues().getTags()).
                compose(RxSchedulersHelper.<EventUploadResponse>to_Main()).
                compose(getActivityLifecycleProvider().<EventUploadResponse>bindToLifecycle()).
                subscribe(new ProgressDialogObserver<EventUploadResponse>(context) {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void errorMsg(String msg) {
                        getServiceCallback().onErrorMsg(msg);
                    }

                    @Override
                    public void success(EventUploadResponse eventUploadResponse) {
                        // The server response is wrapped unchanged in ResponseValue.
                        getServiceCallback().onSuccess(new ResponseValue(eventUploadResponse));
                    }
                });
    }

    //先上传图片和附件 再创建任务
    public void createEventWithFile() {
        // The order of this list fixes the order of ids after zip: every image upload first, then
        // every file upload; file uploads must also yield UploadImageResponse to fit the list's
        // type.
        List<Observable<UploadImageResponse>> observableList = new ArrayList<>();
        for (int i = 0; i < getRequestValues().getImagePathList().size(); i++) {
            observableList.add(repository.uploadImage(getRequestValues().getImagePathList().get(i)));
        }
        for (int i = 0; i < getRequestValues().getFilePathList().size(); i++) {
            observableList.add(repository.uploadFile(getRequestValues().getFilePathList().get(i)));
        }
        // zip waits for one result from every upload and emits them as an array in list order; if
        // any upload fails the whole chain errors and the event is never sent. This branch is only
        // reached with at least one path, so the list is never empty.
        Observable.zip(observableList, new Function<Object[], Object>() {
            @Override
            public Object apply(Object[] objects) throws Exception {
                List<String> ids = new ArrayList<>();
                for (Object o : objects) {
                    // Each result is cast to UploadImageResponse and only its id is kept, so file
                    // and image results are treated alike.
                    ids.add(((UploadImageResponse) o).getId());
                }
                ids.size();
                return ids;
            }
        }).flatMap(new Function<Object, ObservableSource<EventUploadResponse>>() {
            @Override
            public ObservableSource<EventUploadResponse> apply(Object o) throws Exception {
                // The request's own EventUpload is changed in place, so running the service twice
                // with the same request appends the ids twice; getMedias() and getAnnexMedias()
                // must return non-null lists.
                EventUpload eventUpload = getRequestValues().getEvent();
                List<String> stringList = (List<String>) o;
                stringList.size();
                // Splits the id list by position. Example: with 2 images and 1 file, ids 0 and 1
                // go to medias, and id 2 goes to annexMedias at index imagePathList.size() + 0.
                for (int i = 0; i < getRequestValues().getImagePathList().size(); i++) {
                    eventUpload.getMedias().add(stringList.get(i));
                }
                for (int i = 0; i < getRequestValues().getFilePathList().size(); i++) {
                    eventUpload.getAnnexMedias().add(stringList.get(getRequestValues().getImagePathList().size() + i));
                }
                // The event is sent only after all ids are attached, with the request's event id
                // and tags.
                return repository.uploadEvent(getRequestValues().getEventId(), eventUpload, getRequestValues().getTags());
            }
        }).compose(RxSchedulersHelper.<EventUploadResponse>to_Main()).
                compose(getActivityLifecycleProvider().<EventUploadResponse>bindToLifecycle()).
                subscribe(new ProgressDialogObserver<EventUploadResponse>(context) {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void errorMsg(String msg) {
                        getServiceCallback().onErrorMsg(msg);
                    }

                    @Override
                    public void success(EventUploadResponse eventUploadResponse) {
                        getServiceCallback().onSuccess(new ResponseValue(eventUploadResponse));
                    }
                });
    }



    public static final class RequestValues implements Service.RequestValues {
        /**
         * These empty defaults are overwritten by the constructor's arguments, so they never
         * survive construction.
         */
        List<String> imagePathList = new ArrayList<>();
        List<String> filePathList = new ArrayList<>();
        EventUpload event;
        String eventId;
        Tags tags;

        /**
         * The lists and the event are kept by reference, so changes the caller makes before
         * execution are seen by the service.
         */
        public RequestValues(EventUpload event,String eventId, List<String> imagePathList, List<String> filePathList,Tags tags) {
            this.event = event;
            this.eventId = eventId;
            this.imagePathList = imagePathList;
            this.filePathList = filePathList;
            this.tags = tags;
        }

        public Tags getTags() {
            return tags;
        }

        public List<String> getFilePathList() {
            return filePathList;
        }

        public EventUpload getEvent() {
            return event;
        }

        public List<String> getImagePathList() {
            return imagePathList;
        }

        public String getEventId() {
            return eventId;
        }

    }


    /**
     * Holds the server's EventUploadResponse for the caller; both upload paths produce it.
     */
    public static final class ResponseValue implements Service.ResponseValue {
        EventUploadResponse  value;

        public ResponseValue(EventUploadResponse value) {
            this.value = value;
        }

        public EventUploadResponse getValue() {
            return value;
        }
    }
}
