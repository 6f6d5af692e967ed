/*
 * Sends an approval with a drawn signature. The signature bitmap is written to a JPEG in the app
 * cache and uploaded as an image. The returned image id is then set on the approval request before
 * the approval is sent. The three steps run as one Rx chain, so each starts only after the
 * previous one emits, and any failure ends the chain in the observer's error hooks. The temporary
 * file is deleted once its upload ends, however it ends, and results reach the service callback
 * through the same ProgressDialogObserver hooks as the plain approval service.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lg.newbackend.bean.event.UploadImageResponse;
import com.lg.newbackend.bean.inkind.ApprovalRequest;
import com.lg.newbackend.bean.inkind.ApprovalResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;
import com.lg.newbackend.global.GlobalApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ApprovalServiceWithPicture  extends Service<ApprovalServiceWithPicture.RequestValues, ApprovalServiceWithPicture.ResponseValue> {
    private final Repository repository;
    /**
     * Holds the same key string as ApprovalService.APPROVAL.
     */
    public static final String APPROVAL="approval";
    public ApprovalServiceWithPicture(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(final RequestValues requestValues) {
       Observable.create(new ObservableOnSubscribe<String>() {
           @Override
           public void subscribe(ObservableEmitter<String> e) throws Exception {
               // Quality 100 is the highest JPEG setting that saveImage accepts.
               String url = saveImage(requestValues.getSignBitmap(), 100);
               // Recycling must come after saveImage, because compress needs the pixels;
               // afterwards the caller's bitmap can no longer be drawn. A null bitmap makes this
               // line throw, and Observable.create turns that exception into onError.
               requestValues.getSignBitmap().recycle();
               // If saveImage returned null, RxJava 2 refuses the null value and signals an error
               // instead of passing it downstream.
               e.onNext(url);//把图片路径返回
           }
       }).flatMap(new Function<String, ObservableSource<UploadImageResponse>>() {
           @Override
           public ObservableSource<UploadImageResponse> apply(final String s) throws Exception {
               // doFinally runs after the upload completes, fails or is disposed, so the cache
               // file is removed in each case.
               return repository.uploadImage(s).doFinally(new Action() {
                   @Override
                   public void run() throws Exception {
                       new File(s).delete();
                   }
               });//上传图片 获得图片id
           }
       }).flatMap(new Function<UploadImageResponse, ObservableSource<ApprovalResponse>>() {
           @Override
           public ObservableSource<ApprovalResponse> apply(UploadImageResponse uploadImageResponse) throws Exception {
               // This mutates the caller's ApprovalRequest, so the signature id stays on it after
               // the call.
               requestValues.getApprovalResponse().setApproveSignatureId(uploadImageResponse.getId());
               return repository.approval(requestValues.getApprovalResponse());//把审核需要的东西传过去
           }
       })
        .compose(RxSchedulersHelper.<ApprovalResponse>to_Main())
                .compose(this.<ApprovalResponse>getActivityLifecycleProvider().<ApprovalResponse>bindToLifecycle())
                .subscribe(new ProgressDialogObserver<ApprovalResponse>(context) {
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
                    public void success(ApprovalResponse approvalResponse) {
                        getServiceCallback().onSuccess(new ResponseValue(approvalResponse));
                    }
                });
    }


    public static final class RequestValues implements Service.RequestValues {
        ApprovalRequest approvalResponse;
        Bitmap signBitmap;

        public RequestValues(ApprovalRequest approvalResponse, Bitmap signBitmap) {
            this.approvalResponse = approvalResponse;
            this.signBitmap = signBitmap;
        }

        public ApprovalRequest getApprovalResponse() {
            return approvalResponse;
        }

        public Bitmap getSignBitmap() {
            return signBitmap;
        }
    }

    public static final class ResponseValue implements Service.ResponseValue {
        ApprovalResponse approvalResponse;

        public ResponseValue(ApprovalResponse approvalResponse) {
            this.approvalResponse = approvalResponse;
        }

        public ApprovalResponse getApprovalResponse() {
            return approvalResponse;
        }
    }
    /**
     * 把Bitmap存为图片文件
     * @param finalBitmap 要保存的图片
     * @param quality : 压缩因子 取值0 - 100
     * @return 图片文件的路径, 失败时为null
     */
    private static  String saveImage(Bitmap finalBitmap, int quality) {
        String savedImagePath = null;
        if(finalBitmap == null)return null;
        // Saves into the app's private cache directory. A null directory makes the method
        // return null.
        File pictureFile = GlobalApplication.getInstance().getCacheDir();
        if (pictureFile == null ) {
            return null;
        }

        // The name comes from the current time in milliseconds, so two saves in the same
        // millisecond write to the same file.
        String imageFileName = "" + System.currentTimeMillis() + ".jpg";
        File file = new File(pictureFile, imageFileName);

        // The path is taken before writing and set back to null on either write failure, so a
        // non-null result means the stream opened and flushed without an exception.
        savedImagePath = file.getAbsolutePath();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Encodes as JPEG at the given quality, where 0 favours small size and 100 favours
            // fidelity.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG,
                    quality, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            savedImagePath = null;
        } catch (IOException e) {
            e.printStackTrace();
            savedImagePath = null;
        } finally {
            // fos stays null when the constructor throws, so close() is attempted only on an
            // opened stream; a close failure is printed and does not change the returned path.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return savedImagePath;
    }

}
