/*
 * Pairs a child's id and name with the id and name of its class, as four strings with plain
 * getters and setters and no checks.
 */
package com.lg.newbackend.bean.event;

/**
 * A child invited to an event, with the class it is in.
 */
public class EventDetailSelectChildBean {
    private String childId;
    private String childName;
    /**
     * The class id and name are stored on each child entry, so one entry carries everything a row
     * needs; nothing here keeps them consistent with the child id.
     */
    private String classRoomId;
    private String classRoomName;

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public String getClassRoomName() {
        return classRoomName;
    }

    public void setClassRoomName(String classRoomName) {
        this.classRoomName = classRoomName;
    }
}
