package com.lg.newbackend.bean.event;

/**
 * A center or class in the filter of the event list; select marks the chosen one.
 */
public class EventListPop {
    private String name;
    private String centerId;
    private String classId;
    private Boolean select = false;

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
