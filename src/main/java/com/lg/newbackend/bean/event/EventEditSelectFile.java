package com.lg.newbackend.bean.event;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the event editor's file list: the add-file row (type 2) or an attached file (type 1),
 * local by its path or already uploaded (id, size and upload time from the server).
 */
public class EventEditSelectFile implements MultiItemEntity {
    private int itemType;
    private String fileId;
    private String fileName;
    private String filePath;
    private long fileSize;
    private String time;

    public EventEditSelectFile(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
