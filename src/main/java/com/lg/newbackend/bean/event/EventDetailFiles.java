package com.lg.newbackend.bean.event;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.ui.adapter.event.EventsDetailImageAdapter;

/**
 * The attachments entry of an event's media list: the first attachment's name and path, with the
 * number of attachments in size.
 */
public class EventDetailFiles implements MultiItemEntity {
    private String fileName;
    private String filePath;
    private int size;

    @Override
    public int getItemType() {
        return EventsDetailImageAdapter.FILE;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
