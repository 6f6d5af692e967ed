package com.lg.newbackend.framework.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the event detail list, which shows the pictures first and the attached files after
 * them: pictures get a small gap on every side, files a gap below only.
 */
public class EventDetailItemDecoration extends RecyclerView.ItemDecoration {
    private final int mediaCount;
    private final int annexCount;
    private final int space;

    public EventDetailItemDecoration(Context context, int mediaCount, int annexCount) {
        this.mediaCount = mediaCount;
        this.annexCount = annexCount;
        this.space = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position < mediaCount) {
            outRect.set(space, space, space, space);
        } else if (position < mediaCount + annexCount) {
            outRect.set(0, 0, 0, space);
        }
    }
}
