/*
 * Holds fixed values shared across the app: the OS release and device model read from Build,
 * storage directories made by joining the external storage root with the app folder name, the
 * identity values used while signed out, and message type strings. Every field is a static final,
 * resolved once when the class is first initialized, so each path reflects the storage root at
 * that moment.
 */
package com.lg.newbackend.global;

import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * 应用常量类
 */
public class GlobalConstant {

	/**
	 * The private constructor keeps the class from being instantiated, so it is used only through
	 * its static fields.
	 */
	private GlobalConstant(){}

	/**系统、手机版本信息*/
	public static final String ANDROID_VERSION = Build.VERSION.RELEASE;
	/**
	 * The device model name sits beside the OS release above, and both are read once when the
	 * class is initialized.
	 */
	public static final String PHONE_VERSION = Build.MODEL;

	/**应用名称*/
	public static final String appName = "LearningGenie";

	/**手机根目录*/
	public static final String ROOT_PATH = Environment
			.getExternalStorageDirectory().getPath();

	/**活动图片缓存目录*/
	public static final String ACTIVITY_IMAGECACHE_PATH = ROOT_PATH + File.separator
			+ appName + "/ActivityCache/";
	/**示例班级图片缓存目录，与活动图片缓存目录相同*/
	public static final String DEMOCLASS_IMAGECACHE_PATH =  ACTIVITY_IMAGECACHE_PATH;

	/**图片公用的目录*/
	public static final String IMAGE_CACHE_PATH =  ROOT_PATH + "/LearningGenie/" + "ImageCache/";

	/**视频缓存目录*/
	public static final String VIDEO_CACHE_PATH = ROOT_PATH + File.separator
			+ appName + "/VideoCache/";

	/**PDF缓存目录*/
	public static final String PDF_CACHE_PATH = ROOT_PATH + File.separator
			+ appName + "/PdfCache/";

	/**错误日志存放目录*/
	public static final String CRASH_LOG_PATH = ROOT_PATH + File.separator
			+ appName + "/CrashLog/";

	/**新APK下载存放位置*/
	public static final String NEW_APK_PATH = ROOT_PATH + File.separator + appName
			+ "/DownLoad/";
	/**小包文件位置*/
	public static final String EXTRA_PATH = ROOT_PATH + File.separator + appName
			+ "/Extra/";
	/**日志主目录*/
	public static final String LOG_PATH = ROOT_PATH + File.separator + appName
			+ File.separator;
	/**手机的照片文件夹路径*/
	public static final String CAMERA_PATH = ROOT_PATH + "/DCIM/Camera/";
	/**小包文件名称*/
	public static final String voiceFilename = "voice_search.apk";
	/**临时文件目录*/
	public static final String TEMP_PATH = ROOT_PATH + File.separator + appName + "/tempFile";
	/**未登录状态使用的默认用户和园所信息*/
	public static final String UNSIGNED_USERID = "unsignedUserId";
	/**
	 * These display names and the center id stand in for real account and center data when no user
	 * is signed in, together with the user id above.
	 */
	public static final String UNSIGNED_USERNAME = "Demo user";
	public static final String UNSIGNED_DEMOCENTERNAME = "Demo center";
	public static final String UNSIGNED_DEMOCENTERID = "demoCenterId";
	/**
	 * These are the message type strings. The second constant's name differs from its value, so
	 * stored types carry AGENCY_MSG.
	 */
	public static final String MSG_TYPE_RELEASE_NOTE = "RELEASE_NOTE";
	public static final String MSG_TYPE_SEND_MESSAGE = "AGENCY_MSG";

	/**appsee的apikey*/
	public static final String APPSEE_APIKEY = "APPSEE_API_KEY_PLACEHOLDER";
}
