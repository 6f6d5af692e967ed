/*
 * Caches each user's display name, avatar URL and role flags in user_info_table, one row per
 * user_id, with a local timestamp. The id is upper-cased on insert. getUserInfo matches it
 * ignoring case, isUserInfoExit upper-cases the argument without COLLATE NOCASE, and
 * updateUserInfo and deleteUserInfo match the id exactly as given.
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lg.newbackend.bean.communication.SimpleUserInfo;
import com.lg.newbackend.support.database.DBHelper;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

public class UserInfoDBDao {

	private UserInfoDBDao() {
	}

	/**
	 * Returns without writing when the id is empty. The role flags are stored as 1 or 0, which
	 * getUserInfo reads back with == 1.
	 */
	public static void insertUserInfo(SimpleUserInfo userInfo) {
		if (userInfo == null || TextUtils.isEmpty(userInfo.getId())) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("user_id", userInfo.getId().toUpperCase());
		values.put("user_avater", userInfo.getAvatarMediaUrl());
		values.put("user_name", userInfo.getDisplayName());
		values.put("is_parent", userInfo.isParent());
		values.put("is_teacher", userInfo.isTeacher());
		values.put("is_site_admin", userInfo.isSiteAdmin());
		values.put("is_agency_admin", userInfo.isAgencyAdmin());
		values.put("is_agency_owner", userInfo.isAgencyOwner());
		String time = DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
		values.put("update_time", time);
		DBHelper.getWsd().insert("user_info_table", null, values);
	}

	/**
	 * Returns null when no row matches. If several rows match, the last one read wins. A null
	 * userId throws on toUpperCase().
	 */
	public static SimpleUserInfo getUserInfo(String userId) {
		SimpleUserInfo info = null;
		Cursor cursor = DBHelper.getWsd().query("user_info_table",
				new String[] { "user_id", "user_name", "user_avater", "is_parent", "is_teacher",
						"is_site_admin", "is_agency_admin", "is_agency_owner", "update_time" },
				"user_id=? COLLATE NOCASE ", new String[] { userId.toUpperCase() },
				null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			info = new SimpleUserInfo();
			// The column indexes follow the order of the projection above, not the table's own
			// column order.
			String id = cursor.getString(0);
			String userName = cursor.getString(1);
			String userAvatar = cursor.getString(2);
			int isParent = cursor.getInt(3);
			int isTeacher = cursor.getInt(4);
			int isSiteAdmin = cursor.getInt(5);
			int isAgencyAdmin = cursor.getInt(6);
			int isAgencyOwner = cursor.getInt(7);
			String updateTime = cursor.getString(8);
			info.setId(id);
			info.setDisplayName(userName);
			info.setAvatarMediaUrl(userAvatar);
			// Any stored value other than 1, including 0 and NULL, reads as false.
			info.setParent(isParent == 1 ? true : false);
			info.setTeacher(isTeacher == 1 ? true : false);
			info.setSiteAdmin(isSiteAdmin == 1 ? true : false);
			info.setAgencyAdmin(isAgencyAdmin == 1 ? true : false);
			info.setAgencyOwner(isAgencyOwner == 1 ? true : false);
			info.setUpdate_time(updateTime);
			cursor.moveToNext();
		}
		cursor.close();
		return info;
	}

	/**
	 * The id is neither upper-cased nor matched with NOCASE here, so a row inserted as "AB" is
	 * updated only when the caller passes "AB". The row's user_id is also rewritten to the case
	 * the caller gives.
	 */
	public static void updateUserInfo(SimpleUserInfo userInfo) {
		if (userInfo == null || TextUtils.isEmpty(userInfo.getId())) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("user_id", userInfo.getId());
		values.put("user_avater", userInfo.getAvatarMediaUrl());
		values.put("user_name", userInfo.getDisplayName());
		values.put("is_parent", userInfo.isParent());
		values.put("is_teacher", userInfo.isTeacher());
		values.put("is_site_admin", userInfo.isSiteAdmin());
		values.put("is_agency_admin", userInfo.isAgencyAdmin());
		values.put("is_agency_owner", userInfo.isAgencyOwner());
		String time = DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
		values.put("update_time", time);
		DBHelper.getWsd().update("user_info_table", values,
				"user_id=?", new String[] { userInfo.getId() });
	}
	
	public static boolean isUserInfoExit(String userId){
	    Cursor cursor = DBHelper.getWsd().query("user_info_table", new String[] { "user_id", "user_name", "user_avater", "is_parent" }, "user_id=?", new String[] { userId.toUpperCase() }, null, null, null);
	    int count = cursor.getCount();
	    cursor.close();
	    return count > 0;
	}
	
	/**
	 * Deletes by exact id with no upper-casing, unlike insertUserInfo and isUserInfoExit.
	 */
	public static void deleteUserInfo(String userId){
	    DBHelper.getWsd().delete("user_info_table", "user_id=?", new String[] { userId });
	}

}
