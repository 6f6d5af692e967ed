/*
 * Declares the SQLite table of teacher records with their groups, userId, invitionId, profile and
 * a shouldDelete flag.
 */
package com.lg.newbackend.support.database.table;

public class TeacherTable {
    public static final String TABLE_NAME = "teacher_table";
    public static final String ID = "_id";//id用于排序
    public static final String GROUPS = "groups";
    public static final String USERID = "userId";
    public static final String PROFILE = "profile";
    //以下对照后台接口
    public static final String INVITIONID = "invitionId";
    public static final String SHOULD_DELETE = "shouldDelete";
    /**
     * The columns in the statement follow a different order from the fields, which matters only to
     * code that reads columns by position.
     */
    public static final String CREATE_TEACHER_TABLE_SQL = "create table if not exists " +
            TABLE_NAME + " (" +
            ID + " integer primary key autoincrement," +
            GROUPS + "," +
            USERID + "," +
            INVITIONID + "," +
            PROFILE + "," +
            SHOULD_DELETE + ")";
}
