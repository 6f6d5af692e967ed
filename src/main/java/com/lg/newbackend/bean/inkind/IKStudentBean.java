/*
 * Holds one child row of a class's in-kind list as plain data that is filled through setters and
 * read back through getters. IKStudentProgressBean extends it with a reminder tick and the child's
 * parents, so any field added here also appears in progress rows.
 */
package com.lg.newbackend.bean.inkind;

/**
 * A child row of a class's in-kind list: entries, pending entries, quota and value this month.
 */
public class IKStudentBean {
    private String id;
    private String name;
    private String avatarUrl;
    /**
     * The int counts start at zero, so a child whose counts are never set shows 0 entries and 0
     * pending.
     */
    private int activityCount;
    private int pendingCount;
    /**
     * Quota and value are kept as strings, so this class does no number formatting or rounding; a
     * caller that compares or adds them has to parse them first.
     */
    private String quota;
    private String value;
    /**
     * Defaults to false until a caller sets it.
     */
    private boolean currentMonth;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }
}
