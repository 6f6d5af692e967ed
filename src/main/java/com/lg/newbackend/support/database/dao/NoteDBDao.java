/*
 * Caches observation notes in note_table: each row holds the noteId, the centre and group ids in
 * upper case, a formatted creation time, the child id list as JSON, the whole note as JSON, a
 * copyId and the note type. Readers select by group or centre, by type and optionally by an
 * inclusive day range, then turn the note JSON back into ObservationBean, skipping rows that fail
 * to parse. Deleting by child is two-phase: rows whose children JSON contains the child are
 * flagged should_delete='true', then deleteAllShouldDelete removes every flagged row. Writes use
 * DBHelper.getWsd(), and nearly all reads use DBHelper.getRsd().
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
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.ArrayList;
import java.util.List;

public class NoteDBDao {

    /**
     * Values bind by column position, so every argument array must follow the table's column
     * order: noteId, centerId, groupId, date, children, note, copyId, type. The ninth column is
     * always written as null. "insert or replace" swaps out any existing row that hits a
     * uniqueness constraint instead of failing.
     */
    private static final String sql = "insert or replace into note_table values(?,?,?,?,?,?,?,?,null)";

    /**
     * Only static members; no instances.
     */
    private NoteDBDao() {

    }

    /**
     * Saves one note to note_table.
     */
    public static void insertOneNote(String groupId, ObservationBean bean) {
        // Uses the bean's own centerIds with no account fallback and stores a null groupId as "".
        // The creation time is stored as "yyyy-MM-dd HH:mm:ss.SSS" text, which the range queries
        // compare against date(?) strings.
        Log.i("jdoe", "数据库插入语句执行了： " + bean.getPayload());
        DBHelper.getWsd().execSQL(
                sql,
                new String[]{
                        bean.getId_str(),
                        bean.getCenterIds().toUpperCase(),
                        groupId == null ? "" : groupId.toUpperCase(),
                        DateAndTimeUtility.toUploadDate("yyyy-MM-dd HH:mm:ss.SSS",
                                bean.getCreate_at()),
                        GsonParseUtil.getGson().toJson(bean.getChildrenIdList()),
                        GsonParseUtil.getGson().toJson(bean), bean.getCopyId(),
                        bean.getType().toString()});

        Log.i("jdoe", "ssssss");
        // This query only counts the rows for the log line; the cursor is closed right after.
        Cursor cursor = DBHelper.getWsd().query("note_table", null, null, null,
                null, null, null);

        Log.i("jdoe", "数据库条目数量： " + cursor.getCount());

        cursor.close();
    }

    /**
     * Iterates a copy of the list. All inserts share one transaction: if any of them throws,
     * setTransactionSuccessful is skipped, endTransaction rolls back the whole batch, and the
     * exception is only printed. A null or empty list writes nothing.
     */
    public static void insertNotes(List<ObservationBean> noteList, String groupId) {
        if (noteList == null || noteList.isEmpty()) {
            return;
        }
        List<ObservationBean> noteList_temp = new ArrayList<ObservationBean>();
        noteList_temp.addAll(noteList);
        DBHelper.getWsd().beginTransaction();
        try {
            // Defaults to the account's centre id. The loop overwrites this same variable when a
            // bean has its own centerIds, so later beans without centerIds take the last bean's
            // value, not the account's.
            String centerId = GlobalApplication.getInstance().getAccountBean()
                    .getCenter_Id();
            if (centerId != null) {
                centerId = centerId.toUpperCase();
            }
            // Unlike insertOneNote, a null groupId stays null here instead of becoming "".
            if (groupId != null) {
                groupId = groupId.toUpperCase();
            }
            for (ObservationBean bean : noteList_temp) {
                if (bean == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(bean.getCenterIds())) {
                    centerId = bean.getCenterIds().toUpperCase();
                }

                DBHelper.getWsd().execSQL(
                        sql,
                        new String[]{
                                bean.getId_str(),
                                centerId,
                                groupId,
                                DateAndTimeUtility
                                        .toUploadDate("yyyy-MM-dd HH:mm:ss.SSS",
                                                bean.getCreate_at()),
                                GsonParseUtil.getGson().toJson(bean.getChildrenIdList()),
                                GsonParseUtil.getGson().toJson(bean),
                                bean.getCopyId(), bean.getType().toString()});
            }
            DBHelper.getWsd().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBHelper.getWsd().endTransaction();
        }
    }

    /**
     * Rewrites only the note and children JSON, and copyId when it is non-empty and not the
     * literal "null"; otherwise the stored copyId is kept. Centre, group, date and type are left
     * as they were. The row is matched on the exact noteId.
     */
    public static void updateNote(ObservationBean note) {
        if (note == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("note", GsonParseUtil.getGson().toJson(note));
        values.put("children",
                GsonParseUtil.getGson().toJson(note.getChildrenIdList()));
        if (!TextUtils.isEmpty(note.getCopyId())
                && !"null".equals(note.getCopyId())) {
            values.put("copyId", note.getCopyId());
        }

        DBHelper.getWsd().update("note_table", values,
                "noteId" + "=? ", new String[]{note.getId_str()});
    }

    /**
     * Every Normal note of the group, matched case-insensitively, with no date limit.
     */
    public static List<ObservationBean> getChildNoteByGroupId(String groupId) {
        List<ObservationBean> result = new ArrayList<ObservationBean>();
        String sql = "select * from  note_table where groupId = ? COLLATE NOCASE and type='"
                + NoteType.Normal.toString() + "'";
        Cursor cursor = DBHelper.getRsd().rawQuery(sql, new String[]{"" + groupId});
        int index = cursor.getColumnIndex("note");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                result.add(GsonParseUtil.parseBeanFromJson(
                        cursor.getString(index), ObservationBean.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * Both days are inclusive: date >= date(from) keeps notes from the start of the from day, and
     * date < date(end, '+1 day') keeps any time on the end day, since a stored "YYYY-MM-DD
     * hh:mm..." string sorts below the next day's "YYYY-MM-DD". The groupId match is exact, and
     * inserts store it in upper case, so a lower-case argument finds nothing.
     */
    public static List<ObservationBean> getChildNoteByGroupId(String groupId,
                                                              String from, String end) {
        List<ObservationBean> result = new ArrayList<ObservationBean>();

        Cursor cursor = DBHelper.getRsd().query("note_table", null,
                "groupId" + "=? and date >= date(?) and date < date(?, '+1 day') and "
                        + "type" + "=?",
                new String[]{groupId, from, end, NoteType.Normal.toString()},
                null, null, null);
        int index = cursor.getColumnIndex("note");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                result.add(GsonParseUtil.parseBeanFromJson(
                        cursor.getString(index), ObservationBean.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * Same day range and exact groupId rule as the Normal variant, for Class_Portfolio notes.
     */
    public static List<ObservationBean> getClassNoteByGroupId(String groupId,
                                                              String from, String end) {
        List<ObservationBean> result = new ArrayList<ObservationBean>();

        Cursor cursor = DBHelper.getRsd().query("note_table", null,
                "groupId" + "=? and date >= date(?) and date < date(?, '+1 day') and "
                        + "type" + "=?",
                new String[]{groupId, from, end,
                        NoteType.Class_Portfolio.toString()}, null, null, null);
        int index = cursor.getColumnIndex("note");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                result.add(GsonParseUtil.parseBeanFromJson(
                        cursor.getString(index), ObservationBean.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return result;

    }

    /**
     * All Class_Portfolio notes of the group, exact groupId, no date limit.
     */
    public static List<ObservationBean> getClassNoteByGroupId(String groupId) {
        List<ObservationBean> result = new ArrayList<ObservationBean>();

        Cursor cursor = DBHelper.getRsd().query("note_table", null,
                "groupId" + "=? and  " + "type" + "=?",
                new String[]{groupId, NoteType.Class_Portfolio.toString()},
                null, null, null);
        int index = cursor.getColumnIndex("note");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                result.add(GsonParseUtil.parseBeanFromJson(
                        cursor.getString(index), ObservationBean.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return result;

    }

    /**
     * Program_Portfolio notes of a centre within an inclusive day range. centerId must match
     * exactly, and inserts store it in upper case.
     */
    public static List<ObservationBean> getProgramNoteByCenterId(String centerId,
                                                                 String from, String end) {
        Log.i("TAG", "centerId : " + centerId);
        List<ObservationBean> result = new ArrayList<ObservationBean>();

        Cursor cursor = DBHelper.getRsd().query("note_table", null,
                "centerId" + "=? and date >= date(?) and date < date(?, '+1 day') and "
                        + "type" + "=?",
                new String[]{centerId, from, end,
                        NoteType.Program_Portfolio.toString()}, null, null, null);
        int index = cursor.getColumnIndex("note");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                result.add(GsonParseUtil.parseBeanFromJson(
                        cursor.getString(index), ObservationBean.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return result;

    }

    /**
     * All Program_Portfolio notes of the centre, exact match, no date limit.
     */
    public static List<ObservationBean> getProgramNoteByCenterId(String centerId) {
        Log.i("TAG", "centerId : " + centerId);
        List<ObservationBean> result = new ArrayList<ObservationBean>();

        Cursor cursor = DBHelper.getRsd().query("note_table", null,
                "centerId" + "=? and " + "type" + "=?",
                new String[]{centerId, NoteType.Program_Portfolio.toString()},
                null, null, null);
        int index = cursor.getColumnIndex("note");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                result.add(GsonParseUtil.parseBeanFromJson(
                        cursor.getString(index), ObservationBean.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return result;

    }

    /**
     * Returns the first row with a non-empty note JSON, or null when there is none. Unlike the
     * list readers, a parse failure here is not caught and reaches the caller.
     */
    public static ObservationBean getNoteByNoteId(String noteId) {
        ObservationBean observationBean = null;

        String sql = "select * from note_table where noteId =?";

        Cursor cursor = DBHelper.getRsd().rawQuery(sql, new String[]{"" + noteId});
        int data_index = cursor.getColumnIndex("note");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String json = cursor.getString(data_index);
            if (json != null && !json.equals("")) {
                observationBean = GsonParseUtil.getGson().fromJson(json,
                        ObservationBean.class);
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return observationBean;
    }

    /**
     * Removes only Normal notes of the group; the groupId match is exact.
     */
    public static void deleteAllNoteByGroup(String groupId) {
        Log.i("jdoe", "deleteAllNoteByGroup");
        String sql = "delete from note_table where groupId = ? and type= '"
                + NoteType.Normal.toString() + "'";

        DBHelper.getWsd().execSQL(sql, new String[]{"" + groupId});
    }

    /**
     * The type text comes from type.getType(), so a null type throws before any SQL runs.
     */
    public static void deleteAllNoteByGroup(String groupId, PortfolioType type) {
        Log.i("jdoe", "deleteAllNoteByGroup");
        String sql = "delete from note_table where groupId = ? and type= '"
                + type.getType() + "'";

        DBHelper.getWsd().execSQL(sql, new String[]{"" + groupId});
    }

    /**
     * Each filter is added only when its argument is non-null and non-empty. "where 1=1" lets
     * every clause begin with "and". Example: groupId and endDate only give "... where 1=1 and
     * groupId = ? COLLATE NOCASE and date < date(?, '+1 day')" with args [groupId, endDate]. With
     * every argument null or empty, every row of note_table is deleted.
     */
    public static void deleteClassPortfolioNote(PortfolioType portfolioType, String groupId, String centerId, String startDate, String endDate) {
        Log.i("jdoe", "deleteClassPortfolioNote");
        List<String> args = new ArrayList<String>();
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("delete from note_table where 1=1 ");

        if (portfolioType != null) {
            // The type is written into the SQL text; the other filters are bound through args in
            // the order they are appended.
            sBuilder.append(" and type = '" + portfolioType.getType().toString() + "' ");
        }

        if (!TextUtils.isEmpty(groupId)) {
            sBuilder.append(" and groupId = ? COLLATE NOCASE ");
            args.add(groupId);
        }

        if (!TextUtils.isEmpty(centerId)) {
            sBuilder.append(" and centerId = ? COLLATE NOCASE ");
            args.add(centerId);
        }

        if (!TextUtils.isEmpty(startDate)) {
            sBuilder.append(" and date >= date(?)");
            args.add(startDate);
        }

        if (!TextUtils.isEmpty(endDate)) {
            sBuilder.append(" and date < date(?, '+1 day')");
            args.add(endDate);
        }

        Log.d("TAG", "deleteClassPortfolioNote =====> " + sBuilder.toString());

        DBHelper.getWsd().execSQL(sBuilder.toString(), args.toArray());
    }

    /**
     * Exact centerId match, limited to the given portfolio type.
     */
    public static void deleteAllNoteByCenter(String centerId, PortfolioType type) {
        Log.i("jdoe", "deleteAllNoteByCenter");
        String sql = "delete from note_table where centerId = ? and type= '"
                + type.getType() + "'";

        DBHelper.getWsd().execSQL(sql, new String[]{"" + centerId});
    }

    public static void deleteNoteById(String noteId) {
        Log.i("jdoe", "deleteNoteById");
        String sql = "delete from note_table where noteId = ?";
        DBHelper.getWsd().execSQL(sql, new String[]{"" + noteId});
    }

    /**
     * Scans the group's child-portfolio rows on the read connection while flagging matches on the
     * write connection, and only deletes after the cursor is closed. A row whose children JSON
     * fails to parse is logged and kept. The final deleteAllShouldDelete removes every flagged row
     * in the table, not only this group's.
     */
    public static void deleteNoteByChildId(String groupId, String childId) {

        Log.i("jdoe", "deleteNoteByChildId");
        String sql = "select * from note_table where groupId = ? and type='"
                + PortfolioType.CHILD_PORTFOLIO.getType().toString() + "'";
        Cursor cursor = DBHelper.getRsd().rawQuery(sql, new String[]{"" + groupId});
        int noteId_index = cursor.getColumnIndex("noteId");
        int data_index = cursor.getColumnIndex("children");
        cursor.moveToFirst();
        // mark notes containing the child, then delete all marked notes
        while (!cursor.isAfterLast()) {
            try {
                List<String> resultList = GsonParseUtil.parseBeanFromJson(
                        cursor.getString(data_index),
                        new TypeToken<List<String>>() {
                        });
                if (resultList.contains(childId)) {
                    ContentValues values = new ContentValues();
                    values.put("should_delete", "true");
                    String noteId = cursor.getString(noteId_index);
                    DBHelper.getWsd().update("note_table", values,
                            "noteId" + "=?",
                            new String[]{"" + noteId});
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        deleteAllShouldDelete();
    }

    /**
     * Same two-phase delete, narrowed by optional inclusive start and end days. Here groupId is
     * matched case-insensitively, unlike the two-argument overload.
     */
    public static void deleteNoteByChildId(String groupId, String childId,
                                           String startDate, String endDate) {

        Log.i("jdoe", "deleteNoteByChildId");

        List<String> args = new ArrayList<String>();
        args.add("" + groupId);
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("select * from note_table where groupId = ? COLLATE NOCASE and type='"
                + PortfolioType.CHILD_PORTFOLIO.getType().toString() + "'");

        if (!TextUtils.isEmpty(startDate)) {
            sBuilder.append(" and date >= date(?)");
            args.add(startDate);
        }

        if (!TextUtils.isEmpty(endDate)) {
            sBuilder.append(" and date < date(?, '+1 day')");
            args.add(endDate);
        }

        Cursor cursor = DBHelper.getRsd().rawQuery(sBuilder.toString(),
                args.toArray(new String[0]));
        int noteId_index = cursor.getColumnIndex("noteId");
        int data_index = cursor.getColumnIndex("children");
        cursor.moveToFirst();
        // mark notes containing the child, then delete all marked notes
        while (!cursor.isAfterLast()) {
            try {
                List<String> resultList = GsonParseUtil.parseBeanFromJson(
                        cursor.getString(data_index),
                        new TypeToken<List<String>>() {
                        });
                if (resultList.contains(childId)) {
                    ContentValues values = new ContentValues();
                    values.put("should_delete", "true");
                    String noteId = cursor.getString(noteId_index);
                    DBHelper.getWsd().update("note_table", values,
                            "noteId" + "=?",
                            new String[]{"" + noteId});
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        deleteAllShouldDelete();
    }

    /**
     * Deletes across the whole table, whichever call set the flags.
     */
    public static void deleteAllShouldDelete() {
        Log.i("jdoe", "deleteAllShouldDelete");
        DBHelper.getWsd().delete("note_table", "should_delete" + "=?",
                new String[]{"true"});
    }

    /**
     * Returns null for an empty or literal "null" id, for no matching row, or when the first row's
     * JSON fails to parse. Only the first matching row is read, and copyId is compared
     * case-insensitively.
     */
    public static ObservationBean getNoteBeanByFromCopyId(String copyFromId) {
        if (TextUtils.isEmpty(copyFromId) || "null".equals(copyFromId)) {
            return null;
        }
        String sql = "select * from  note_table where copyId = ? COLLATE NOCASE";

        Cursor cursor = DBHelper.getRsd().rawQuery(sql, new String[]{"" + copyFromId});
        int count = cursor.getCount();
        if (count <= 0) {
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        int data_index = cursor.getColumnIndex("note");
        String noteJson = cursor.getString(data_index);
        cursor.close();
        ObservationBean result = null;
        try {
            result = GsonParseUtil.parseBeanFromJson(noteJson,
                    ObservationBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True when any row's noteId matches case-insensitively. Only the noteId column is fetched,
     * through the write connection.
     */
    public static boolean isNoteExitByIndet(String noteId) {
        ContentValues values = new ContentValues();
        values.put("noteId", noteId);
        Cursor cursor = DBHelper.getWsd().query("note_table",
                new String[]{"noteId"},
                "noteId" + " = ? COLLATE NOCASE",
                new String[]{"" + noteId}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }

    }

    /**
     * Removes every row whose copyId matches case-insensitively. There is no empty or "null" guard
     * as in getNoteBeanByFromCopyId, and a null argument becomes the text "null".
     */
    public static void deleteNoteByCopyId(String copyFromId) {
        Log.i("jdoe", "deleteNoteByCopyId");
        String sql = "delete from note_table where copyId = ? COLLATE NOCASE";
        DBHelper.getWsd().execSQL(sql, new String[]{"" + copyFromId});
    }


}
