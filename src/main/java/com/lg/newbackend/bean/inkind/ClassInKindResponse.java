/*
 * Holds a month's in-kind summary for one class: permission and earliest date, the class name,
 * unsigned and pending counts, totals as strings, and a flag for showing the value. centers nests
 * the classes beneath each center, each with selected and pending flags, and enrollments lists the
 * class's children. Every member here has only a getter, so the class offers no way to change its
 * values once they are filled.
 */
package com.lg.newbackend.bean.inkind;

import java.util.List;

/**
 * The in-kind state of a class for a month: the centers and classes to pick from, its children with
 * their counts, and the totals (length in hours, value).
 */
public class ClassInKindResponse {
    /**
     * havePermission is a primitive boolean that reads false until filled, so an absent value
     * reads as no permission.
     */
    private boolean havePermission;
    private String minDate;
    private String groupName;
    private int unsignedCount;
    private int pendingCount;
    /**
     * The two counts read 0 when absent; value and length are strings, so any arithmetic on them
     * needs parsing by the caller.
     */
    private String value;
    private String length;
    private boolean showValue;
    private List<CentersBean> centers;
    /**
     * Each enrollment carries IKStudentProgressBean's fields through the empty EnrollmentsBean
     * subclass.
     */
    private List<EnrollmentsBean> enrollments;

    public boolean isHavePermission() {
        return havePermission;
    }

    public String getMinDate() {
        return minDate;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getUnsignedCount() {
        return unsignedCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public String getValue() {
        return value;
    }

    public String getLength() {
        return length;
    }

    public boolean isShowValue() {
        return showValue;
    }

    public List<CentersBean> getCenters() {
        return centers;
    }

    public List<EnrollmentsBean> getEnrollments() {
        return enrollments;
    }

    /**
     * selected is read as given; nothing here ensures that only one center or one class is
     * selected.
     */
    public static class CentersBean {
        private String id;
        private String name;
        private boolean hasSetting;
        private boolean hasGroup;
        private boolean hasInkindPending;
        private boolean selected;
        /**
         * groups stays null when no list was filled, so callers must check before iterating.
         */
        private List<GroupsBean> groups;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isHasSetting() {
            return hasSetting;
        }

        public boolean isHasGroup() {
            return hasGroup;
        }

        public boolean isHasInkindPending() {
            return hasInkindPending;
        }

        public boolean isSelected() {
            return selected;
        }

        public List<GroupsBean> getGroups() {
            return groups;
        }

        /**
         * A class of the center with its display and contact fields; inactive and hasEnrollment
         * are plain flags that read false until filled.
         */
        public static class GroupsBean {
            private String id;
            private String name;
            private String cname;
            private String createAtUtc;
            private String domainId;
            private String email;
            private boolean hasEnrollment;
            private boolean hasInkindPending;
            private String iconPath;
            private boolean inactive;
            private boolean selected;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCname() {
                return cname;
            }

            public String getCreateAtUtc() {
                return createAtUtc;
            }

            public String getDomainId() {
                return domainId;
            }

            public String getEmail() {
                return email;
            }

            public boolean isHasEnrollment() {
                return hasEnrollment;
            }

            public boolean isHasInkindPending() {
                return hasInkindPending;
            }

            public String getIconPath() {
                return iconPath;
            }

            public boolean isInactive() {
                return inactive;
            }

            public boolean isSelected() {
                return selected;
            }
        }
    }

    /**
     * A child of the class with its counts and registered parents: the shape of IKStudentProgressBean.
     */
    public static class EnrollmentsBean extends IKStudentProgressBean {
    }
}
