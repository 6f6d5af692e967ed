package com.lg.newbackend.support.enums;

/**
 * The pending change of a note or report waiting to be uploaded. Parcels carry the ordinal;
 * ObservationBean writes a note with no pending change as 3, which comes back as NULL: like null,
 * it is none of add, update and delete.
 */
public enum EditReportType {
    add, update, delete, NULL
}
