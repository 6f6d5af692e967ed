/*
 * Lays out children left to right in rows, wrapping to a new row when a child would pass the right
 * padding. onMeasure and onLayout repeat the same arithmetic. setAdapter fills the group from an
 * adapter and wires up item clicks. Row offsets are computed from the current child's height, so
 * rows line up only when the children share one height.
 */
package com.lg.newbackend.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.lg.newbackend.R;

public class WrapViewGroup extends ViewGroup {
    private static final int VIEW_HORIZONTAL_MARGIN = 8;
    private static final int VIEW_VERTICAL_MARGIN = 8;

    private int horizontalMargin = VIEW_HORIZONTAL_MARGIN;
    private int verticalMargin = VIEW_VERTICAL_MARGIN;

    private Adapter adapter;
    private OnItemClickListener listener;

    public WrapViewGroup(Context context) {
        super(context);
    }

    public WrapViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WrapViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static interface OnItemClickListener {
        public void onItemClick(int position);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            // Indices 0 and 3 are positions within the FlowLayout styleable array; unset values
            // fall back to 8 raw pixels.
            horizontalMargin = attributes.getDimensionPixelSize(0, VIEW_HORIZONTAL_MARGIN);
            verticalMargin = attributes.getDimensionPixelSize(3, VIEW_VERTICAL_MARGIN);
        } finally {
            attributes.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cCount = getChildCount();
        int cTotalWidth = getPaddingLeft();
        int cTotalHeight = 0;
        int cRow = 0;

        View child;
        int cWidth;
        int cHeight;

        for (int i = 0; i < cCount; i++) {
            child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            // Measuring with 0 specs, which is UNSPECIFIED mode, lets each child take its natural
            // size regardless of this group's width.
            child.measure(0, 0);
            cWidth = child.getMeasuredWidth();
            cHeight = child.getMeasuredHeight();

            if (i == 0)
                cTotalWidth += cWidth;
            else
                cTotalWidth += cWidth + horizontalMargin;
            // With paddingLeft 10, width 300, paddingRight 10, gap 8 and children 100 wide, the
            // right edges reach 110, 218, then 326. Since 326 passes 290, the third child starts
            // row 1 with its edge at 110.
            if (cTotalWidth > width - getPaddingRight()) {
                cTotalWidth = getPaddingLeft() + cWidth;
                cRow++;
            }
            // Each pass overwrites the height, so the result is the bottom of the last visible
            // child: 40 px children with gap 8 and paddingTop 0 on row 2 give 40 + 2 × 48 = 136.
            cTotalHeight = cHeight + cRow * (verticalMargin + cHeight) + getPaddingTop();
        }
        setMeasuredDimension(width, cTotalHeight + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int i, int i2, int i3, int i4) {
        int cCount = getChildCount();
        // The width taken from the left and right bounds stands in for onMeasure's spec width, so
        // both passes wrap at the same children.
        int cTotalWidth = i3 - i;

        int cCurrentWidth = getPaddingLeft();
        int cCurrentHeight = 0;
        int cRow = 0;
        View child;
        int cWidth;
        int cHeight;

        for (int j = 0; j < cCount; j++) {
            child = getChildAt(j);
            if (child.getVisibility() == GONE)
                continue;

            cWidth = child.getMeasuredWidth();
            cHeight = child.getMeasuredHeight();

            if (j == 0) {
                cCurrentWidth += cWidth;
            } else {
                cCurrentWidth += cWidth + horizontalMargin;
            }

            if (cCurrentWidth > cTotalWidth - getPaddingRight()) {

                cCurrentWidth = getPaddingLeft() + cWidth;
                cRow++;
            }

            cCurrentHeight = cHeight + cRow * (verticalMargin + cHeight) + getPaddingTop();
            // cCurrentWidth and cCurrentHeight are the child's right and bottom edges, so its left
            // and top come from subtracting its size.
            child.layout(cCurrentWidth - cWidth, cCurrentHeight - cHeight, cCurrentWidth, cCurrentHeight);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        if (adapter == null)
            return;
        removeAllViews();
        adapter.getCount();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            addView(view);
            // The click listener is captured while the views are built, so setListener must be
            // called before setAdapter for items to report clicks.
            if (listener != null) {
                final int position = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
    }

    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
        // requestLayout makes the next pass re-measure and re-place the children with the new gap.
        requestLayout();
    }

    public void setVerticalMargin(int verticalMargin) {
        this.verticalMargin = verticalMargin;
        requestLayout();
    }
}
