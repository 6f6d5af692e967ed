/*
 * Keeps child profiles per room in room_info_table. Each row ties a room id and a child id to the
 * child's profile, serialized as JSON by GsonParseUtil, and to two text flags in the isDeleted and
 * isRemoved columns. Inserts write a fresh row for each child and room, readers parse the JSON
 * back into ChildBean, and updates either rewrite the JSON or change the two flags. Flags are
 * compared as exact strings, so later calls to getStudentsPrifle, deleteStudents and
 * reSetOneStudent must pass the same strings that were written. Updates and deletes keyed only by
 * child id reach that child's rows in every room.
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.learninggenie.publicmodel.utils.LogUtils;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.support.database.DBHelper;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.ArrayList;
import java.util.List;

public class StudentDBDao {

    private static final String TAG = "TAG";
    /**
     * Text values for the two flag columns; matching is by exact string, so "true" and "True" are
     * different values.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    /**
     * The constructor is private because every member is static.
     */
    private StudentDBDao() {
    }

    /**
     * Inserts without checking for an existing row, so repeating the call for the same room and
     * child adds a second row unless the table's schema forbids it. The isCurrentGroup value is
     * stored in the isDeleted column.
     */
    public static void insertStudentProfile(String groupId, String id_str, String profile, String isCurrentGroup, String isRemoved) {
        ContentValues values = new ContentValues();
        values.put("room_id", groupId);
        values.put("id_str", id_str);
        values.put("profile", profile);
        values.put("isDeleted", isCurrentGroup);
        values.put("isRemoved", isRemoved);
        DBHelper.getWsd().insert("room_info_table", null, values);
    }

    /**
     * The loop runs over a copy of the list, so the caller's list is not read during the inserts.
     * Null entries are skipped, and each child's whole bean is stored as JSON under its child id.
     * The inserts run one at a time with no transaction.
     */
    public static void insertStudentsInfo(List<ChildBean> data, String groupId, String isCurrentGroup, String isRemoved) {
        if (data == null || data.size() == 0)
            return;
        List<ChildBean> lists = new ArrayList<>();
        lists.addAll(data);
        for (ChildBean list : lists) {
            if (list == null)
                continue;
            insertStudentProfile(groupId, list.getChildId(), GsonParseUtil.getGson().toJson(list), isCurrentGroup, isRemoved);
        }
    }

    /**
     * Replaces the JSON in every row with this child id, in all rooms, and leaves the room and
     * flag columns unchanged.
     */
    public static void updateStudentProfile(ChildBean childBean) {
        if (childBean == null) {
            return;
        }

        String id_str = childBean.getChildId();
        ContentValues values = new ContentValues();
        String json = GsonParseUtil.getGson().toJson(childBean);
        LogUtils.print("hApp", json);
        values.put("profile", json);

        DBHelper.getWsd().update("room_info_table", values,
                "id_str=?", new String[]{id_str});
    }

    /**
     * 把当前所有学生的状态值全部重置为 1
     */
    public static void resetStudentsStatus() {
        // Sets currentStatus to 1 in every stored profile. Each update goes by id_str, so it hits
        // every room's copy of that child. If a profile fails to parse or has a null child id, that
        // row is logged and skipped, and the loop goes on. The finally block closes the
        // cursor either way.
        Cursor cursor = DBHelper.getRsd().rawQuery("select * from  room_info_table", null);
        int roomProfileIndex = cursor.getColumnIndex("profile");
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    String profileStr = cursor.getString(roomProfileIndex);
                    ChildBean profile = GsonParseUtil.getGson().fromJson(profileStr, ChildBean.class);
                    profile.setCurrentStatus(1);
                    String childId = profile.getChildId();
                    ContentValues values = new ContentValues();
                    values.put("profile", GsonParseUtil.getGson().toJson(profile));
                    // Each pass writes this row's profile into all of the child's rows. So when a
                    // child is stored in several rooms, every one of them ends up holding the
                    // profile taken from the last of that child's rows the cursor reads.
                    DBHelper.getWsd().update("room_info_table", values,
                            "id_str=?", new String[]{childId});
                } catch (Exception ex) {
                    LogUtil.d(ex);
                }
                cursor.moveToNext();
            }
        } catch (Exception ex) {
            LogUtil.d(ex);
        } finally {
            cursor.close();
        }


    }

    /**
     * Returns the children of one room whose two flags equal the given strings exactly. A row
     * whose JSON fails to parse is logged and left out, so the list can be shorter than the row
     * count.
     */
    public static List<ChildBean> getStudentsPrifle(String groupId, String is_current, String isRemoved) {
        List<ChildBean> lists = new ArrayList<>();

        String rawQuery = "select * from  room_info_table where "
                + "room_id= ? and "
                + "isDeleted= ? and "
                + "isRemoved= ?";

        Cursor cursor = DBHelper.getRsd().rawQuery(rawQuery,
                new String[]{String.valueOf(groupId), String.valueOf(is_current), String.valueOf(isRemoved)});

        int roomProfileIndex = cursor.getColumnIndex("profile");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                lists.add(GsonParseUtil.parseBeanFromJson(cursor.getString(roomProfileIndex), ChildBean.class));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "解析本地数据库中的学生信息失败，错误信息为：" + e.getMessage());
            }
            cursor.moveToNext();
        }
        cursor.close();
        return lists;
    }

    /**
     * Searches all rooms, and if the child is stored in several, the last row read gives the
     * result. A parse failure on any row returns null at once, even when other rows parse, and
     * null is also returned when no row matches.
     */
    public static ChildBean getStudentsPrifleById(String id) {
        ChildBean bean = null;
        String rawQuery = "select * from  room_info_table where id_str= ? ";

        Cursor cursor = DBHelper.getRsd().rawQuery(rawQuery, new String[]{String.valueOf(id)});

        int roomProfileIndex = cursor.getColumnIndex("profile");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                bean = GsonParseUtil.parseBeanFromJson(cursor.getString(roomProfileIndex), ChildBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "解析本地数据库中的学生信息失败，错误信息为：" + e.getMessage());
                cursor.close();
                return null;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return bean;
    }

    /**
     * 根据isRemoved值，是否退出班级，来删除数据库中的记录
     */
    public static void deleteStudents(String groupId, String is_current, String isRemoved) {
        // execSQL returns no affected-row count, so nothing reports how many rows were removed.
        String sql = "delete from room_info_table where room_id"
                + " = ? and isDeleted= ?"
                + " and isRemoved= ?";
        DBHelper.getWsd().execSQL(sql,
                new Object[]{String.valueOf(groupId), String.valueOf(is_current), String.valueOf(isRemoved)});
    }

    /**
     * 删除指定groupId 的所有班级的学生资料
     */
    public static void deleteGroupStudents(String groupId) {
        String sql = "delete from room_info_table where room_id"
                + " = ?";
        DBHelper.getWsd().execSQL(sql, new Object[]{String.valueOf(groupId)});
    }

    public static void deleteOneStudent(String groupId, String childId) {
        String sql = "delete from room_info_table where room_id"
                + " = ? and id_str = ?";
        DBHelper.getWsd().execSQL(sql, new Object[]{String.valueOf(groupId), String.valueOf(childId)});
    }

    /**
     * Removes the child from every room, while deleteOneStudent removes it from one room only.
     */
    public static void deleteOneStudentInAll(String childId) {
        String sql = "delete from room_info_table where id_str = ?";
        DBHelper.getWsd().execSQL(sql, new Object[]{String.valueOf(childId)});
    }

    /**
     * Changes only the two flag columns of one child's row in one room; the profile JSON is left
     * as it is. The getCountStudent calls before and after the update only log how many rows of
     * that room carry the new flag pair, so a second count one higher than the first shows the row
     * changed.
     */
    public static void reSetOneStudent(String groupId, String childId, String is_current, String isRemoved) {
        Log.d(TAG, "重置单个班级学生的参数为：groupId=" + groupId + ",chiild=" + childId);
        if (!TextUtils.isEmpty(groupId) || !TextUtils.isEmpty(childId)) {
            getCountStudent(groupId, is_current, isRemoved);
            ContentValues values = new ContentValues();
            values.put("isDeleted", is_current);
            values.put("isRemoved", isRemoved);
            DBHelper.getWsd().update("room_info_table", values, "room_id=?" +
                    " and id_str=?", new String[]{groupId, childId});
            getCountStudent(groupId, is_current, isRemoved);
        }
    }

    /**
     * Returns nothing: the matching rows are fetched only so that their count can be logged.
     */
    public static void getCountStudent(String groupId, String is_current, String isRemoved) {
        String rawQuery = "select * from  room_info_table where "
                + "room_id= ? and "
                + "isDeleted= ? and "
                + "isRemoved= ?";

        Cursor cursor = DBHelper.getRsd().rawQuery(rawQuery,
                new String[]{String.valueOf(groupId), String.valueOf(is_current), String.valueOf(isRemoved)});
        Log.d(TAG, "获取到的移除学生的个数为：" + cursor.getCount());
        cursor.close();
    }

}
