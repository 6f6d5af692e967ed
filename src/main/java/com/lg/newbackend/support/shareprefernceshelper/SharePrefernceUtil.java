/*
 * Static helpers that read and write typed values in app-private SharedPreferences files, looked
 * up by name through the application singleton. Each write opens a fresh editor, applies one
 * change and commits it synchronously, returning the commit's success flag. Reads pass the
 * caller's default through for keys that are missing.
 */
package com.lg.newbackend.support.shareprefernceshelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.lg.newbackend.global.GlobalApplication;

/**
 * 
 * 用来保存数据的工具类
 */
public class SharePrefernceUtil {
	/**
	 * 返回一个操作SharePrefernce的SharePrefernce对象
	 * 
	 * @param SpName
	 *            操作的SharePrefernce的名称
	 * 
	 * @return 操作SharePrefernce的SharePrefernce对象
	 */
	public static SharedPreferences getSP(String SpName) {
		// The store is looked up on every call instead of being held in a field, so callers need
		// no setup beyond the application instance existing.
		return GlobalApplication.getInstance().getSharedPreferences(SpName,
				Context.MODE_PRIVATE);
	}

	public static String getString(String SpName, String key, String defValues) {
		return getSP(SpName).getString(key, defValues);
	}

	public static int getInt(String SpName, String key, int defValues) {
		return getSP(SpName).getInt(key, defValues);
	}

	public static long getLong(String SpName, String key, long defValues) {
		return getSP(SpName).getLong(key, defValues);
	}

	public static Boolean getBoolean(String SpName, String key,
			Boolean defValues) {
		// The Boolean default is unboxed here, so passing null throws a NullPointerException
		// instead of returning null.
		return getSP(SpName).getBoolean(key, defValues);
	}

	public static Boolean putString(String SpName, String key, String value) {
		// commit() writes on the calling thread and reports whether the write reached storage.
		return getSP(SpName).edit().putString(key, value).commit();
	}

	public static Boolean putInt(String SpName, String key, int value) {
		return getSP(SpName).edit().putInt(key, value).commit();
	}

	public static Boolean putLong(String SpName, String key, long value) {
		return getSP(SpName).edit().putLong(key, value).commit();
	}

	public static Boolean putBoolean(String SpName, String key,
			Boolean defValues) {
		// Despite the parameter name, this is the value stored, not a default; a null Boolean
		// fails when unboxed.
		return getSP(SpName).edit().putBoolean(key, defValues).commit();
	}

	/**
	 * 删除SharePrefernce中某个键值对数据
	 *
	 * @param SpName
	 *            操作的SharePrefernce的名称
	 * @param key
	 *            删除的key值
	 */
	public static Boolean deleteOneData(String SpName, String key) {
		return getSP(SpName).edit().remove(key).commit();
	}

	/**
	 * 清空SharePrefernce中的所有数据
	 *
	 * @param SpName
	 *            操作的SharePrefernce的名称
	 */
	public static Boolean clear(String SpName) {
		// Only the named file is emptied; other preference files keep their data.
		return getSP(SpName).edit().clear().commit();
	}
}
