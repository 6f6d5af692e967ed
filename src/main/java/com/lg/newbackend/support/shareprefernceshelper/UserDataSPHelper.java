/*
 * Keeps the signed-in user's settings and cached server data in one preference file,
 * SPNAME_USERDATE, through SharePrefernceUtil, mostly as getter and setter pairs on fixed keys.
 * Some keys are built at call time from the current user id or group id in GlobalApplication, or
 * from the last saved system language, so a setter and its getter meet only when both run under
 * the same user, group or language. Day tracking compares a stored yyyyMMdd stamp with today's
 * date, and the demo class check compares a millisecond timestamp and the languages. The account
 * is kept as a JSON string, and mode flags are changed by parsing it, editing the bean and writing
 * the whole bean back.
 */
package com.lg.newbackend.support.shareprefernceshelper;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.communication.CommunicationCustomEntity;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 用来保存全局用户信息的工具类
 */
public class UserDataSPHelper {

	// 用来保存用户信息的sp名称
	public static final String SPNAME_USERDATE = "learninggenie_2.5plus";

	private static final String TAG = "UserDataSPHelper";

	public static final String SPNAME_LATESTDAIPERTIME = "latestDaiperTime";

	/**
	 * 语言，多语言支持
	 */
	public static final String SYSTEMLANGUAGE = "language";
	/**
	 * 判断是否是第一次进sample的key
	 */
	public final static String summaryTag = "summaryTag";

	/**
	 * 保存currentschool对象的key
	 */
	public final static String CURRENT_SCHOOL = "currentschool";

	/**
	 * 保存hasShowBirthDialog对象的key,判断是否显示过生日提示框
	 */
	public final static String HASSHOWn_BIRTHDAY_DIAOLOG = "hasShowBirthDialog";

	/**
	 * 保存CurrentVersion对象的key,判断是否需要显示更新内容
	 */
	public final static String CURRENT_VERSION = "currentVersion";
	/**
	 * 当前用户的email和pwd
	 */
	public final static String CURRENTUSER_EMAIL = "currentUserEmail";
	/**
	 * 当前用户的email和password
	 */
	public final static String CURRENTUSER_PWD = "currentUserPwd";
	/**
	 * 是否记住密码的key
	 */
	public final static String IS_REMEMBER = "isRemember";
	/**
	 * allDomain的保存
	 */
	public final static String ALL_DOMAIN = "allDomain";
	/***
	 * 判断是否需要弹出提醒给好评的提示
	 */
	public final static String RATING_TIP = "isShowRatingMeTip";

	public final static String MEDIA_DEFAULT = "media_default";

	public static final String ACADEMY_OPEN = "academy_open";

	/**
	 * 保存的登陆成功时的返回响应
	 */
	public final static String OAUTH_RESPOSE = "oauth_respose";

	/**
	 * 保存记住的PIN码
	 */
	public final static String CURRENT_PIN = "current_pin";

	/**
	 * 可以判断具体日期变化的sp名称
	 */
	public final static String OVERALLDATE = "OverallDate";

	/**
	 * 上次的系统语言,之所以要保存这个语言，因为如果切换系统语言，那么demoClass要进行重新创建
	 */
	private static final String LAST_SYSTEM_LANGUAGE = "last_local_language";

	/**
	 * 上次的应用程序语言
	 */
	private static final String USER_LANGUAGE = "user_language";

	/**
	 * centerStatusDate的日期保存
	 */
	public static final String CENTER_STATUS_DATE = "CenterStatusDate";

	/**
	 * 当前的版本号
	 */
	public final static String VERSION_CODE = "version_code";

	/**
	 * 保存day模式下保存的草稿不需要在弹框出现
	 */
	private final static String INGNORE_SHOW_SAVE_DRAFT_SUCCESS = "ingnoreShowSaveDraftSuccess";

	public static final String SPNAME_SHOWCASES = "showCases";

	/**
	 * 保存child portfolio alias的key
	 */
	private static final String ALIAS_CHILD_PORTFOLIO = "defalut_alias";

	/**
	 * 保存class portfolio alias的SP
	 */
	private static final String CLASS_PORTFOLIO_ALIAS = "ClassPortfolioAlias";

	/**
	 * 保存program portfolio的alias的SP；
	 */
	private static final String PROGRAM_PORTFOLIO_ALIAS = "ProgramPortfolioAlias";

	/**
	 * 保存是否需要显示弹框的SP
	 */
	private static final String SHOUlD_SHOW_USE_DATA_DIALOG = "_show_useing_data";

	/***
	 * 是否已经显示过内容更新的弹框
	 */
	public static final String HAS_SHOW_UPDATE_INFO = "hasShowUpdateInfo";

	/**
	 * 当前登录的app的版本号
	 */
	public static final String CURRENTAPPVERSION = "CurrentAppVersion";

	/**
	 * 保存note payload的key
	 */
	public static final String NOTEPAYLOAD = "NotePayload";

	/**
	 * 保存是否需要打开远程debug开关
	 */
	public static final String REMOTEDEBUGSWITCH = "RemoteDebugSwitch";

	/**
	 * class中的默认第一个课班
	 */
	public static final String FIRST_CLASS_ID = "firstClassId";

	/**
	 * 发送报告时间的key
	 */
	private static final String SENDREPORTTIME = "sendReportTime";

	/**
	 * note能否进行评级的开关
	 */
	public static final String SINGLE_NOTE_RATE_SWITCH = "singleNoteRateSwitch";

	/**
	 * notereport编辑分析能否点击的开关
	 */
	public static final String ANALYSIS_STRATEGY_SWITCH = "analysisStrategySwitch";

	/**
	 * 隐私相关弹框是否展示
	 */
	public static final String PRIVACY_DIALOG_SHOW = "privacyDialogShow";

	/**
	 * 判断上次请求的日期与今天是否不是同一天，如果不是同一天，那么需要重新请求； 请求需要一并把time刷新过去
	 * 
	 * @return
	 */
	public static Boolean isNewDay() {
		// 首先获取上次请求的日期，并且判断时间是否一致 ，然后根据时间决定是否需要进行更新
		// 如果时间不同的话，将时间重制即可
		if (isNewDay(OVERALLDATE)) {
			// Writing today's stamp right after a positive check makes this fire once per calendar
			// day: the first caller that day gets true, and later calls get false until the local
			// date changes.
			reSetData(OVERALLDATE);
			return true;
		}
		return false;
	}

	/**
	 * 判断日期是否发生变化
	 * 
	 * @param key
	 *            日期的key
	 * @return 是否发生了变化
	 */
	private static boolean isNewDay(String key) {
		// Only the day is compared, so a change of hour does not count, while a clock or time zone
		// change that moves the local date does.
		String currentDate = DateAndTimeUtility.getLocalDate("yyyyMMdd");
		// With no stamp saved this is null, and currentDate.equals(null) is false, so the very
		// first check reports a new day.
		String date = SharePrefernceUtil.getString(SPNAME_USERDATE, key, null);
		Log.d(TAG, "当前的日期为：" + currentDate + "，保存的日期为：" + date);
		// 当前的日期跟保存的日期不一致时
		if (!currentDate.equals(date)) {
			return true;
		}
		return false;
	}

	/**
	 * 重置demoClass 设置的日期
	 * 
	 * @param key
	 *            日期的key
	 */
	public static void reSetDemoClassCreateTime(String key) {
		// The yyyyMMddHHmmssSSS stamp has 17 characters, the length isNeedResetDemoClass requires
		// before it trusts a stored value.
		String currentDate = DateAndTimeUtility
				.getLocalDate("yyyyMMddHHmmssSSS");
		Log.d(TAG, "demoClass 重置的时间为：" + currentDate);
		String systemLanguage = Utility.getCurrentAppLanguage1();
		SharePrefernceUtil.putString(SPNAME_USERDATE, key, currentDate);
		// The language goes under SYSTEMLANGUAGE; isNeedResetDemoClass takes its saved language
		// from LAST_SYSTEM_LANGUAGE, which only saveLastSystemLanguage writes.
		SharePrefernceUtil.putString(SPNAME_USERDATE, SYSTEMLANGUAGE, systemLanguage);
	}

	/**
	 * 判断是否需要重置demo
	 * <p>
	 * 需要重置demo 有几种条件： 1. 两天重置一次demo 2. 语言发生变化；设置的demo的systemLanguage
	 * 不等于当前的 systemLanguage
	 * </p>
	 *
	 * @return 是否需要重置
	 */
	public static boolean isNeedResetDemoClass(String key) {

		// 这里是两天之前的日期
		String twoDaysAgoDate = DateAndTimeUtility.getDayAgoDate(
				"yyyyMMddHHmmssSSS", -2);
		String createDate = SharePrefernceUtil.getString(SPNAME_USERDATE, key, null);
		// getLastSystemLanguage defaults to "", so when nothing is saved, any non-empty current
		// language counts as a change.
		String systemLanguage = getLastSystemLanguage();
		String currentSystemLanguage = Utility.getCurrentAppLanguage1();
		Log.d(TAG, "demoClass 创建的时间为：" + createDate + "，比较的时间为："
				+ twoDaysAgoDate);
		// 判断是否设置已经超过两天
		boolean isReset = systemLanguage.equals(currentSystemLanguage);
		boolean isTime = DateAndTimeUtility.isEarlyDate(createDate,
				twoDaysAgoDate);
		// True when any clause holds, checked left to right: no stored stamp, a stamp shorter than
		// 17 characters, a saved language that differs from the current one, or a creation time
		// earlier than two days ago. For example, a full stamp from three days back with an
		// unchanged language fails the first three clauses and passes the last.
		return (TextUtils.isEmpty(createDate) || createDate.length() < 17 || !systemLanguage
				.equals(currentSystemLanguage))
				|| DateAndTimeUtility
						.isEarlyDate(createDate, twoDaysAgoDate);
	}

	/**
	 * 重试需要根据的日期
	 * 
	 * @param key
	 */
	public static void reSetData(String key) {
		String currentDate = DateAndTimeUtility
				.getLocalDate("yyyyMMdd");
		// Same yyyyMMdd format that isNewDay compares against; the two formats must stay identical
		// or every check reports a new day.
		SharePrefernceUtil.putString(SPNAME_USERDATE, key, currentDate);
	}

	/**
	 * 判断center status 是否需要重新刷新数据
	 * <p>
	 * 根据上次请求的日期判断是否需要进行重新请求， 如果是同一天，那么无需再次请求
	 * </p>
	 * 
	 * @return 是否需要重新
	 */
	public static Boolean isNewShowCenterStatus() {
		// Unlike isNewDay(), this does not rewrite CENTER_STATUS_DATE, so it keeps returning true
		// until a caller runs reSetData(CENTER_STATUS_DATE).
		return isNewDay(CENTER_STATUS_DATE);
	}

	/**
	 * 读取当前PIN
	 * 
	 * @return
	 */
	public static String getServerAdd() {
		// Despite the method name, this reads the value under CURRENT_PIN and returns null when
		// nothing is saved.
		return SharePrefernceUtil.getString(SPNAME_USERDATE, CURRENT_PIN, null);
	}

	/**
	 * 读取account 对象
	 * 
	 * @return
	 */
	public static AccountBean getAccount() {
		String json = SharePrefernceUtil.getString(SPNAME_USERDATE, OAUTH_RESPOSE, null);
		// With no saved login response, an empty bean is returned instead of null, so callers can
		// read its fields directly.
		if (json == null) {
			return new AccountBean();
		}
		try {
			AccountBean accountBean = GsonParseUtil
					.parseBeanFromJson(json, AccountBean.class);
			return accountBean;
		} catch (Exception e) {
			// Stored text that fails to parse also falls back to an empty bean; the stored string
			// itself is left unchanged.
			e.printStackTrace();
			return new AccountBean();
		}

	}

	/**
	 * 获取SAMPLE标记
	 * 
	 * @return
	 */
	public static String getSampleTag() {
		// A null default lets callers tell a tag that was never set from one set to an empty
		// string.
		return SharePrefernceUtil.getString(SPNAME_USERDATE, summaryTag, null);
	}

	/**
	 * 保存SAMPLE标记
	 * 
	 * @return
	 */
	public static boolean putSampleTag(String tag) {
		return SharePrefernceUtil.putString(SPNAME_USERDATE, summaryTag, tag);
	}

	/***
	 * 保存currentcenter id
	 * 
	 * @param centerId
	 */
	public static boolean saveCurrentCenterId(String centerId) {
		return SharePrefernceUtil.putString(SPNAME_USERDATE, CURRENT_SCHOOL, centerId);
	}

	/**
	 * 获取currentcenter id
	 * 
	 * @return
	 */
	public static String getCurrentCenterId() {
		// Returns "" instead of null when no center id has been saved.
		return SharePrefernceUtil.getString(SPNAME_USERDATE, CURRENT_SCHOOL, "");
	}

	/**
	 * 保存current email
	 * 
	 * @param email
	 */
	public static boolean saveCurrentEmail(String email) {
		return SharePrefernceUtil.putString(SPNAME_USERDATE, CURRENTUSER_EMAIL, email);
	}

	/**
	 * 保存current password
	 * 
	 * @param password
	 */
	public static boolean saveCurrentPassword(String password) {
		return SharePrefernceUtil.putString(SPNAME_USERDATE, CURRENTUSER_PWD, password);
	}

	/**
	 * 保存是否需要记住密码
	 * 
	 * @param isRemember
	 */
	public static boolean saveIsRememberPassword(boolean isRemember) {
		return SharePrefernceUtil.putBoolean(SPNAME_USERDATE, IS_REMEMBER, isRemember);
	}

	/**
	 * 获取是否记住密码
	 * 
	 * @return 是否记住密码
	 */
	public static boolean getIsRememberPassword() {
		return SharePrefernceUtil.getBoolean(SPNAME_USERDATE, IS_REMEMBER, false);
	}

	/**
	 * 获取current email
	 * 
	 * @return email
	 */
	public static String getCurrentEmail() {
		return SharePrefernceUtil.getString(SPNAME_USERDATE, CURRENTUSER_EMAIL, "");
	}

	/**
	 * 获取current password
	 * 
	 * @return password
	 */
	public static String getCurrentPassword() {
		return SharePrefernceUtil.getString(SPNAME_USERDATE, CURRENTUSER_PWD, "");
	}

	/**
	 * 保存ALL DOMAIN
	 * 
	 * @param doMain
	 */
	public static boolean saveAllDomain(String doMain) {
		// The key is ALL_DOMAIN, a hyphen and the last saved system language, so each language
		// keeps its own copy; with no language saved the key ends in a bare hyphen.
		return SharePrefernceUtil.putString(SPNAME_USERDATE, ALL_DOMAIN + "-"
				+ getLastSystemLanguage(), doMain);
	}

	/**
	 * 获取all_domain
	 * 
	 * @return all_domain
	 */
	public static String getAllDomain() {
		// Finds the value only if the saved language is the same as when saveAllDomain ran; after
		// saveLastSystemLanguage changes it, this reads a different entry.
		return SharePrefernceUtil.getString(SPNAME_USERDATE, ALL_DOMAIN + "-"
				+ getLastSystemLanguage(), "");
	}

	/**
	 * 获取value
	 * 
	 * @return value
	 */
	public static boolean getIsShowRatingTip() {
		// Defaults to true, so the rating tip counts as pending until saveIsShowRatingTip(false)
		// is stored.
		return SharePrefernceUtil.getBoolean(SPNAME_USERDATE, RATING_TIP, true);
	}

	/**
	 * 保存value
	 * 
	 * @value
	 */
	public static void saveIsShowRatingTip(boolean value) {
		SharePrefernceUtil.putBoolean(SPNAME_USERDATE, RATING_TIP, value);
	}

	/**
	 * 保存portfolio start time
	 * 
	 * @return
	 */
	public static boolean savePortfolioFromDate(String keyName, String time) {
		// A null or empty key is rejected with false and nothing is written.
		if (TextUtils.isEmpty(keyName)) {
			return false;
		}
		return SharePrefernceUtil.putString(SPNAME_USERDATE, keyName, time);
	}

	/**
	 * 获取portfolio start time
	 * 
	 * @return
	 */
	public static String getPortfolioFromDate(String keyName) {
		// 设置的就默认是6个月前
		String defaultValue = DateAndTimeUtility.getMonthAgoDate("yyyyMMdd",
				-6);
		// The six-month default is recomputed on every call, so it moves with the current date
		// even when a stored value will be returned.
		Log.d(TAG, "设置portfolio默认的时间为：" + defaultValue);
		// An empty key skips the lookup and returns the six-month default.
		if (TextUtils.isEmpty(keyName)) {
			return defaultValue;
		}
		return SharePrefernceUtil.getString(SPNAME_USERDATE, keyName, defaultValue);
	}

	/**
	 * 查询开关
	 * 
	 * @return
	 */
	public static boolean getLearningMediaSearchIsOpen() {
		// The key is the user id followed by "&LearingMediaOpen", so each user has a separate flag
		// that defaults to open; a null user id still builds a key, beginning with "null".
		return SharePrefernceUtil.getBoolean(SPNAME_USERDATE, GlobalApplication.getInstance()
				.getUserId_2() + "&LearingMediaOpen", true);
	}

	/**
	 * 保存开关
	 * 
	 * 
	 */
	public static void saveLearningMediaSearchIsOpen(boolean isOpen) {
		SharePrefernceUtil.putBoolean(SPNAME_USERDATE, GlobalApplication.getInstance()
				.getUserId_2() + "&LearingMediaOpen", isOpen);
	}

	/**
	 * 保存office time
	 * 
	 * 
	 */
	public static void saveOfficeTime(String officeTime) {
		// Keyed by group id, not user id, so every user under the same group id reads and writes
		// one shared office time.
		SharePrefernceUtil.putString(SPNAME_USERDATE, GlobalApplication.getInstance().getGroupId()
				+ "&OfficeTime", officeTime);
	}

	/**
	 * 获取自定义文本列表
	 * 
	 * 
	 */
	public static List<CommunicationCustomEntity> getCustomText() {

		// The key is the user id followed by "/customText"; a missing entry gives "" to the
		// parser.
		String responese = SharePrefernceUtil.getString(SPNAME_USERDATE, GlobalApplication
				.getInstance().getUserId_2()
				+ "/customText", "");
		// The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
		// build CommunicationCustomEntity objects from the list items.
		TypeToken<List<CommunicationCustomEntity>> typeToken = new TypeToken<List<CommunicationCustomEntity>>() {
		};
		try {
			// A parse failure returns a new empty list; otherwise the parser's result is returned
			// as it is.
			List<CommunicationCustomEntity> customEntities = GsonParseUtil
					.parseBeanFromJson(responese, typeToken);
			return customEntities;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<>();
		}
	}

	/**
	 * 保存自定义文本列表
	 * 
	 * 
	 */
	public static void saveCustomText(String response) {
		// Stores the raw response text; getCustomText parses it only when read.
		SharePrefernceUtil.putString(SPNAME_USERDATE, GlobalApplication.getInstance().getUserId_2()
				+ "/customText", response);
	}

	/**
	 * 获取office time
	 * 
	 * 
	 */
	public static String getOfficeTime() {
		return SharePrefernceUtil.getString(SPNAME_USERDATE, GlobalApplication.getInstance()
				.getGroupId() + "&OfficeTime", "");
	}

	public static void saveAcademyMode(boolean open) {
		// Read, change, write: the flag is set on a bean parsed from storage and the whole bean is
		// serialized again, so anything the parse does not carry into the bean is not written
		// back.
		AccountBean bean = getAccount();
		bean.setAcademy_open(open);
		// The in-memory account, when present, gets the same flag so it agrees with storage
		// without a reload.
		if (GlobalApplication.getInstance().getAccountBean() != null) {
			GlobalApplication.getInstance().getAccountBean()
					.setAcademy_open(open);
		}
		String responese = GsonParseUtil.getGson().toJson(bean);
		saveAccount(responese);
	}

	public static boolean getAcademyMode() {
		// Falls back to the empty bean's value when nothing is stored or the JSON does not parse.
		return getAccount().isAcademy_open();
	}

	public static void saveCommMode(boolean open) {
		// Only the stored copy changes here; the in-memory AccountBean in GlobalApplication keeps
		// its old comm flag.
		AccountBean bean = getAccount();
		bean.setComm_open(open);
		String responese = GsonParseUtil.getGson().toJson(bean);
		saveAccount(responese);
	}

	public static boolean getCommMode() {
		return getAccount().isComm_open();
	}

	public static void saveAccount(String response) {
		// Replaces the whole stored login response that getAccount parses.
		SharePrefernceUtil.putString(SPNAME_USERDATE, OAUTH_RESPOSE, response);
	}

	public static void saveLastSystemLanguage(String language) {
		// This value is part of the all-domain key and is the language the demo class check
		// compares with, so changing it redirects getAllDomain to another entry.
		SharePrefernceUtil.putString(SPNAME_USERDATE, LAST_SYSTEM_LANGUAGE, language);
	}

	public static String getLastSystemLanguage() {
		return SharePrefernceUtil.getString(SPNAME_USERDATE, LAST_SYSTEM_LANGUAGE, "");
	}

	public static void saveUserLanguage(String language) {
		SharePrefernceUtil.putString(SPNAME_USERDATE, USER_LANGUAGE, language);
	}

	public static String getUserLanguage() {
		return SharePrefernceUtil.getString(SPNAME_USERDATE, USER_LANGUAGE, "");
	}

	/**
	 * 获取是否忽略显示草稿保存成功
	 * 
	 * @return
	 */
	public static boolean getIgnoreShowSaveDraftSuccess() {
		return SharePrefernceUtil.getBoolean(SPNAME_USERDATE, INGNORE_SHOW_SAVE_DRAFT_SUCCESS,
				false);
	}

	/***
	 * 保存是否忽略显示草稿保存成功
	 * 
	 * @param ignore
	 */
	public static void setIgnoreShowSaveDraftSuccess(boolean ignore) {
		SharePrefernceUtil.putBoolean(SPNAME_USERDATE, INGNORE_SHOW_SAVE_DRAFT_SUCCESS, ignore);
	}

	/**
	 * 获取child portfolio alias 用于重定义系统的alias
	 * 
	 * @return
	 */
	public static String getChildPortfolioAlias() {
		return SharePrefernceUtil.getString(SPNAME_USERDATE, ALIAS_CHILD_PORTFOLIO, "");
	}

	/***
	 * 保存child portfolio alias 用于重定义系统的alias
	 * 
	 * @param alias
	 */
	public static void saveChildPortfolioAlias(String alias) {
		SharePrefernceUtil.putString(SPNAME_USERDATE, ALIAS_CHILD_PORTFOLIO, alias);
	}

	/**
	 * 获取class portfolio alias 用于重定义系统的alias
	 * 
	 * @return
	 */
	public static String getClassPortfolioAlias() {
		return SharePrefernceUtil.getString(SPNAME_USERDATE, CLASS_PORTFOLIO_ALIAS, "");
	}

	/***
	 * 保存class portfolio alias 用于重定义系统的alias
	 * 
	 * @param alias
	 */
	public static void saveClassPortfolioAlias(String alias) {
		SharePrefernceUtil.putString(SPNAME_USERDATE, CLASS_PORTFOLIO_ALIAS, alias);
	}

	/**
	 * 获取program portfolio alias 用于重定义系统的alias
	 * 
	 * @return
	 */
	public static String getProgramPortfolioAlias() {
		return SharePrefernceUtil.getString(SPNAME_USERDATE, PROGRAM_PORTFOLIO_ALIAS, "");
	}

	/***
	 * 保存program portfolio alias 用于重定义系统的alias
	 * 
	 * @param alias
	 */
	public static void saveProgramPortfolioAlias(String alias) {
		SharePrefernceUtil.putString(SPNAME_USERDATE, PROGRAM_PORTFOLIO_ALIAS, alias);
	}

	/**
	 * 获取是否应该展示交流模式使用规定的弹框
	 * 
	 * @return
	 */
	public static boolean getShouldShowUseDataDialog() {
		// A per-user key, the user id followed by SHOUlD_SHOW_USE_DATA_DIALOG; it defaults to true
		// until saveShouldShowUserDataDialog stores otherwise for that user.
		return SharePrefernceUtil.getBoolean(SPNAME_USERDATE, GlobalApplication
				.getInstance().getUserId_2()
				+ SHOUlD_SHOW_USE_DATA_DIALOG, true);
	}

	/**
	 * 保存是否应该展示交流模式使用规定的弹框
	 * 
	 * @param show
	 */
	public static void saveShouldShowUserDataDialog(boolean show) {
		SharePrefernceUtil.putBoolean(SPNAME_USERDATE, GlobalApplication
				.getInstance().getUserId_2()
				+ SHOUlD_SHOW_USE_DATA_DIALOG, show);
	}

	/**
	 * 保存是否已经显示过App更新的弹框
	 * 
	 * @param isShown
	 */
	public static void saveHasShowAppUpdateDialog(boolean isShown) {
		// getHasShowUseDataDialog reads this same HAS_SHOW_UPDATE_INFO flag back.
		SharePrefernceUtil.putBoolean(SPNAME_USERDATE, HAS_SHOW_UPDATE_INFO,
				isShown);
	}

	/**
	 * 获取是否已经显示过App更新的弹框
	 * 
	 * @return
	 */
	public static boolean getHasShowUseDataDialog() {
		// Defaults to false, so the update dialog counts as not yet shown until
		// saveHasShowAppUpdateDialog(true) runs.
		return SharePrefernceUtil.getBoolean(SPNAME_USERDATE,
				HAS_SHOW_UPDATE_INFO, false);
	}

	public static void saveCurrentAppVersion(String version) {
		SharePrefernceUtil.putString(SPNAME_USERDATE, CURRENTAPPVERSION, version);
	}

	/**
	 * 获取当前APP的版本号
	 * 
	 * @return
	 */
	public static String getCurrentAppVersion() {
		return SharePrefernceUtil.getString(SPNAME_USERDATE, CURRENTAPPVERSION, "");
	}

	public static void saveNotePayload(String payload) {
		SharePrefernceUtil.putString(SPNAME_USERDATE, NOTEPAYLOAD, payload);
	}

	/**
	 * 获取notep payload的JSON字符串
	 * 
	 * @return
	 */
	public static String getNotePayload() {
		return SharePrefernceUtil.getString(SPNAME_USERDATE, NOTEPAYLOAD, "");
	}

	// 远程debug的开关保存
	public static void saveRemoteDebugSwitch(boolean isShown) {
		SharePrefernceUtil.putBoolean(SPNAME_USERDATE, REMOTEDEBUGSWITCH, isShown);
	}

	/**
	 * 获取远程debug打开的开始
	 * 
	 * @return
	 */
	public static Boolean getRemoteDebugSwitch() {
		// Returns a boxed Boolean, but it is never null because the default is false.
		return SharePrefernceUtil.getBoolean(SPNAME_USERDATE, REMOTEDEBUGSWITCH,
				false);
	}

	/**
	 * 获取当前学校的的默认第一个课班id
	 * 
	 * @return
	 */
	public static String getFirstClassId() {
		return SharePrefernceUtil.getString(SPNAME_USERDATE, FIRST_CLASS_ID, "");
	}

	/**
	 * 保存当前学校的默认第一个课班id
	 * 
	 * @return
	 */
	public static void saveFirstClassId(String firstClassId) {
		SharePrefernceUtil.putString(SPNAME_USERDATE, FIRST_CLASS_ID, firstClassId);
	}

	/**
	 * 获取单个note是否需要自动评级的开关
	 * 
	 * @return
	 */
	public static boolean getSingleNoteRateSwitch() {
		// Defaults to false, so rating stays off until saveSingleNoteRateSwitch(true) is stored.
		return SharePrefernceUtil.getBoolean(SPNAME_USERDATE,
				SINGLE_NOTE_RATE_SWITCH, false);
	}

	/**
	 * 保存单条note 是否需要自动评级的开关
	 *
	 * 
	 */
	public static void saveSingleNoteRateSwitch(boolean isShown) {
		SharePrefernceUtil.putBoolean(SPNAME_USERDATE, SINGLE_NOTE_RATE_SWITCH, isShown);
	}

	/**
	 * 获取notereport编辑分析能否点击的开关
	 * 
	 * @return
	 */
	public static boolean getAnalysisStrategySwitch() {
		return SharePrefernceUtil.getBoolean(SPNAME_USERDATE,
				ANALYSIS_STRATEGY_SWITCH, false);
	}

	/**
	 * 保存notereport编辑分析能否点击的开关
	 *
	 *
	 */
	public static void saveAnalysisStrategySwitch(boolean isShown) {
		SharePrefernceUtil.putBoolean(SPNAME_USERDATE, ANALYSIS_STRATEGY_SWITCH, isShown);
	}

	/**
	 * 隐私弹框展示过以后设置为false，进程关闭后还是false
	 */
	public static void setPrivacyDialogShow() {
		// Only ever writes false; getPrivacyDialogShow goes back to true only if the key is
		// removed or the file cleared.
		SharePrefernceUtil.putBoolean(SPNAME_USERDATE, PRIVACY_DIALOG_SHOW, false);
	}


	/**
	 * 获取是否需要显示设置隐私相关弹框
	 * @return boolean
	 */
	public static boolean getPrivacyDialogShow() {
		// Defaults to true, so the privacy dialog is wanted until setPrivacyDialogShow has run
		// once.
		return SharePrefernceUtil.getBoolean(SPNAME_USERDATE, PRIVACY_DIALOG_SHOW, true);
	}


}
