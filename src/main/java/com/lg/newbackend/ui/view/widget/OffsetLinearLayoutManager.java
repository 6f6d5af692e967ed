package com.lg.newbackend.ui.view.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * LinearLayoutManager whose vertical scroll offset is the sum of the heights of the items above the
 * first visible one plus how far that one is scrolled out. Heights come from the map handed in by
 * the screen (position to height) and from the items laid out so far, so rows of different heights
 * still give the true offset.
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {

    private Map<Integer, Integer> heightMap = new HashMap<>();

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }

    public void setHeightMap(Map<Integer, Integer> heightMap) {
        if (heightMap != null) {
            this.heightMap.putAll(heightMap);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view != null) {
                heightMap.put(getPosition(view), view.getHeight());
            }
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int firstVisiblePosition = findFirstVisibleItemPosition();
        View firstVisibleView = findViewByPosition(firstVisiblePosition);
        if (firstVisibleView == null) {
            return 0;
        }
        int offsetY = -(int) firstVisibleView.getY();
        for (int i = 0; i < firstVisiblePosition; i++) {
            Integer height = heightMap.get(i);
            offsetY += height == null ? 0 : height;
        }
        return offsetY;
    }
}
