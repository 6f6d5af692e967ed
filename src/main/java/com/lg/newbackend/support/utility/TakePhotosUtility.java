package com.lg.newbackend.support.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.lg.newbackend.global.GlobalConstant;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照、取相册图片工具类
 */
public class TakePhotosUtility {

    private static final String TAG = "TakePhotosUtility";

    /**
     * The camera folder of the phone, without a trailing separator.
     */
    public static String getCameraPicPath() {
        return GlobalConstant.ROOT_PATH + "/DCIM/Camera";
    }

    /**
     * Starts the camera app with the photo written to getCameraPicPath()/picName; the result
     * comes back with requestCode.
     */
    public static void takePhotoAndSaveToLocal(Activity activity, String picName, int requestCode) {
        File dir = new File(getCameraPicPath());
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "create camera dir failed: " + dir);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, picName)));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * An intent that lets the user pick one image from the gallery.
     */
    public Intent getImageByGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * Decodes the image behind uri; null when it cannot be read.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            Log.e(TAG, "decode failed: " + uri, e);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
