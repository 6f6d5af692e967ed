/*
 * Keeps a local SQLite queue of report notes waiting to be sent, one row per note, with the whole
 * note stored as JSON in "data" next to its room, child id list, copy id, identify key, edit type,
 * create date and an upload flag. Rows are written with hasUpload 'false', and every reader
 * filters on that flag. The readers then narrow by room, date and edit type in SQL, and by child
 * id in Java after parsing each row's children JSON list. Deleting a row goes by noteId when there
 * is one and by identify otherwise, and it also clears the matching picture rows through
 * ToBeAddPicsDBDao. All access goes through the shared database handle from DBHelper.getWsd().
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.DBHelper;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.ArrayList;
import java.util.List;

public class ToBeUploadReportDBDao {
	private static final String TAG = "TAG";
	private static final String sql = "insert or ignore into tobe_upload_report_table values"
			+ "(null ,?, ?, ?,?,?,?,?,?,?)";

	private ToBeUploadReportDBDao() {
	}

	/**
	 * Static and synchronized, so concurrent callers insert one at a time under the class lock;
	 * insertToBeUploadReport calls this once per bean. The insert builds ContentValues instead of
	 * using the sql string, and it logs on success only: a failed insert or a caught exception
	 * leaves row at -1.
	 */
	public static synchronized void insertOneToBeUploadReport(ReportBean bean) {
		if (bean == null)
			return;
		String noteId = bean.getId_str();
		ContentValues values = new ContentValues();
		values.put("noteId", noteId);
		values.put("roomId", bean.getGroupId());
		values.put("children", GsonParseUtil.getGson().toJson(bean.getChildrenIdList()));
		values.put("data", GsonParseUtil.getGson().toJson(bean));
		values.put("fromCopyId", bean.getFromCopyId());
		values.put("identify", bean.getIdentifty());
		// The flag is stored as the text "false", not as a boolean, because every query compares
		// it with the literal 'false'.
		values.put("hasUpload", "false");
		// Stored as the enum's toString(); the typed readers concatenate EditReportType.add,
		// update or delete into their SQL, which also uses toString(), so both sides render the
		// same text.
		values.put("edittype", bean.getEditReportType().toString());
		// The range readers compare this text with date(?), whose output has the form YYYY-MM-DD,
		// so those comparisons match only if getDate writes the same form.
		values.put("createDate", DateAndTimeUtility.getDate(bean.getCreate_at()));
		long row = -1;
		try {
			row = DBHelper.getWsd().insert("tobe_upload_report_table", null, values);
		} catch (Exception e) {
			Log.e(TAG, "report tobe_upload_report_table insert error，" + e);
		}
		if (row != -1) {
			// This log reads the children and media lists and the type of the first media item,
			// so both lists must be non-null whenever the insert succeeds.
			Log.i(TAG, "Add one report to local success" + "\n payload :" + bean.getPayload()
					+ " children num : " + bean.getChildrenList().size() + " media size : " + bean.getMediaCount()
					+ (bean.getMedia().size() > 0 ? "type : " + bean.getMedia().get(0).getType() : ""));
		}
	}

	/**
	 * The caller's list is copied first, so the loop walks a snapshot of it. Null entries are
	 * skipped inside insertOneToBeUploadReport, and each insert takes the lock on its own, not
	 * once for the whole batch.
	 */
	public static void insertToBeUploadReport(List<ReportBean> beans) {
		if (beans == null)
			return;
		List<ReportBean> localBeans = new ArrayList<ReportBean>();
		localBeans.addAll(beans);
		for (ReportBean bean : localBeans) {
			insertOneToBeUploadReport(bean);
		}
	}

	/**
	 * Rewrites only the data and children columns. The row is found by noteId when id_str is
	 * non-empty, otherwise by identify; when both are empty nothing is updated, row stays -1 and
	 * nothing is logged.
	 */
	public static void updateReportNote(ReportBean bean) {
		if (bean == null)
			return;
		ContentValues values = new ContentValues();
		values.put("data", GsonParseUtil.getGson().toJson(bean));
		values.put("children", GsonParseUtil.getGson().toJson(bean.getChildrenIdList()));
		long row = -1;
		if (!TextUtils.isEmpty(bean.getId_str())) {
			row = DBHelper.getWsd().update("tobe_upload_report_table", values,
					"noteId=?", new String[] { bean.getId_str() });
		} else if (!TextUtils.isEmpty(bean.getIdentifty())) {
			row = DBHelper.getWsd().update("tobe_upload_report_table", values,
					"identify=?", new String[] { bean.getIdentifty() });
		}
		if (row != -1) {
			Log.i(TAG,
					"Update one report local success ,id or indentify:"
							+ (TextUtils.isEmpty(bean.getId_str()) ? bean.getIdentifty() : bean.getId_str())
							+ "\n payload :" + bean.getPayload() + " children num : " + bean.getChildrenList().size()
							+ " media size : " + bean.getMediaCount()
							+ (bean.getMedia().size() > 0 ? "type : " + bean.getMedia().get(0).getType() : ""));
		}
	}

	/**
	 * Returns the first pending row the database yields (there is no ORDER BY), or null when none
	 * is pending. Only the data column is parsed, so the fromCopyId column is not re-applied here
	 * as it is in getToBeUploadReportList.
	 */
	public static ReportBean getOneToBeUploadReport() {
		Cursor query = DBHelper.getWsd().rawQuery("select * from tobe_upload_report_table"
				+ " where hasUpload = 'false'", null);
		ReportBean bean = null;
		if (query.moveToFirst()) {
			String data = query.getString(query.getColumnIndex("data"));
			bean = GsonParseUtil.getGson().fromJson(data,ReportBean.class);
		}
		query.close();
		return bean;
	}

	/**
	 * With a current group id, only that room's pending rows are returned; with an empty one,
	 * pending rows from every room are returned.
	 */
	public static List<ReportBean> getToBeUploadReportList() {
		List<ReportBean> beans = new ArrayList<ReportBean>();
		String localRoomId = GlobalApplication.getInstance().getGroupId();
		String query;
		String[] args;
		if(!TextUtils.isEmpty(localRoomId)){
			query = "select * from tobe_upload_report_table where"
					+ " hasUpload = 'false' and roomId = ? ";
			args = new String[] { localRoomId };
		}else{
			query = "select * from tobe_upload_report_table where"
					+ " hasUpload = 'false'";
			args = null;
		}
		Cursor cursor = DBHelper.getWsd().rawQuery(query, args);
		 Log.i(TAG, "local waiting for upload report num : "+cursor.getCount());
		// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop never
		// runs and an empty list comes back.
		cursor.moveToFirst();
		int count = 0;
		while (!cursor.isAfterLast()) {
			String jsonData = cursor.getString(cursor.getColumnIndex("data"));
			String tempIndentfy = cursor.getString(cursor.getColumnIndex("fromCopyId"));
			// Unlike the child-filtered readers, this parse has no try/catch, so a bad data value
			// throws out of the method.
			ReportBean bean = GsonParseUtil.getGson().fromJson(jsonData, ReportBean.class);
			// The fromCopyId column overrides whatever fromCopyId the JSON carried.
			bean.setFromCopyId(tempIndentfy);
			beans.add(bean);
			count++;
			 Log.i(TAG, "local waiting for upload report " + count + " : " + jsonData);
			cursor.moveToNext();
		}
		cursor.close();
		return beans;
	}

	/**
	 * Matches createDate exactly against todayDate rather than against a range.
	 */
	@Deprecated
	public static List<ReportBean> getToBeAddBean(String groupId, String childId, String todayDate) {
		String query = "select * from tobe_upload_report_table where"
				+ " hasUpload = 'false' and createDate = ?"
				+ " and roomId = ? and"
				+ " edittype = '" + EditReportType.add + "'";

		Cursor cursor = DBHelper.getWsd().rawQuery(query,
				new String[] { String.valueOf(todayDate), String.valueOf(groupId) });
		List<ReportBean> localBeans = new ArrayList<ReportBean>();
		int indexJsonData = cursor.getColumnIndex("data");
		int indexChildrenData = cursor.getColumnIndex("children");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			try {
				String childJson = cursor.getString(indexChildrenData);
				// The children column holds a JSON array, so child filtering runs in Java: for a
				// stored ["A","B"], childId "B" matches by exact, case-sensitive equality.
				List<String> childIds = GsonParseUtil.parseBeanFromJson(childJson,
						new TypeToken<List<String>>() {
						});
				if (childIds.contains(childId)) {
					String jsonData = cursor.getString(indexJsonData);
					localBeans.add(GsonParseUtil.getGson().fromJson(jsonData, ReportBean.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToNext();
		}
		cursor.close();
		return localBeans;
	}

	/**
	 * Both date bounds are inclusive, and both go through SQLite's date(), so a row created on
	 * fromDate or on todayDate is returned.
	 */
	public static List<ReportBean> getToBeAddBean(String groupId, String childId, String fromDate, String todayDate) {
		String query = "select * from tobe_upload_report_table where"
				+ " hasUpload = 'false' and"
				+ " createDate >= date(?) and"
				+ " createDate<= date(?) and"
				+ " roomId = ? and"
				+ " edittype = '" + EditReportType.add + "'";
		Cursor cursor = DBHelper.getWsd().rawQuery(query,
				new String[] { String.valueOf(fromDate), String.valueOf(todayDate), String.valueOf(groupId) });
		Log.i(TAG,
				"===groupId : "+groupId+" childId : "+childId+" fromdate : "+fromDate+" todate : "+todayDate+"===start===");
		Log.i(TAG, "waiting for add report num : "+cursor.getCount());
		List<ReportBean> localBeans = new ArrayList<ReportBean>();
		int indexJsonData = cursor.getColumnIndex("data");
		int indexChildrenData = cursor.getColumnIndex("children");
		cursor.moveToFirst();
		int count = 0;
		while (!cursor.isAfterLast()) {
			try {
				String childJson = cursor.getString(indexChildrenData);
				List<String> childIds = GsonParseUtil.parseBeanFromJson(childJson,
						new TypeToken<List<String>>() {
				});
				if (childIds.contains(childId)) {
					String jsonData = cursor.getString(indexJsonData);
					ReportBean bean = GsonParseUtil.getGson().fromJson(jsonData, ReportBean.class);
					localBeans.add(bean);
					// A reading note with book videos also yields a separate book video entry
					if (bean.getType() == NoteType.Reading){
						if (!bean.getBookViedo().isEmpty()){
							// In this add reader the clone keeps the original id_str, while the
							// update readers clear it.
							ReportBean clone = bean.clone();
							clone.setType(NoteType.BOOK_VIDEO);
							localBeans.add(clone);
						}
					}
					// Counts matched rows only; the extra book-video clones are not counted.
					count++;
					 Log.i(TAG, "local waiting for add report " + count + " : " + jsonData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToNext();
		}
		Log.i(TAG,
				"===groupId : "+groupId+" childId : "+childId+" fromdate : "+fromDate+" todate : "+todayDate+"===end===");
		cursor.close();
		return localBeans;
	}

	/**
	 * Returns the identify of the last pending row with this noteId, or "" when there is none. A
	 * null serializedId becomes the text "null" through String.valueOf and is searched literally.
	 */
	public static String getToBeUpdateIndentfyByNoteId(String serializedId) {
		String query = "select identify from tobe_upload_report_table"
				+ " where hasUpload = 'false' and"
				+ " noteId= ? ";
		Cursor cursor = DBHelper.getWsd().rawQuery(query, new String[] { String.valueOf(serializedId) });
		String indentify = "";
		int indexData = cursor.getColumnIndex("identify");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			try {
				indentify = cursor.getString(indexData);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			cursor.moveToNext();
		}
		cursor.close();
		return indentify;
	}

	@Deprecated
	public static List<ReportBean> getToBeUpdateBean(String groupId, String childId, String todayDate) {
		String query = "select * from tobe_upload_report_table where"
				+ " hasUpload = 'false' and createDate = ?"
				+ " and roomId = ? and"
				+ " edittype = '" + EditReportType.update + "'";
		Cursor cursor = DBHelper.getWsd().rawQuery(query,
				new String[] { String.valueOf(todayDate), String.valueOf(groupId) });
		List<ReportBean> localBeans = new ArrayList<ReportBean>();
		int indexJsonData = cursor.getColumnIndex("data");
		int indexChildrenData = cursor.getColumnIndex("children");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			try {
				String childJson = cursor.getString(indexChildrenData);
				List<String> childIds = GsonParseUtil.parseBeanFromJson(childJson,
						new TypeToken<List<String>>() {
						});
				if (childIds.contains(childId)) {
					String jsonData = cursor.getString(indexJsonData);
					localBeans.add(GsonParseUtil.getGson().fromJson(jsonData, ReportBean.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToNext();
		}
		cursor.close();
		return localBeans;
	}

	/**
	 * Works like the ranged add reader but selects update rows, and it clears the clone's id_str
	 * so the extra book-video entry carries no note id.
	 */
	public static List<ReportBean> getToBeUpdateBean(String groupId, String childId, String fromDate, String todayDate) {
		String query = "select * from tobe_upload_report_table where"
				+ " hasUpload = 'false' and createDate >= "
				+ "date(?) and createDate <= date(?) and roomId = ? and"
				+ " edittype = '" + EditReportType.update + "'";
		Cursor cursor = DBHelper.getWsd().rawQuery(query,
				new String[] { String.valueOf(fromDate), String.valueOf(todayDate), String.valueOf(groupId) });
		Log.i(TAG,
				"===groupId : "+groupId+" childId : "+childId+" fromdate : "+fromDate+" todate : "+todayDate+"===start===");
		Log.i(TAG, "waiting for update report num : "+cursor.getCount());
		List<ReportBean> localBeans = new ArrayList<ReportBean>();
		int indexJsonData = cursor.getColumnIndex("data");
		int indexChildrenData = cursor.getColumnIndex("children");
		cursor.moveToFirst();
		int count = 0;
		while (!cursor.isAfterLast()) {
			try {
				String childJson = cursor.getString(indexChildrenData);
				List<String> childIds = GsonParseUtil.parseBeanFromJson(childJson,
						new TypeToken<List<String>>() {
				});
				if (childIds.contains(childId)) {
					String jsonData = cursor.getString(indexJsonData);
					ReportBean bean = GsonParseUtil.getGson().fromJson(jsonData, ReportBean.class);
					localBeans.add(bean);
					if (bean.getType() == NoteType.Reading){
						if (!bean.getBookViedo().isEmpty()){
							ReportBean clone = bean.clone();
							clone.setId_str("");
							clone.setType(NoteType.BOOK_VIDEO);
							localBeans.add(clone);
						}
					}
					count++;
					 Log.i(TAG, "local waiting for update report " + count + " : " + jsonData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToNext();
		}
		Log.i(TAG,
				"===groupId : "+groupId+" childId : "+childId+" fromdate : "+fromDate+" todate : "+todayDate+"===end===");
		cursor.close();
		return localBeans;
	}
	

	/**
	 * Has no child filter: every pending update row of the room with createDate equal to todayDate
	 * is returned, with the same book-video expansion.
	 */
	public static List<ReportBean> getToBeUpdateBean(String groupId, String todayDate) {
		String query = "select * from tobe_upload_report_table where"
				+ " hasUpload = 'false' and createDate = ?"
				+ " and roomId = ? and"
				+ " edittype = '" + EditReportType.update + "'";
		Cursor cursor = DBHelper.getWsd().rawQuery(query,
				new String[] { String.valueOf(todayDate), String.valueOf(groupId) });
						  Log.i(TAG, "===groupId : "+groupId+"+apiDate : "+todayDate+"===start===");
						  Log.i(TAG, "waiting for update report num : "+cursor.getCount());
		List<ReportBean> localBeans = new ArrayList<ReportBean>();
		int indexJsonData = cursor.getColumnIndex("data");
		cursor.moveToFirst();
		int count = 0;
		while (!cursor.isAfterLast()) {
			try {
					String jsonData = cursor.getString(indexJsonData);
					ReportBean bean = GsonParseUtil.getGson().fromJson(jsonData, ReportBean.class);
					localBeans.add(bean);
					if (bean.getType() == NoteType.Reading){
						if (!bean.getBookViedo().isEmpty()){
							ReportBean clone = bean.clone();
							clone.setId_str("");
							clone.setType(NoteType.BOOK_VIDEO);
							localBeans.add(clone);
						}
					}
					count++;
					 Log.i(TAG, "local waiting for update report " + count + " : " + jsonData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToNext();
		}
		cursor.close();
				 Log.i(TAG, "===groupId : "+groupId+"+apiDate : "+todayDate+"===end===");
		return localBeans;
	}

	@Deprecated
	public static List<ReportBean> getToBeDeleteBean(String groupId, String childId, String todayDate) {
		String query = "select * from tobe_upload_report_table where"
				+ " hasUpload = 'false' and createDate = ?"
				+ " and roomId = ? and"
				+ " edittype = '" + EditReportType.delete + "'";

		Cursor cursor = DBHelper.getWsd().rawQuery(query,
				new String[] { String.valueOf(todayDate), String.valueOf(groupId) });
		int indexJsonData = cursor.getColumnIndex("data");
		int indexChildrenData = cursor.getColumnIndex("children");
		List<ReportBean> localBeans = new ArrayList<ReportBean>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			try {
				String childJson = cursor.getString(indexChildrenData);
				List<String> childIds = GsonParseUtil.parseBeanFromJson(childJson,
						new TypeToken<List<String>>() {
						});
				if (childIds.contains(childId)) {
					String jsonData = cursor.getString(indexJsonData);
					// Delete readers parse with parseBeanFromJson and add no book-video clones.
					localBeans.add(GsonParseUtil.parseBeanFromJson(jsonData, ReportBean.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToNext();
		}
		cursor.close();
		return localBeans;
	}

	/**
	 * Inclusive date range like the ranged add reader, with no book-video expansion.
	 */
	public static List<ReportBean> getToBeDeleteBean(String groupId, String childId, String fromDate, String todayDate) {
		String query = "select * from tobe_upload_report_table where"
				+ " hasUpload = 'false' and"
				+ " createDate >= date(?) and" 
				+ " createDate<= date(?) and"
				+ " roomId = ? and"
				+ " edittype = '" + EditReportType.delete + "'";
		 Cursor cursor = DBHelper.getWsd().rawQuery(query,
				 new String[] { String.valueOf(fromDate), String.valueOf(todayDate), String.valueOf(groupId) });
		  Log.i(TAG,
				 "===groupId : "+groupId+" childId : "+childId+" fromdate : "+fromDate+" todate : "+todayDate+"===start===");
		  Log.i(TAG, "waiting for delete report num : "+cursor.getCount());
		int indexJsonData = cursor.getColumnIndex("data");
		int indexChildrenData = cursor.getColumnIndex("children");
		List<ReportBean> localBeans = new ArrayList<ReportBean>();
		cursor.moveToFirst();
		int count = 0;
		while (!cursor.isAfterLast()) {
			try {
				String childJson = cursor.getString(indexChildrenData);
				List<String> childIds = GsonParseUtil.parseBeanFromJson(childJson,
						new TypeToken<List<String>>() {
						});
				if (childIds.contains(childId)) {
					String jsonData = cursor.getString(indexJsonData);
					localBeans.add(GsonParseUtil.parseBeanFromJson(jsonData, ReportBean.class));
					count++;
					 Log.i(TAG, "local waiting for delete report " + count + " : " + jsonData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToNext();
		}
		cursor.close();
		 Log.i(TAG,
				"===groupId : "+groupId+" childId : "+childId+" fromdate : "+fromDate+" todate : "+todayDate+"===end===");
		return localBeans;
	}

	/**
	 * Counts pending rows across all rooms and edit types.
	 */
	public static int getToBeUploadCount() {
		Cursor query = DBHelper.getWsd().rawQuery("select * from tobe_upload_report_table"
				+ " where hasUpload = 'false'", null);
		int count = query.getCount();
		query.close();
		return count;
	}
	

	/**
	 * Today's local date is put into the SQL as a literal, and all rooms are counted; a row counts
	 * once when its children list holds childId.
	 */
	public static int getToBeUploadCountByChildId(String childId) {
		String query = "select * from tobe_upload_report_table where"
				+ " hasUpload = 'false' and createDate = '"
                + DateAndTimeUtility.getLocalDate("yyyy-MM-dd") + "'";
		Cursor cursor = DBHelper.getWsd().rawQuery(query, null);
		int indexChildrenData = cursor.getColumnIndex("children");
		int count = 0;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			try {
				String childJson = cursor.getString(indexChildrenData);
				List<String> childIds = GsonParseUtil.parseBeanFromJson(childJson,
						new TypeToken<List<String>>() {
				});
				if (childIds.contains(childId)) {
					count++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToNext();
		}
		cursor.close();
		return count;
	}

	/**
	 * Counts pending rows whose identify equals the argument exactly.
	 */
	public static int getToBeUploadCountByIdentify(String indentify) {
		String query = "select * from tobe_upload_report_table where"
				+ " hasUpload = 'false' and identify = ?";
		Cursor cursor = DBHelper.getWsd().rawQuery(query, new String[] { String.valueOf(indentify) });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Removes every row, pending ones included, and leaves the ToBeAddPicsDBDao rows untouched.
	 */
	public static void deleteAllToBeUploadReport() {
		DBHelper.getWsd().execSQL("delete from tobe_upload_report_table");
	}

	/**
	 * The identify is read before the row is deleted, because once the row is gone the lookup
	 * returns "" and the picture rows could no longer be found. If no pending row matches, "" is
	 * what gets passed to ToBeAddPicsDBDao.
	 */
	private static void deleteToBeUpdateReportByNoteId(String serializedId) {
		String toBeUpdateIndentfyByNoteId = getToBeUpdateIndentfyByNoteId(serializedId);
		// COLLATE NOCASE makes this delete ignore case, while the identify lookup above matches
		// case-sensitively, so a case difference can delete the row but skip its pictures.
		String arg = "delete from tobe_upload_report_table where"
				+ " noteId = ? COLLATE NOCASE";
		DBHelper.getWsd().execSQL(arg, new Object[] { String.valueOf(serializedId) });
		Log.i(TAG, "delete one waiting for upload report by noteId : " + serializedId);
		ToBeAddPicsDBDao.deleteByIdentify(toBeUpdateIndentfyByNoteId);
	}

	private static void deleteToBeUploadReportByIdentify(String identify) {
		String arg = "delete from tobe_upload_report_table where"
				+ " identify = ? COLLATE NOCASE";
		DBHelper.getWsd().execSQL(arg, new Object[] { String.valueOf(identify) });
		Log.i(TAG, "delete one waiting for upload report by identify : " + identify);
		ToBeAddPicsDBDao.deleteByIdentify(identify);
	}

	/**
	 * A key counts only when it is non-null, not blank and not the text "null" after trim. For
	 * example, id_str " null " falls through to identify. With neither key usable nothing is
	 * deleted, but the bean is still logged.
	 */
	public static void deleteToBeUploadReport(ReportBean toBeDeleteBean) {
		if (toBeDeleteBean == null)
			return;
		String noteId = toBeDeleteBean.getId_str();
		String indentify = toBeDeleteBean.getIdentifty();
		if (noteId != null && (!noteId.trim().equals("null")) && (!noteId.trim().equals("")))
			deleteToBeUpdateReportByNoteId(noteId);
		else if (indentify != null && (!indentify.trim().equals("null")) && (!indentify.trim().equals("")))
			deleteToBeUploadReportByIdentify(indentify);
		Log.i(TAG, "delete one waiting for upload report : " + GsonParseUtil.getGson().toJson(toBeDeleteBean));
	}

	/**
	 * Removes rows whose flag is the text 'true'; rows written by this class start as 'false', and
	 * their picture rows are not touched here.
	 */
	public static void deleteAllHasUploadReport() {
		DBHelper.getWsd().execSQL(
				"delete from tobe_upload_report_table where"
						+ " hasUpload = 'true'");
	}
	
	
}
