package com.wooplr.spotlight.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.SpotlightView;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Stand-in for Spotlight's SpotlightSequence: shows spotlights one after the other, each on the
 * dismissal of the one before. A spotlight shows once per usage id: the ids shown are kept in the
 * "spotlight_view_preferences" preferences.
 */
public class SpotlightSequence {

    private static final String PREFERENCES_NAME = "spotlight_view_preferences";

    private final Activity activity;
    private final SpotlightConfig config;
    private final SharedPreferences preferences;
    private final Queue<SpotlightView> queue = new LinkedList<>();

    private SpotlightSequence(Activity activity, SpotlightConfig config) {
        this.activity = activity;
        this.config = config == null ? new SpotlightConfig() : config;
        this.preferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SpotlightSequence getInstance(Activity activity, SpotlightConfig config) {
        return new SpotlightSequence(activity, config);
    }

    public SpotlightSequence addSpotlight(View target, String title, String subtitle, final String usageId) {
        if (target == null || preferences.getBoolean(usageId, false)) {
            return this;
        }
        SpotlightView view = new SpotlightView(activity, target, title, subtitle, config);
        view.setOnDismissListener(new SpotlightView.OnDismissListener() {
            @Override
            public void onDismiss() {
                preferences.edit().putBoolean(usageId, true).apply();
                playNext();
            }
        });
        queue.add(view);
        return this;
    }

    public void startSequence() {
        playNext();
    }

    private void playNext() {
        SpotlightView next = queue.poll();
        if (next != null && !activity.isFinishing()) {
            next.show(activity);
        }
    }
}
