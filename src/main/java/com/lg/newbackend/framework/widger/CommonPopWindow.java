/*
 * Wraps an Android PopupWindow whose settings are collected by the nested PopupWindowBuilder,
 * which writes straight into this object's private fields. create() then builds the PopupWindow
 * from those fields. The show methods dim the host Activity's window first when asked to, and the
 * dismiss listener set in build undoes the dim before passing the event on to the caller's
 * listener. Calls must go builder setters, then create, then show; before create the show methods
 * do nothing.
 */
package com.lg.newbackend.framework.widger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built with PopupWindowBuilder: content view (or layout id), size, focus, outside
 * taps, and an optional dimming of the screen behind it while it shows.
 */
public class CommonPopWindow {
    private final Context context;
    private View contentView;
    private int layoutId;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private boolean backgroundDark;
    /**
     * Alpha given to the Activity window while the popup shows: 0.7 by default, set back to 1.0 on
     * dismiss; it is used only when backgroundDark is set.
     */
    private float bgDarkAlpha = 0.7f;
    private PopupWindow.OnDismissListener onDismissListener;
    private PopupWindow popupWindow;
    /**
     * Stays null until dimBackground has run; the dismiss listener takes a non-null value as the
     * sign that the Activity window must be brightened again.
     */
    private Window window;

    private CommonPopWindow(Context context) {
        this.context = context;
    }

    public CommonPopWindow showAsDropDown(View anchor) {
        return showAsDropDown(anchor, 0, 0);
    }

    /**
     * Before create() has built popupWindow this does nothing and still returns this; otherwise
     * the dim is applied before the window appears.
     */
    public CommonPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (popupWindow != null) {
            dimBackground();
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public CommonPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            dimBackground();
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    /**
     * Acts only on a built window that is showing, so it does nothing before create() or once the
     * window is closed.
     */
    public void dissmiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public View getContentView() {
        return contentView;
    }

    private void dimBackground() {
        // Only an Activity context has a window to dim; with any other context the popup shows
        // without dimming.
        if (backgroundDark && context instanceof Activity) {
            window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = bgDarkAlpha;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
        }
    }

    private PopupWindow build() {
        // An explicit view wins; the layout id is inflated only when no view was given, and with
        // neither set the PopupWindow gets a null content view.
        if (contentView == null && layoutId != 0) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(focusable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        // A background is what lets outside taps and Back close the window.
        popupWindow.setBackgroundDrawable(outsideTouchable ? new ColorDrawable(Color.TRANSPARENT) : null);
        if (!outsideTouchable) {
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Taps outside the content are swallowed instead of dismissing.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // ACTION_OUTSIDE, or an ACTION_DOWN outside the view's bounds, is consumed;
                    // e.g. for a view 300 wide, x = -5 or x = 300 counts as outside, while x = 299
                    // is passed on.
                    return event.getAction() == MotionEvent.ACTION_OUTSIDE
                            || (event.getAction() == MotionEvent.ACTION_DOWN
                            && (x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()));
                }
            });
        }
        // The dim is undone first and the caller's listener runs after, so it sees the Activity
        // window at full alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.alpha = 1.0f;
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    window.setAttributes(params);
                }
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        return popupWindow;
    }

    public static class PopupWindowBuilder {
        private final CommonPopWindow popWindow;

        public PopupWindowBuilder(Context context) {
            popWindow = new CommonPopWindow(context);
        }

        public PopupWindowBuilder size(int width, int height) {
            popWindow.width = width;
            popWindow.height = height;
            return this;
        }

        /**
         * Setting a view clears the layout id and the reverse, so whichever setView call comes
         * last decides the content.
         */
        public PopupWindowBuilder setView(View view) {
            popWindow.contentView = view;
            popWindow.layoutId = 0;
            return this;
        }

        public PopupWindowBuilder setView(int layoutId) {
            popWindow.layoutId = layoutId;
            popWindow.contentView = null;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            popWindow.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            popWindow.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * False keeps the window open on taps outside it.
         */
        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            // Writes the same field as setOutsideTouchable, so the later of the two calls wins.
            popWindow.outsideTouchable = dismiss;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            popWindow.backgroundDark = isDark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float darkValue) {
            popWindow.bgDarkAlpha = darkValue;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener onDismissListener) {
            popWindow.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * Size, view, focus and outside-touch settings changed after this call are not applied to
         * the built window, while the dim settings and the dismiss listener are read only when
         * showing or dismissing.
         */
        public CommonPopWindow create() {
            popWindow.build();
            return popWindow;
        }
    }
}
