/*
 * Names the SQLite table that caches class data per school, userId and roomId, and gives its
 * create statement.
 */
package com.lg.newbackend.support.database.table;

public class RoomTable {
    public static final String TABLE_NAME = "room_table";
    public static final String ID = "_id";//id用于排序
    public static final String SCHOOL = "school";
    public static final String USER = "userId";
    public static final String ROOM_ID = "roomId";

    public static final String CLASS_DATA = "data";

    /**
     * No constraint limits a roomId to one row, so repeated inserts for the same room pile up as
     * extra rows.
     */
    public static final String CREATE = "create table if not exists " +
            TABLE_NAME + " (" +
            ID + " integer primary key autoincrement," +
            SCHOOL + "," +
            USER + "," +
            ROOM_ID + "," +
            CLASS_DATA + ")";
}
