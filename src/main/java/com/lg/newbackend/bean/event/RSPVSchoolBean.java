package com.lg.newbackend.bean.event;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.ui.adapter.event.RSVPAdapter;

/**
 * A center row of an event's RSVP counts, expanding into its classes. allAttended is the attended
 * count of the whole event; while it is 0 the row shows the RSVP count instead.
 */
public class RSPVSchoolBean extends AbstractExpandableItem<RSPVClassRoomBean> implements MultiItemEntity {
    private String centerId;
    private String centerName;
    private int sum;
    private int rsvp;
    private int attended;
    private int allAttended;

    @Override
    public int getItemType() {
        return RSVPAdapter.SCHOOL;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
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
