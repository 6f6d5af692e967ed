/*
 * Defines the SQLite table that stores notes keyed by noteId, along with the column constants
 * callers use to query it.
 */
package com.lg.newbackend.support.database.table;

public class NoteTable {
    public static final String TABLE_NAME = "note_table";
    public static final String NOTE_ID = "noteId";
    public static final String CENTER_ID = "centerId";
    public static final String GROUP_ID = "groupId";
    public static final String DATE = "date";
    public static final String CHILDREN = "children";
    public static final String NOTE = "note";
    public static final String COPY_ID = "copyId";
    //日常、天气
    public static final String TYPE = "type";
//是否删除
    public static final String SHOULD_DELETE = "should_delete";

    /**
     * noteId is the primary key with NOCASE collation, so ids that differ only in letter case,
     * such as "Ab1" and "ab1", count as the same key and the second insert conflicts.
     */
    public static final String CREATE_NOTE_TABLE_SQL = "create table if not exists " +
            TABLE_NAME + " (" +
            NOTE_ID + " primary key  COLLATE NOCASE," +
            CENTER_ID + "," +
            GROUP_ID + "," +
            DATE + "," +
            CHILDREN+ "," +
            NOTE +"," +
            COPY_ID+ "," +
            TYPE +","+
            SHOULD_DELETE + ")";


}
