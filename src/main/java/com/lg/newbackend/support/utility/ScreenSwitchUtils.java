/*
 * Keeps one process-wide instance that follows device rotation through an OrientationEventListener
 * and requests portrait or landscape on the activity last passed to start. The listener is built
 * on the first start and reused after that. stop disables it and drops the activity, and a later
 * start enables it again for a new activity.
 */
package com.lg.newbackend.support.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * 横竖屏切换工具类
 * While started, turns the activity between portrait and landscape as the device is turned.
 */
public class ScreenSwitchUtils {

    private static ScreenSwitchUtils mInstance;
    private Context context;
    private OrientationEventListener listener;
    private Activity activity;

    private ScreenSwitchUtils(Context context) {
        this.context = context;
    }

    /**
     * The instance keeps the context of the first call, so callers pass the application context.
     */
    public static ScreenSwitchUtils init(Context context) {
        // Double-checked creation: later calls return the first instance and ignore their context.
        if (mInstance == null) {
            synchronized (ScreenSwitchUtils.class) {
                if (mInstance == null) {
                    mInstance = new ScreenSwitchUtils(context);
                }
            }
        }
        return mInstance;
    }

    public void start(Activity activity) {
        // The listener reads this field on each event instead of capturing it, so switching
        // activities needs no new listener.
        this.activity = activity;
        if (listener == null) {
            listener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int orientation) {
                    Activity current = ScreenSwitchUtils.this.activity;
                    int requested = getRequestedOrientation(orientation);
                    // Requesting only on a change avoids calling setRequestedOrientation on every
                    // sensor event, and UNSPECIFIED leaves the orientation as it is.
                    if (current != null && requested != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                            && current.getRequestedOrientation() != requested) {
                        current.setRequestedOrientation(requested);
                    }
                }
            };
        }
        // Where orientation cannot be detected, the listener stays disabled.
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    public void stop() {
        if (listener != null) {
            listener.disable();
        }
        // A callback arriving after this sees null and requests nothing.
        activity = null;
    }

    /**
     * Angles within 45 degrees of upright give portrait, within 45 of either side landscape; a
     * flat device (ORIENTATION_UNKNOWN) changes nothing.
     */
    private static int getRequestedOrientation(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        // Exact boundaries fall through to UNSPECIFIED: 90 gives reverse landscape, 270 gives
        // landscape, and 45 or 180 changes nothing.
        if (orientation > 315 || orientation < 45) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientation > 45 && orientation < 135) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (orientation > 225 && orientation < 315) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
