/*
 * Collects the fields of an event before it is sent. Callers fill the scalar values through
 * setters and add ids into the four lists, which start empty and are only reachable through their
 * getters. The times come as from and to strings plus UTC variants, and tags records the picker
 * choices by name. No setter checks its input.
 */
package com.lg.newbackend.bean.event;

import java.util.ArrayList;
import java.util.List;

/**
 * The event sent when an event is created or saved: its text, time, place, invited classes and
 * children, the ids of its pictures and attachments, and the tags naming what was chosen.
 */
public class EventUpload {
    private String name;
    private String payload;
    private String link;
    private String from;
    private String to;
    private String fromAtUtc;
    private String toAtUtc;
    /**
     * Coordinates are doubles that stay 0.0 until set, so an unset place cannot be told from one
     * at 0,0.
     */
    private double longitude;
    private double latitude;
    private String location;
    private String createTime;
    private String updateTime;
    private boolean draft;
    /**
     * The lists are created with the object and have no setters, so callers add to the list a
     * getter returns; changes made through it change this object directly.
     */
    private List<String> groups = new ArrayList<>();
    private List<String> children = new ArrayList<>();
    private List<String> medias = new ArrayList<>();
    private List<String> annexMedias = new ArrayList<>();
    private Tags tags;

    public void setName(String name) {
        this.name = name;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setFromAtUtc(String fromAtUtc) {
        this.fromAtUtc = fromAtUtc;
    }

    public void setToAtUtc(String toAtUtc) {
        this.toAtUtc = toAtUtc;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public List<String> getGroups() {
        return groups;
    }

    public List<String> getChildren() {
        return children;
    }

    public List<String> getMedias() {
        return medias;
    }

    public List<String> getAnnexMedias() {
        return annexMedias;
    }

    public void setTags(Tags tags) {
        this.tags = tags;
    }
}
