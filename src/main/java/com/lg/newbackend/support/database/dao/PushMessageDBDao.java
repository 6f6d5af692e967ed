/*
 * Keeps a local cache of push messages in push_message_table and answers the queries the app runs
 * on it. Writes go through DBHelper.getWsd() and reads through DBHelper.getRsd(). Message ids and
 * user ids are lowercased before they are stored or matched. Most reads only look at a window of
 * CACHE_DAYS calendar days ending today in local time, and deleteOldPushMessage trims rows older
 * than that window. Inserting a logout-type message first marks the current user's earlier unread
 * logout messages as read, through getLogoutUnreadMessage and updatePushMessageHasReadById.
 */
package com.lg.newbackend.support.database.dao;

import android.database.Cursor;

import com.lg.newbackend.bean.pushmessage.PushMessageBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.DBHelper;
import com.lg.newbackend.support.enums.MessageAttentionType;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PushMessageDBDao {

	/**
	 * Width of the date window in days. Queries keep rows dated after today minus 7 and not after
	 * today, so if today is day D, the rows dated D-6 through D are returned: seven calendar days.
	 */
	public static final int CACHE_DAYS = 7;

	private static final String TAG = "TAG";

	private PushMessageDBDao() {

	}

	/**
	 * Stores one message and skips an empty bean. Any exception, such as one from a null id or
	 * user id, is printed and swallowed, so callers get no failure signal.
	 */
	public static void insertPushMessage(PushMessageBean message) {
		try {
			if(message.isEmpty()){
				return;
			}
			// For a logout message, every unread logout message of the application's current user
			// inside the window is marked read before the new row goes in. The current user is
			// used here, not message.getUserId(), so if the new row is stored unread it becomes
			// that user's only unread logout message in the window.
			if(MessageAttentionType.LOGOUT.getName().equals(message.getAttentionType())){
				List<String> messageList = getLogoutUnreadMessage();
				if(messageList.size()>0){
					for (String id : messageList) {
						updatePushMessageHasReadById(id);
					}
					
				}
			}
			
			// Ids and userId are stored lowercased. Lookups compare them case-sensitively, so
			// they lowercase the user id they look for.
			String sql = "insert into push_message_table"
					+ " (messageId, payload,createAtUtc,userId,type,hasRead,attentionType) values"
					+ " (?,?,datetime(?),?,?,?,?)";
			LogUtil.i(TAG, "添加pushMessage的SQL：" + sql);
			// datetime(?) makes SQLite normalize createAtUtc to yyyy-MM-dd HH:mm:ss, the form that
			// text ordering and getTheLatestHasReadMessageTime rely on. A value SQLite cannot read
			// is stored as NULL, and such a row then falls outside every date-windowed query.
			// hasRead is stored as 1 or 0.
			DBHelper.getWsd().execSQL(sql, new Object[]{
					message.getId().toLowerCase(), message.getPayload(), message.getCreateAtUtc(),
					message.getUserId().toLowerCase(), message.getMessageType(),
					message.isHasRead() ? 1 : 0, message.getAttentionType()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the messageIds of the current user's unread logout messages inside the window,
	 * newest first. A row whose id cannot be read is skipped, and an empty list means there are
	 * none.
	 */
	public static List<String> getLogoutUnreadMessage(){
    	
    	String sqlString = "select messageId from  push_message_table where userId= ?"
                + " and hasRead = 0 and attentionType = '"
                + MessageAttentionType.LOGOUT.getName()+"' and Date(createAtUtc) <= Date('now','localtime') and "
                + " Date(createAtUtc) > Date('now','localtime','-" + CACHE_DAYS + " day')"+" order by DateTime(createAtUtc) desc";
    	LogUtil.i(TAG, "获取未读的登出信息："+sqlString);
    	
    	List<String> result =  new ArrayList<String>();
    	Cursor cursor = DBHelper.getRsd().rawQuery(sqlString,
    			new String[]{GlobalApplication.getInstance().getUserId_2().toLowerCase()});
    	// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop never runs and the
    	// empty list is returned.
    	cursor.moveToFirst();
        while(!cursor.isAfterLast()){
        	try {
        		String id = cursor.getString(0);
        		result.add(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	cursor.moveToNext();
        }
        cursor.close();
        return result;
    }
	
	/**
	 * Returns the current user's newest unread logout message inside the window, or null when
	 * there is none. Only the first row of the select * query is mapped.
	 */
	public static PushMessageBean getLogoutMessage(){
    	
    	String sqlString = "select messageId from  push_message_table where userId= ?"
                + " and hasRead = 0 and attentionType = '"
                + MessageAttentionType.LOGOUT.getName()+"' and Date(createAtUtc) <= Date('now','localtime') and "
                + " Date(createAtUtc) > Date('now','localtime','-" + CACHE_DAYS + " day')"+" order by DateTime(createAtUtc) desc";
    	LogUtil.i(TAG, "获取未读的登出信息："+sqlString);
    	
    	String messageString = "select * from  push_message_table where userId= ?"
                + " and hasRead = 0 and attentionType = '"
                + MessageAttentionType.LOGOUT.getName()+"' and Date(createAtUtc) <= Date('now','localtime') and "
                + " Date(createAtUtc) > Date('now','localtime','-" + CACHE_DAYS + " day')"+" order by DateTime(createAtUtc) desc";
    	Cursor cursor = DBHelper.getRsd().rawQuery(messageString,
    			new String[]{GlobalApplication.getInstance().getUserId_2().toLowerCase()});
    	if(cursor.moveToFirst()){
    		PushMessageBean result = new PushMessageBean();
    		String messageId = cursor.getString(cursor.getColumnIndex("messageId"));
             String messageType = cursor.getString(cursor.getColumnIndex("type"));
             String payload1 = cursor.getString(cursor.getColumnIndex("payload"));
             String time = cursor.getString(cursor.getColumnIndex("createAtUtc"));
             boolean hasRead = cursor.getInt(cursor.getColumnIndex("hasRead")) > 0;
             String attentionType = cursor.getString(cursor.getColumnIndex("attentionType"));
             result.setId(messageId);
             result.setMessageType(messageType);
             result.setCreateAtUtc(time);
             // The user id comes from the application in its original case, not from the stored
             // lowercased column.
             result.setUserId(GlobalApplication.getInstance().getUserId_2());
             result.setPayload(payload1);
             result.setHasRead(hasRead);
             result.setAttentionType(attentionType);
             cursor.close();
    		return result;
    	}
    	cursor.close();
    	return null;
    }

	/**
	 * Returns the given user's alert-type messages inside the window, newest first by full
	 * timestamp. Rows that fail to map are skipped.
	 */
	public static List<PushMessageBean> getPushNotification(String userId) {

		List<PushMessageBean> result = new ArrayList<PushMessageBean>();
		String messageString = "select * from  push_message_table where userId= ?"
				+ " and Date(createAtUtc) <= Date('now','localtime') and "
						+ " Date(createAtUtc) > Date('now','localtime','-" + CACHE_DAYS + " day') and " +"attentionType = '"+MessageAttentionType.ALERT.getName()+"'"+" order by Date(createAtUtc) desc";
		LogUtil.i(TAG, messageString);
		String sqlString = "select * from  push_message_table where userId= ?"
				+ " and Date(createAtUtc) <= Date('now','localtime') and "
						+ " Date(createAtUtc) > Date('now','localtime','-" + CACHE_DAYS + " day') and " +"attentionType = '"+MessageAttentionType.ALERT.getName()+"'"+" order by DateTime(createAtUtc) desc";
		Cursor cursor = DBHelper.getRsd().rawQuery(
				sqlString, new String[]{userId.toLowerCase()});
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			try {
				PushMessageBean message = new PushMessageBean();
				// Id(notificationId), MessageType, Payload,CreateAtUtc
				String messageId = cursor
						.getString(cursor.getColumnIndex("messageId"));
				String messageType = cursor.getString(cursor
						.getColumnIndex("type"));
				String payload = cursor.getString(cursor
						.getColumnIndex("payload"));
				String time = cursor.getString(cursor
						.getColumnIndex("createAtUtc"));
				boolean hasRead = cursor.getInt(cursor
						.getColumnIndex("hasRead")) > 0;
				String attentionType = cursor.getString(cursor
						.getColumnIndex("attentionType"));
				message.setId(messageId);
				message.setMessageType(messageType);
				message.setCreateAtUtc(time);
				// The bean carries userId as the caller passed it, while the query matched its
				// lowercased form.
				message.setUserId(userId);
				message.setPayload(payload);
				message.setHasRead(hasRead);
				message.setAttentionType(attentionType);
				result.add(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

	/**
	 * Uses the same mapping as getPushNotification but covers every attention type, logout
	 * messages included.
	 */
	public static List<PushMessageBean> getAllPushNotification(String userId) {

		List<PushMessageBean> result = new ArrayList<PushMessageBean>();
		String sqlString = "select * from  push_message_table where userId= ? and Date(createAtUtc) <= Date('now','localtime') and "
				+ " Date(createAtUtc) > Date('now','localtime','-" + CACHE_DAYS + " day') " + " order by Date(createAtUtc) desc";
		LogUtil.i(TAG, sqlString);
		String querySql = "select * from  push_message_table where userId= ? and Date(createAtUtc) <= Date('now','localtime') and "
				+ " Date(createAtUtc) > Date('now','localtime','-" + CACHE_DAYS + " day') " + " order by DateTime(createAtUtc) desc";
		Cursor cursor = DBHelper.getRsd().rawQuery(querySql, new String[]{userId.toLowerCase()});
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			try {
				PushMessageBean message = new PushMessageBean();
				// Id(notificationId), MessageType, Payload,CreateAtUtc
				String messageId = cursor.getString(cursor.getColumnIndex("messageId"));
				String messageType = cursor.getString(cursor.getColumnIndex("type"));
				String payload = cursor.getString(cursor.getColumnIndex("payload"));
				String time = cursor.getString(cursor.getColumnIndex("createAtUtc"));
				boolean hasRead = cursor.getInt(cursor.getColumnIndex("hasRead")) > 0;
				String attentionType = cursor.getString(cursor.getColumnIndex("attentionType"));
				message.setId(messageId);
				message.setMessageType(messageType);
				message.setCreateAtUtc(time);
				message.setUserId(userId);
				message.setPayload(payload);
				message.setHasRead(hasRead);
				message.setAttentionType(attentionType);
				result.add(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

	/**
	 * Removes rows of every user dated before today minus CACHE_DAYS. If today is day D, rows
	 * dated D-8 and earlier go, while a row dated D-7 is already outside the read window but stays
	 * until the next day's run. Rows dated in the future are kept.
	 */
	public static void deleteOldPushMessage() {

		String sql = "delete from push_message_table where _id in (select _id from push_message_table where Date(createAtUtc) < Date('now','localtime','-"
				+ CACHE_DAYS + " day'))";
		LogUtil.i(TAG, "删除pushMessage的SQL：" + sql);
		DBHelper.getWsd().execSQL(sql);

	}

	/**
	 * @param notificationId
	 *            非主键
	 */
	public static void updatePushMessageHasReadById(String notificationId) {
		// Updates every row with this lowercased messageId, whatever its user.
		String sql = "update push_message_table set hasRead = 1 where messageId = ?";
		LogUtil.i(TAG, "update sql:" + sql);
		DBHelper.getWsd().execSQL(sql, new Object[]{notificationId.toLowerCase()});
	}

	/**
	 * Returns a timestamp with milliseconds: that of the oldest unread message, or the current
	 * local time when nothing is unread, or null when the stored text cannot be parsed.
	 */
	public static String getTheLatestHasReadMessageTime() {

		String sqlString = "select createAtUtc from  push_message_table where hasRead= 0 order by createAtUtc desc";
		LogUtil.i(TAG, sqlString);
		// This ascending query is the one run, so the first row is the oldest unread message
		// across all users. Text order matches time order because datetime() stored the values as
		// yyyy-MM-dd HH:mm:ss.
		sqlString = "select createAtUtc from  push_message_table where hasRead= 0 order by createAtUtc asc";
		Cursor cursor = DBHelper.getRsd().rawQuery(sqlString, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			String timeString = cursor.getString(0);
			cursor.close();
			SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Reformatting adds a zero millisecond part, so a stored value ending in 08:30:00
			// comes back ending in 08:30:00.000.
			SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			try {
				Date date = oldFormat.parse(timeString);
				return newFormat.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			}

		} else {
			cursor.close();
			return DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
		}

	}

	/**
	 * True when a row of any user has this messageId, compared lowercased; no date window applies.
	 */
	public static boolean hasMessageExitById(String notificationId) {
		String sqlString = "select * from  push_message_table where messageId= ? ";
		Cursor cursor = DBHelper.getRsd().rawQuery(sqlString, new String[]{notificationId.toLowerCase()});
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}

	/**
	 * Returns the current user's unread alert messages, oldest first, with no date window, so rows
	 * from earlier days are included until deleteOldPushMessage removes them. The hasRead != 1
	 * test treats any value other than 1 as unread.
	 */
	public static ArrayList<PushMessageBean> getUnreadMessageFromDb() {
		String sql = "select * from  push_message_table where hasRead!= 1 and userId = ?"
				+ " and "+"attentionType = '"+MessageAttentionType.ALERT.getName()+"'" + " order by createAtUtc asc";
		Cursor cursor = DBHelper.getRsd().rawQuery(sql,
				new String[]{GlobalApplication.getInstance().getUserId_2().toLowerCase()});
		ArrayList<PushMessageBean> list = new ArrayList<PushMessageBean>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			try {
				PushMessageBean message = new PushMessageBean();
				// Id(notificationId), MessageType, Payload,CreateAtUtc
				String messageId = cursor.getString(cursor.getColumnIndex("messageId"));
				String messageType = cursor.getString(cursor.getColumnIndex("type"));
				String payload = cursor.getString(cursor.getColumnIndex("payload"));
				String time = cursor.getString(cursor.getColumnIndex("createAtUtc"));
				boolean hasRead = cursor.getInt(cursor.getColumnIndex("hasRead")) > 0;
				String attentionType = cursor.getString(cursor.getColumnIndex("attentionType"));
				// Unlike the other readers, this one takes the user id from the row, so it is in
				// its stored lowercase form.
				String userId = cursor.getString(cursor.getColumnIndex("userId"));
				message.setId(messageId);
				message.setMessageType(messageType);
				message.setCreateAtUtc(time);
				message.setUserId(userId);
				message.setPayload(payload);
				message.setHasRead(hasRead);
				message.setAttentionType(attentionType);
				list.add(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToNext();
		}

		cursor.close();
		LogUtil.i(TAG, "本地查询到的未读消息个数：" + list.size());
		return list;
	}

	public static boolean isMessageHasRead(PushMessageBean message) {
		// A message with no stored row counts as unread.
		String sql = "select hasRead from push_message_table where messageId = ? ";
		// Matches the lowercased id across all users; when several rows share it, the first row
		// returned decides.
		Cursor cursor = DBHelper.getRsd().rawQuery(sql, new String[]{message.getId().toLowerCase()});
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			// The finally block closes the cursor even when getInt throws.
			cursor.close();
		}
	}

}
