package com.lg.newbackend.support.bus;

/**
 * The time zone of a center was changed; carries the center id.
 */
public class TimeZoneChangeBus {
    private String centerId;

    public TimeZoneChangeBus(String centerId) {
        this.centerId = centerId;
    }
}
