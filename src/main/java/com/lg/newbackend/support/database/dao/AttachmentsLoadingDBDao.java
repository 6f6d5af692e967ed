/*
 * Keeps one row per PDF attachment in pdf_table, keyed by pdf_name, with its size and an isLoading
 * flag. Writes go through DBHelper's write database and size lookups through its read database. A
 * row is created as not loading, later rewritten by name, and finally removed by name.
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.lg.newbackend.support.database.DBHelper;

public class AttachmentsLoadingDBDao {
    private static String TAG = "TAG";

    private AttachmentsLoadingDBDao() {

    }

    /**
     * @param pdfName pdf的名字
     * @param pdfSize pdf大小
     */
    public static void insterOneAttachments(String pdfName, int pdfSize) {
        ContentValues values = new ContentValues();
        values.put("pdf_name", pdfName);
        values.put("pdf_size", pdfSize);
        // New rows always start as not loading; only updateOneAttachments changes the flag.
        values.put("isLoading", false);
        long status = DBHelper.getWsd().insert("pdf_table", null, values);
        Log.d(TAG, status + "");
    }

    /**
     *
     * @param pdfName pdf_name
     */
    public static void deleteOneAttachments(String pdfName) {
        DBHelper.getWsd().delete("pdf_table", "pdf_name" + "=?", new
                String[]{pdfName});
    }

    /**
     *
     * @param pdfName pdf_name
     * @return pdf_size
     */
    public static int getAttachmentsSizeForName(String pdfName) {
        int pdfSize = 0;
        String sql = "select * from " + "pdf_table" + " where " +
            "pdf_name" + "=?";
        Cursor cursor = DBHelper.getRsd().rawQuery(sql, new String[]{String.valueOf(pdfName)});
        // Every matching row is visited and each one overwrites pdfSize, so with duplicate names
        // the last row's size wins; with no match the method returns 0.
        if (cursor.moveToFirst()) {
            for (int j = 0; j < cursor.getCount(); j++) {
                cursor.moveToPosition(j);
                pdfSize = cursor.getInt(cursor.getColumnIndex("pdf_size"));
            }
        }
        cursor.close();
        return pdfSize;
    }

    /**
     * 更新数据库具体条目
     * @param pdfName
     * @param pdfSize
     * @param isLoading
     */
    public static void updateOneAttachments(String pdfName, int pdfSize, boolean isLoading) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pdf_size", pdfSize);
        contentValues.put("isLoading", isLoading);
        // Rewrites size and flag on every row with this name; a name with no row changes nothing,
        // since nothing is inserted here.
        DBHelper.getWsd().update("pdf_table", contentValues, "pdf_name" +
                "=?",
                new String[]{pdfName});
    }

}
