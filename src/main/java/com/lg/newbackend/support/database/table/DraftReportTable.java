/*
 * Supplies the table name, column names and create statement for draft daily reports in SQLite;
 * the columns match the daily report table, plus identfy and minus fromCopyId.
 */
package com.lg.newbackend.support.database.table;

public class DraftReportTable {
    public static final String TABLE_NAME = "draft_daily_report_table";
    public static final String ID = "_id";//id用于排序
    public static final String ROOMID = "roomId";
    public static final String CHILDREN = "children";
    public static final String NOTE_ID = "noteId";
    public static final String IDENTFY = "identfy";

    public static final String DATE = "date";
    public static final String CHILD_REPORT = "childReport";
    public static final String SHOULD_DELETE = "shouldDelete";

    /**
     * Because of 'if not exists', running this on a database that already has the table changes
     * nothing, even if the existing columns differ.
     */
    public static final String CREATE_CHILD_DRAFTREPORT_TABLE_SQL = "create table if not exists " +
            TABLE_NAME + " (" +
            ID + " integer primary key autoincrement," +
            ROOMID + "," +
            CHILDREN+"," +
            NOTE_ID + "," +
            IDENTFY + "," +
            DATE + "," +
            CHILD_REPORT + "," +
            SHOULD_DELETE + ")";
}
