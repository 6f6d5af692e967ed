/*
 * Keeps three matrices: baseMatrix fits the drawable centred in the padded view, suppMatrix holds
 * the user's zoom and pan, and drawMatrix is their product, which the view draws with. A pinch,
 * scroll or animated zoom changes suppMatrix, then calls checkAndDisplayMatrix, which pulls the
 * picture back into view and hands the result to the ImageView. The scale read from suppMatrix is
 * the zoom on top of the fit, so 1 means fitted. update must run once both the drawable and the
 * view size are known.
 */
package com.lg.newbackend.support.libs.photoviewer;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 图片缩放查看
 * Makes an ImageView show its picture fitted and centred, zoomable by pinch and double tap (1x to
 * 3x) and movable when zoomed. A tap on the picture goes to the OnPhotoTapListener, a long press to
 * the view's OnLongClickListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Told of a tap on the picture, with the tap's position in it as fractions (0 to 1) of the
     * picture's width and height.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * These limits are relative to the fitted picture, not to the drawable's pixels.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;
    private static final long ZOOM_DURATION = 200;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch array reused by getScale, so reading the scale allocates nothing per touch event.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A pinch that would pass a limit gets a factor that lands exactly on it. At scale
                // 2.8, a factor of 1.2 would give 3.36, so it becomes 3 / 2.8, about 1.071.
                float target = getScale() * factor;
                if (target > MAX_SCALE) {
                    factor = MAX_SCALE / getScale();
                } else if (target < MIN_SCALE) {
                    factor = MIN_SCALE / getScale();
                }
                // Scaling about the focus point keeps the spot between the fingers still.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector see the rest of the gesture, which
                // scroll and the taps need.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While pinching, finger movement belongs to the scale, not to a pan.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The detector gives the distance from the new point to the old one, so it is
                // negated to make the picture follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // For example, a tap at x 300 on a picture spanning 100 to 500 gives 0.5.
                    photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x a double tap zooms to 2x; otherwise it returns to fitted, so from 2.5x
                // it goes back to 1x.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                imageView.post(new AnimatedZoom(getScale(), target, e.getX(), e.getY()));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                imageView.performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /**
     * Fits the picture anew (after the picture or the view's size changed) and undoes any zoom.
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // With no drawable, a drawable without a size, or a view not yet measured, baseMatrix
        // stays the identity until a later update.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        if (parent != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A zoomed picture keeps the drag; otherwise a pager around it may take the swipe.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Pinch and double tap scale both axes by the same factor, so the x scale stands for the
        // whole zoom.
        return values[Matrix.MSCALE_X];
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user's zoom after the fit, so suppMatrix works in view
        // coordinates, like the touch points.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's own bounds to where it now appears in the view.
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /**
     * Keeps the picture on screen: centred along a side where it is smaller than the view, with
     * no gap at the edges along a side where it is larger.
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            suppMatrix.postTranslate(getDelta(rect.left, rect.right, viewWidth),
                    getDelta(rect.top, rect.bottom, viewHeight));
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    private static float getDelta(float start, float end, float viewSize) {
        float size = end - start;
        // A picture 400 wide in a 1000 view starting at 100 moves by (1000 - 400) / 2 - 100 = 200.
        // A 2000-wide one starting at 50 moves by -50; one ending at 900 moves by 100.
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    /**
     * Zooms from one scale to another around a point over ZOOM_DURATION, a frame at a time.
     */
    private class AnimatedZoom implements Runnable {
        private final long startTime = System.currentTimeMillis();
        private final float from;
        private final float to;
        private final float focusX;
        private final float focusY;

        AnimatedZoom(float from, float to, float focusX, float focusY) {
            this.from = from;
            this.to = to;
            this.focusX = focusX;
            this.focusY = focusY;
        }

        @Override
        public void run() {
            // t is the share of ZOOM_DURATION gone so far, capped at 1 so the last frame lands
            // exactly on the target, even when frames come late.
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
            float scale = from + t * (to - from);
            // postScale multiplies the current scale, so the factor is target over current: at 1.5
            // on the way to 1.8, the factor is 1.2.
            float factor = scale / getScale();
            suppMatrix.postScale(factor, factor, focusX, focusY);
            checkAndDisplayMatrix();
            if (t < 1f) {
                // Runs again on a later frame until t reaches 1.
                SDK16.postOnAnimation(imageView, this);
            }
        }
    }
}
