package com.wooplr.spotlight;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Spotlight's SpotlightView: a mask over the activity with a circle cut out around the
 * target view and a heading and a sub heading beside it; it fades in, and a touch (or the back key)
 * dismisses it as the config says, clicking the target when the touch falls on it and the config
 * asks for that.
 */
public class SpotlightView extends FrameLayout {

    public interface OnDismissListener {
        void onDismiss();
    }

    private final View target;
    private final SpotlightConfig config;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] targetLocation = new int[2];
    private OnDismissListener dismissListener;

    public SpotlightView(Activity activity, View target, String heading, String subHeading, SpotlightConfig config) {
        super(activity);
        this.target = target;
        this.config = config;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setFocusableInTouchMode(true);

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        texts.setPadding(padding, padding, padding, padding);
        TextView headingView = new TextView(activity);
        headingView.setTextColor(Color.WHITE);
        headingView.setTextSize(22);
        headingView.setText(heading);
        TextView subHeadingView = new TextView(activity);
        subHeadingView.setTextColor(Color.WHITE);
        subHeadingView.setTextSize(16);
        subHeadingView.setText(subHeading);
        texts.addView(headingView);
        texts.addView(subHeadingView);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Appearing is only an alpha fade over the intro duration. The library's view also plays its
     * reveal animation, draws a line to the texts and fades the texts in, and this stub does none
     * of these.
     */
    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setAlpha(0f);
        animate().alpha(1f).setDuration(config.getIntroAnimationDuration()).start();
        requestFocus();
    }

    private int radius() {
        return Math.max(target.getWidth(), target.getHeight()) / 2 + (int) (8 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The texts go below the target when it is in the upper half, above it otherwise.
        target.getLocationInWindow(targetLocation);
        View texts = getChildAt(0);
        int centerY = targetLocation[1] + target.getHeight() / 2;
        int textTop = centerY < getHeight() / 2 ? centerY + radius() : centerY - radius() - texts.getHeight();
        texts.layout(0, textTop, texts.getMeasuredWidth(), textTop + texts.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(config.getMaskColor());
        target.getLocationInWindow(targetLocation);
        canvas.drawCircle(targetLocation[0] + target.getWidth() / 2f, targetLocation[1] + target.getHeight() / 2f,
                radius(), eraser);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        target.getLocationInWindow(targetLocation);
        boolean onTarget = event.getX() >= targetLocation[0] && event.getX() <= targetLocation[0] + target.getWidth()
                && event.getY() >= targetLocation[1] && event.getY() <= targetLocation[1] + target.getHeight();
        if (onTarget && config.isPerformClick()) {
            target.performClick();
        }
        if (config.isDismissOnTouch() || onTarget) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && config.isDismissOnBackpress()) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }
}
