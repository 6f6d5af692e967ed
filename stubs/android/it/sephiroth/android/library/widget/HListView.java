package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for HorizontalVariableListView's HListView: a list laid out left to right in a
 * horizontal scroll view, one child per adapter item, rebuilt when the adapter's data changes.
 * Tapping a child fires the item click listener with its position, unless the adapter gave the
 * child a click listener of its own.
 */
public class HListView extends AdapterView<ListAdapter> {

    private final HorizontalScrollView mScrollView;
    private final LinearLayout mItems;
    private final List<Integer> mItemTypes = new ArrayList<>();
    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }

        @Override
        public void onInvalidated() {
            layoutItems();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.HORIZONTAL);
        mScrollView.addView(mItems, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mItems.removeAllViews();
        mItemTypes.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        layoutItems();
    }

    /** Binds one child per item, handing the child at the same place back to the adapter for reuse. */
    private void layoutItems() {
        // Every adapter item gets a live child at once, and a child is reused only when the same
        // position keeps the same view type. The library's HListView builds only the visible
        // children and recycles them by type as the list scrolls.
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < mItems.getChildCount() ? mItems.getChildAt(i) : null;
            int type = mAdapter.getItemViewType(i);
            View convertView = old != null && mItemTypes.get(i) == type ? old : null;
            View child = mAdapter.getView(i, convertView, mItems);
            final int position = i;
            if (!child.hasOnClickListeners()) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAdapter.isEnabled(position)) {
                            performItemClick(v, position, mAdapter.getItemId(position));
                        }
                    }
                });
            }
            if (child != old) {
                if (old != null) {
                    mItems.removeViewAt(i);
                }
                if (child.getParent() instanceof ViewGroup) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                mItems.addView(child, i);
            }
            if (i < mItemTypes.size()) {
                mItemTypes.set(i, type);
            } else {
                mItemTypes.add(type);
            }
        }
        while (mItems.getChildCount() > count) {
            mItems.removeViewAt(mItems.getChildCount() - 1);
            mItemTypes.remove(mItemTypes.size() - 1);
        }
        updateEmptyStatus();
    }

    /** Scrolls so that the item at position is at the left edge. */
    @Override
    public void setSelection(final int position) {
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < mItems.getChildCount()) {
                    mScrollView.scrollTo(mItems.getChildAt(position).getLeft(), 0);
                }
            }
        });
    }
}
