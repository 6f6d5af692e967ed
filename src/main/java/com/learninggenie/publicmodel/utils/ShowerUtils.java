/*
 * Builds a new spotlight configuration on each call, so a caller may change it without affecting
 * other guides.
 */
package com.learninggenie.publicmodel.utils;

import android.graphics.Color;

import com.wooplr.spotlight.SpotlightConfig;

/**
 * Settings of the spotlight guides that introduce a screen.
 */
public class ShowerUtils {

    public static SpotlightConfig getConfig() {
        SpotlightConfig config = new SpotlightConfig();
        // The intro, fading-text and line animations all get the same duration of 100; touching
        // the guide or pressing back dismisses it.
        config.setIntroAnimationDuration(100);
        config.setRevealAnimationEnabled(true);
        config.setPerformClick(true);
        config.setFadingTextDuration(100);
        config.setMaskColor(Color.parseColor("#50000000"));
        config.setLineAnimationDuration(100);
        config.setDismissOnTouch(true);
        config.setDismissOnBackpress(true);
        return config;
    }
}
