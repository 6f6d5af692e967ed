/*
 * Keeps a generated flag, stored as 1 or 0, for each groupId and date value in
 * democlass_generate_table. insert creates the row, update changes the flag of an existing row,
 * and hasGenerate reads it back as a boolean.
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.lg.newbackend.support.database.DBHelper;

public class DemoClassRecordDBDao {
    public static void insert(String groupId,String data, boolean hasGenerate){
        ContentValues contentValues = new ContentValues();
        contentValues.put("groupId",groupId);
        contentValues.put("date",data);
        contentValues.put("has_generate",hasGenerate?1:0);
        DBHelper.getWsd().insert("democlass_generate_table", null, contentValues);
    }

    /**
     * Only touches an existing groupId and date row; if insert was never called nothing changes,
     * and hasGenerate stays false.
     */
    public static void update(String groupId,String data, boolean hasGenerate){
        ContentValues contentValues = new ContentValues();
        contentValues.put("has_generate",hasGenerate?1:0);
        DBHelper.getWsd().update("democlass_generate_table",contentValues,"groupId"+"=? and "+"date"+"=?",
            new String[]{groupId,data});
    }

    public static boolean hasGenerate(String groupId,String data){
        boolean hasGenerate = false;
        Cursor cursor0 = DBHelper.getRsd().rawQuery("select * from  democlass_generate_table where groupId = ?"+ " and date = ?",
                new String[]{String.valueOf(groupId), String.valueOf(data)});
        int hasGenerateIndex = cursor0.getColumnIndex(("has_generate"));
        // No matching row reads as false; with several matching rows only the first one counts.
        if(cursor0.moveToFirst()){
            hasGenerate = cursor0.getInt(hasGenerateIndex)!=0;
        }
        cursor0.close();

        return hasGenerate;
    }
}
