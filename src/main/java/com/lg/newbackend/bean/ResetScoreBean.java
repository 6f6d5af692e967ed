/*
 * Pairs a domain id with an enrollment id; both fields are package-private and null until set.
 */
package com.lg.newbackend.bean;

public class ResetScoreBean {
    String domainId;
    String enrollmentId;

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getEnrollmentId() {
        return enrollmentId;
    }

    public void setEnrollmentId(String enrollmentId) {
        this.enrollmentId = enrollmentId;
    }
}
