/*
 * Supplies the SQLite table name, columns and create statement for pending pictures, each row
 * holding an identify value, a hasUpload flag and its data.
 */
package com.lg.newbackend.support.database.table;

public class ToBeAddPicsTable {
    //缓存PdfActivity要添加的图片：从相册获取-->获取后退出app-->重启app,提示添加

    public static final String TABLE_NAME = "toBeAdd_Pics_table";
    public static final String ID = "_id";//id用于排序
    public static final String IDENTITY = "identify";
    public static final String HAS_UPLOAD="hasUpload";
    public static final String DATA="data";


    /**
     * _id values rise with each insert, so sorting by _id returns pictures in the order they were
     * added.
     */
    public static final String CREATE_TOBEADD_PICS_TABLE_SQL = "create table if not exists " +
            TABLE_NAME + " (" +
            ID + " integer primary key autoincrement," +
            IDENTITY+","+
            HAS_UPLOAD+","+
            DATA+ ")";
}
