/*
 * Turns each media store change into one DATA_CHANGE message on the given handler, which also
 * delivers the change callbacks (via super): onChange looks up the image with the latest
 * DATE_ADDED and sends its path, or the changed uri as text when no path can be read.
 */
package com.lg.newbackend.support.helper.albumHelper;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

/**
 * 图片库的监听
 * Watches the media store's images; on each change it sends DATA_CHANGE to the handler with the
 * path of the newest image (or the changed uri when the path cannot be read) as obj.
 */
public class ScreenshotContentObserver extends ContentObserver {
    public static final int DATA_CHANGE = 0x110;
    private static final String TAG = "ScreenshotContentObserver";
    private Context mContext;
    private Handler mHandler;

    public ScreenshotContentObserver(Context context, Handler handler) {
        super(handler);
        // Keeping the application context means the observer holds no activity.
        mContext = context.getApplicationContext();
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Callbacks without a uri go through the two-argument form, so obj falls back to the text
        // "null".
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        String path = getLatestImagePath();
        Object obj = path != null ? path : String.valueOf(uri);
        Log.d(TAG, "onChange: " + obj);
        mHandler.obtainMessage(DATA_CHANGE, obj).sendToTarget();
    }

    private String getLatestImagePath() {
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED descending puts the newest image first, so only the first row
            // is read.
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " desc");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "query latest image failed", e);
        } finally {
            // Closing in finally releases the cursor after a found row, an empty result or a
            // failure.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
