package com.lg.newbackend.bean.event;

/**
 * A picture of the event being edited: a local file by its path, or an uploaded one by its id and
 * url.
 */
public class EventEditSelectImage {
    private String fileId;
    private String filePath;
    private String fileUrl;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
