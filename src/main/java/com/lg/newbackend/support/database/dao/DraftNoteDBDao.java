/*
 * Saves draft observations in draft_note_table as full JSON plus the columns used to find them
 * again: centerId, groupId, noteId, an identfy key, a JSON list of child ids and the note type.
 * Updates and single deletes go through identfy. Reads select by group or center and type in SQL,
 * and per-child reads also filter rows by parsing the child list. Each read parses every row's
 * JSON into an ObservationBean and drops the rows that fail to parse.
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.DBHelper;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿数据
 */
public class DraftNoteDBDao {
    private final static String TAG = "DraftNoteDBDao";

    private DraftNoteDBDao() {

    }

    /**
     * 把草稿存入本地数据库
     *
     * @param bean
     */
    public static void insertOneDraftNote(ObservationBean bean) {
        Log.i(TAG, "insert draft Portfolio ：" + GsonParseUtil.getGson().toJson(bean));

        String childIdListStr = GsonParseUtil.getGson().toJson(bean.getChildrenIdList());
        ContentValues contentValues = new ContentValues();
        // When the bean has no center id, the current room of the logged-in account supplies one,
        // and the account's group id fills a blank groupId in the same way, so the portfolio
        // queries have keys to filter on.
        contentValues.put("centerId", TextUtils.isEmpty(bean.getCenterIds()) ? GlobalApplication
            .getInstance().getAccountBean().getCurrentRoombean().getCenter_id() : bean.getCenterIds());
        contentValues.put("groupId", TextUtils.isEmpty(bean.getGroupId()) ? GlobalApplication
                .getInstance().getAccountBean().getGroup_id() : bean.getGroupId());
        contentValues.put("noteId", bean.getId_str());
        contentValues.put("identfy", bean.getIdentifty());
        contentValues.put("children", childIdListStr);
        contentValues.put("note", GsonParseUtil.getGson().toJson(bean));
        // The type is stored as its enum toString text, which is exactly the type literal the read
        // queries embed.
        contentValues.put("type", bean.getType().toString());

        // insert returns -1 on failure; the outcome is only logged.
        long status = DBHelper.getWsd().insert("draft_note_table", null, contentValues);
        if (status == -1) {
            Log.i(TAG, "insert draftNote error");
        } else {
            Log.i(TAG, "insert draftNote success" + GsonParseUtil.getGson().toJson(bean));
        }
    }

    /**
     * @param bean
     * @param identy 本地根据identfy来更改笔记内容
     */
    public static void updateDraftNote(ObservationBean bean, String identy) {
        // The row is found by the identy argument, while the stored identfy is replaced with the
        // bean's own value. Pass the key as it was before the change; from then on the bean's
        // identfy is the key.
        Log.i(TAG, "update draftNote params bean=" + GsonParseUtil.getGson().toJson(bean));
        Log.i(TAG, "update draftNote params identifty=" + identy);

        ContentValues contentValues = new ContentValues();
        contentValues.put("note", GsonParseUtil.getGson().toJson(bean));
        contentValues.put("identfy", bean.getIdentifty());
        contentValues.put("children", GsonParseUtil.getGson().toJson(bean.getChildrenIdList()));
        long result = DBHelper.getWsd().update("draft_note_table", contentValues, "identfy" + "=?",
                new String[]{identy});
        if (result > 0) {
            Log.i(TAG, "update draftNote success");
        }
    }

    /**
     * @param groupId 班级id
     * @param childId 小孩Id
     * @return draftBeans
     */
    public static List<ObservationBean> getDraftNote(String groupId, String childId) {
        Log.d(TAG, "获取draftPortfolio参数为：groupId=" + groupId + ",childId=" + childId);
        List<ObservationBean> draftBeans = new ArrayList<>();
        // A blank group or child id returns an empty list without querying.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(childId)) {
            return draftBeans;
        }
        // Only Normal drafts of the group are read, with groupId compared case-insensitively.
        Cursor cursor0 = DBHelper.getRsd().rawQuery("select * from  draft_note_table where groupId = ?" + " COLLATE NOCASE " + "and type= " + "'" + NoteType.Normal.toString() + "'",
                new String[]{groupId});
        int contextIndex = cursor0.getColumnIndex("note");
        int childIndex = cursor0.getColumnIndex("children");
        cursor0.moveToFirst();
        while (!cursor0.isAfterLast()) {
            try {
                List<String> list = GsonParseUtil.parseBeanFromJson(cursor0.getString(childIndex), new TypeToken<List<String>>() {
                });
                // List entries are compared with the all-lowercase and all-uppercase forms of
                // childId; for example, childId aB12 is matched by the entry ab12 or AB12.
                if (list.contains(childId.toLowerCase()) || list.contains(childId.toUpperCase())) {
                    ObservationBean observationBean = GsonParseUtil.parseBeanFromJson(cursor0.getString(contextIndex), ObservationBean.class);
                    // Each returned bean is flagged as a draft, which the two portfolio reads
                    // below do not do.
                    observationBean.setIsDraft(true);
                    draftBeans.add(observationBean);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            cursor0.moveToNext();
        }
        cursor0.close();
        Log.i(TAG, "Get draft from local base draftPortfolio num:" + draftBeans.size());
        return draftBeans;
    }

    /**
     * Class portfolio drafts of a group; the groupId match here is case-sensitive, and the child
     * list is not consulted.
     */
    public static List<ObservationBean> getClassPortfolioDraftNote(String groupId) {
        List<ObservationBean> draftBeans = new ArrayList<>();
        if (TextUtils.isEmpty(groupId)) {
            return draftBeans;
        }
        Cursor cursor0 = DBHelper.getRsd().query("draft_note_table", null,
                "groupId" + "=?" + " " + "and type= " + "'" + NoteType.Class_Portfolio.toString() + "'",
                new String[]{groupId}, null, null, null);
        int contextIndex = cursor0.getColumnIndex("note");
        cursor0.moveToFirst();
        while (!cursor0.isAfterLast()) {
            try {

                ObservationBean observationBean = GsonParseUtil.parseBeanFromJson(cursor0.getString(contextIndex), ObservationBean.class);
                draftBeans.add(observationBean);
            } catch (Exception e) {
                e.printStackTrace();

            }
            cursor0.moveToNext();
        }
        cursor0.close();
        return draftBeans;
    }

    /**
     * Program portfolio drafts are keyed by centerId instead of groupId; a blank id returns an
     * empty list.
     */
    public static List<ObservationBean> getProgramPortfolioDraftNote(String oldCenterId) {
        List<ObservationBean> draftBeans = new ArrayList<>();
        if (TextUtils.isEmpty(oldCenterId)) {
            return draftBeans;
        }
        Cursor cursor0 = DBHelper.getRsd().query("draft_note_table", null, "centerId" + "=?" +
                " " +
                "and type= " + "'" + NoteType.Program_Portfolio.toString() + "'", new String[]{oldCenterId}, null,
                null, null);
        int contextIndex = cursor0.getColumnIndex("note");
        cursor0.moveToFirst();
        while (!cursor0.isAfterLast()) {
            try {
                ObservationBean observationBean = GsonParseUtil.parseBeanFromJson(cursor0.getString(contextIndex), ObservationBean.class);
                draftBeans.add(observationBean);
            } catch (Exception e) {
                e.printStackTrace();

            }
            cursor0.moveToNext();
        }
        cursor0.close();
        return draftBeans;
    }


    public static void deleteDraftNoteByIdentfy(String identfy) {
        // Removes drafts whose identfy matches exactly, whatever their type.
        String sql = "delete from draft_note_table where identfy = ?";
        DBHelper.getWsd().execSQL(sql, new Object[]{String.valueOf(identfy)});
        Log.i("TAG", "delete draftNote by identfy :" + identfy);
    }

    /**
     * 删除本地对应班级的草稿
     *
     * @param groupId 班级id
     */
    public static void deleteDraftNoteByGroupId(String groupId) {
        // Removes drafts of every type for the group, with an exact groupId match.
        String sql = "delete from draft_note_table where groupId = ?";
        DBHelper.getWsd().execSQL(sql, new Object[]{String.valueOf(groupId)});
        Log.i("TAG", "delete draftNote by groupid :" + groupId);
    }

    /**
     * Reads every draft of every group, center and type, each flagged as a draft; rows that fail
     * to parse are left out of the result but stay in the table.
     */
    public static List<ObservationBean> getAllDraftNote() {
        List<ObservationBean> draftBeans = new ArrayList<>();
        Cursor cursor0 = DBHelper.getRsd().rawQuery("select * from  draft_note_table", null);
        int contextIndex = cursor0.getColumnIndex("note");
        cursor0.moveToFirst();
        while (!cursor0.isAfterLast()) {
            try {
                ObservationBean observationBean = GsonParseUtil.parseBeanFromJson(cursor0.getString(contextIndex), ObservationBean.class);
                observationBean.setIsDraft(true);
                draftBeans.add(observationBean);
            } catch (Exception e) {
                e.printStackTrace();

            }
            cursor0.moveToNext();
        }
        cursor0.close();
        Log.i(TAG, "Get all draft from local base draftPortfolio num:" + draftBeans.size());

        return draftBeans;
    }
}
