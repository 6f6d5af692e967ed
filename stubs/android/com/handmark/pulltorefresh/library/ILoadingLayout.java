package com.handmark.pulltorefresh.library;

/**
 * Stand-in for Android-PullToRefresh's ILoadingLayout: the labels of the loading rows of a
 * PullToRefreshBase.
 */
public interface ILoadingLayout {

    /** The text shown while the list refreshes. */
    void setRefreshingLabel(CharSequence refreshingLabel);
}
