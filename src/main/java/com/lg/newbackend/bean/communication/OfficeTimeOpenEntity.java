package com.lg.newbackend.bean.communication;

import com.lg.newbackend.global.GlobalApplication;

/**
 * Holds the workday and weekend quiet switches, both false by default, and the group they belong
 * to.
 */
public class OfficeTimeOpenEntity {
    private boolean workdayQuiet;
    private boolean weekendQuiet;
    private String groupId;

    public OfficeTimeOpenEntity() {
        // The group id is taken from the application singleton at construction, so
        // GlobalApplication must already have an instance; setGroupId can replace it later.
        this.groupId = GlobalApplication.getInstance().getGroupId();
    }

    public boolean isWorkdayQuiet() {
        return workdayQuiet;
    }

    public void setWorkdayQuiet(boolean workdayQuiet) {
        this.workdayQuiet = workdayQuiet;
    }

    public boolean isWeekendQuiet() {
        return weekendQuiet;
    }

    public void setWeekendQuiet(boolean weekendQuiet) {
        this.weekendQuiet = weekendQuiet;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
