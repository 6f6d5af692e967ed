/*
 * Defines the SQLite table room_info_table, which stores student rows per room_id with profile and
 * detail data and deleted and removed flags.
 */
package com.lg.newbackend.support.database.table;

public class StudentTable {
    public static final String TABLE_NAME = "room_info_table";
    public static final String ID = "_id";//id用于排序
    public static final String ID_STR = "id_str";
    public static final String ROOM_ID = "room_id";
    public static final String PROFILE = "profile";
    public static final String DETAIL = "detail";
    public static final String ISDELETE = "isDeleted";
    public static final String ISREMOVE = "isRemoved";

    /**
     * Nothing stops two rows from sharing the same id_str and room_id, so a repeated insert for
     * one student adds another row.
     */
    public static final String CREATE_STUDENT_TABLE_SQL = "create table if not exists " +
            TABLE_NAME + " (" +
            ID + " integer primary key autoincrement," +
            ROOM_ID + "," +
            ID_STR + "," +
            PROFILE + "," +
            DETAIL+ "," +
            ISDELETE+ "," +
            ISREMOVE + ")";
}
