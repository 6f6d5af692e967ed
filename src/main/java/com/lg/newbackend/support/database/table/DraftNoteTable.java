/*
 * Defines the SQLite schema for saved draft notes: the table name, its column names and the create
 * statement, which callers run once and then use the column constants with to read and write rows.
 */
package com.lg.newbackend.support.database.table;

public class DraftNoteTable {

    public static final String TABLE_NAME = "draft_note_table";
    public static final String ID = "_id";//id用于排序
    public static final String CENTER_ID = "centerId";
    public static final String GROUP_ID = "groupId";
    public static final String CHILDREN = "children";
    public static final String NOTE_ID = "noteId";
    public static final String IDENTFY = "identfy";
    public static final String TYPE = "type";
    public static final String NOTE = "note";

    /**
     * Only _id is unique, so saving the same draft twice adds a second row.
     */
    public static final String CREATE_DRAFT_NOTE_TABLE_SQL = "create table if not exists " +
            TABLE_NAME + " (" +
            ID + " integer primary key autoincrement," +
            CENTER_ID + "," +
            GROUP_ID + "," +
            CHILDREN + "," +
            NOTE_ID + "," +
            IDENTFY + "," +
            TYPE + "," +
            NOTE + ")";
}
