package com.lg.newbackend.bean.event;

/**
 * The address of the file of an event's results.
 */
public class DownloadEventResultResponse {
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
