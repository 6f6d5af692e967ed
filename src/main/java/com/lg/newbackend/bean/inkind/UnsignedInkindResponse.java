package com.lg.newbackend.bean.inkind;

import java.util.List;

/**
 * The reviewed in-kind entries of a class waiting for the approver's signature, per child.
 */
public class UnsignedInkindResponse {
    private List<EnrollmentsBean> enrollments;

    public List<EnrollmentsBean> getEnrollments() {
        return enrollments;
    }

    public static class EnrollmentsBean {
        private String enrollmentId;
        private String enrollmentName;
        private List<ReportsBean> reports;
        private ChildBean child;

        public String getEnrollmentId() {
            return enrollmentId;
        }

        public String getEnrollmentName() {
            return enrollmentName;
        }

        public List<ReportsBean> getReports() {
            return reports;
        }

        public ChildBean getChild() {
            return child;
        }

        public static class ReportsBean {
            private String id;
            private String activityDate;
            private String activityDescription;
            private int activityNumber;
            private String activityType;
            private String activityTypeId;
            private String approveAtUtc;
            private String approveDescription;
            private String approveSignatureId;
            private String approveStatus;
            private String approveUserId;
            private String approveUserName;
            private String centerId;
            private String centerName;
            private boolean custom;
            private String domainAbbreviation;
            private String domainName;
            private boolean draft;
            private String enrollmentId;
            private String enrollmentName;
            private boolean fatherFigure;
            private String groupId;
            private String groupName;
            private String hourValue;
            private String minuteValue;
            private String parentComment;
            private String parentId;
            private String parentName;
            private String parentSignatureId;
            private String rateUnit;
            private String rateValue;
            private String userRelationship;
            private boolean showDomain;
            private boolean showSource;

            public String getId() {
                return id;
            }

            public String getActivityDate() {
                return activityDate;
            }

            public String getActivityDescription() {
                return activityDescription;
            }

            public int getActivityNumber() {
                return activityNumber;
            }

            public String getActivityType() {
                return activityType;
            }

            public String getActivityTypeId() {
                return activityTypeId;
            }

            public String getApproveAtUtc() {
                return approveAtUtc;
            }

            public String getApproveDescription() {
                return approveDescription;
            }

            public String getApproveSignatureId() {
                return approveSignatureId;
            }

            public String getApproveStatus() {
                return approveStatus;
            }

            public String getApproveUserId() {
                return approveUserId;
            }

            public String getApproveUserName() {
                return approveUserName;
            }

            public String getCenterId() {
                return centerId;
            }

            public String getCenterName() {
                return centerName;
            }

            public boolean isCustom() {
                return custom;
            }

            public String getDomainAbbreviation() {
                return domainAbbreviation;
            }

            public String getDomainName() {
                return domainName;
            }

            public boolean isDraft() {
                return draft;
            }

            public String getEnrollmentId() {
                return enrollmentId;
            }

            public String getEnrollmentName() {
                return enrollmentName;
            }

            public boolean isFatherFigure() {
                return fatherFigure;
            }

            public String getGroupId() {
                return groupId;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getHourValue() {
                return hourValue;
            }

            public String getMinuteValue() {
                return minuteValue;
            }

            public String getParentComment() {
                return parentComment;
            }

            public String getParentId() {
                return parentId;
            }

            public String getParentName() {
                return parentName;
            }

            public String getParentSignatureId() {
                return parentSignatureId;
            }

            public String getRateUnit() {
                return rateUnit;
            }

            public String getRateValue() {
                return rateValue;
            }

            public String getUserRelationship() {
                return userRelationship;
            }

            public boolean isShowDomain() {
                return showDomain;
            }

            public boolean isShowSource() {
                return showSource;
            }
        }

        public static class ChildBean {
            private List<ParentsBean> parents;

            public List<ParentsBean> getParents() {
                return parents;
            }

            public static class ParentsBean {
                private String id;

                public String getId() {
                    return id;
                }
            }
        }
    }
}
