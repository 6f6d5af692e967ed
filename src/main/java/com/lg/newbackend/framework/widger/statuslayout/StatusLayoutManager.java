/*
 * Manages a FrameLayout root that stacks full-size status layouts for one area of a screen. The
 * Builder collects layout resource ids and listeners; the constructor stores only the non-zero
 * ids, keyed by the LAYOUT_*_ID constants, and inflates the content layout at once. Other layouts
 * are inflated by getView the first time show asks for them, so the root holds only layouts that
 * have been shown. The caller places getRootLayout() in its screen and then switches states with
 * the show methods.
 */
package com.lg.newbackend.framework.widger.statuslayout;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

/**
 * Switches one area of a screen between its content and the loading, empty, error and
 * network-error layouts. Each layout is inflated into the root the first time it is shown; the
 * shown one is visible, the others are gone. OnShowHideViewListener hears each switch with the
 * layout's id below; a tap on the retry view of the error layouts calls OnRetryListener.
 */
public class StatusLayoutManager {
    /**
     * Keys of the two SparseArrays, and the id passed to OnShowHideViewListener.
     */
    public static final int LAYOUT_CONTENT_ID = 1;
    public static final int LAYOUT_LOADING_ID = 2;
    public static final int LAYOUT_ERROR_ID = 3;
    public static final int LAYOUT_NETWORK_ERROR_ID = 4;
    public static final int LAYOUT_EMPTYDATA_ID = 5;

    private final Context context;
    private final FrameLayout rootLayout;
    /**
     * State id to layout resource; a state whose id was 0 in the Builder has no entry here.
     */
    private final SparseArray<Integer> layoutResIds = new SparseArray<>();
    /**
     * State id to its inflated view; filled by getView, and the set that show walks when hiding.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final int errorRetryViewId;
    private final int netWorkErrorRetryViewId;
    private final OnShowHideViewListener onShowHideViewListener;
    private final OnRetryListener onRetryListener;

    private StatusLayoutManager(Builder builder) {
        this.context = builder.context;
        this.errorRetryViewId = builder.errorRetryViewId;
        this.netWorkErrorRetryViewId = builder.netWorkErrorRetryViewId;
        this.onShowHideViewListener = builder.onShowHideViewListener;
        this.onRetryListener = builder.onRetryListener;
        putLayout(LAYOUT_CONTENT_ID, builder.contentLayoutResId);
        putLayout(LAYOUT_LOADING_ID, builder.loadingLayoutResId);
        putLayout(LAYOUT_ERROR_ID, builder.errorLayoutResId);
        putLayout(LAYOUT_NETWORK_ERROR_ID, builder.netWorkErrorLayoutResId);
        putLayout(LAYOUT_EMPTYDATA_ID, builder.emptyDataLayoutResId);
        // rootLayout must exist before getView below, which adds the inflated content into it.
        rootLayout = new FrameLayout(context);
        // The content is in place and shown from the start, so the subclass can bind its views.
        View content = getView(LAYOUT_CONTENT_ID);
        if (content != null) {
            // The content is made visible here without any onShowView call.
            content.setVisibility(View.VISIBLE);
        }
    }

    private void putLayout(int id, int layoutResId) {
        if (layoutResId != 0) {
            layoutResIds.put(id, layoutResId);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public View getRootLayout() {
        return rootLayout;
    }

    public void showContent() {
        show(LAYOUT_CONTENT_ID);
    }

    public void showLoading() {
        show(LAYOUT_LOADING_ID);
    }

    public void showError() {
        show(LAYOUT_ERROR_ID);
    }

    public void showNetWorkError() {
        show(LAYOUT_NETWORK_ERROR_ID);
    }

    public void showEmptyData() {
        show(LAYOUT_EMPTYDATA_ID);
    }

    private View getView(int id) {
        View view = views.get(id);
        // Inflation happens once per state, and later calls return the cached view; a state with
        // no layout returns null.
        if (view == null && layoutResIds.get(id) != null) {
            // The layout is inflated against rootLayout without attaching; the addView below then
            // gives it MATCH_PARENT size.
            view = LayoutInflater.from(context).inflate(layoutResIds.get(id), rootLayout, false);
            // New views start GONE so that only show decides which one is visible.
            view.setVisibility(View.GONE);
            rootLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            views.put(id, view);
            // Only the error and network-error layouts get a retry view; the others use 0 and skip
            // the lookup, as does an error layout in which the id is not found.
            int retryId = id == LAYOUT_ERROR_ID ? errorRetryViewId
                    : id == LAYOUT_NETWORK_ERROR_ID ? netWorkErrorRetryViewId : 0;
            View retryView = retryId != 0 ? view.findViewById(retryId) : null;
            if (retryView != null) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is checked at tap time, so with no onRetryListener the
                        // retry view does nothing.
                        if (onRetryListener != null) {
                            onRetryListener.onRetry();
                        }
                    }
                });
            }
        }
        return view;
    }

    /**
     * E.g. with content visible, showLoading() inflates the loading layout, hides content with
     * onHideView(content, 1), then shows loading with onShowView(loading, 2).
     */
    private void show(int id) {
        View shown = getView(id);
        // Walks only inflated views, skipping the target; each visible one is hidden and reported
        // with onHideView, while views already gone get no callback.
        for (int i = 0; i < views.size(); i++) {
            int key = views.keyAt(i);
            View view = views.valueAt(i);
            if (key == id) {
                continue;
            }
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
                if (onShowHideViewListener != null) {
                    onShowHideViewListener.onHideView(view, key);
                }
            }
        }
        // When the state has no layout, the others are still hidden and nothing is shown; e.g.
        // showEmptyData() without an emptyDataView leaves the area blank. onShowView fires on
        // every call, even if the view was already visible.
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
            if (onShowHideViewListener != null) {
                onShowHideViewListener.onShowView(shown, id);
            }
        }
    }

    /**
     * All resource and view ids default to 0, which means not set; listeners default to null.
     */
    public static final class Builder {
        private final Context context;
        private int contentLayoutResId;
        private int loadingLayoutResId;
        private int errorLayoutResId;
        private int netWorkErrorLayoutResId;
        private int emptyDataLayoutResId;
        private int errorRetryViewId;
        private int netWorkErrorRetryViewId;
        private OnShowHideViewListener onShowHideViewListener;
        private OnRetryListener onRetryListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder contentView(@LayoutRes int layoutResId) {
            contentLayoutResId = layoutResId;
            return this;
        }

        public Builder loadingView(@LayoutRes int layoutResId) {
            loadingLayoutResId = layoutResId;
            return this;
        }

        public Builder errorView(@LayoutRes int layoutResId) {
            errorLayoutResId = layoutResId;
            return this;
        }

        public Builder netWorkErrorView(@LayoutRes int layoutResId) {
            netWorkErrorLayoutResId = layoutResId;
            return this;
        }

        public Builder emptyDataView(@LayoutRes int layoutResId) {
            emptyDataLayoutResId = layoutResId;
            return this;
        }

        public Builder errorRetryViewId(int viewId) {
            errorRetryViewId = viewId;
            return this;
        }

        public Builder netWorkErrorRetryViewId(int viewId) {
            netWorkErrorRetryViewId = viewId;
            return this;
        }

        public Builder onShowHideViewListener(OnShowHideViewListener listener) {
            onShowHideViewListener = listener;
            return this;
        }

        public Builder onRetryListener(OnRetryListener listener) {
            onRetryListener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
