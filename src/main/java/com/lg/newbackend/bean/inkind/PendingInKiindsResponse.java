/*
 * Carries one child's pending in-kind entries: the enrollment id, name and avatar at the top, the
 * entries typed as InKindReportBean, and the child with its parents through the shared ChildBean
 * base. Every field is exposed only through a getter.
 */
package com.lg.newbackend.bean.inkind;

import java.util.List;

/**
 * The pending in-kind entries of a child, with the child's parents.
 */
public class PendingInKiindsResponse {
    private String enrollmentId;
    private String enrollmentName;
    private String enrollmentAvatarUrl;
    private List<InKindReportBean> reports;
    private ChildBean child;

    public String getEnrollmentId() {
        return enrollmentId;
    }

    public String getEnrollmentName() {
        return enrollmentName;
    }

    public String getEnrollmentAvatarUrl() {
        return enrollmentAvatarUrl;
    }

    public List<InKindReportBean> getReports() {
        return reports;
    }

    public ChildBean getChild() {
        return child;
    }

    public static class InKindReportBean extends IKInkindBean {
    }

    public static class ChildBean extends InKindsWithStatsResponse.ChildBean {
    }
}
