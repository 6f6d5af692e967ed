/*
 * Gives the SQLite table name, column names and create statement for period records tied to a
 * center, group or student; _id is an autoincrement row key, separate from the id column that
 * PERIOD_ID names.
 */
package com.lg.newbackend.support.database.table;

public class PeriodsTable {

    public static final String TABLE_NAME = "periods_table";
    public static final String ID = "_id";//id用于排序
    public static final String PERIOD_ID = "id";
    public static final String STUDENT_ID = "studentId";
    public static final String GROUP_ID = "groupId";
    public static final String CENTER_ID = "centerId";
    public static final String FROM_DATE = "fromDate";
    public static final String TO_DATE = "toDate";
    public static final String PERIODS = "periods";
    public static final String TYPE = "type";
    public static final String ALIAS = "alias";
    public static final String ISACTIVED = "isActived";


    /**
     * Every insert must supply id because it is NOT NULL, while type falls back to 0 when a row
     * leaves it out.
     */
    public static final String CREATE_PERIODS_TABLE_SQL = "create table if not exists " +
            TABLE_NAME + " (" +
            ID + " integer primary key autoincrement," +
            PERIOD_ID + " NOT NULL," +
            CENTER_ID + "," +
            GROUP_ID + "," +
            STUDENT_ID + "," +
            FROM_DATE+"," +
            TO_DATE+"," +
            PERIODS+"," +
            ALIAS+","+
            TYPE +" integer default(0),"+
            ISACTIVED +")";
}
