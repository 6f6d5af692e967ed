/*
 * Records each touch stroke as a Path in a list and smooths finger moves into curves. onDraw and
 * buildBitmap replay the same list with the same paint, so the saved picture matches the screen.
 * The Callback is told after each finished stroke and after clear.
 */
package com.lg.newbackend.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Signature pad: the finger draws black strokes; buildBitmap() returns the drawing on white and
 * clear() empties it. The Callback hears each stroke (onDraw) and the clearing (clean).
 */
public class PaletteView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * Holds every stroke, including the one in progress; clear() is the only removal.
     */
    private final List<Path> paths = new ArrayList<>();
    /**
     * Null between strokes, so move and up events without a preceding down are ignored.
     */
    private Path currentPath;
    private float lastX;
    private float lastY;
    private Callback callback;

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLACK);
        // 4 dp scaled by screen density, so strokes look the same width on every screen.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // Added at touch-down so the stroke is drawn while it grows.
                paths.add(currentPath);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    // Curves to the midpoint of the last and current points, using the last point
                    // as control: a move from (10,10) to (20,30) ends at (15,20), which smooths
                    // the jagged line.
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    // Closes the gap left by the midpoint curves, up to where the finger lifted.
                    currentPath.lineTo(x, y);
                    currentPath = null;
                    invalidate();
                    if (callback != null) {
                        callback.onDraw();
                        callback.onUndoRedoStatusChanged();
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every event is needed to keep receiving the move and up events after a down.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    public void clear() {
        paths.clear();
        currentPath = null;
        invalidate();
        if (callback != null) {
            callback.clean();
            callback.onUndoRedoStatusChanged();
        }
    }

    /**
     * The drawing at the view's size on a white background.
     */
    public Bitmap buildBitmap() {
        // Bitmap.createBitmap rejects a zero size, so a view that has not been laid out still
        // yields a 1x1 picture.
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes down first, since a new bitmap is transparent.
        canvas.drawColor(Color.WHITE);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        return bitmap;
    }

    public interface Callback {
        void onUndoRedoStatusChanged();

        void onDraw();

        void clean();
    }
}
