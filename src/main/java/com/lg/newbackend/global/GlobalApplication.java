/*
 * Acts as the process-wide application object. onCreate puts localized texts into the
 * pull-to-refresh header and footer and publishes the instance through a weak static reference
 * that getInstance reads. It then sets up logging, adding file capture, log rotation and crash
 * setup only in release builds, and registers the connectivity, chat, messaging and WeChat
 * clients. A lifecycle callback keeps two activity counters, push setup runs only in the process
 * named after the package, and analytics trackers are built lazily and cached per TrackerName.
 * onConfigurationChanged reapplies the user's stored language to the resources.
 */
package com.lg.newbackend.global;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.support.crashmanager.CrashHandler;
import com.lg.newbackend.support.crashmanager.CrashManagerConstants;
import com.lg.newbackend.support.file.FileComparetor;
import com.lg.newbackend.support.helper.LogcatHelper;
import com.lg.newbackend.support.hyphnate.HyphnateHelper;
import com.lg.newbackend.support.managers.ConnectionChangeManager;
import com.lg.newbackend.support.managers.ManualSyncManager;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.widget.FCM.HMSPushHelper;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pl.com.salsoft.sqlitestudioremote.SQLiteStudioService;

public class GlobalApplication extends GlobalApplicationBase {
    /**
     * Assigned in onCreate and read by getInstance, so getInstance needs onCreate to have run
     * first; until then the field is null.
     */
    private static WeakReference<GlobalApplication> mInstanceRef = null;
    /**
     * Raised on every activity start and lowered on every stop by mActivityLifecycleCallbacks, so
     * 0 means no activity of this app is currently started.
     */
    private int appActivityCount = 0;
    /**
     * Raised on every activity start but lowered only on destroy, so it still counts activities
     * that are stopped but not yet destroyed.
     */
    private int appActivityBackGroundCount = 0;
    private LogcatHelper loghelper;
    /**
     * onImNotice stores false and offImNotice stores true; isImNoticeOnOff returns the raw value,
     * which starts as true.
     */
    public boolean imNoticeOnOff = true;
    public static Map<String, Long> map;

    public void onImNotice() {
        imNoticeOnOff = false;

    }

    public void offImNotice() {
        imNoticeOnOff = true;

    }

    public boolean isImNoticeOnOff() {
        return (imNoticeOnOff);
    }


    private IWXAPI mWxApi;


    public IWXAPI getWxApi() {
        return mWxApi;
    }

    public void setWxApi(IWXAPI mWxApi) {
        this.mWxApi = mWxApi;
    }

    /**
     * Creates the WeChat API handle with the app id from PropertyUtil and registers that id;
     * getWxApi returns null until onCreate reaches this call.
     */
    private void registToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, PropertyUtil.getWXAppId(), false); //微信登录
        mWxApi.registerApp(PropertyUtil.getWXAppId()); // 将应用的appid注册到微信
    }

    public ChildReportBean getChooseChildBean() {
        return chooseChildBean;
    }

    public void setChooseChildBean(ChildReportBean chooseChildBean) {
        this.chooseChildBean = chooseChildBean;
    }

    /**
     * 当前选中的孩子
     */
    private ChildReportBean chooseChildBean;

    public static GlobalApplication getInstance() {

        // The weak reference lets the object be collected, so a cleared reference surfaces as
        // IllegalStateException rather than a null result.
        if (null == mInstanceRef.get()) {
            throw new IllegalStateException();
        }
        return mInstanceRef.get();
    }

    private static final String PROPERTY_ID = "UA-00000000-0";
    /**
     * Filled by getTracker, holding one Tracker per TrackerName for the life of the process.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Starts at 0 and is only pre-incremented, so the first id handed out is 1.
     */
    private static int NotificationId;
    private ManualSyncManager syncManager;
    private ChildBean currentChatChildBean;
    private ConnectionChangeManager wifiChangeManager;
    private Activity mCurrentActivity = null;
    private RefWatcher refWatcher;
    /**
     * Captured once in onCreate from the display metrics; onConfigurationChanged does not refresh
     * them.
     */
    public static int mScreenWidth;
    public static int mScreenHeight;

    static {
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // These creators are installed when the class loads, before onCreate, so any
            // SmartRefreshLayout without its own header or footer gets the classic ones.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // The footer's icon size is set to 20, and the value setDrawableSize returns is
                // passed back as the footer.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Casts the context's application context to GlobalApplication, so the context must belong to
     * this app.
     */
    public static RefWatcher getRefWatcher(Context context) {
        GlobalApplication application = (GlobalApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static header and footer texts are replaced with localized resources at startup;
        // onConfigurationChanged does not reassign them.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = getString(R.string.refresh_header_pulldown);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refresh_header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.refresh_header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.refresh_header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_header_failed);
        ClassicsHeader.REFRESH_HEADER_LASTTIME = getString(R.string.refresh_header_lasttime);
        ClassicsHeader.REFRESH_HEADER_SECOND_FLOOR = getString(R.string.refresh_header_second_floor);

        ClassicsFooter.REFRESH_FOOTER_PULLUP = getString(R.string.refresh_footer_pullup);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.refresh_footer_release);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.refresh_footer_loading);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.refresh_footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.refresh_footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.refresh_footer_failed);
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = getString(R.string.refresh_footer_allloaded);

        // getInstance works from this point on.
        mInstanceRef = new WeakReference<GlobalApplication>(this);
        // Properties are loaded before anything that reads them, including isReleaseVersion below,
        // the WeChat app id and the chat key.
        PropertyUtil.initProperties(this);
        if (PropertyUtil.isReleaseVersion()) {
            Logger.init("X_Mer");
            Logger.t(4);                  // log封装调用方法数
            // Captures logcat into a file named after today's date in yyyyMMdd form inside the
            // Logs directory, so each day gets its own file.
            loghelper = LogcatHelper.getInstance(this, "Logs", DateAndTimeUtility.getLogDate("yyyyMMdd") + ".txt");
            // Old files are pruned before capture starts, so the directory keeps at most three
            // earlier logs plus today's.
            checkDeleteLogFiles();
            loghelper.start("X_Mer:v *:S");  //只获取当前应用的日志

            initManualSyncManager();
            initCrash();
        } else {
            Logger.init("X_Mer");
            Logger.t(4);                  // log封装调用方法数
        }

        initWifiChangemanager();
        initComunicationModule();
        initZendesk();
        // Screen size comes from the application context's display metrics at startup.
        Resources resources = getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        registToWX();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // The SQLiteStudio remote service is started only in non-release builds.
        if (!PropertyUtil.isReleaseVersion()) {
            SQLiteStudioService.instance().start(this); // start development service - it allows database management for your application
        }
        // From here on, the callbacks keep appActivityCount and appActivityBackGroundCount up to
        // date.
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

        // Push setup runs only when this process's name matches the package name, so other
        // processes of the app skip it.
        if (isMainProcess()) {
            // 华为推送初始化
            HMSPushHelper.getInstance().initHMSAgent(this);
            // 设置推送事件监听,可以获取一些推送异常的情况
            EMPushHelper.getInstance().setPushListener(new PushListener() {
                @Override
                public void onError(EMPushType pushType, long errorCode) {
                    Log.e("PushClient", "Push client occur a error: " + pushType + " - " + errorCode);
                }
            });
        }
    }

    private void initComunicationModule() {
        HyphnateHelper.getInstance().init(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without a stored language, the configuration stays as the platform set it.
        String language = UserDataSPHelper.getUserLanguage();
        if (TextUtils.isEmpty(language)) {
            return;
        }


        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Log.d("TAG", "now language:" + language);

        // Matches substrings of the lowercased stored value in the order en, pt, zh, es, so
        // "zh-CN" yields SIMPLIFIED_CHINESE and "es" yields es_US. API 17 and later use setLocale;
        // older versions assign the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Utility.getLocale();
            if (language.toLowerCase().contains("en")) {
                config.setLocale(Locale.ENGLISH);
            } else if (language.toLowerCase().contains("pt")) {
                config.setLocale(new Locale("pt", "BR"));
            } else if (language.toLowerCase().contains("zh")) {
                config.setLocale(Locale.SIMPLIFIED_CHINESE);
            } else if (language.toLowerCase().contains("es")) {
                config.setLocale(new Locale("es", "US"));
            } else {
                // An unmatched language on API 17 and later returns without touching resources; on
                // older APIs it falls through and reapplies the unchanged configuration.
                return;
            }

        } else {
            if (language.toLowerCase().contains("en")) {
                config.locale = Locale.ENGLISH;
            } else if (language.toLowerCase().contains("pt")) {
                config.locale = new Locale("pt", "BR");
            } else if (language.toLowerCase().contains("zh")) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if (language.toLowerCase().contains("es")) {
                config.locale = new Locale("es", "US");
            }
        }
        resources.updateConfiguration(config, dm);
    }


    /**
     * Sorts the files with FileComparetor, keeps the first three and deletes the rest, so four or
     * more files are cut down to three and fewer are left alone.
     */
    private void checkDeleteLogFiles() {
        if (null != loghelper) {
            String logPath = loghelper.getmLogDir();
            File logDir = new File(logPath);
            if (logDir.exists() && logDir.length() > 0) {

                if (logDir.isDirectory()) {
                    File[] childFiles = logDir.listFiles();
                    if (childFiles != null && childFiles.length > 3) {
                        List<File> files = new ArrayList<>();
                        Collections.addAll(files, childFiles);
                        Collections.sort(files, new FileComparetor());
                        for (int i = 3; i < files.size(); i++) {

                            files.get(i).delete();   //删除
                        }
                    }

                }
            }
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        try {
            // Multidex is installed right after the base context is attached, before onCreate
            // runs; a RuntimeException from either step is swallowed.
            super.attachBaseContext(base);
            //Generic multidex
            MultiDex.install(this);

        } catch (RuntimeException multidexKnownCrash) {
        }
    }

    /**
     * loghelper is assigned only on the release branch of onCreate, so this call requires a
     * release build.
     */
    public String getLogFilePath() {
        return loghelper.getLogFilePath();
    }


    public void setmCurrentActivity(Activity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }


    public Activity getmCurrentActivity() {

        return AppManager.getAppManager().currentActivity();
    }


    /**
     * Crash constants are always loaded, but the CrashHandler is installed only when PropertyUtil
     * reports debug mode.
     */
    public void initCrash() {


        CrashManagerConstants.loadFromContext(this);

        if (PropertyUtil.isDebugMode())
            CrashHandler.getInstance().init(this);


    }

    public static void setCrashUserInfo() {
        // Debug模式不需要设置
        if (PropertyUtil.isDebugMode())
            return;
        if (GlobalApplication.getInstance() == null)
            return;

    }

    /**
     * A failure to register the connectivity receiver is printed, and startup continues without
     * it.
     */
    public void initWifiChangemanager() {
        wifiChangeManager = ConnectionChangeManager.getInstance();
        try {
            wifiChangeManager.registeBroadCast(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        wifiChangeManager.unregisterReceiver(this);
        unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * A null bean is stored as is; otherwise getChildId must be non-null, because the id is
     * lowercased in place.
     */
    public void setCurrentChatChildBean(ChildBean currentChatChildBean) {
        this.currentChatChildBean = currentChatChildBean;
        if (this.currentChatChildBean != null)
            this.currentChatChildBean.setChildId(this.currentChatChildBean.getChildId().toLowerCase());
    }

    /**
     * Synchronized so that concurrent callers asking for the same name share one Tracker.
     * APP_TRACKER and ECOMMERCE_TRACKER are both built from the app_tracker XML, while
     * GLOBAL_TRACKER uses PROPERTY_ID.
     */
    public synchronized Tracker getTracker(TrackerName name) {

        if (!mTrackers.containsKey(name)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (name == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker);

            } else if (name == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else {
                t = analytics.newTracker(R.xml.app_tracker);
            }
            mTrackers.put(name, t);

        }
        return mTrackers.get(name);
    }


    public void initManualSyncManager() {
    }


    public static int getNotificationId() {
        // The counter is not persisted, so ids run 1, 2, 3 and so on, starting again in each new
        // process.
        ++NotificationId;
        return NotificationId;
    }


    public ChildBean getCurrentChatChildBean() {
        return currentChatChildBean;
    }

    /**
     * Logs a creation event, initialises chat with the key from PropertyUtil, and replaces the
     * visitor info with an empty one.
     */
    private void initZendesk() {
        ZopimChat.trackEvent("Application created");
        ZopimChat.init(PropertyUtil.getZendeskKey());

        VisitorInfo visitorInfo = new VisitorInfo.Builder().build();
        ZopimChat.setVisitorInfo(visitorInfo);
        Log.v("Zopim Chat Sample", "Visitor info erased.");
    }

    public int getAppActivityCount() {
        return appActivityCount;
    }

    public int getAppActivityBackGroundCount() {
        return appActivityBackGroundCount;
    }

    /**
     * Keys for getTracker's cache; each name gets its own Tracker even when two names share a
     * configuration.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    /**
     * Only start, stop and destroy change state; the other callbacks are empty.
     */
    Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks =
            new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity,
                                              Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    appActivityCount++;
                    appActivityBackGroundCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Pairs with the increment on start. For example, A starts (1), B starts (2),
                    // A stops (1), B stops (0).
                    appActivityCount--;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity,
                                                        Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    --appActivityBackGroundCount;
                }
            };


    /**
     * A null process name, which getAppName returns when no running process has this pid, counts
     * as not the main process.
     */
    private boolean isMainProcess() {
        String mainProcessName = getPackageName();
        String processName = getAppName(android.os.Process.myPid());
        Log.d("GlobalApplication", "process app name : " + processName);
        if (processName != null && processName.equalsIgnoreCase(mainProcessName)) {
            return true;
        }
        Log.e("GlobalApplication", "enter the service process!");
        return false;
    }

    /**
     * Scans the running processes for the given pid and returns its name. It returns "" when the
     * process list is null and null when no entry matches. An entry whose getApplicationInfo
     * lookup throws is skipped, because the name is assigned only after that lookup succeeds.
     */
    private String getAppName(int pID) {
        String processName = "";
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List infos = am.getRunningAppProcesses();
        if (infos == null) {
            return processName;
        }
        Iterator i = infos.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) i.next();
            try {
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }


}
