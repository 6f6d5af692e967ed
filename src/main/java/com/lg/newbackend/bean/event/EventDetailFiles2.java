/*
 * Holds one attachment's name, path, snapshot and size as plain fields; the getters and setters
 * read and write them with no checks or conversion.
 */
package com.lg.newbackend.bean.event;

/**
 * An attachment of an event in the attachment list.
 */
public class EventDetailFiles2 {
    private String fileName;
    private String filePath;
    private String snapshot;
    /**
     * size is an int, so it reads 0 until setSize is called.
     */
    private int size;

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

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
