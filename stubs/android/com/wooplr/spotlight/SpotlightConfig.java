package com.wooplr.spotlight;

/**
 * Stand-in for Spotlight's SpotlightConfig: how a SpotlightSequence shows its spotlights (mask
 * colour, animation durations, whether a touch or the back key dismisses one, whether a touch on
 * the target also clicks it).
 */
public class SpotlightConfig {

    private long introAnimationDuration = 400;
    private boolean isRevealAnimationEnabled = true;
    private long fadingTextDuration = 400;
    private int maskColor = 0x70000000;
    private long lineAnimationDuration = 300;
    private boolean dismissOnTouch = true;
    private boolean dismissOnBackpress = true;
    private boolean isPerformClick = false;

    public long getIntroAnimationDuration() {
        return introAnimationDuration;
    }

    public void setIntroAnimationDuration(long introAnimationDuration) {
        this.introAnimationDuration = introAnimationDuration;
    }

    /**
     * This value is stored but never read in these stubs, and the same holds for the fading-text
     * and line durations. The library's view plays a reveal, draws a line and fades its texts in,
     * while this stub's view only fades in.
     */
    public void setRevealAnimationEnabled(boolean revealAnimationEnabled) {
        isRevealAnimationEnabled = revealAnimationEnabled;
    }

    public void setFadingTextDuration(long fadingTextDuration) {
        this.fadingTextDuration = fadingTextDuration;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setLineAnimationDuration(long lineAnimationDuration) {
        this.lineAnimationDuration = lineAnimationDuration;
    }

    public boolean isDismissOnTouch() {
        return dismissOnTouch;
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    public boolean isDismissOnBackpress() {
        return dismissOnBackpress;
    }

    public void setDismissOnBackpress(boolean dismissOnBackpress) {
        this.dismissOnBackpress = dismissOnBackpress;
    }

    public boolean isPerformClick() {
        return isPerformClick;
    }

    public void setPerformClick(boolean performClick) {
        isPerformClick = performClick;
    }
}
