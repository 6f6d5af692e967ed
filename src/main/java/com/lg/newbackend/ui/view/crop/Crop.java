package com.lg.newbackend.ui.view.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builder for cropping an image: Crop.of(source, destination).withAspect(x, y).start(activity).
 * The crop runs in the device's crop screen, which writes the result to the destination; the
 * activity then gets onActivityResult with REQUEST_CROP and RESULT_OK.
 */
public class Crop {

    public static final int REQUEST_CROP = 6709;

    private static final String ACTION_CROP = "com.android.camera.action.CROP";

    private Intent cropIntent;

    private Crop(Uri source, Uri destination) {
        cropIntent = new Intent(ACTION_CROP);
        cropIntent.setDataAndType(source, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        cropIntent.putExtra("outputFormat", "JPEG");
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * @param source      the image to crop
     * @param destination where the cropped image is written
     */
    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /**
     * Fixes the width to height ratio of the crop frame, e.g. 1, 1 for a square.
     */
    public Crop withAspect(int x, int y) {
        cropIntent.putExtra("aspectX", x);
        cropIntent.putExtra("aspectY", y);
        return this;
    }

    public void start(Activity activity) {
        start(activity, REQUEST_CROP);
    }

    public void start(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(cropIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e("No activity found to crop the image", e);
        }
    }
}
