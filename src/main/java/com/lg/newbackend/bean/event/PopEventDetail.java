/*
 * Holds the text fields and the selected images and files of one event as a mutable bean. The two
 * lists start out empty rather than null, so getImage and getFile can be iterated on a new
 * instance. Their setters replace the list outright, so passing null makes the getters return null
 * afterwards.
 */
package com.lg.newbackend.bean.event;

import java.util.ArrayList;
import java.util.List;

public class PopEventDetail {

    String eventName;
    /**
     * Name used as it stands; like toTime, it is a plain string with no parsing.
     */
    String formTime;
    String toTime;
    String add;
    String eventDec;
    String webLink;

    /**
     * setImage and setFile store the caller's list itself, so the caller and this object share it
     * afterwards.
     */
    List<EventEditSelectImage> image=new ArrayList<>();
    List<EventEditSelectFile> file =new ArrayList<>();

    public List<EventEditSelectFile> getFile() {
        return file;
    }

    public void setFile(List<EventEditSelectFile> file) {
        this.file = file;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getFormTime() {
        return formTime;
    }

    public void setFormTime(String formTime) {
        this.formTime = formTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getEventDec() {
        return eventDec;
    }

    public void setEventDec(String eventDec) {
        this.eventDec = eventDec;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }


    public List<EventEditSelectImage> getImage() {
        return image;
    }

    public void setImage(List<EventEditSelectImage> image) {
        this.image = image;
    }
}
