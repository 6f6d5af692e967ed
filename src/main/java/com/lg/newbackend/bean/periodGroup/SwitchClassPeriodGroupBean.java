/*
 * Stores two boolean flags and five untyped values behind getters and setters, with no logic and
 * no parcelling.
 */
package com.lg.newbackend.bean.periodGroup;

public class SwitchClassPeriodGroupBean {


    private boolean result;
    /**
     * These five fields are declared as Object, so a reader must check the runtime type before
     * casting. Each holds whatever the code filling it supplies, possibly null.
     */
    private Object periodGroups;
    private Object enrollments;
    private Object date;
    private Object startDateStr;
    private Object endDateStr;
    /**
     * Starts as false, like result, until a setter or a deserializer assigns it.
     */
    private boolean haveNoSetted;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public Object getPeriodGroups() {
        return periodGroups;
    }

    public void setPeriodGroups(Object periodGroups) {
        this.periodGroups = periodGroups;
    }

    public Object getEnrollments() {
        return enrollments;
    }

    public void setEnrollments(Object enrollments) {
        this.enrollments = enrollments;
    }

    public Object getDate() {
        return date;
    }

    public void setDate(Object date) {
        this.date = date;
    }

    public Object getStartDateStr() {
        return startDateStr;
    }

    public void setStartDateStr(Object startDateStr) {
        this.startDateStr = startDateStr;
    }

    public Object getEndDateStr() {
        return endDateStr;
    }

    public void setEndDateStr(Object endDateStr) {
        this.endDateStr = endDateStr;
    }

    public boolean isHaveNoSetted() {
        return haveNoSetted;
    }

    public void setHaveNoSetted(boolean haveNoSetted) {
        this.haveNoSetted = haveNoSetted;
    }
}
