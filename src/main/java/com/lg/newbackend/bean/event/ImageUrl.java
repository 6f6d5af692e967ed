/*
 * Holds one path string, which stays null until setPath is called.
 */
package com.lg.newbackend.bean.event;

public class ImageUrl {

    String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
