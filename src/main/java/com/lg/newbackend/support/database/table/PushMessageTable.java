/*
 * Defines the SQLite table that keeps received push messages with their payload, type, creation
 * time, read flag and owning user.
 */
package com.lg.newbackend.support.database.table;

public class PushMessageTable {
    public static final String TABLE_NAME = "push_message_table";

    public static final String ID = "_id";//id用于排序
    public static final String MESSAGE_ID = "messageId";
    public static final String PAYLOAD = "payload";
    public static final String TYPE = "type";// 日志类型，比如离园、日志等
    public static final String ACTION_TYPE = "attentionType";//动作类型
    public static final String CREATEATUTC = "createAtUtc";
    public static final String HAS_READ = "hasRead";
    public static final String USER_ID = "userId";

    /**
     * UNIQUE(messageId) rejects a second insert of a message already stored; SQLite does not
     * enforce the varchar lengths, and it gives the boolean and DateTime columns numeric affinity.
     */
    public static final String CREATE_PUSH_MESSAGE_TABLE_SQL = "create table if not exists " +
            TABLE_NAME + " (" +
            ID + " integer primary key autoincrement," +
            MESSAGE_ID + " varchar(64)," +
            PAYLOAD + " varchar," +
            CREATEATUTC + " DateTime," +
            TYPE + " varchar(32)," +
            ACTION_TYPE + " varchar(32)," +
            HAS_READ + " boolean," +
            USER_ID + " varchar(64), UNIQUE(" +
            MESSAGE_ID+"))";
}
