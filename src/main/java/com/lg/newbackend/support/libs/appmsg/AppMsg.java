/*
 * Builds a full-width text bar, coloured by a Style's background, and lays it over the top of an
 * activity's content for a set time. The static current field tracks the bar on screen, so show
 * first removes the earlier bar, and hide clears the field only while it still points at its own
 * bar.
 */
package com.lg.newbackend.support.libs.appmsg;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 页面顶部的提示条
 * makeText builds a bar with the message; show puts it at the top of the activity's content, over
 * the screen, and takes it away after the duration set. A newer message replaces one still showing.
 */
public class AppMsg {

    /**提示条的样式：背景色*/
    public static class Style {
        private final int background;

        public Style(int background) {
            this.background = background;
        }
    }

    /**错误提示：红色*/
    public static final Style STYLE_ALERT = new Style(Color.parseColor("#E53935"));

    /**
     * Static, so it is shared by every activity: showing a bar removes the one on screen in any
     * activity.
     */
    private static AppMsg current;
    private final Activity activity;
    private final TextView view;
    /**
     * Milliseconds handed to postDelayed. Left unset it is 0, so the bar is removed as soon as the
     * posted runnable runs.
     */
    private int duration;

    private AppMsg(Activity activity, CharSequence text, Style style) {
        this.activity = activity;
        view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                activity.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(style.background);
    }

    public static AppMsg makeText(Activity activity, CharSequence text, Style style) {
        return new AppMsg(activity, text, style);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void show() {
        if (current != null) {
            current.hide();
        }
        // When the content view is missing, the bar is not shown and current stays null.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        current = this;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, duration);
    }

    private void hide() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // A late hide of a bar that was already replaced finds no parent and fails this check, so
        // the newer bar keeps its place in current.
        if (current == this) {
            current = null;
        }
    }
}
