/*
 * Defines the SQLite table that queues observation notes for upload, storing each entry's group,
 * note id, children, data, copyId, upload flag, note type and edit type.
 */
package com.lg.newbackend.support.database.table;

public class ToBeUploadObservationTable {
    public static final String TABLE_NAME = "tobe_upload_observation_table";
    public static final String ID = "_id";//id用于排序
    public static final String GROUP_ID="groupId";
    public static final String NOTE_TYPE = "type";
    public static final String NOTE_ID = "noteId";
    public static final String IDENTITY = "identify";
    public static final String CHILDREN = "children";
    public static final String DATA = "data";
    public static final String COPY_ID = "copyId";
    public static final String HAS_UPLOAD="hasUpload";
    //00代表新建，01代表编辑
    public static final String EDITTYPE="edittype";

    /**
     * There is no UNIQUE constraint here, so the same noteId can be queued more than once, unlike
     * in the report upload table.
     */
    public static final String CREATE_TOBEUPLOAD_OBSERVATION_TABLE_SQL = "create table if not exists " +
            TABLE_NAME + " (" +
            ID + " integer primary key autoincrement," +
            GROUP_ID +"," +
            NOTE_ID +"," +
            IDENTITY +"," +
            CHILDREN +"," +
            DATA +"," +
            COPY_ID +"," +
            HAS_UPLOAD +"," +
            NOTE_TYPE +","+
            EDITTYPE +")";
}
