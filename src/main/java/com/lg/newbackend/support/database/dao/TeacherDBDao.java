/*
 * Caches teacher profiles in a local SQLite table, one row per teacher. Each row holds the whole
 * bean as Gson JSON, the JSON list of group ids it belongs to, its id and its invitation id.
 * Inserts go through one positional insert-or-ignore statement. Updates rewrite only the profile
 * column, keyed by userId for signed users or invitionId otherwise. Room lookups and deletes scan
 * every row and decode its groups JSON in Java, and deletion is two-step: matching rows are
 * flagged shouldDelete, then all flagged rows are removed.
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.bean.student.TeacherBean;
import com.lg.newbackend.support.database.DBHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TeacherDBDao {
    /**
     * Positional insert: the leading null fills the first column, and the five placeholders must
     * follow the table's column order exactly, with the last always bound to null. With "or
     * ignore", a row that breaks a table constraint is skipped without raising.
     */
    private static final String sql = "insert or ignore into teacher_table values(null ,?, ? , ? , ?,? )";

    private TeacherDBDao() {
    }

    /**
     * The bean must be non-null, since there is no check here. Both the group id list and the
     * whole bean go through the shared Gson, and that groups JSON is what getTeacherProfileByRoom
     * and deleteTeachers later parse.
     */
    public static void insertTeacherProfile(TeacherBean bean) {
        DBHelper.getWsd().execSQL(sql, new String[]{
                GsonParseUtil.getGson().toJson(bean.getGroupsIdList()),
                bean.getId(),
                bean.getInvitionId(),
                GsonParseUtil.getGson().toJson(bean),
                null
        });
    }

    public static void insertTeachersProfile(List<TeacherBean> teacherBeanList) {
        if (teacherBeanList == null || teacherBeanList.size() == 0) {
            return;
        }
        // Works on a copy with nulls stripped, so every element passed to insertTeacherProfile is
        // non-null and the caller's list is left unchanged; e.g. [a, null, b] inserts a and b.
        List<TeacherBean> teacherBeansCopy = new ArrayList<TeacherBean>();
        teacherBeansCopy.addAll(teacherBeanList);
        teacherBeansCopy.removeAll(Collections.singleton(null));

        for (TeacherBean teacherBean : teacherBeansCopy) {
            insertTeacherProfile(teacherBean);
        }
    }

    /**
     * Returns every stored profile whose groups list contains roomId in its all-upper or all-lower
     * form, e.g. roomId "r1" matches a stored "R1" or "r1". A null roomId gives an empty list
     * without touching the database.
     */
    public static List<TeacherBean> getTeacherProfileByRoom(String roomId) {
        List<TeacherBean> list = new ArrayList<TeacherBean>();
        if (roomId == null) {
            return list;
        }
        String sql = "select * from teacher_table";
        Cursor cursor = DBHelper.getRsd().rawQuery(sql, null);
        int index1 = cursor.getColumnIndex("groups");
        int index2 = cursor.getColumnIndex("profile");
        // Rows are filtered in Java because membership lives in a JSON array. A row whose groups
        // or profile fails to parse is logged and skipped, so one bad row does not end the scan.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                List<String> temp = GsonParseUtil.parseBeanFromJson(cursor.getString(index1), new TypeToken<List<String>>() {
                });
                if (temp.contains(roomId.toUpperCase()) || temp.contains(roomId.toLowerCase())) {
                    list.add(GsonParseUtil.parseBeanFromJson(cursor.getString(index2), TeacherBean.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }


    /**
     * @param teacherBean : profile to store, matched by userId for a signed user, otherwise by invitionId.
     */
    public static void updateTeacherProfile(TeacherBean teacherBean) {
        if (teacherBean == null) {
            return;
        }
        String profile = GsonParseUtil.getGson().toJson(teacherBean);
        ContentValues values = new ContentValues();
        values.put("profile", profile);
        // Signed users are matched on userId and others on invitionId. Only the profile JSON is
        // rewritten, so the groups column keeps its insert-time value.
        if (teacherBean.isSignedUser()) {
            DBHelper.getWsd().update("teacher_table", values, "userId=?", new String[]{teacherBean.getId()});
        } else {
            DBHelper.getWsd().update("teacher_table", values, "invitionId=?", new String[]{teacherBean.getInvitionId()});
        }
    }

    /**
     * Removes every teacher whose groups list contains roomId, using the same case rule as
     * getTeacherProfileByRoom; a null roomId does nothing.
     */
    public static void deleteTeachers(String roomId) {
        if (roomId == null) {
            return;
        }
        String sql = "select * from  teacher_table";
        Cursor cursor = DBHelper.getRsd().rawQuery(sql, null);
        int index0 = cursor.getColumnIndex("_id");
        int index1 = cursor.getColumnIndex("groups");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                List<String> temp = GsonParseUtil.parseBeanFromJson(cursor.getString(index1), new TypeToken<List<String>>() {
                });
                if (temp.contains(roomId.toUpperCase()) || temp.contains(roomId.toLowerCase())) {
                    // Rows are only flagged while the read cursor is open; the actual removal
                    // happens in one statement after the cursor is closed.
                    ContentValues values = new ContentValues();
                    values.put("shouldDelete", "true");
                    long _id = cursor.getLong(index0);
                    DBHelper.getWsd().update("teacher_table", values, "_id=?", new String[]{_id + ""});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        // Also removes rows flagged earlier and not yet deleted, since it deletes every row whose
        // shouldDelete is "true".
        deleteAllShouldDelete();
    }

    public static void deleteAllShouldDelete() {
        DBHelper.getWsd().delete("teacher_table", "shouldDelete=?", new String[]{"true"});
    }


    /**
     * Runs updateTeacherProfile on a fresh single-thread executor per call. shutdown lets the
     * submitted task finish and then lets the thread end. Separate calls run on separate threads,
     * so their order is not fixed.
     */
    public static void updateTeacherProfileAsync(final TeacherBean teacherBean) {
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit(new Runnable() {
            @Override
            public void run() {
                updateTeacherProfile(teacherBean);
            }
        });
        service.shutdown();
    }
}
