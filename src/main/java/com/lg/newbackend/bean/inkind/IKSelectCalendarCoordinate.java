/*
 * Pairs a year position with a month position: the constructor sets both, and either can later be
 * changed on its own through its setter.
 */
package com.lg.newbackend.bean.inkind;

public class IKSelectCalendarCoordinate {
    /**
     * Package-private, so classes in the same package can read or write these two ints directly,
     * without the getters and setters.
     */
    int yearPosition;
    int monthPosition;

    public IKSelectCalendarCoordinate(int yearPosition, int monthPosition) {
        this.yearPosition = yearPosition;
        this.monthPosition = monthPosition;
    }

    public int getYearPosition() {
        return yearPosition;
    }

    public void setYearPosition(int yearPosition) {
        this.yearPosition = yearPosition;
    }

    public int getMonthPosition() {
        return monthPosition;
    }

    public void setMonthPosition(int monthPosition) {
        this.monthPosition = monthPosition;
    }
}
