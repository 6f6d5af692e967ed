/*
 * Defines the SQLite table that caches user details: id, name, avatar, update time, and five role
 * flags for parent, teacher, site admin, agency admin and agency owner.
 */
package com.lg.newbackend.support.database.table;

public class UserInfoTable {
    public static final String TABLE_NAME = "user_info_table";
    public static final String ID = "_id";// id用于排序
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_AVATER = "user_avater";
    public static final String IS_PARENT = "is_parent";
    public static final String IS_TEACHER = "is_teacher";
    public static final String IS_SITE_ADMIN = "is_site_admin";
    public static final String IS_AGENCY_ADMIN = "is_agency_admin";
    public static final String IS_AGENCY_OWNER = "is_agency_owner";
    public static final String UPDATE_TIME = "update_time";

    /**
     * The role flags are declared boolean, which SQLite treats as numeric affinity rather than a
     * real boolean type; user_id has no uniqueness constraint, so one user can appear in several
     * rows.
     */
    public static final String CREATE = "create table if not exists " + TABLE_NAME + " (" + ID + " integer primary key autoincrement,"
            + USER_ID + "," + USER_NAME + "," + USER_AVATER + "," + IS_PARENT + " boolean , " + IS_TEACHER + " boolean ," + IS_SITE_ADMIN + " boolean ,"
            + IS_AGENCY_ADMIN + " boolean ," + IS_AGENCY_OWNER + " boolean ," + UPDATE_TIME + " )";
}
