/*
 * Draws a round record button that flips between two looks and reports each flip to a listener.
 * Unchecked, it paints a red filled circle of radius circleWidth inside a thin grey ring. Checked,
 * it paints the grey ring around a filled rounded square. A completed touch calls toggle, which
 * flips checked, invalidates so that onDraw repaints, and notifies the listener; setChecked does
 * the same only when the value really changes.
 */
package com.lg.newbackend.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.Nullable;

import com.lg.newbackend.R;
import com.lg.newbackend.support.utility.Utility;

public class VoiceRecordButtomView extends View implements Checkable {

    private boolean checked;
    /**
     * Radius in pixels of the red dot in the unchecked look; it stays 0 unless parseAttrs reads
     * it.
     */
    private float circleWidth;
    private float rectWidth;
    Paint paint = new Paint();
    private OnCheckedChangeListener listener;

    public VoiceRecordButtomView(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the styled attributes; the others leave circleWidth and
     * rectWidth at 0.
     */
    public VoiceRecordButtomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parseAttrs(context, attrs);
    }

    public VoiceRecordButtomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VoiceRecordButtomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void parseAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VoiceRecordButtomView);
        // getDimension returns pixels and falls back to 100 px for either size when the attribute
        // is unset.
        circleWidth = a.getDimension(0, 100);
        rectWidth = a.getDimension(1, 100);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        if (!checked) {
            drawNotCheckedView(canvas, height, width);
        } else {
            drawCheckedView(canvas, height, width);
        }
    }

    private void drawCheckedView(Canvas canvas, int height, int width) {
        // Both draw methods share paint, so reset clears the style, colour and stroke width left
        // by the previous shape.
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(Utility.dip2px(1));
        paint.setColor(getContext().getResources().getColor(R.color.voice_record_button_grey));
        int rWidth = width / 2;
        int rHeight = height / 2;
        // outline radius is half of the shorter side
        float radius = rWidth;
        if (width > height) {
            radius = rHeight;
        }
        canvas.drawCircle(rWidth, rHeight, radius, paint);
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getContext().getResources().getColor(R.color.actionbar_bg));
        // The square reaches rectWidth to each side of the centre, so rectWidth 30 in a 200 by 150
        // view gives corners (70,45) and (130,105), rounded with a 20 px radius.
        canvas.drawRoundRect(rWidth - rectWidth, rHeight - rectWidth, rWidth + rectWidth, rHeight +
                        rectWidth,
                20, 20, paint);
    }

    private void drawNotCheckedView(Canvas canvas, int height, int width) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getContext().getResources().getColor(R.color.voice_recod_button_red));
        int rWidth = width / 2;
        int rHeight = height / 2;
        canvas.drawCircle(rWidth, rHeight, circleWidth, paint);
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utility.dip2px(1));
        paint.setColor(getContext().getResources().getColor(R.color.voice_record_button_grey));
        // For a 200 by 150 view the centre is (100,75) and the ring radius becomes 75, so the ring
        // touches the top and bottom edges.
        float radius = rWidth;
        if (width > height) {
            radius = rHeight;
        }
        canvas.drawCircle(rWidth, rHeight, radius, paint);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Unlike setChecked, toggle always notifies, because the state always changes.
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChange(checked);
        }
    }

    @Override
    public void setChecked(boolean checked) {

        // Returning early on an unchanged value keeps the listener from hearing repeated calls.
        if (this.checked == checked) return;
        this.checked = checked;

        invalidate();

        if (listener != null) {
            listener.onCheckedChange(checked);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                toggle();
                break;
        }
        // Returning true for every event, including ACTION_DOWN, keeps the view receiving the rest
        // of the gesture, so the ACTION_UP that toggles arrives.
        return true;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(boolean checked);
    }
}
