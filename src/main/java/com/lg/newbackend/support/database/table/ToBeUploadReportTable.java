/*
 * Defines the SQLite queue of daily reports waiting for upload, storing each report's room, note
 * id, children, creation date, data, upload flag, and edit and delete markers.
 */
package com.lg.newbackend.support.database.table;

public class ToBeUploadReportTable {
    public static final String TABLE_NAME = "tobe_upload_report_table";
    public static final String ID = "_id";//id用于排序
    public static final String ROOMID = "roomId";
    public static final String NOTE_ID = "noteId";
    public static final String IDENTITY = "identify";
    public static final String CHILDREN = "children";
    public static final String CREATE_DATE = "createDate";
    public static final String DATA = "data";
    public static final String HAS_UPLOAD="hasUpload";
    //从发布过的数据复制的，存storyId，否则0
    public static final String FROMCOPY_ID="fromCopyId";
    //00代表新建，01代表编辑
    public static final String EDITTYPE="edittype";
    //0代表本地未保存的，1代表本地保存的
    public static final String SHOULD_DELETE = "shouldDelete";

    /**
     * UNIQUE(noteId) makes a second insert with an existing noteId fail, but SQLite lets several
     * rows hold a NULL noteId because NULLs never compare equal.
     */
    public static final String CREATE_TOBEUPLOAD_REPORT_TABLE_SQL = "create table if not exists " +
            TABLE_NAME + " (" +
            ID + " integer primary key autoincrement," +
            ROOMID +"," +
            NOTE_ID +"," +
            IDENTITY +"," +
            CHILDREN +"," +
            CREATE_DATE +"," +
            DATA +"," +
            FROMCOPY_ID +"," +
            HAS_UPLOAD +"," +
            EDITTYPE +","+
            SHOULD_DELETE +", UNIQUE(" +NOTE_ID+"))";
}
