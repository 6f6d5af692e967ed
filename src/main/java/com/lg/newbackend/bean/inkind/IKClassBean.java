/*
 * Stores one class's id, name, enrollment flag, pending count, quota and value through setters
 * only; quota and value are kept as strings and nothing is computed from them.
 */
package com.lg.newbackend.bean.inkind;

/**
 * A class row of the in-kind progress of a center.
 */
public class IKClassBean {
    private String classId;
    private String className;
    private boolean hasEnrollment;
    /**
     * pendingCount is an int with no bound check and reads 0 until set.
     */
    private int pendingCount;
    private String quota;
    private String value;

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setHasEnrollment(boolean hasEnrollment) {
        this.hasEnrollment = hasEnrollment;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
