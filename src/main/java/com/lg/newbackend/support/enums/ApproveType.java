package com.lg.newbackend.support.enums;

/**
 * The approval status of a report, as the approve_status string.
 */
public enum ApproveType {
    PENDING, APPROVED, REJECTED
}
