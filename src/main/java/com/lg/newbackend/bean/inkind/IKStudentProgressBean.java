/*
 * Extends the child row with a tick used to pick children and with the child's parents, each given
 * by user id, name, relationship and enrollment id. The parents list is created empty and there is
 * no setter for it, so callers fill and read it through the one list that getParents returns.
 */
package com.lg.newbackend.bean.inkind;

import java.util.ArrayList;
import java.util.List;

/**
 * A child row of the in-kind progress list, with its registered parents; checkBoxIsSelect marks
 * it for a reminder.
 */
public class IKStudentProgressBean extends IKStudentBean {
    /**
     * Defaults to false, so no child is ticked at first.
     */
    private boolean checkBoxIsSelect;
    /**
     * Starts as an empty list, so getParents on a bean built by its constructor never gives null;
     * additions made through that list stay in this bean.
     */
    private List<ParentsBean> parents = new ArrayList<>();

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
