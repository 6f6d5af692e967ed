/*
 * Holds the SQLite table name, column names and create statement for stored daily reports, so
 * other database code can build queries from these constants instead of literal strings.
 */
package com.lg.newbackend.support.database.table;

public class DailyReportTable {
    public static final String TABLE_NAME = "daily_report_table";
    public static final String ID = "_id";//id用于排序
    public static final String ROOMID = "roomId";
    public static final String CHILDREN = "children";
    public static final String NOTE_ID = "noteId";
    public static final String DATE = "date";
    public static final String CHILD_REPORT = "childReport";
    public static final String SHOULD_DELETE = "shouldDelete";
    public static final String FROM_COPY_ID = "fromCopyId";

    /**
     * Apart from the autoincrement _id, no column declares a type, so SQLite accepts any kind of
     * value in them.
     */
    public static final String CREATE_CHILD_DAILYREPORT_TABLE_SQL = "create table if not exists " +
            TABLE_NAME + " (" +
            ID + " integer primary key autoincrement," +
            ROOMID + "," +
            CHILDREN+"," +
            NOTE_ID + "," +
            DATE + "," +
            CHILD_REPORT + "," +
            SHOULD_DELETE + ","+
            FROM_COPY_ID+")";
}
