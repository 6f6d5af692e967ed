/*
 * Holds a bitmap placed at a centre point and draws it there. The rectangle from getBounds serves
 * both for hit-testing taps and for placing the drawing, and moveBy shifts the centre so both
 * follow.
 */
package com.lg.newbackend.support.operate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 贴图：放在图片上的一张小图
 * Its position is the centre point in the picture's own pixels.
 */
public class ImageObject {

    private final Bitmap bitmap;
    private float centerX;
    private float centerY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ImageObject(Bitmap bitmap, float centerX, float centerY) {
        this.bitmap = bitmap;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * Recomputed on each call from the bitmap size, e.g. a 40x20 bitmap centred at (100, 50) spans
     * 80..120 by 40..60.
     */
    public RectF getBounds() {
        float halfW = bitmap.getWidth() / 2f;
        float halfH = bitmap.getHeight() / 2f;
        return new RectF(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH);
    }

    public boolean contains(float x, float y) {
        return getBounds().contains(x, y);
    }

    public void moveBy(float dx, float dy) {
        centerX += dx;
        centerY += dy;
    }

    public void draw(Canvas canvas) {
        RectF bounds = getBounds();
        // Drawing at the top-left corner without scaling puts the bitmap's middle on the stored
        // centre.
        canvas.drawBitmap(bitmap, bounds.left, bounds.top, paint);
    }
}
