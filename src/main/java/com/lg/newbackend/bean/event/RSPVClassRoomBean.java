/*
 * Carries one class's id, name and RSVP counts for a list adapter; its item type marks it as a
 * class row, the child type of the center rows in RSPVSchoolBean.
 */
package com.lg.newbackend.bean.event;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.ui.adapter.event.RSVPAdapter;

/**
 * A class row of an event's RSVP counts.
 */
public class RSPVClassRoomBean implements MultiItemEntity {
    private String groupId;
    private String groupName;
    /**
     * The four counts are ints that read 0 until set, and no bound is checked, so a negative or
     * inconsistent count is stored as given.
     */
    private int sum;
    private int rsvp;
    private int attended;
    private int allAttended;

    @Override
    public int getItemType() {
        // A fixed type: the adapter binds every instance with its class-row layout.
        return RSVPAdapter.CLASS_ROOM;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getRsvp() {
        return rsvp;
    }

    public void setRsvp(int rsvp) {
        this.rsvp = rsvp;
    }

    public int getAttended() {
        return attended;
    }

    public void setAttended(int attended) {
        this.attended = attended;
    }

    public int getAllAttended() {
        return allAttended;
    }

    public void setAllAttended(int allAttended) {
        this.allAttended = allAttended;
    }
}
