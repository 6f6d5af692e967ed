/*
 * Creates an event, first uploading any attached images and files when there are some. createEvent
 * picks one of two paths from the request: with both path lists empty it sends the event and tags
 * straight to the repository; otherwise it uploads each image and file, collects the returned ids,
 * appends them to the event's media lists and only then creates the event. Both paths end in the
 * same kind of observer, which forwards timeout, error, error message and success to the service
 * callback.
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

public class CreateEventService extends Service<CreateEventService.RequestValues, CreateEventService.ResponseValue> {

    public static String CREATE_EVENT = "createEvent";

    private final Repository repository;

    public CreateEventService(Activity activity) {
        super(activity);
        this.repository = new Repository(activity);
    }


    @Override
    protected void executeUseCase(RequestValues requestValues) {
        createEvent();
    }

    public static final class RequestValues implements Service.RequestValues {
        /**
         * The empty lists here are replaced by the constructor arguments, so a null list passed in
         * makes createEvent throw when it calls size().
         */
        List<String> imagePathList = new ArrayList<>();
        List<String> filePathList = new ArrayList<>();
        /**
         * This object is changed in place by createEventWithFile, which appends upload ids to its
         * medias and annexMedias lists.
         */
        EventUpload event;
        Tags tags;
        public RequestValues(EventUpload event ,List<String> imagePathList, List<String> filePathList, Tags tags) {
            this.event = event ;
            this.imagePathList = imagePathList;
            this.filePathList = filePathList;
            this.tags = tags;
        }

        public Tags getTags() {
            return tags;
        };

        public List<String> getFilePathList() {
            return filePathList;
        };

        public EventUpload getEvent() {
            return event;
        };

        public List<String> getImagePathList() {
            return imagePathList;
        };


    }

    public static final class ResponseValue implements Service.ResponseValue {
        EventUploadResponse value;

        public ResponseValue(EventUploadResponse value) {
            this.value = value;
        };

        public EventUploadResponse getValue() {
            return value;
        };
    }

    /**
     * 创建event
     */
    public void createEvent() {

        // Routing the empty case away matters: Observable.zip over an empty list completes without
        // emitting, so the create step after it would never run.
        if(getRequestValues().getFilePathList().size() == 0 && getRequestValues().getImagePathList().size() == 0 ){
            createEventNoFile();
        }else {
            createEventWithFile();
        }


    }

    public void createEventNoFile() {
        repository.createEvents(
                getRequestValues().getEvent()
                , getRequestValues().getTags())
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new ProgressDialogObserver<EventUploadResponse>(context) {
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
                    public void success(EventUploadResponse response) {
                        getServiceCallback().onSuccess(new ResponseValue(response));


                    }
                });
    }

    /**
     * 需要上传附件的情况
     */
    public void createEventWithFile() {

        // Images are added before files, and the zip combiner returns ids in this same order,
        // which the index arithmetic in flatMap depends on.
        List<Observable<UploadImageResponse>> uploadObservableList = new ArrayList<>();
        for (int i = 0; i < getRequestValues().getImagePathList().size(); i++) {
            uploadObservableList.add(repository.uploadImage(getRequestValues().getImagePathList().get(i)));
        }
        for (int i = 0; i < getRequestValues().getFilePathList().size(); i++) {
            uploadObservableList.add(repository.uploadFile(getRequestValues().getFilePathList().get(i)));
        }


        //转换上传id
        Observable.zip(uploadObservableList, new Function<Object[], Object>() {
            @Override
            public Object apply(Object[] objects) throws Exception {
                List<String> ids = new ArrayList<String>();
                for (Object obj : objects) {
                    // Every element is cast to UploadImageResponse, so repository.uploadFile must
                    // also yield that type, as its place in the same list requires.
                    UploadImageResponse response = (UploadImageResponse) obj;
                    ids.add(response.getId());
                }

                return ids;
            }
        }).flatMap(new Function<Object, ObservableSource<EventUploadResponse>>() {
            @Override
            public ObservableSource<EventUploadResponse> apply(Object o) throws Exception {

                //创建event
                EventUpload event = getRequestValues().getEvent();
                // Example: with 2 images and 1 file the ids are [image0, image1, file0]; the first
                // loop appends ids 0 and 1 to medias, the second appends ids.get(0 + 2), the file
                // id, to annexMedias.
                List<String> ids = (List<String>) o;
                for (int i = 0; i < getRequestValues().getImagePathList().size(); i++) {
                    // getMedias() and getAnnexMedias() must return non-null mutable lists, and
                    // running this again with the same request appends the ids a second time.
                    event.getMedias().add(ids.get(i));
                }
                for (int i = 0; i < getRequestValues().getFilePathList().size(); i++) {
                    event.getAnnexMedias().add(ids.get(i + getRequestValues().getImagePathList().size()));

                }
                // The upload chain is replaced by this single create request, so the observer
                // below receives the create response, not upload results.
                return repository.createEvents(event, getRequestValues().
                        getTags());


            }
        })
                .compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().bindToLifecycle())
                .subscribe(new ProgressDialogObserver<EventUploadResponse>(context) {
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
                    public void success(EventUploadResponse response) {
                        getServiceCallback().onSuccess(new ResponseValue(response));

                    }
                });

    }

}
