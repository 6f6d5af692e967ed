package com.lg.newbackend.ui.view.crop;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Builder for cropping an image: Crop.of(source, destination).withAspect(x, y).start(activity).
 * The middle of the picture is cut to the aspect (turned upright first), scaled down to at most
 * MAX_SIDE pixels and written to the destination as JPEG. The activity then gets onActivityResult
 * with REQUEST_CROP, RESULT_OK and the destination as data; RESULT_ERROR when the picture cannot
 * be read or written.
 */
public class Crop {

    public static final int REQUEST_CROP = 6709;
    public static final int RESULT_ERROR = 404;
    private static final int MAX_SIDE = 1024;

    private final Uri source;
    private final Uri destination;
    private int aspectX;
    private int aspectY;

    private Crop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    /**
     * @param source      the image to crop
     * @param destination where the cropped image is written
     */
    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /**
     * Fixes the width to height ratio of the crop, e.g. 1, 1 for a square.
     */
    public Crop withAspect(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
        return this;
    }

    public void start(Activity activity) {
        int resultCode = crop(activity) ? Activity.RESULT_OK : RESULT_ERROR;
        Intent data = new Intent().setData(destination);
        try {
            activity.createPendingResult(REQUEST_CROP, data, PendingIntent.FLAG_ONE_SHOT).send(activity, resultCode, data);
        } catch (PendingIntent.CanceledException e) {
            Log.e("Crop result not delivered", e);
        }
    }

    private boolean crop(Activity activity) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(source);
            BitmapFactory.decodeStream(in, null, bounds);
            close(in);
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE * 2) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = activity.getContentResolver().openInputStream(source);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            close(in);
            if (bitmap == null) {
                Log.e("Crop source cannot be read: " + source);
                return false;
            }
            bitmap = upright(activity, bitmap);
            bitmap = cutToAspect(bitmap);
            OutputStream out = activity.getContentResolver().openOutputStream(destination);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            close(out);
            return written;
        } catch (Exception e) {
            Log.e("Crop failed", e);
            return false;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Turns a camera picture as its EXIF orientation says.
     */
    private Bitmap upright(Activity activity, Bitmap bitmap) {
        int degree = 0;
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(source);
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (Exception e) {
            Log.e("Crop orientation unknown", e);
        } finally {
            close(in);
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * The largest middle part with the aspect, no wider or higher than MAX_SIDE. Example: 800x600
     * at 1:1 gives the middle 600x600.
     */
    private Bitmap cutToAspect(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                cropWidth = height * aspectX / aspectY;
            } else {
                cropHeight = width * aspectY / aspectX;
            }
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(cropWidth, cropHeight));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight, matrix, true);
        if (cropped != bitmap) {
            bitmap.recycle();
        }
        return cropped;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            Log.e("Crop stream not closed", e);
        }
    }
}
