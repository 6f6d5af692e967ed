package com.lg.newbackend.support.enums;

/**
 * The pending change of a note or report waiting to be uploaded.
 */
public enum EditReportType {
    add, update, delete
}
