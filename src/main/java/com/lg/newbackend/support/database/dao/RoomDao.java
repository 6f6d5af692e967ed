/*
 * Caches room and center profiles as Gson JSON strings in room_table, one row per profile, holding
 * the owning userId and the profile id in roomId. For centers, the center id also goes in the
 * school column. The list overloads loop over the single-row insert, and the readers select a
 * user's rows and parse each data column back into RoomBean or CenterBean. Rooms and centers share
 * the table with no type column, so each reader parses every row of the user as the type it asks
 * for. Some queries match user ids exactly and others with COLLATE NOCASE.
 */
package com.lg.newbackend.support.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.support.database.DBHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomDao {

    /**
     * Column names in room_table: roomId holds the room or center id, school holds the center id
     * (null for rooms), and data holds the JSON.
     */
    private static final String TAG_CLASS_ID = "roomId";
    private static final String TAG_DATA = "data";
    private static final String TAG_CENTER_ID = "school";
    private static final String TAG_USER_ID = "userId";
    private static final String TAG = "TAG";

    private RoomDao() {}

    public static void insertClassProfile(String centerId,String userId,String classID, String data) {
        ContentValues cv = new ContentValues();
        cv.put(TAG_CENTER_ID,centerId);
        cv.put(TAG_USER_ID, userId);
        cv.put(TAG_CLASS_ID, classID);
        cv.put(TAG_DATA, data);
        // Android's insert returns -1 on failure instead of throwing, and that result is dropped
        // here.
        DBHelper.getWsd().insert("room_table", null, cv);
    }

	public static void insertClassProfile(List<RoomBean> classProfiles,
			String userId) {
		if (null == classProfiles || classProfiles.size() == 0) {
			return;
		}
		// The loop runs over a copy, so changes made to the caller's list while it runs do not
		// affect it; null entries are skipped.
		List<RoomBean> list = new ArrayList<>();
		list.addAll(classProfiles);
		for (RoomBean item : list) {
			if (null == item) {
				continue;
			}
			// Rooms are stored with a null school column and the group id as roomId.
			insertClassProfile(null, userId, item.getGroup_id(),
					GsonParseUtil.getGson().toJson(item));
		}
	}

    
    public static void insertCentersProfile(CenterBean classProfile, String userId){
        if(null == classProfile){
            return;
        }
        // The center id goes into both school and roomId, which lets updateCenterBean find the row
        // by roomId.
        insertClassProfile(classProfile.getId(),userId,classProfile.getId(),
        		GsonParseUtil.getGson().toJson(classProfile));
    }
    public static void insertCentersProfile(List<CenterBean> classProfiles,
			String userId) {
		if (null == classProfiles || classProfiles.size() == 0) {
			return;
		}
		List<CenterBean> list = new ArrayList<>();
		list.addAll(classProfiles);
		for (CenterBean item : list) {
			if (null == item) {
				continue;
			}
			insertClassProfile(item.getId(), userId, item.getId(),
					GsonParseUtil.getGson().toJson(item));
		}
	}

    /**
     * 根据用户ID获取班级信息
     *
     * @param userId
     * @return
     */
	public static List<RoomBean> getClassedByUser(String userId) {
		// Matches userId exactly, unlike the case-insensitive match in getCentersByUser. It parses
		// every row of that user, center rows included, as RoomBean, and a row that fails to parse
		// is logged and skipped.
		List<RoomBean> list = new ArrayList<RoomBean>();
		String sql = "select * from room_table"
				+ " where userId= ?";
		Cursor cursor = DBHelper.getRsd().rawQuery(sql, new String[]{userId});
		int columnIndex = cursor.getColumnIndex(TAG_DATA);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			try {
				String bean = cursor.getString(columnIndex);
				RoomBean profile = GsonParseUtil.parseBeanFromJson(bean,
						RoomBean.class);
				list.add(profile);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "根据用户获取班级信息出错了，错误信息为：" + e.getMessage());
			}
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据用户ID获取学校信息
	 * 
	 * @param userId
	 * @return
	 */
	public static List<CenterBean> getCentersByUser(String userId) {

		List<CenterBean> list = new ArrayList<CenterBean>();
		// A missing table yields an empty list instead of a query error.
		if (!DBHelper.tabIsExist("room_table")) {
			return list;
		}
		String sql = "select * from room_table where "
				+ TAG_USER_ID + "= ? COLLATE NOCASE ";
		Cursor cursor = DBHelper.getRsd().rawQuery(sql, new String[]{userId});
		int columnIndex = cursor.getColumnIndex(TAG_DATA);
		// The try wraps the whole loop, so one parse failure ends it and returns only the centers
		// parsed so far.
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				String bean = cursor.getString(columnIndex);
				CenterBean centers = GsonParseUtil.parseBeanFromJson(bean,
						CenterBean.class);
				list.add(centers);
				cursor.moveToNext();

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "根据用户获取学校信息出错了，错误信息为：" + e.getMessage());
		} finally {
			cursor.close();
		}
		return list;
	}

    /**
     * 根据用户ID和学校ID获取某个具体某个学校的数据。
     *
     * @param userId
     * @param schoolId
     * @return
     * 如果没有这个学校数据就返回null
     */
    public static CenterBean getCentersByUserAndCenterId(String userId, String schoolId){
       // Scans the user's rows in order and returns the first whose parsed id equals schoolId,
       // ignoring case. A row that fails to parse, or parses to null, is logged and the scan moves
       // on to the next row.
       CenterBean profile = null;
        String sql = "select * from room_table where userId= ?";
        Cursor cursor = DBHelper.getRsd().rawQuery(sql, new String[]{userId});
        int columnIndex = cursor.getColumnIndex(TAG_DATA);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            try {
                String bean = cursor.getString(columnIndex);
                profile = GsonParseUtil.parseBeanFromJson(bean, CenterBean.class);
                if (schoolId.equalsIgnoreCase(profile.getId())){
                    cursor.close();
                    return profile;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG,"根据用户和学校ID获取学校信息出错了，错误信息为："+e.getMessage());
            }
            cursor.moveToNext();
        }
        cursor.close();
        return null;
    }
    
    /**
     * 更新CenterBean数据库
     * @param centers
     */
    public static void updateCenterBean(CenterBean centers){
        // Rewrites the data of every row whose roomId equals the center id, for all users, since
        // no userId condition applies. A center with no stored row changes nothing.
        ContentValues values = new ContentValues();
        values.put(TAG_DATA, GsonParseUtil.getGson().toJson(centers));
        DBHelper.getWsd().update("room_table", values, TAG_CLASS_ID+"=?", new String[]{centers.getId()});
    }

    /**
     * Removes all of a user's rows, matching userId case-insensitively.
     */
    public static void deleteByUser(String userId) {
		String sql = "delete from room_table where userId = ?"
				+ " COLLATE NOCASE ";
		DBHelper.getWsd().execSQL(sql, new Object[]{userId});
	}

    /**
     * 根据用户删除班级信息,除了其中的democlass的班级的信息
     * @param userId
     */
    public static void deleteByUserWithoutDemoClass(String userId){
        // Keeps rows whose roomId starts with democlass, and since SQLite's LIKE ignores ASCII
        // case, mixed-case prefixes stay too. userId must match exactly. Rows with a null roomId
        // also survive, because NOT LIKE on NULL is not true.
        String sql = "delete from room_table where userId = ?" +
                " and roomId not like 'democlass%'";
        DBHelper.getWsd().execSQL(sql, new Object[]{userId});
    }
}
