package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for MultipleStatusView's MultipleStatusView: the layout that wraps a screen's content
 * (and would swap in loading, empty and error views); the app only shows and hides it with its
 * content, so it holds its children as a RelativeLayout.
 */
public class MultipleStatusView extends RelativeLayout {

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
