package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for Android-PullToRefresh's LoadingLayout: the row shown at the start or end of a
 * PullToRefreshBase while it is pulled (pull label, then release label) and while it refreshes
 * (spinner and refreshing label).
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final TextView mHeaderText;
    private final ProgressBar mHeaderProgress;
    /**
     * These labels are fixed English text in this stub. The library reads them from its string
     * resources, so they follow the device language, and it also lets the pull and release labels
     * be set.
     */
    private CharSequence mPullLabel = "Pull to refresh…";
    private CharSequence mRefreshingLabel = "Loading…";
    private CharSequence mReleaseLabel = "Release to refresh…";

    public LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mHeaderProgress = new ProgressBar(context);
        addView(mHeaderProgress, new LayoutParams(padding * 2, padding * 2));
        mHeaderText = new TextView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = padding;
        addView(mHeaderText, lp);
        reset();
    }

    final void pullToRefresh() {
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText.setText(mPullLabel);
    }

    final void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
    }

    final void refreshing() {
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderText.setText(mRefreshingLabel);
    }

    final void reset() {
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText.setText(mPullLabel);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }
}
