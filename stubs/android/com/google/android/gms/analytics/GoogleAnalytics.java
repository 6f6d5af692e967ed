package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Plain stand-in for Google Analytics' GoogleAnalytics (the served play-services-analytics has
 * no implementation): the analytics service cannot be had here, so its trackers send nothing.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /** A tracker configured by an xml resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
