/*
 * Holds a single image URL string, which stays null until set.
 */
package com.lg.newbackend.bean.event;

public class EventDetailImageBean {

    String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
