package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * Stand-in for NewbieGuide's HighLight: a view that a guide page leaves uncovered, in a shape, with
 * a corner radius and a padding around it.
 */
public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View mHole;
    private final Shape shape;
    private final int round;
    private final int padding;

    public HighLight(View hole, Shape shape, int round, int padding) {
        this.mHole = hole;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    /** The view's rectangle, grown by the padding, in the coordinates of target. */
    public RectF getRectF(View target) {
        int[] holeLocation = new int[2];
        int[] targetLocation = new int[2];
        mHole.getLocationOnScreen(holeLocation);
        target.getLocationOnScreen(targetLocation);
        float left = holeLocation[0] - targetLocation[0];
        float top = holeLocation[1] - targetLocation[1];
        return new RectF(left - padding, top - padding,
                left + mHole.getWidth() + padding, top + mHole.getHeight() + padding);
    }
}
