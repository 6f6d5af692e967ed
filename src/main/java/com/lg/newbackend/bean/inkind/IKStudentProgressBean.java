package com.lg.newbackend.bean.inkind;

import java.util.ArrayList;
import java.util.List;

/**
 * A child row of the in-kind progress list, with its registered parents; checkBoxIsSelect marks
 * it for a reminder.
 */
public class IKStudentProgressBean {
    private String id;
    private String name;
    private String avatarUrl;
    private int activityCount;
    private int pendingCount;
    private String quota;
    private String value;
    private boolean checkBoxIsSelect;
    private List<ParentsBean> parents = new ArrayList<>();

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

    public boolean isCheckBoxIsSelect() {
        return checkBoxIsSelect;
    }

    public void setCheckBoxIsSelect(boolean checkBoxIsSelect) {
        this.checkBoxIsSelect = checkBoxIsSelect;
    }

    public List<ParentsBean> getParents() {
        return parents;
    }

    public static class ParentsBean {
        private String userId;
        private String parentName;
        private String userRelationship;
        private String enrollmentId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getUserRelationship() {
            return userRelationship;
        }

        public void setUserRelationship(String userRelationship) {
            this.userRelationship = userRelationship;
        }

        public String getEnrollmentId() {
            return enrollmentId;
        }

        public void setEnrollmentId(String enrollmentId) {
            this.enrollmentId = enrollmentId;
        }
    }
}
