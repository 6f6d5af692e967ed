/*
 * Stores draft daily reports in draft_daily_report_table as Gson JSON, one row per insert, tagged
 * with the report's identfy, a room id, a date string and the JSON list of child ids. Rows can be
 * removed by identfy or by room, and rewritten in place by identfy. Reads parse the children
 * column to filter by child, then rebuild each report; a report whose getBookViedo() is non-empty
 * comes back twice, as a clone typed BOOK_VIDEO followed by the original. Writes go through
 * DBHelper.getWsd() and reads through DBHelper.getRsd().
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.support.database.DBHelper;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.ArrayList;
import java.util.List;

public class DraftReportDBDao {
	static private final String TAG = "TAG";

	/**
	 * Stores the whole report as JSON. The children column holds the child id list separately so
	 * reads can filter by child before parsing the report. SQLiteDatabase.insert returns -1 on
	 * failure, and that failure is only logged, never thrown to the caller.
	 */
	public static void insertChildReport(ReportBean reportBean, String roomId,
			String date) {
		String noteId = reportBean.getId_str();
		String childList = GsonParseUtil.getGson().toJson(
				reportBean.getChildrenIdList());

		ContentValues values = new ContentValues();
		values.put("noteId", noteId);
		values.put("identfy", reportBean.getIdentifty());
		values.put("roomId", roomId);
		values.put("children", childList);
		values.put("childReport", GsonParseUtil.getGson().toJson(reportBean));
		values.put("date", date);

		Log.d(TAG, "插入draftReport数据库的内容为：" + values.toString());

		long insertResult = DBHelper.getWsd().insert("draft_daily_report_table",
				null, values);
		if (insertResult == -1) {
			Log.i(TAG, "insert draftReport error");
		} else {
			Log.i(TAG, "insert draftReport success"
					+ GsonParseUtil.getGson().toJson(reportBean));
		}
	}

	public static void insertChildReport(ReportBean reportBean, String roomId,
			String date, int index) {
		// Works on a clone so the props are trimmed on the copy. Only the copy is serialized into
		// childReport.
		ReportBean newReport = reportBean.clone();
		String noteId = reportBean.getId_str();
		// keep only the prop at the given index
		for (int i = newReport.getProps().size() - 1; i >= 0; i--) {
			if (i != index) {
				newReport.getProps().remove(i);
			}
		}
		// The noteId, identfy and children columns come from the untrimmed original, so rows made
		// from one report for different indices share them.
		String childList = GsonParseUtil.getGson().toJson(
				reportBean.getChildrenIdList());

		ContentValues values = new ContentValues();
		values.put("noteId", noteId);
		values.put("identfy", reportBean.getIdentifty());
		values.put("roomId", roomId);
		values.put("children", childList);
		values.put("childReport",
				GsonParseUtil.getGson().toJson(newReport));
		values.put("date", date);

		Log.d(TAG, "插入draftReport数据库的内容为：" + values.toString());

		long insertResult = DBHelper.getWsd().insert("draft_daily_report_table",
				null, values);
		if (insertResult == -1) {
			Log.i(TAG, "insert draftReport error");
		} else {
			// Logs the full original report, not the trimmed copy that was stored.
			Log.i(TAG, "insert draftReport success"
					+ GsonParseUtil.getGson().toJson(reportBean));
		}
	}

	/**
	 * Removes every row with that identfy, including all the rows written for one report by the
	 * index overload. The "" + concatenation turns a null argument into the text "null".
	 */
	public static void deleteReportByIdentfy(String identifty) {
		String sql = "delete from draft_daily_report_table where identfy = ?";

		DBHelper.getWsd().execSQL(sql, new String[] { "" + identifty });
		Log.i(TAG, "delete draftReport by identfy :" + identifty);
	}

	/**
	 * Matches roomId exactly, with no NOCASE as in the read query, and ignores the date, so every
	 * draft of the room goes.
	 */
	public static void deleteReportByGroupId(String groupId) {
		String sql = "delete from draft_daily_report_table where roomId = ?";
		DBHelper.getWsd().execSQL(sql, new String[] { "" + groupId });
		Log.i(TAG, "delete draftReport by groupId :" + groupId);
	}

	/**
	 * Rows are matched by the identifty argument, but the identfy column is rewritten from
	 * bean.getIdentifty(), so the row can be re-keyed. The roomId, date and noteId columns are
	 * left unchanged. A result of 0 means no row matched, and nothing else reports that to the
	 * caller.
	 */
	public static void updateReport(ReportBean bean, String identifty) {
		if (bean == null) {
			return;
		}
		Log.i(TAG, "update draftNote params bean=" + GsonParseUtil.getGson().toJson(bean));
		Log.i(TAG, "update draftNote params identifty=" + identifty);
		
		String reportString = GsonParseUtil.getGson().toJson(bean);

		ContentValues values = new ContentValues();
		values.put("childReport", reportString);
		values.put("identfy", bean.getIdentifty());
		values.put("children",
				GsonParseUtil.getGson().toJson(bean.getChildrenIdList()));
		Log.d(TAG, "更新DraftReportTable的内容为：" + values.toString());
		int result = DBHelper.getWsd().update("draft_daily_report_table",
				values, "identfy" + "=?", new String[] { identifty });

		Log.e(TAG, "更新DraftReportTable的返回结果为：" + result);
		if (result > 0) {
			Log.i(TAG, "update draftReport success：" + reportString);
		} else {
			Log.i(TAG, "update draftReport error, no row matched identfy :" + identifty);
		}
	}

	/**
	 * Filters by room (case-insensitive) and an exact date string in SQL, then by child in Java
	 * through the parsed children list. Any exception while handling a row is printed and that row
	 * is skipped. A report with book video adds its BOOK_VIDEO clone before the original.
	 */
	public static List<ReportBean> getDraftReportByRoomAndChildId(
			String groupId, String childId, String date) {
		List<ReportBean> result = new ArrayList<ReportBean>();

		String sql = "select * from  draft_daily_report_table where roomId = ? COLLATE NOCASE and date= ?";

		Cursor cursor = DBHelper.getRsd().rawQuery(sql,
				new String[] { "" + groupId, "" + date });
		int data_index = cursor.getColumnIndex("childReport");
		int child_index = cursor.getColumnIndex("children");

		Log.d(TAG, "查询到的draft个数为："+cursor.getCount());
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			try {
				List<String> childList = GsonParseUtil.parseBeanFromJson(
						cursor.getString(child_index),
						new TypeToken<List<String>>() {
						});
				Log.d(TAG, "查询到的draft是data="+cursor.getString(data_index));
				if (childList.contains(childId)) {
					String json = cursor.getString(data_index);
					ReportBean reportBean = GsonParseUtil.getGson().fromJson(
							json, ReportBean.class);
					if (!reportBean.getBookViedo().isEmpty()) {
						ReportBean bookBean = reportBean.clone();
						bookBean.setType(NoteType.BOOK_VIDEO);
						result.add(bookBean);
					}
					result.add(reportBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToNext();
		}
		cursor.close();
		Log.i(TAG, "Get draft from local base draftReport num:" + result.size());
		return result;
	}

	/**
	 * Same row handling as getDraftReportByRoomAndChildId, with no room, date or child filter; a
	 * row that fails to parse is skipped.
	 */
	public static List<ReportBean> getAllDraftReport() {
		List<ReportBean> result = new ArrayList<ReportBean>();

		String sql = "select * from draft_daily_report_table";

		Cursor cursor = DBHelper.getRsd().rawQuery(sql, null);
		int data_index = cursor.getColumnIndex("childReport");

		Log.d(TAG, "查询到的draft个数为："+cursor.getCount());
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			try {
				Log.d(TAG, "查询到的draft是data="+cursor.getString(data_index));
					String json = cursor.getString(data_index);
					ReportBean reportBean = GsonParseUtil.getGson().fromJson(
							json, ReportBean.class);
					if (!reportBean.getBookViedo().isEmpty()) {
						ReportBean bookBean = reportBean.clone();
						bookBean.setType(NoteType.BOOK_VIDEO);
						result.add(bookBean);
					}
					result.add(reportBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToNext();
		}
		cursor.close();
		Log.i(TAG, "Get all draft from local base draftReport num:" + result.size());
		return result;
	}

}
