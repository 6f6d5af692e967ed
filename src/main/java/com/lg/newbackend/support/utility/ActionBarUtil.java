/*
 * Applies per-screen action bar setups. Each public config method builds an ActionBarConfig
 * holding a title (resource id or string), an icon drawable and two flags, then passes it to the
 * private configActionBar, which copies the settings onto the activity's platform ActionBar. A
 * missing activity, config or action bar turns any config call into a no-op. Tab screens choose
 * their icon from a stored new-messages flag, while detail screens use bar_bg. setTitle and
 * forceShowActionBarOverflowMenu work on their own, outside this path.
 */
package com.lg.newbackend.support.utility;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewConfiguration;

import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.support.config.ActionBarConfig;

import java.lang.reflect.Field;

public class ActionBarUtil {
	/**
	 * Order matters: a title resource id other than -1 is set first, and a non-empty string title
	 * then replaces it, so a config carrying both shows the string. The icon is only replaced for
	 * ids above zero. The display flags are written on every call that gets past the null checks,
	 * so each call resets them to what the config holds.
	 */
	private static void configActionBar(Activity activity, ActionBarConfig config) {
		if (activity == null  ||  config == null) {
			return;
		}
		// Activities whose theme gives no platform action bar are skipped silently.
		ActionBar actionBar = activity.getActionBar();
		if (actionBar == null) {
			return;
		}
		
		if (config.getTitleResId() != -1) {
			actionBar.setTitle(config.getTitleResId());
		}
		
		if (!TextUtils.isEmpty(config.getTitle())) {
			actionBar.setTitle(config.getTitle());
		}
		
		if (config.getIconResId() > 0) {
			actionBar.setIcon(config.getIconResId());
		}
		
		actionBar.setDisplayHomeAsUpEnabled(config.isDisplayHomeAsUpEnabled());
		// setHomeAsUpIndicator exists only from API 18, hence the strict > JELLY_BEAN_MR1 (17) check. Older
		// versions keep the platform indicator.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The back drawable is only set while up is enabled; with up off, an indicator set by
			// an earlier call stays in place.
			if (config.isDisplayHomeAsUpEnabled()) {
				actionBar.setHomeAsUpIndicator(activity.getResources().getDrawable(R.drawable.action_bar_back));
			}
		}
		actionBar.setDisplayShowHomeEnabled(config.isDisplayShowHomeEnabled());
		actionBar.setHomeButtonEnabled(config.isHomeButtonEnabled());
		actionBar.setDisplayShowTitleEnabled(config.isDisplayShowTitleEnabled());
		actionBar.setDisplayShowCustomEnabled(config.isDisplayShowCustomEnabled());
		// A custom view is only inflated when custom display is on and a layout id other than -1
		// is given. It is inflated with no parent and placed at the right edge through
		// Gravity.RIGHT layout params. Turning custom display off hides a view set earlier but
		// does not remove it.
		if (config.isDisplayShowCustomEnabled()) {
			if (config.getCustomViewResId() != -1) {
				android.app.ActionBar.LayoutParams params = new android.app.ActionBar.LayoutParams(
	                    Gravity.RIGHT);
				actionBar.setCustomView(LayoutInflater.from(activity).inflate(config.getCustomViewResId(), null), params);
			}
		}
		
	}
	
	/**
	 * Changes only the title, leaving icon and flags as an earlier config call set them. A null
	 * action bar is skipped, but activity must not be null since it is dereferenced first.
	 */
	public static void setTitle(Activity activity, String title) {
		ActionBar actionBar = activity.getActionBar();
		if (actionBar == null) {
			return;
		}
		actionBar.setTitle(title);
	}
	
	/**
	 * Picks the tab icon from the stored whether_have_new_messages flag: true gives lg_left_menu,
	 * while false or an absent key gives plg_left_menu.
	 */
	private static int getLeftMenuId(Activity activity) {
		boolean whetherHaveNewMessages = SharedPreferencesUtils.getBoolean(activity, "whether_have_new_messages", false);
		return whetherHaveNewMessages?R.drawable.lg_left_menu:R.drawable.plg_left_menu;
	}
	
	/**
	 * The tab title is stored in the config but the title display is then switched off, so the bar
	 * shows no title text.
	 */
	public static void configFragmentStudents(Activity activity, String leftTabTitle){
		ActionBarConfig config = new ActionBarConfig(leftTabTitle, getLeftMenuId(activity), false, true);
		config.setDisplayShowTitleEnabled(false);
		ActionBarUtil.configActionBar(activity, config);
	}
	
	/**
	 * The report, observation and students tabs pass the new-messages icon with false as the third
	 * argument, where detail screens pass bar_bg and true.
	 */
	public static void configFragmentreport(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_fragment_report, getLeftMenuId(activity), false, true));
	}
	
	public static void configFragmentObservation(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_fragment_observation, getLeftMenuId(activity), false, true));
	}
	
	public static void configFragmentMore(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_fragment_more, R.drawable.bar_bg, true, true));
	}
	
	public static void configSchools(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_school, R.drawable.bar_bg, true, true));
	}
	
	public static void configAddSchools(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_addschool, R.drawable.bar_bg, true, true));
	}
	
	public static void configEditSchools(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_editschool, R.drawable.bar_bg, true, true));
	}
	
	/**
	 * A null or empty title falls back to title_activity_class. The icon choice repeats
	 * getLeftMenuId inline, so both must change together if the preference key changes.
	 */
	public static void configClassTeacher(Activity activity, String title) {
		String configTitle = title;
		if (TextUtils.isEmpty(title)) {
			configTitle = activity.getString(R.string.title_activity_class);
		}
				
		int leftMenuId = SharedPreferencesUtils.getBoolean(activity, "whether_have_new_messages", false)?
				R.drawable.lg_left_menu:R.drawable.plg_left_menu;
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(configTitle, leftMenuId, false, true));
	}
	
	/**
	 * Same icon choice as getLeftMenuId. app_name only fills the config, since the title display
	 * is switched off right after.
	 */
	public static void configClassOwer(Activity activity) {
		int leftMenuId = SharedPreferencesUtils.getBoolean(activity, "whether_have_new_messages", false)?
				R.drawable.lg_left_menu:R.drawable.plg_left_menu;
		ActionBarConfig config = new ActionBarConfig(R.string.app_name, leftMenuId, false, true);
		config.setDisplayShowTitleEnabled(false);
		ActionBarUtil.configActionBar(activity, config);
	}
	
	public static void configClass(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_classs, R.drawable.bar_bg, true, true));
	}
	
	public static void configAddClass(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_addclass, R.drawable.bar_bg, true, true));
	}
	
	public static void configEditClass(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_editclass, R.drawable.bar_bg, true, true));
	}
	
	public static void configInviteTeacher(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_inviteteacher, R.drawable.bar_bg, true, true));
	}
	
	public static void configEditAccount(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_editTeacher, R.drawable.bar_bg, true, true));
	}
	
	/**
	 * Uses the six-argument constructor, which also carries the actionbar_selectall layout.
	 * configActionBar inflates it only if this config ends up with custom display enabled and a
	 * layout id other than -1.
	 */
	public static void configCopyToStudents(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.drawable.bar_bg, R.string.title_activity_selectChildren, 
						true, true, true, R.layout.actionbar_selectall));
	}
	
	public static void configAddActivity(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_addActivity, R.drawable.bar_bg, true, true));
	}
	
	public static void configNap(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.dialog_title_nap, R.drawable.bar_bg, true, true));
	}
	
	public static void configPotty(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.dialog_title_potty, R.drawable.bar_bg, true, true));
	}
	
	public static void configDiaper(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.dialog_title_diaper, R.drawable.bar_bg, true, true));
	}
	
	public static void configReminder(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.dialog_title_reminder, R.drawable.bar_bg, true, true));
	}
	
	public static void configReading(Activity activity, int resId) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(resId, R.drawable.bar_bg, true, true));
	}
	
	/**
	 * PDF screens get the reading title rather than a title of their own.
	 */
	public static void configPDF(Activity activity){
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.dialog_title_reading, R.drawable.bar_bg, true, true));
	}
	
	public static void configOthers(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.dialog_title_others, R.drawable.bar_bg, true, true));
	}
	
	public static void configIncident(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.dialog_title_incident, R.drawable.bar_bg, true, true));
	}
	
	public static void configSong(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.dialog_title_song, R.drawable.bar_bg, true, true));
	}
	
	public static void configAddSong(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.dialog_title_addsong, R.drawable.bar_bg, true, true));
	}
	
	public static void configMood(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.dialog_title_mood, R.drawable.bar_bg, true, true));
	}
	
	public static void configFood(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.dialog_title_food_meal, R.drawable.bar_bg, true, true));
	}
	
	public static void configSick(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.dialog_title_sick, R.drawable.bar_bg, true, true));
	}
	
	public static void configOtherAbsent(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.dialog_title_OtherAbsence, R.drawable.bar_bg, true, true));
	}
	
	public static void configVacation(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.dialog_title_vacation, R.drawable.bar_bg, true, true));
	}
	
	public static void configUpdateActivity(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.EditActivity_title, R.drawable.bar_bg, true, true));
	}
	
	public static void configAddObservation(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_addObser, R.drawable.bar_bg, true, true));
	}
	
	public static void configObservationStatus(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_obsStatus, R.drawable.bar_bg, true, true));
	}
	
	public static void configNoteStatus(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_score, R.drawable.bar_bg, true, true));
	}
	
	/**
	 * Same screen as the overload above, but with a caller-supplied title string in place of
	 * title_activity_score.
	 */
	public static void configNoteStatus(Activity activity, String title) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(title, R.drawable.bar_bg, true, true));
	}
	
	public static void configObsDetail(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_observationDetail, R.drawable.bar_bg, true, true));
	}
	
	public static void configObservation(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_observation, R.drawable.bar_bg, true, true));
	}
	public static void configTagScoreation(Activity activity) {
		ActionBarUtil.configActionBar(activity,
				new ActionBarConfig(R.string.title_activity_tagscore, R.drawable.bar_bg, true, true));
	}
	public static void configEditObservation(Activity activity) {
		ActionBarUtil.configActionBar(activity,
				new ActionBarConfig(R.string.title_activity_editObservation, R.drawable.bar_bg, true, true));
	}
	
	public static void configAddChild(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_addChild, R.drawable.bar_bg, true, true));
	}
	
	public static void configEditChild(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_activity_editChild, R.drawable.bar_bg, true, true));
	}
	
	public static void configPolicy(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_fragment_more_policy, R.drawable.bar_bg, true, true));
	}
	
	public static void configAlbum(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.title_album, R.drawable.bar_bg, true, true));
	}
	
	/**
	 * Shares title_album with configAlbum, so the list and detail screens show the same title.
	 */
	public static void configAlbumDetail(Activity activity) {
		ActionBarUtil.configActionBar(activity,
				new ActionBarConfig(R.string.title_album, R.drawable.bar_bg, true, true));
	}
	
	public static void configStandar(Activity activity) {
		ActionBarUtil.configActionBar(activity,
				new ActionBarConfig(R.string.title_fragment_standar, R.drawable.bar_bg, true, true));
	}
	
	/**
	 * PropertyUtil.isCn() chooses the title between layout_fragment_more_about_plg and
	 * title_fragment_about; the icon and flags are the same in both branches.
	 */
	public static void configAbout(Activity activity) {
		ActionBarConfig config;
		if (PropertyUtil.isCn()) {
			config =new ActionBarConfig(R.string.layout_fragment_more_about_plg, R.drawable.bar_bg, true, true);
			
		} else {
			config =new ActionBarConfig(R.string.title_fragment_about, R.drawable.bar_bg, true, true);
		}
		ActionBarUtil.configActionBar(activity, 
				config);
	}
	public static void configPreview(Activity activity) {
		ActionBarUtil.configActionBar(activity,
				new ActionBarConfig(R.string.preview, R.drawable.bar_bg, true, true));
	}
	/**
	 * The title string comes from the caller, so one screen can show a different title on each
	 * call; configChatActivity works the same way.
	 */
	public static void configWebView(Activity activity, String title) {
		ActionBarUtil.configActionBar(activity,
				new ActionBarConfig(title, R.drawable.bar_bg, true, true));
	}
	public static void configPushMessageCenter(Activity activity) {
		ActionBarUtil.configActionBar(activity,
				new ActionBarConfig(R.string.menu_pushmessage, R.drawable.bar_bg, true, true));
	}
	public static void configEditPeriod(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.menu_edit_period, R.drawable.bar_bg, true, true));
	}
	public static void configAddPeriod(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.menu_add_period, R.drawable.bar_bg, true, true));
	}
	
	/**
	 * Uses menu_pushmessage, the same title as configPushMessageCenter.
	 */
	public static void configTopicRoom(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.menu_pushmessage, R.drawable.bar_bg, true, true));
	}
	
	public static void configNoteStatusSelect(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.select_note_status, R.drawable.bar_bg, true, true));
	}
	
	
	public static void configSettingActivity(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.setting, R.drawable.bar_bg, true, true));
	}

	public static void configRatingOverlap(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(R.string.rating_period_overlap, R.drawable.bar_bg, true, true));
	}
	
	public static void configChatActivity(Activity activity, String title) {
		ActionBarUtil.configActionBar(activity,
				new ActionBarConfig(title, R.drawable.bar_bg, true, true));
	}
	
	public static void configAllParents(Activity activity) {
		ActionBarUtil.configActionBar(activity,
				new ActionBarConfig(R.string.actionbar_all_parents, R.drawable.bar_bg, true, true));
	}
	
	public static void configOfficeTime(Activity activity) {
		ActionBarUtil.configActionBar(activity,
				new ActionBarConfig(R.string.actionbar_office_time, R.drawable.bar_bg, true, true));
	}
	
	public static void configEditCustomText(Activity activity) {
		ActionBarUtil.configActionBar(activity,
				new ActionBarConfig(R.string.lable_edit_fast_reply, R.drawable.bar_bg, true, true));
	}
	
	public static void configGroupMember(Activity activity) {
		ActionBarUtil.configActionBar(activity,
				new ActionBarConfig(R.string.lable_group_member, R.drawable.bar_bg, true, true));
	}
	
	/**
	 * 有些手机是convenienceBar，没有显示ActionBar的OverflowMenu，
	 * 用这个方法强制用OverflowMenu替代convenienceBar显示出来
	 */
	public static void forceShowActionBarOverflowMenu(Context context) {
        // Reflection clears the private sHasPermanentMenuKey field on the ViewConfiguration for
        // this context, so the platform treats the device as having no hardware menu key and shows
        // the overflow button. getDeclaredField throws rather than returning null when the field
        // is absent, so on such platforms the exception is printed and nothing changes.
        try {
            ViewConfiguration config = ViewConfiguration.get(context);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
             e.printStackTrace();
        }
	}
	
	/**
	 * The string is resolved before the config is built, so this goes through the string-title
	 * constructor rather than the resource-id one; configBookVideo and configPlayVideo do the
	 * same.
	 */
	public static void configImForceOffline(Activity activity) {
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(activity.getString(R.string.force_offline), R.drawable.bar_bg, true, true));
	}
	/**
	 * 图书浏览
	 * @param activity
	 */
	public static void configBookVideo(Activity activity){
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(activity.getString(R.string.book_video), R.drawable.bar_bg, true, true));
	}
	public static void configPlayVideo(Activity activity){
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig(activity.getString(R.string.dialog_title_songpreview), R.drawable.bar_bg, true, true));
	}
	
	/**
	 * The title is a fixed literal rather than a string resource, so it reads the same in every
	 * locale.
	 */
	public static void configNotification(Activity activity){
		ActionBarUtil.configActionBar(activity, 
				new ActionBarConfig("Notification", R.drawable.bar_bg, true, true));
	}
}
