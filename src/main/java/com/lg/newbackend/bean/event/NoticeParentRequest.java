package com.lg.newbackend.bean.event;

import java.util.List;

/**
 * Reminds the parents of the given children of an event.
 */
public class NoticeParentRequest {
    private String eventId;
    private String reminders;
    private List<String> childrenIds;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setReminders(String reminders) {
        this.reminders = reminders;
    }

    public void setChildrenIds(List<String> childrenIds) {
        this.childrenIds = childrenIds;
    }
}
