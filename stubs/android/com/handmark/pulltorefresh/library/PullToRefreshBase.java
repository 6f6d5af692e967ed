package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshBase: holds a refreshable view (made by the
 * subclass) and two loading rows at its start and end. Pulling the view down at its top (or up at
 * its end, as the Mode allows) shows the row; releasing it past the row's height refreshes: the row
 * shows its spinner and the OnRefreshListener2 is told, until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_START = 1;
    private static final int PULL_END = 2;

    T mRefreshableView;
    final LoadingLayout mHeaderLayout;
    final LoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private int mPulling = PULL_NONE;
    private boolean mReleaseReady;
    private boolean mRefreshing;
    private float mDownY;
    private final int mTouchSlop;
    private final int mTriggerDistance;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        // Only the superclass reads attrs here; the library also reads its own pull-to-refresh
        // attributes, such as the mode, from them.
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A refresh triggers at a fixed 60dp of raw finger travel, while the library compares the
        // pull, damped by friction, against the size of the loading row.
        mTriggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context);
        mFooterLayout = new LoadingLayout(context);
        mHeaderLayout.setVisibility(GONE);
        mFooterLayout.setVisibility(GONE);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /** The labels of the start row, the end row, or both. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final List<ILoadingLayout> layouts = new ArrayList<>();
        if (includeStart) {
            layouts.add(mHeaderLayout);
        }
        if (includeEnd) {
            layouts.add(mFooterLayout);
        }
        return new ILoadingLayout() {
            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                for (ILoadingLayout layout : layouts) {
                    layout.setRefreshingLabel(refreshingLabel);
                }
            }
        };
    }

    /**
     * This resets and hides both rows even when no refresh is running, unlike the library, which
     * acts only while refreshing and scrolls the row away rather than hiding it.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mPulling = PULL_NONE;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        mHeaderLayout.setVisibility(GONE);
        mFooterLayout.setVisibility(GONE);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRefreshing) {
                    break;
                }
                float dy = event.getY() - mDownY;
                if (dy > mTouchSlop && mMode.showHeaderLoadingLayout() && !mRefreshableView.canScrollVertically(-1)) {
                    startPull(PULL_START, mHeaderLayout);
                    return true;
                }
                if (dy < -mTouchSlop && mMode.showFooterLoadingLayout() && !mRefreshableView.canScrollVertically(1)) {
                    startPull(PULL_END, mFooterLayout);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startPull(int direction, LoadingLayout layout) {
        mPulling = direction;
        mReleaseReady = false;
        layout.pullToRefresh();
        // The row is only made visible; the stub never scrolls the view with the finger as the
        // library does.
        layout.setVisibility(VISIBLE);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mPulling == PULL_NONE || mRefreshing) {
            return super.onTouchEvent(event);
        }
        LoadingLayout layout = mPulling == PULL_START ? mHeaderLayout : mFooterLayout;
        float distance = mPulling == PULL_START ? event.getY() - mDownY : mDownY - event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mReleaseReady = distance >= mTriggerDistance;
                if (mReleaseReady) {
                    layout.releaseToRefresh();
                } else {
                    layout.pullToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mReleaseReady) {
                    mRefreshing = true;
                    layout.refreshing();
                    if (mOnRefreshListener2 != null) {
                        if (mPulling == PULL_START) {
                            mOnRefreshListener2.onPullDownToRefresh(this);
                        } else {
                            mOnRefreshListener2.onPullUpToRefresh(this);
                        }
                    }
                    return true;
                }
                onRefreshComplete();
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }
}
