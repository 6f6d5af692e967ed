/*
 * Holds a center's in-kind progress: an untyped centerRateInfo and one GroupsBean per class, each
 * with its id, name, whether it has enrolled children, its pending count, its quota and its value.
 */
package com.lg.newbackend.bean.inkind;

import java.util.List;

/**
 * The in-kind progress of a center's classes; without centerRateInfo the center has no in-kind
 * rates set.
 */
public class SchoolProgressResponseBean {
    /**
     * Typed as Object, so without a cast code can only test whether it is present; its inner shape
     * is not modelled here.
     */
    private Object centerRateInfo;
    private List<GroupsBean> groups;

    public Object getCenterRateInfo() {
        return centerRateInfo;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public static class GroupsBean {
        private String id;
        private String name;
        private boolean hasEnrollment;
        private int pendingCount;
        /**
         * Kept as strings, like the child rows, so nothing here parses or rounds them.
         */
        private String quota;
        private String value;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isHasEnrollment() {
            return hasEnrollment;
        }

        public int getPendingCount() {
            return pendingCount;
        }

        public String getQuota() {
            return quota;
        }

        public String getValue() {
            return value;
        }
    }
}
