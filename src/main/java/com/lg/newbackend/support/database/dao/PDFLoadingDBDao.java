/*
 * Keeps one row per PDF in pdf_table, holding its size and a loading flag, with every row keyed by
 * pdf_name. Rows start with isLoading false. updateOnePdf later rewrites the size and flag, and
 * getPdfSizeForName reads the size back.
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.lg.newbackend.support.database.DBHelper;

public class PDFLoadingDBDao {
    private static String TAG="TAG";
    private PDFLoadingDBDao() {
    }

    public static void insterOnePdf(String pdf_name,int pdf_size){
        ContentValues cv=new ContentValues();
        cv.put("pdf_name",pdf_name);
        cv.put("pdf_size",pdf_size);
        cv.put("isLoading",false);
        // insert returns the new row id, or -1 on failure; the value is only logged.
        long number= DBHelper.getWsd().insert("pdf_table", null, cv);
        Log.d(TAG,""+number);
    }

    public static void deleteOnePdf(String pdf_name){
        DBHelper.getWsd().delete("pdf_table","pdf_name=?",new String[]{pdf_name});
    }

    /**
     * Walks every matching row, so with duplicate names the last row's size wins; with no match
     * the result stays 0.
     */
    public static int getPdfSizeForName(String name) {
         int pdfSize=0;
        Cursor query=DBHelper.getRsd().rawQuery("select * from pdf_table where pdf_name=?",new String[]{String.valueOf(name)});
        if(query.moveToFirst()){
            for(int i=0;i<query.getCount();i++){
                query.moveToPosition(i);
                pdfSize=query.getInt(query.getColumnIndex("pdf_size"));
            }
        }
        query.close();
        return pdfSize;
    }

    public static void updateOnePdf(String pdf_name,int pdf_size,boolean isLoading) {
        ContentValues cv=new ContentValues();
        cv.put("pdf_size",pdf_size);
        cv.put("isLoading",isLoading);
        DBHelper.getWsd().update("pdf_table", cv, "pdf_name=?", new String[]{pdf_name});
    }
}
