/*
 * Wraps one picture url and reports the IMG item type, so a multi-type list adapter binds it with
 * its single-picture layout.
 */
package com.lg.newbackend.bean.event;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.ui.adapter.event.EventsDetailImageAdapter;

/**
 * The only picture of an event, shown wide.
 */
public class EventDetailImageUrl implements MultiItemEntity {
    private String url;

    @Override
    public int getItemType() {
        // The type is a constant, so the row's view type never depends on the url.
        return EventsDetailImageAdapter.IMG;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
