/*
 * Keeps a local queue of picture batches waiting for upload, one row per ToBeAddPicsBean. Each row
 * is keyed by the bean's identify string and holds the bean as Gson JSON plus a hasUpload flag
 * stored as the text "false" or "true". A batch is inserted as "false" and may have its JSON
 * rewritten while pending. The HasUpload updates flip it to "true", which drops it from
 * getAllHasNotUploadPics. Rows are removed by identify, case-insensitively.
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.lg.newbackend.bean.note.ToBeAddPicsBean;
import com.lg.newbackend.support.database.DBHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.ArrayList;
import java.util.List;

public class ToBeAddPicsDBDao {
    private ToBeAddPicsDBDao() {
    }


    public static void insertOneToBeAddPics(ToBeAddPicsBean bean) {
        if (bean == null) {
            return;
        }
        // Failures while serializing or inserting are only logged, so the caller gets no signal.
        // insert returns -1 when the row is not added, and that value is what the success log
        // prints.
        try {
            ContentValues values = new ContentValues();
            values.put("identify", bean.getIdentify());
            values.put("data", GsonParseUtil.getGson().toJson(bean));
            values.put("hasUpload", "false");
            long id = DBHelper.getWsd().insert("toBeAdd_Pics_table", null, values);
            Log.d("TAG", "插入上传图片的行号为：" + id);
        } catch (Exception e) {
            Log.e("TAG", "插入上传图片异常，异常为：" + e.getMessage());
        }
    }

    /**
     * Matches identify exactly, with no NOCASE, unlike deleteByIdentify; hasUpload is left as it
     * is.
     */
    public static void updateOneToBeAddPicsData(ToBeAddPicsBean bean) {
        if (bean == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("data", GsonParseUtil.getGson().toJson(bean));
        DBHelper.getWsd().update("toBeAdd_Pics_table", values, "identify=?", new String[]{bean.getIdentify()});
    }

    public static void updateOneToBeAddPicsHasUploadToTrue(ToBeAddPicsBean bean) {
        if (bean == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("hasUpload", "true");
        DBHelper.getWsd().update("toBeAdd_Pics_table", values, "identify=?", new String[]{bean.getIdentify()});
    }

    /**
     * Combines the two updates above into one statement, so the final JSON and the uploaded flag
     * change together.
     */
    public static void updateOneToBeAddPicsHasUploadAndData(ToBeAddPicsBean bean) {
        if (bean == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("hasUpload", "true");
        values.put("data", GsonParseUtil.getGson().toJson(bean));
        DBHelper.getWsd().update("toBeAdd_Pics_table", values, "identify=?", new String[]{bean.getIdentify()});
    }

    /**
     * Returns the bean from the first row with this identify, or null when none exists; only the
     * data column is read.
     */
    public static ToBeAddPicsBean getToBeAddPicsByIdentify(String identify) {
        String sql = "select * from toBeAdd_Pics_table where identify = ?";
        Cursor cursor = DBHelper.getWsd().rawQuery(sql, new String[]{String.valueOf(identify)});
        if (cursor.moveToFirst()) {
            int index0 = cursor.getColumnIndex("data");
            String data = cursor.getString(index0);
            ToBeAddPicsBean bean = GsonParseUtil.getGson().fromJson(data, ToBeAddPicsBean.class);
            cursor.close();
            return bean;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Decodes every pending row in cursor order. hasUpload is compared as text, so only rows
     * holding the exact string "false" are included.
     */
    public static List<ToBeAddPicsBean> getAllHasNotUploadPics() {
        List<ToBeAddPicsBean> list = new ArrayList<>();
        String sql = "select * from toBeAdd_Pics_table where hasUpload = 'false'";
        Cursor cursor = DBHelper.getWsd().rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int index0 = cursor.getColumnIndex("data");
            String data = cursor.getString(index0);
            ToBeAddPicsBean bean = GsonParseUtil.getGson().fromJson(data, ToBeAddPicsBean.class);
            list.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * COLLATE NOCASE makes the match case-insensitive, so identify "ab" also deletes a row stored
     * as "AB".
     */
    public static void deleteByIdentify(String identify) {
        String sql = "delete from toBeAdd_Pics_table where identify = ? COLLATE NOCASE";
        DBHelper.getWsd().execSQL(sql, new Object[]{String.valueOf(identify)});
    }
}
