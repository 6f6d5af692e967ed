/*
 * Turns images into bitmaps or bytes: a file path is decoded from disk, and a drawable is reduced
 * to one bitmap (its own, or a new one it is drawn onto) that is then written out as PNG bytes.
 */
package com.learninggenie.publicmodel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Bitmap helpers.
 */
public class ImageUtils {

    /**
     * Decodes an image file; null when the file is missing or cannot be read.
     */
    public static Bitmap getDiskBitmap(String pathString) {
        // BitmapFactory can still return null for a file that exists but is not an image it can
        // decode.
        if (pathString == null || !new File(pathString).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(pathString);
    }

    /**
     * PNG bytes of a drawable.
     */
    public static byte[] drawable2Byte(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // A drawable with no intrinsic size reports -1; max with 1 turns that into a 1x1
            // bitmap, since createBitmap rejects zero or negative sizes.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
