/*
 * Helpers tied to one Activity for video screens: full-screen window setup, a single reused toast,
 * and builders for video file names and folders. setFullWindiw calls requestWindowFeature, which
 * Android only accepts before the activity's content is set. getLocalCachePath gives a given URL
 * the same cache path each time by hashing it into a file name.
 */
package com.lg.newbackend.support.helper.reportHelper;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.TakePhotosUtility;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

public class VideoHelper {
    private Activity activity;
    private Toast toast;

    public VideoHelper(Activity activity) {
        super();
        this.activity = activity;
    }

    public void setFullWindiw() {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * One Toast is kept and reused. A new message cancels the one on screen and replaces its text,
     * so fast calls replace each other instead of queueing.
     */
    public void showMsg(String msg) {
        if (toast == null) {
            toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast.setText(msg);
        }
        toast.show();
    }

    public static String getLocalCachePath(String videoUrl) {
        HashCodeFileNameGenerator fileNameGenerator = new HashCodeFileNameGenerator();
        String fileName = fileNameGenerator.generate(videoUrl);
        // The hash-based name makes equal URLs map to the same .mp4 file in the activity cache
        // folder.
        return GlobalConstant.ACTIVITY_IMAGECACHE_PATH + fileName + ".mp4";
    }

    public String createVideoNameByDate(){
        // Millisecond timestamp, e.g. "video20240101120000123.mp4" for that instant.
        return "video" + DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS") + ".mp4";
    }

    public String buildVideoPath() {
        return TakePhotosUtility.getCameraPicPath() + "/";
    }

    public String buildCrashVideoPath() {
        return GlobalConstant.DEMOCLASS_IMAGECACHE_PATH + "/";
    }
}
