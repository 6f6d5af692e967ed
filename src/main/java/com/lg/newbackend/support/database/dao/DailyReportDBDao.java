/*
 * Stores daily reports in daily_report_table as whole-report JSON, next to the noteId, room, date,
 * copy id and a JSON list of child ids, and reads them back as ReportBean objects. Child
 * membership lives only in that JSON list, so reads and deletes first select rows by room and date
 * in SQL, then parse each row's list and keep the rows whose list holds the child. Deletion by
 * child has two phases: matching rows are marked shouldDelete inside a transaction, then
 * deleteAllShouldDelete removes every marked row. Queries mostly go through getRsd and changes
 * through getWsd.
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.support.database.DBHelper;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报数据库
 */
public class DailyReportDBDao {

    private static final String TAG = "TAG";

    private static final String sql = "insert or ignore into daily_report_table values(null , ?, ? , ? , ?,?,?)";

    private DailyReportDBDao() {
    }

    /**
     * Serializes the bean twice: the full report goes into childReport to be read back, and its
     * child id list goes into children so lookups can filter by child without the full report. Any
     * exception is caught and logged, so callers get no failure signal.
     */
    public static void insertChildReport(ReportBean report, String roomId) {
        Gson gson = GsonParseUtil.getGson();
        try {
            String id_str = report.getId_str();
            String childIdListStr = gson.toJson(report.getChildrenIdList());
            String reportStr = gson.toJson(report);

            ContentValues contentValues = new ContentValues();
            contentValues.put("noteId", id_str);
            contentValues.put("roomId", roomId);
            contentValues.put("children", childIdListStr);
            contentValues.put("childReport", reportStr);
            // With no create_at, the row gets today's local date in yyyy-MM-dd form, which is what
            // the date equality and range queries compare against; otherwise the date comes from
            // create_at through DateAndTimeUtility.
            contentValues.put("date", TextUtils.isEmpty(report.getCreate_at()) ? DateAndTimeUtility.getLocalDate
                    ("yyyy-MM-dd") : DateAndTimeUtility.getDate(report.getCreate_at()));
            contentValues.put("fromCopyId", report.getFromCopyId());
            LogUtil.i(TAG, "insert into local database report：" + gson.toJson(contentValues));
            long status = DBHelper.getWsd().insert("daily_report_table", null,
                    contentValues);
            // SQLiteDatabase.insert returns -1 when the row could not be written; that outcome is
            // only logged.
            if (status == -1) {
                Log.d(TAG, "report insert into local database fail");
            }
        } catch (Exception e) {
            Log.e(TAG, "report insert into local database fail，fail info：" + e
                                    .getMessage
                                    ());
        }

    }

    public static void insertReportInfo(List<ReportBean> reports, String roomId) {
        // The loop walks a copy, so changes to the caller's list while it runs do not disturb
        // iteration; each report is inserted on its own, with its own error handling.
        List<ReportBean> reportCopy = new ArrayList<>();
        reportCopy.addAll(reports);
        for (ReportBean report : reportCopy) {
            insertChildReport(report, roomId);
        }
    }


    /**
     * Rewrites the stored JSON and child list of the rows whose noteId matches case-insensitively;
     * roomId and date stay as first inserted.
     */
    public static void updateReport(ReportBean sourceReport) {
        if (sourceReport == null) {
            return;
        }
        String reportJson = GsonParseUtil.getGson().toJson(sourceReport);
        ContentValues contentValues = new ContentValues();
        contentValues.put("childReport", reportJson);
        contentValues.put("children", GsonParseUtil.getGson().toJson(sourceReport.getChildrenIdList()));
        // fromCopyId is written only when it holds a real value, so an empty id or the literal
        // string "null" never replaces a stored copy id.
        if (!TextUtils.isEmpty(sourceReport.getFromCopyId()) && !"null".equals(sourceReport.getFromCopyId())) {
            contentValues.put("fromCopyId", sourceReport.getFromCopyId());
        }
        DBHelper.getWsd().update("daily_report_table", contentValues, "noteId" +
                        "=?" + " " +
                        "COLLATE NOCASE",
                new String[]{sourceReport.getId_str()});
    }


    /**
     * Same content update as updateReport but keyed by fromCopyId, case-insensitively, so every
     * row sharing that copy id is rewritten; failures are logged and swallowed.
     */
    public static void updateReportByCopyId(ReportBean sourceReport) {
        LogUtil.i("across copyId update report：" + GsonParseUtil.getGson().toJson(sourceReport));
        if (sourceReport == null) {
            return;
        }
        try {
            String reportJson = GsonParseUtil.getGson().toJson(sourceReport);
            ContentValues contentValues = new ContentValues();
            contentValues.put("childReport", reportJson);
            contentValues.put("children", GsonParseUtil.getGson().toJson(sourceReport.getChildrenIdList()));
            DBHelper.getWsd().update("daily_report_table", contentValues, "fromCopyId" +
                            "=?" + " " +
                            "COLLATE NOCASE",
                    new String[]{sourceReport.getFromCopyId()});
        } catch (Exception e) {
            Log.e(TAG, "report update fail，info：" + e.getMessage());
        }
    }

    /**
     * Exact-date lookup: roomId and date must equal the stored text, without the NOCASE collation
     * that the range version below uses on roomId.
     */
    public static List<ReportBean> getDailyReportByRoomAndChildId(String roomId, String childId, String date) {
        List<ReportBean> reportList = new ArrayList<>();
        Cursor cursor0 = DBHelper.getRsd().rawQuery("select * from  daily_report_table where roomId = ?" + " and " +
                "date" + "= ?", new String[]{String.valueOf(roomId), String.valueOf(date)});
        int reportIndex = cursor0.getColumnIndex("childReport");
        int childIndex = cursor0.getColumnIndex("children");
        cursor0.moveToFirst();
        // If a row's child list or report JSON fails to parse, the row is logged and skipped and
        // the loop moves on; the child id must equal a list entry exactly.
        while (!cursor0.isAfterLast()) {
            try {
                List<String> childIdList = GsonParseUtil.parseBeanFromJson(cursor0.getString
                        (childIndex), new TypeToken<List<String>>() {
                });
                Log.d(TAG, "search result data=" + cursor0.getString(reportIndex));
                if (childIdList.contains(childId)) {
                    ReportBean report = GsonParseUtil.parseBeanFromJson(cursor0.getString(reportIndex), ReportBean.class);
                    reportList.add(report);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "getting daily report by child and class failed:" + e.getMessage());
            }
            cursor0.moveToNext();
        }
        cursor0.close();
        return reportList;
    }

    /**
     * Range lookup, inclusive at both ends: SQLite's date() turns both bounds into YYYY-MM-DD
     * text, which is compared as text with the stored date, so ordering holds only for dates
     * stored in that form. roomId matches case-insensitively.
     */
    public static List<ReportBean> getDailyReportByRoomAndChildId(String roomId, String childId, String startDate,
                                                                  String endDate
    ) {
        List<ReportBean> reportList = new ArrayList<>();
        Cursor cursor0 = DBHelper.getRsd().rawQuery("select * from  daily_report_table where roomId = ? " +
                "COLLATE NOCASE and date" + ">= " + "date(?)" + " and " + "date" + "<=" + " " +
                "date(?)", new String[]{String.valueOf(roomId), String.valueOf(startDate), String.valueOf(endDate)});
        int reportIndex = cursor0.getColumnIndex("childReport");
        int childIndex = cursor0.getColumnIndex("children");
        cursor0.moveToFirst();
        while (!cursor0.isAfterLast()) {
            try {
                List<String> childIdList = GsonParseUtil.parseBeanFromJson(cursor0.getString
                        (childIndex), new TypeToken<List<String>>() {
                });
                Log.d(TAG, "search result data=" + cursor0.getString(reportIndex));
                if (childIdList.contains(childId)) {
                    ReportBean report = GsonParseUtil.parseBeanFromJson(cursor0.getString(reportIndex), ReportBean.class);
                    reportList.add(report);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "根据小孩和班级获取日报" + e.getMessage());
            }
            cursor0.moveToNext();
        }
        cursor0.close();
        return reportList;
    }

    public static ReportBean getDailyReportByCopyId(String copyId) {
        // Blank ids and the literal string "null" return null without querying.
        if (TextUtils.isEmpty(copyId) || "null".equals(copyId)) {
            return null;
        }
        Cursor cursor0 = DBHelper.getRsd().rawQuery("select * from  daily_report_table where fromCopyId = ?",
                new String[]{copyId});
        ReportBean report = null;
        int reportIndex = cursor0.getColumnIndex("childReport");
        int childIndex = cursor0.getColumnIndex("children");
        // Only the first matching row is parsed; with no match, reading from the empty cursor
        // throws inside the try, so the method returns null.
        cursor0.moveToFirst();
        try {
            cursor0.getString(childIndex);
            report = GsonParseUtil.parseBeanFromJson(cursor0.getString(reportIndex), ReportBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "根据小孩和班级获取日报" + e.getMessage());
        }
        cursor0.close();
        return report;
    }


    /**
     * Removes by noteId with an exact, case-sensitive match, unlike the NOCASE match used by
     * deleteReportByFromCopyId.
     */
    public static void deleteReportByNoteId(String noteId) {
        String sql = "delete from daily_report_table where noteId = ?";
        Log.d(TAG, "删除的sql语句:" + sql);
        DBHelper.getWsd().execSQL(sql, new Object[]{String.valueOf(noteId)});
    }

    /**
     * Flags, then deletes, every report in the room whose child list holds childId, optionally
     * limited to one date. A null date drops the date condition: the query keeps only roomId and
     * gets a one-element argument array, so all of the room's reports are examined.
     */
    public static void deleteAllDailyReportByRoomAndChildId(String roomId, String childId, String date) {
        LogUtil.i(TAG, "删除的 roomId：" + roomId);
        Cursor cursor0 = DBHelper.getRsd().rawQuery("select * from  daily_report_table where roomId = ?" + (date != null ? (" and date = ?") : ""),
                date != null ? new String[]{String.valueOf(roomId), date} : new String[]{String.valueOf(roomId)});
        int idIndex = cursor0.getColumnIndex("_id");
        int childIndex = cursor0.getColumnIndex("children");
        // The flag updates run in one write transaction; parse errors are caught per row, so the
        // transaction is always marked successful and the rows already flagged are committed.
        DBHelper.getWsd().beginTransaction();
        cursor0.moveToFirst();
        while (!cursor0.isAfterLast()) {
            try {
                List<String> childIdList = GsonParseUtil.parseBeanFromJson(cursor0.getString
                        (childIndex), new TypeToken<List<String>>() {
                });
                if (childIdList.contains(childId)) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("shouldDelete", "true");
                    // Rows are flagged by _id here; the actual delete happens only after the
                    // cursor is closed.
                    long id = cursor0.getLong(idIndex);
                    DBHelper.getWsd().update("daily_report_table", contentValues,
                            "_id" +
                                    "=?",
                            new String[]{id + ""});
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "根据小孩和班级删除所有日报" + e.getMessage());
            }
            cursor0.moveToNext();
        }
        DBHelper.getWsd().setTransactionSuccessful();
        DBHelper.getWsd().endTransaction();
        cursor0.close();
        // Removes any row flagged true, not only the ones flagged by this call.
        deleteAllShouldDelete();
    }

    /**
     * Range variant of the method above: the date filter applies only when both startDate and
     * endDate are non-null, and if either is null the whole room is examined.
     */
    public static void deleteAllDailyReportByRoomAndChildId(String roomId, String childId, String startDate, String
            endDate) {
        LogUtil.i(TAG, "删除的 roomId：" + roomId);
        boolean hasRange = startDate != null && endDate != null;
        Cursor cursor0 = DBHelper.getRsd().rawQuery("select * from  daily_report_table where roomId = ?" + (hasRange ? (" and date" + ">= " + "date(?)" + " and " + "date" + "<=" + " " +
                "date(?)") : ""),
                hasRange ? new String[]{String.valueOf(roomId), startDate, endDate} : new String[]{String.valueOf(roomId)});
        int idIndex = cursor0.getColumnIndex("_id");
        int childIndex = cursor0.getColumnIndex("children");
        DBHelper.getWsd().beginTransaction();
        cursor0.moveToFirst();
        while (!cursor0.isAfterLast()) {
            try {
                List<String> childIdList = GsonParseUtil.parseBeanFromJson(cursor0.getString
                        (childIndex), new TypeToken<List<String>>() {
                });
                if (childIdList.contains(childId)) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("shouldDelete", "true");
                    long id = cursor0.getLong(idIndex);
                    DBHelper.getWsd().update("daily_report_table", contentValues,
                            "_id" +
                                    "=?",
                            new String[]{id + ""});
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "根据小孩和班级删除所有日报" + e.getMessage());
            }
            cursor0.moveToNext();
        }
        DBHelper.getWsd().setTransactionSuccessful();
        DBHelper.getWsd().endTransaction();
        cursor0.close();
        deleteAllShouldDelete();
    }

    /**
     * Second phase of the child deletes; it matches the text "true" that both delete methods store
     * in shouldDelete.
     */
    public static void deleteAllShouldDelete() {
        DBHelper.getWsd().delete("daily_report_table", "shouldDelete" + "=?",
                new String[]{"true"});

    }

    public static void deleteAllChildReport() {
        // Clears the whole table across all rooms.
        DBHelper.getWsd().execSQL("delete from daily_report_table");
    }

    /**
     * 报告是否存在
     *
     * @param id
     * @return
     */
    public static boolean isReportExitById(String id) {
        ContentValues values = new ContentValues();
        values.put("noteId", id);
        // Existence check by noteId, case-insensitive; any count above zero gives true, and the
        // cursor is closed on both paths.
        Cursor cursor = DBHelper.getWsd().query("daily_report_table", new String[]{"noteId"},
                "noteId" + " = ?" + " COLLATE NOCASE", new String[]{String.valueOf(id)}, null, null,
                null);
        int i = cursor.getCount();
        if (i > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    public static boolean isReportExitByCopyId(String id) {

        // Same count check keyed on fromCopyId, also case-insensitive, and run on the write
        // database.
        Cursor cursor = DBHelper.getWsd().rawQuery("select * from " + "daily_report_table" + " where " +
                "fromCopyId" + " = ?" + " " + " COLLATE NOCASE", new String[]{String.valueOf(id)});
        int i = cursor.getCount();
        if (i > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    public static void deleteReportByFromCopyId(String copyId) {
        // Deletes every row that shares this copy id, matched case-insensitively.
        String sql = "delete from daily_report_table where fromCopyId = ?" + " COLLATE NOCASE";
        DBHelper.getWsd().execSQL(sql, new Object[]{String.valueOf(copyId)});
    }


}
