/*
 * Measures the first child on the first layout, pads both sides so that an item scrolled to the
 * padded start sits in the middle, and scrolls to the starting position. Each time scrolling goes
 * idle, the child whose centre is nearest the view's centre is smooth-scrolled the rest of the
 * way; the next idle pass finds it centred and selects it. Selection is stored in selectPos, and
 * every attached child is restyled through the adapter on attach and after each selection pass.
 * The listener is called only when selectPos changes through scrolling or moveToPosition, not for
 * the starting position.
 */
package com.lg.newbackend.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal picker on a RecyclerView: whenever scrolling stops, the item nearest the middle is
 * scrolled to the centre and becomes the selected one. Padding of half the width minus half an
 * item lets the first and last items reach the centre too. The adapter styles items through
 * IAutoLocateHorizontalView; the listener hears each change of the selected position.
 */
public class AutoLocateHorizontalView extends RecyclerView {

    /**
     * The position scrolled to and selected on the first layout.
     */
    private int initPos = 0;
    /**
     * A value of -1 means nothing has been selected yet.
     */
    private int selectPos = -1;
    /**
     * Measured from the first child on the first layout, and 0 before that; it is passed to the
     * adapter with every styling call.
     */
    private int itemWidth = 0;
    /**
     * Makes sure the padding and the initial scroll are done only once.
     */
    private boolean isFirstLayout = true;
    /**
     * Kept to check the item count and to reach IAutoLocateHorizontalView.
     */
    private Adapter adapter;
    private OnSelectedPositionChangedListener listener;

    public AutoLocateHorizontalView(Context context) {
        super(context);
        init();
    }

    public AutoLocateHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoLocateHorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Restyling each child as it attaches lets recycled views that scroll in show the right
        // state.
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                styleChild(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Called before the first layout, it decides where the list starts. Afterwards it only changes
     * selectPos, with no scroll and no restyle.
     */
    public void setInitPos(int initPos) {
        this.initPos = initPos;
        this.selectPos = initPos;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void setOnSelectedPositionChangedListener(OnSelectedPositionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every item is centred with the first child's width: with a width of 1080 and an item of
        // 200, the padding is 440, and an item at left 440 has its centre at 540.
        if (isFirstLayout && getChildCount() > 0) {
            isFirstLayout = false;
            itemWidth = getChildAt(0).getWidth();
            int padding = (getWidth() - itemWidth) / 2;
            // Lets items draw inside the padding instead of being clipped there.
            setClipToPadding(false);
            setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
            if (getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(initPos, 0);
            }
            // The starting position is selected without calling the listener.
            selectPos = initPos;
            refreshChildren();
        }
    }

    /**
     * Scrolls the item at position to the centre; it becomes selected when the scroll stops.
     */
    public void moveToPosition(int position) {
        // Positions outside the adapter's range, or a missing adapter, are ignored.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        View view = manager == null ? null : manager.findViewByPosition(position);
        // An item that is not laid out is jumped to without animation and selected at once.
        if (view == null) {
            if (manager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
            }
            select(position);
            return;
        }
        int dx = centerOf(view) - getWidth() / 2;
        if (dx == 0) {
            select(position);
        } else {
            // Selection waits for the scroll to go idle and is then done by onScrollStateChanged.
            smoothScrollBy(dx, 0);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a stop in scrolling picks an item.
        if (state != SCROLL_STATE_IDLE || getChildCount() == 0) {
            return;
        }
        int center = getWidth() / 2;
        View nearest = null;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(centerOf(child) - center);
            // Because the comparison is strict, a tie keeps the earlier, leftmost child.
            if (distance < minDistance) {
                minDistance = distance;
                nearest = child;
            }
        }
        if (nearest == null) {
            return;
        }
        int dx = centerOf(nearest) - center;
        // If the nearest child is off centre, it is scrolled again; that scroll ends in another
        // idle pass where dx is 0, and only then is it selected. For example, a centre of 600
        // against 540 scrolls by 60.
        if (dx != 0) {
            smoothScrollBy(dx, 0);
        } else {
            select(getChildAdapterPosition(nearest));
        }
    }

    private int centerOf(View view) {
        // Left and right are in the parent's coordinates, so this compares directly with
        // getWidth() / 2.
        return (view.getLeft() + view.getRight()) / 2;
    }

    private void select(int position) {
        // When the position is NO_POSITION or already selected, the children are only restyled and
        // the listener is not called.
        if (position == NO_POSITION || position == selectPos) {
            refreshChildren();
            return;
        }
        selectPos = position;
        refreshChildren();
        if (listener != null) {
            listener.selectedPositionChanged(position);
        }
    }

    private void refreshChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            styleChild(getChildAt(i));
        }
    }

    private void styleChild(View child) {
        // An adapter without the interface gets no styling calls.
        if (!(adapter instanceof IAutoLocateHorizontalView)) {
            return;
        }
        ViewHolder holder = getChildViewHolder(child);
        if (holder == null) {
            return;
        }
        int position = holder.getAdapterPosition();
        ((IAutoLocateHorizontalView) adapter).onViewSelected(position == selectPos, position, holder, itemWidth);
    }

    /**
     * Implemented by the adapter: the item view it inflates and how an item looks when it is or is
     * not the selected one.
     */
    public interface IAutoLocateHorizontalView {
        View getItemView();

        /**
         * Called for each attached child on attach and on every selection pass, with an itemWidth
         * of 0 before the first layout.
         */
        void onViewSelected(boolean isSelected, int pos, ViewHolder holder, int itemWidth);
    }

    public interface OnSelectedPositionChangedListener {
        /**
         * Receives the adapter position of the newly selected item.
         */
        void selectedPositionChanged(int pos);
    }
}
