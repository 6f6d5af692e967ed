/*
 * A LinearLayout whose measure, layout, draw and addView overrides each just call the LinearLayout
 * version, so it arranges children exactly as LinearLayout does. The three constructors cover
 * creation from code, from XML attributes, and from XML with a default style.
 */
package com.lg.newbackend.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SingleLineLinnerLayout extends LinearLayout {

	private boolean hadMaxInWidth = false;
	public SingleLineLinnerLayout(Context context) {
		super(context);
	}
	
	public SingleLineLinnerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleLineLinnerLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	public void addView(View child) {
		super.addView(child);
	}
    
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	public boolean isHadMaxInWidth() {
		return hadMaxInWidth;
	}
}
