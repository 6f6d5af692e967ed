/*
 * Plays a Techniques animation on a view. with picks the technique; playOn builds the technique's
 * animator for the view, sets its length to one second and starts it.
 */
package com.lg.newbackend.support.libs.anim;

import android.animation.Animator;
import android.view.View;

/**
 * 播放提示动画：AnimPlayer.with(Techniques.Shake).playOn(view)
 */
public class AnimPlayer {

    private static final long DURATION = 1000;
    private final Techniques technique;

    private AnimPlayer(Techniques technique) {
        this.technique = technique;
    }

    public static AnimPlayer with(Techniques technique) {
        return new AnimPlayer(technique);
    }

    /**
     * Starts the animation on target and returns it.
     */
    public Animator playOn(View target) {
        Animator animator = technique.create(target);
        animator.setDuration(DURATION);
        animator.start();
        // The caller gets the running animator back, so it can cancel it or add listeners.
        return animator;
    }
}
