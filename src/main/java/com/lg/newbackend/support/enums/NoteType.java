package com.lg.newbackend.support.enums;

/**
 * The kind of a note or report. The constant names are the type strings that the server sends and
 * that the local tables store (Gson and toString use the names). Parcels carry the ordinal, so the
 * order here is the one both writer and reader rely on; NULL stands for a note without a type.
 */
public enum NoteType {
    NULL,
    Normal,
    Class_Portfolio,
    Program_Portfolio,
    Activity,
    Bottle,
    Diaper,
    Incident,
    Meal,
    Mood,
    Nap,
    Other,
    Potty,
    Reading,
    Song,
    WetPants,
    Reminder,
    BOOK_VIDEO,
    SYSTEM_MSG,
    CHILD_REPORT,
    COURSE,
    IMPROVE_SCHEME,
    Sick,
    Vacation,
    OtherAbsence
}
