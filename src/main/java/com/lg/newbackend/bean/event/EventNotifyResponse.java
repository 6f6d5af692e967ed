/*
 * Carries three boolean flags, eventOpen, notify and add. Each is false on a new instance and is
 * set or read only through its own plain accessor.
 */
package com.lg.newbackend.bean.event;

public class EventNotifyResponse {

    /**
     * eventOpen : true
     * notify : true
     * add : true
     */

    private boolean eventOpen;
    private boolean notify;
    private boolean add;

    public boolean isEventOpen() {
        return eventOpen;
    }

    public void setEventOpen(boolean eventOpen) {
        this.eventOpen = eventOpen;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
