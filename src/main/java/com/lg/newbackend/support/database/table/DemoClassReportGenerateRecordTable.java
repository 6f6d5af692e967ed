/*
 * Names the SQLite table and columns that record, per groupId and date, a has_generate flag, and
 * gives the statement that creates that table.
 */
package com.lg.newbackend.support.database.table;

public class DemoClassReportGenerateRecordTable {
    public static final String TABLE_NAME = "democlass_generate_table";
    public static final String ID = "_id";//id用于排序
    public static final String GROUP_ID = "groupId";
    public static final String DATE = "date";
    public static final String HAS_GENERATE = "has_generate";

    public static final String CREATE = "create table if not exists " +
            TABLE_NAME + " (" +
            ID + " integer primary key autoincrement," +
            GROUP_ID + "," +
            DATE + "," +
            HAS_GENERATE + ")";
}
