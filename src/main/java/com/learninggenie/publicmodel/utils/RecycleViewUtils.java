package com.learninggenie.publicmodel.utils;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Layout managers for the app's RecyclerViews.
 */
public class RecycleViewUtils {
    /**
     * Column width of a staggered grid, in dp.
     */
    private static final int COLUMN_WIDTH_DP = 90;

    /**
     * Sets a vertical staggered grid on the view, with as many columns as fit the screen width.
     */
    public static StaggeredGridLayoutManager getStaggeredLayoutManager(Context context, RecyclerView recyclerView) {
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int spanCount = Math.max(1, (int) (screenWidth / (COLUMN_WIDTH_DP * density)));
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        return manager;
    }
}
