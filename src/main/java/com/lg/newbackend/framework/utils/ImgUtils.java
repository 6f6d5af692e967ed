package com.lg.newbackend.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture (such as a QR code screenshot) to the gallery.
 */
public class ImgUtils {

    /**
     * Writes the bitmap as a JPEG under Pictures/LearningGenie and tells the media scanner.
     * Returns false when there is nothing to save or writing fails.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        if (bmp == null) {
            return false;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LearningGenie");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            boolean saved = bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return saved;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
