/*
 * One retriever is opened on the path at construction, and both getters use it until release.
 * Failures to open, read or parse are logged and turned into defaults rather than thrown to the
 * caller.
 */
package com.lg.newbackend.support.editvideo;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

/**
 * 读取视频信息（时长、旋转角度）
 */
public class ExtractVideoInfoUtil {

    private static final String TAG = "ExtractVideoInfoUtil";
    private MediaMetadataRetriever mMetadataRetriever;

    public ExtractVideoInfoUtil(String path) {
        mMetadataRetriever = new MediaMetadataRetriever();
        try {
            mMetadataRetriever.setDataSource(path);
        } catch (RuntimeException e) {
            // A path that cannot be opened is only logged, so the object still exists and its
            // getters fall back to their defaults.
            Log.e(TAG, "cannot read video: " + path, e);
        }
    }

    /**
     * The length of the video in milliseconds, as text; "0" when it cannot be read.
     */
    public String getVideoLength() {
        String length = extract(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // VideoEditActivity passes this to Long.parseLong, which the "0" default keeps from
        // failing on a missing duration.
        return TextUtils.isEmpty(length) ? "0" : length;
    }

    /**
     * The rotation the video is to be shown with, in degrees; 0 when unknown.
     */
    public int getVideoDegree() {
        String degree = extract(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            // Example: "90" gives 90, while null, empty or "abc" give 0.
            return TextUtils.isEmpty(degree) ? 0 : Integer.parseInt(degree);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String extract(int key) {
        try {
            return mMetadataRetriever.extractMetadata(key);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot read metadata " + key, e);
            return null;
        }
    }

    public void release() {
        try {
            mMetadataRetriever.release();
        } catch (Exception e) {
            Log.e(TAG, "release failed", e);
        }
    }
}
