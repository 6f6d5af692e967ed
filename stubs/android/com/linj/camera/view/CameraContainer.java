package com.linj.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Plain stand-in for the camera library's CameraContainer, the camera screen's preview and capture
 * control: there is no camera device here, so it shows a dark CameraView, keeps its settings (save
 * folder, flash, front or back camera, picture or video mode), takes no picture (it tells the
 * listener the capture ended, with no bitmap, and adds nothing to the media list) and starts no
 * recording.
 */
public class CameraContainer extends FrameLayout {

    public interface TakePictureListener {
        void onTakePictureEnd(Bitmap bm);

        void onAnimtionEnd(Bitmap bm, boolean isVideo);
    }

    private final ArrayList<MediaBean> mediaList = new ArrayList<>();
    private String rootPath;
    private Handler handler;
    private CameraView.FlashMode flashMode = CameraView.FlashMode.OFF;
    private boolean frontCamera;
    private int mode;

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new CameraView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The media captured so far; the caller shows and edits this same list. */
    public ArrayList<MediaBean> getMediaList() {
        return mediaList;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    /** Gets message 1 when a recording reaches its time limit; no recording starts here. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public CameraView.FlashMode getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(CameraView.FlashMode flashMode) {
        this.flashMode = flashMode;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** 0 for pictures, 5 for video. */
    public void switchMode(int mode) {
        this.mode = mode;
    }

    public void takePicture(TakePictureListener listener) {
        listener.onTakePictureEnd(null);
        listener.onAnimtionEnd(null, false);
    }

    /** Whether a recording began: never, without a camera. */
    public boolean startRecord() {
        return false;
    }

    public void stopRecord(TakePictureListener listener) {
    }
}
