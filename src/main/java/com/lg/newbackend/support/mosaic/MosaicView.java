/*
 * Holds edited, a mutable copy of the source that strokes are painted into, and mosaic, a blocky
 * copy of the source used as the stroke's shader, so each stroke shows the blocks under it. onDraw
 * fits edited, centred, to the view through matrix. Touches are mapped back through its inverse,
 * so strokes and sticker moves work in picture pixels. Stickers stay in items, drawn over edited,
 * until save draws them into it. setSourceBitmap must come first; release recycles both bitmaps.
 */
package com.lg.newbackend.support.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lg.newbackend.support.operate.ImageObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑：打马赛克和贴图
 * Shows the picture fitted in the view. In model 0 a finger drawn over the picture paints a
 * mosaic of it; in model 1 the stickers added with addItem can be dragged. save fixes the stickers
 * onto the picture; getMosaicBitmap gives the picture with mosaic and stickers in its own size.
 */
public class MosaicView extends View {

    /**马赛克格子数（按图片宽度）*/
    private static final int GRID_COUNT = 40;

    private Bitmap edited;
    private Bitmap mosaic;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final List<ImageObject> items = new ArrayList<>();
    private int model;
    private boolean multiAdd;
    private Path path;
    private ImageObject moving;
    private float lastX;
    private float lastY;

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mosaicPaint.setStyle(Paint.Style.STROKE);
        mosaicPaint.setStrokeCap(Paint.Cap.ROUND);
        mosaicPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setSourceBitmap(Bitmap source) {
        edited = source.copy(Bitmap.Config.ARGB_8888, true);
        // Block size in pixels: a 40th of the width, at least 1. A picture 1200px wide gets 30px
        // blocks.
        int grid = Math.max(1, source.getWidth() / GRID_COUNT);
        // Shrinking to one pixel per block, then enlarging without filtering (false), gives
        // hard-edged squares: 1200x900 goes to 40x30 and back.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / grid),
                Math.max(1, source.getHeight() / grid), true);
        mosaic = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), false);
        // createScaledBitmap can return its input when the size already matches, as for a picture
        // under 40px wide where grid is 1. small is recycled only when it is a separate bitmap.
        if (small != mosaic) {
            small.recycle();
        }
        // The shader works in picture pixels, as do the strokes on edited, so each stroke pixel
        // takes the mosaic pixel at the same place.
        mosaicPaint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The brush is a 20th of the longer side, so strokes look alike at any resolution.
        mosaicPaint.setStrokeWidth(Math.max(source.getWidth(), source.getHeight()) / 20f);
        // Stickers from an earlier picture are dropped.
        items.clear();
        invalidate();
    }

    /**
     * 0: painting mosaic; 1: moving stickers.
     */
    public void setModel(int model) {
        this.model = model;
    }

    /**
     * With false a new sticker replaces the ones not yet saved.
     */
    public void setMultiAdd(boolean multiAdd) {
        this.multiAdd = multiAdd;
    }

    public void addItem(ImageObject item) {
        if (!multiAdd) {
            items.clear();
        }
        items.add(item);
        invalidate();
    }

    public int getPictureWidth() {
        return edited == null ? 0 : edited.getWidth();
    }

    public int getPictureHeight() {
        return edited == null ? 0 : edited.getHeight();
    }

    /**
     * Draws the stickers into the picture; they can no longer be moved.
     */
    public void save() {
        if (edited == null) {
            return;
        }
        Canvas canvas = new Canvas(edited);
        for (ImageObject item : items) {
            item.draw(canvas);
        }
        items.clear();
        invalidate();
    }

    /**
     * A new bitmap of the picture with the mosaic and all stickers; null without a picture.
     */
    public Bitmap getMosaicBitmap() {
        if (edited == null || edited.isRecycled()) {
            return null;
        }
        // Drawing on a copy leaves edited as it was and keeps the unsaved stickers movable.
        Bitmap result = edited.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (ImageObject item : new ArrayList<>(items)) {
            item.draw(canvas);
        }
        return result;
    }

    public void release() {
        items.clear();
        if (edited != null && !edited.isRecycled()) {
            edited.recycle();
        }
        if (mosaic != null && !mosaic.isRecycled()) {
            mosaic.recycle();
        }
        // With both fields null, onDraw and onTouchEvent do nothing and getMosaicBitmap returns
        // null.
        edited = null;
        mosaic = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (edited == null || edited.isRecycled()) {
            return;
        }
        // Worked out again on every draw, so size changes need no extra step. The inverse is kept
        // for onTouchEvent.
        matrix.setRectToRect(new RectF(0, 0, edited.getWidth(), edited.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
        int save = canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(edited, 0, 0, bitmapPaint);
        for (ImageObject item : items) {
            item.draw(canvas);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (edited == null || edited.isRecycled()) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        // Turns view pixels into picture pixels: a 2000x1000 picture in a 1000x500 view is drawn
        // at half size, so a touch at 100,50 maps to 200,100.
        inverse.mapPoints(point);
        float x = point[0];
        float y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (model == 0) {
                    path = new Path();
                    path.moveTo(x, y);
                    // A segment of zero length is painted as a dot by the round cap, so a tap
                    // alone leaves a mark.
                    path.lineTo(x, y);
                    // Painting straight into edited makes the mosaic permanent. Each move paints
                    // the whole path drawn so far again.
                    new Canvas(edited).drawPath(path, mosaicPaint);
                } else {
                    moving = null;
                    // Searching from the end picks the sticker drawn on top when several lie under
                    // the finger.
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (items.get(i).contains(x, y)) {
                            moving = items.get(i);
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (model == 0 && path != null) {
                    path.lineTo(x, y);
                    new Canvas(edited).drawPath(path, mosaicPaint);
                } else if (moving != null) {
                    // lastX and lastY hold the previous event's point in picture pixels, so the
                    // sticker moves by the finger's step.
                    moving.moveBy(x - lastX, y - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path = null;
                moving = null;
                break;
            default:
                break;
        }
        // Saved on every action, so the first move after a down measures from the down point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
