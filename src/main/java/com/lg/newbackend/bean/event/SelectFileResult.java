package com.lg.newbackend.bean.event;

/**
 * A document found on the device for attaching to an event.
 */
public class SelectFileResult {
    private String fileName;
    private long fileSize;
    private String time;
    private boolean select;
    private String path;

    public SelectFileResult(String fileName, long fileSize, String time, boolean select, String path) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.time = time;
        this.select = select;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
