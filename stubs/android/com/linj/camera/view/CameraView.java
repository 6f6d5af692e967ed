package com.linj.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Plain stand-in for the camera library's CameraView, the camera preview: there is no camera
 * device here, so it is a dark area; its FlashMode names the flash settings.
 */
public class CameraView extends View {

    public enum FlashMode {
        ON, OFF, AUTO, TORCH
    }

    public CameraView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }
}
