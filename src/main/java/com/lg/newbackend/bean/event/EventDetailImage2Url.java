package com.lg.newbackend.bean.event;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.ui.adapter.event.EventsDetailImageAdapter;

/**
 * A picture of an event with several pictures, shown as a tile: by url when it is on the server, by
 * path when it is a local file.
 */
public class EventDetailImage2Url implements MultiItemEntity {
    private String url;
    private String path;

    @Override
    public int getItemType() {
        return EventsDetailImageAdapter.IMG2;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
