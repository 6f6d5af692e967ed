/*
 * Pairs a child id with a locked flag, and has no behaviour beyond its getters and setters.
 */
package com.lg.newbackend.bean.student;

public class ChildrenLockBean {
    private String childId;

    private boolean locked;

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
