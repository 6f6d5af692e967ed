/*
 * Holds an image record: an id, a creation-time string, two URL strings, and width and height,
 * each read and written through a plain getter and setter.
 */
package com.lg.newbackend.bean.event;

public class UploadImageResponse {

    private String createAtUtc;
    /**
     * Width and height are ints, so a missing size reads as 0; the creation time stays a string
     * that nothing here parses.
     */
    private int height;
    private String id;
    private String public_url;
    private String snapshot_url;
    private int width;

    public String getCreateAtUtc() {
        return createAtUtc;
    }

    public void setCreateAtUtc(String createAtUtc) {
        this.createAtUtc = createAtUtc;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublic_url() {
        return public_url;
    }

    public void setPublic_url(String public_url) {
        this.public_url = public_url;
    }

    public String getSnapshot_url() {
        return snapshot_url;
    }

    public void setSnapshot_url(String snapshot_url) {
        this.snapshot_url = snapshot_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
