/*
 * Single-layout list adapter for EventDetaitParent items; the row layout id comes from the caller
 * and is passed to the base adapter with the data list, which may be null.
 */
package com.lg.newbackend.ui.adapter.event;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.bean.event.EventDetaitParent;

import java.util.List;

public class EventDetailAdapter extends BaseQuickAdapter<EventDetaitParent, BaseViewHolder> {


    public EventDetailAdapter(int layoutResId, @Nullable List<EventDetaitParent> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final EventDetaitParent item) {

    }
}
