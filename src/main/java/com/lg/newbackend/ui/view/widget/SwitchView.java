/*
 * Keeps one flag, opened, which onDraw reads to pick the track colour and the thumb's end.
 * toggleSwitch and setOpened are the only ways to change it, and both redraw. The click listener
 * set in init either toggles directly or hands the request to the OnStateChangedListener. That
 * listener must call toggleSwitch itself for the switch to move. onMeasure asks for 52 by 32 dp,
 * and the parent's spec can override that.
 */
package com.lg.newbackend.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap asks the listener to turn it
 * on or off (the listener decides and calls toggleSwitch); without a listener the tap toggles it
 * directly.
 */
public class SwitchView extends View {

    private static final int COLOR_ON = Color.parseColor("#4CD864");
    private static final int COLOR_OFF = Color.parseColor("#E3E3E3");

    private boolean opened = false;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        super(context);
        init();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    toggleSwitch(!opened);
                } else if (opened) {
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize takes the given size for EXACTLY specs and caps the request at the limit for
        // AT_MOST. For example, density 2 gives 104 by 64 px when wrap_content has room.
        int width = resolveSize((int) (52 * density), widthMeasureSpec);
        int height = resolveSize((int) (32 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float width = getWidth();
        // The radius is half the height, so the track ends are semicircles and the thumb spans the
        // full height.
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre sits one radius in from the right edge when on and from the left edge
        // when off. For example, a 104 by 64 view puts it at x 72 or 32.
        float cx = opened ? width - radius : radius;
        // The thumb is two pixels smaller than the track radius, which leaves a thin ring of track
        // colour around it.
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * This does the same as toggleSwitch. Neither calls the listener, so setting the state from
     * code never loops back into it.
     */
    public void setOpened(boolean opened) {
        toggleSwitch(opened);
    }

    public void toggleSwitch(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }
}
