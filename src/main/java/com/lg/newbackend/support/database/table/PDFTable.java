/*
 * Declares the SQLite table that tracks PDF files by name and size, along with a loading flag.
 */
package com.lg.newbackend.support.database.table;

public class PDFTable {
    public static final String TABLE_NAME = "pdf_table";
    //id 用来排序
    public static final String ID = "_id";
    public static final String PDF_NAME = "pdf_name";
    public static final String PDF_SIZE = "pdf_size";
    //是否有加载完全
    public static final String ISLOADING = "isLoading";


    /**
     * UNIQUE on pdf_name makes a second plain insert of an existing name fail instead of adding a
     * row.
     */
    public static final String CREATE_PDF_TABLE_SQL = "create table if not exists " +
            TABLE_NAME + "(" +
            ID + " integer primary key autoincrement," +
            PDF_NAME + "," +
            PDF_SIZE + "," +
            ISLOADING + ", UNIQUE(" +
            PDF_NAME + " ))";


}
