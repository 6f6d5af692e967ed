/*
 * Launch screen that decides where a user goes when the app starts. onCreate makes the window
 * full-screen, binds views, builds the welcome banner, then initData creates the presenter and a
 * progress dialog tied to a request counter. It then clears stored login and template data after a
 * version upgrade, starts the shared start-up work on a background thread, and aligns the app
 * language with the system language. When that work ends, goHomeRunnable routes on the UI thread:
 * to ClassesActivity, to the presenter's sign-in with stored credentials, to the login screen, or
 * to the welcome banner. The presenter reports back through the SplashView callbacks, which count
 * outstanding requests on holder and open ClassesActivity once the holder reports all of them
 * complete.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.app.hubert.guide.util.ScreenUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.learninggenie.publicmodel.utils.LogUtils;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.global.GlobalData;
import com.lg.newbackend.support.communication.presenter.SplashPresenter;
import com.lg.newbackend.support.communication.viewfeatures.SplashView;
import com.lg.newbackend.support.database.dao.PortfolioDBDao;
import com.lg.newbackend.support.database.dao.ScoreTemplateDao;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.file.FileManager;
import com.lg.newbackend.support.file.FileUtility;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.LanguageUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements SplashView so SplashPresenter can report request start and completion back to this
 * screen.
 */
public class APPLaunchActivityPLG extends BaseActivity implements SplashView {

    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_sign_up)
    Button btnSignUp;
    /**
     * Counts in-flight presenter requests; initData links it to the progress dialog, and
     * dissmissProgressDialog navigates only when it reports all requests complete.
     */
    public RequestHolder holder = new RequestHolder();
    /**
     * Static so the static start-up helpers, such as initFile, can log under it.
     */
    public static String TAG = "APPLaunchActivity";
    SplashPresenter presenter;
    @BindView(R.id.imv_logo)
    ImageView imvLogo;
    @BindView(R.id.tv_logo_title)
    TextView tvLogoTitle;
    @BindView(R.id.tv_app_Inc)
    TextView tvAppInc;
    CustomProgressDialog dialog;
    public BGABanner mBGABanner;
    private List<View> mViewList;
    List images = new ArrayList();
    private RelativeLayout mRlBanner;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, because
        // requestWindowFeature must run before any content is added.
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plg_app_launch);
        ButterKnife.bind(this);
        // initView runs before initData because the background task started in initData posts
        // goHomeRunnable, which reads mBGABanner.
        initView();
        initData();
    }

    public void initView() {
        images.add(R.drawable.bg_welcome_00_01);
        images.add(R.drawable.bg_welcome_01);
        images.add(R.drawable.bg_welcome_02);
        mBGABanner= (BGABanner) findViewById(R.id.banner_guide_content);
        mRlBanner = findViewById(R.id.rl_banner);

        // Banner images are sized from the screen's current width and height.
        BGALocalImageSize localImageSize = new BGALocalImageSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), 320, 640);
        mBGABanner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, R.drawable.bg_welcome_00_01, R.drawable.bg_welcome_01, R.drawable.bg_welcome_02);

        // Both the enter button and the skip text on the banner lead to the login screen and hide
        // the banner layout.
        mBGABanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                jumpLogin();
                mRlBanner.setVisibility(View.GONE);
            }
        });
    }

    public void initData() {
        // The presenter must exist before initializeData starts the background task, since
        // goHomeRunnable may call presenter.start.
        presenter = new SplashPresenter(this);
        dialog = new CustomProgressDialog(this);
        ProgressDialogUtil.bindRequests(holder, dialog);
        // Runs on the UI thread before the background task is submitted. A released account is
        // therefore already gone when goHomeRunnable reads getAccountBean.
        isNewVersion();
        initializeData();

        // The previous system language is read before it is overwritten with the current one.
        // Reading it after the save would make the comparison below always equal.
        String lastSystemLanguage = UserDataSPHelper.getLastSystemLanguage();
        //先保存下当前系统语言
        String presentSystemLanguage = Utility.getSystemLanguage();
        UserDataSPHelper.saveLastSystemLanguage(presentSystemLanguage);

        //获取保存的用户语言
        String lastUserLanguage = UserDataSPHelper.getUserLanguage();

        //系统语言有更改且支持，需要更改user language
        if (!TextUtils.isEmpty(lastSystemLanguage) && !lastSystemLanguage.equals(presentSystemLanguage)
                && !TextUtils.isEmpty(Utility.isSustainLanguage(presentSystemLanguage))) {
            //清除上次保存的user language
            UserDataSPHelper.saveUserLanguage("");
            Utility.onPostLanguageToNetSuccess(this, presentSystemLanguage);
        } else {//user language不为空，将其设置到本地
            if (!TextUtils.isEmpty(lastUserLanguage)) {
                Utility.onPostLanguageToNetSuccess(this, lastUserLanguage);
            }
        }
    }


    /**
     * The default of -1 means the first run always counts as an upgrade. Example: stored 120,
     * current 121 wipes the cached login, score templates and portfolios, then stores 121; current
     * 121 again does nothing. A lower current version also does nothing.
     */
    private void isNewVersion() { //做新旧版本判断
        int currentVersion = Utility.getCurrentAppVersionCode();
        //版本升级，替换最新版本号
        if (currentVersion > SharePrefernceUtil.getInt("learninggenie_2.5plus", "version_code", -1)) {
            SharePrefernceUtil.deleteOneData("learninggenie_2.5plus", "oauth_respose");
            GlobalApplication.getInstance().releaseAccountBean();
            ScoreTemplateDao.deleteAll();
            PortfolioDBDao.deleteAll();
            SharePrefernceUtil.putInt("learninggenie_2.5plus", "version_code", currentVersion);
        }
    }

    private void initializeData() {
        // A single-thread executor runs the start-up work once and then posts goHomeRunnable to
        // the UI thread. shutdown still lets the submitted task finish but accepts no further
        // tasks, so the thread ends afterwards.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {

            @Override
            public void run() {
                initStartUpData();
                runOnUiThread(goHomeRunnable);
            }
        });
        executor.shutdown();
    }

    /**
     * The start-up work of both launch screens (this one and APPLaunchActivity), off the UI
     * thread: caches, the cache folders, crop pictures and the daily reset.
     */
    static void initStartUpData() {
        resetConstantData();
        GlobalApplication.getInstance().initCrash();
        GlobalApplication.getInstance().initWifiChangemanager();
        initFile();
        FileManager.clearCropPics();
        initisANewDay();
        ImageLoaderUtil.getImageLoader();
    }

    private static void resetConstantData() {
        GlobalApplication.getInstance().resetStudents();
        GlobalData.getInstance().resetData();
    }

    /**
     * Creates each cache directory only if it is missing. A failed mkdirs is only logged, and
     * start-up goes on without that directory.
     */
    private static void initFile() {
        File activityImageCacheFile = new File(GlobalConstant.ACTIVITY_IMAGECACHE_PATH);
        if (!activityImageCacheFile.exists())
            if (!activityImageCacheFile.mkdirs()) {
                Log.e(TAG, "创建ActivityCache目录失败！");
            }
        File imageCacheFile = new File(GlobalConstant.IMAGE_CACHE_PATH);
        if (!imageCacheFile.exists())
            if (!imageCacheFile.mkdirs()) {
                Log.e(TAG, "创建imageCacheFile目录失败！");
            }
        Log.e(TAG, "创建目录地址" + GlobalConstant.IMAGE_CACHE_PATH);
        File videoCacheFile = new File(GlobalConstant.VIDEO_CACHE_PATH);
        if (!videoCacheFile.exists())
            if (!videoCacheFile.mkdirs()) {
                Log.e(TAG, "创建videoCacheFile目录失败！");
            }
        File pdfCacheFile = new File(GlobalConstant.PDF_CACHE_PATH);
        if (!pdfCacheFile.exists())
            if (!pdfCacheFile.mkdirs()) {
                Log.e(TAG, "创建pdfCacheFile目录失败！");
            }
        File crashCacheFile = new File(GlobalConstant.CRASH_LOG_PATH);
        if (!crashCacheFile.exists())
            if (!crashCacheFile.mkdirs()) {
                Log.e(TAG, "创建crashCacheFile目录失败！");
            }
        File downloadCacheFile = new File(GlobalConstant.NEW_APK_PATH);
        if (!downloadCacheFile.exists()) {
            if (!downloadCacheFile.mkdirs()) {
                Log.e(TAG, "创建downloadCacheFile目录失败！");
            }
        }

        File extraCacheFile = new File(GlobalConstant.EXTRA_PATH);
        if (!extraCacheFile.exists()) {
            if (!extraCacheFile.mkdirs()) {
                Log.e(TAG, "创建extraCacheFile目录失败！");
            }
        }

        File demoClassImageCacheFile = new File(GlobalConstant.DEMOCLASS_IMAGECACHE_PATH);
        if (!demoClassImageCacheFile.exists()) {
            if (!demoClassImageCacheFile.mkdirs()) {
                Log.e(TAG, "创建demoClassImageCache目录失败！");
            }
        }


        File tempFile = new File(GlobalConstant.TEMP_PATH);
        if (!tempFile.exists()) {
            if (!tempFile.mkdirs()) {
                Log.e(TAG, "create tempFile dir fail！");
            }
        }


        Log.d("TAG", "cache path：" + GlobalConstant.ACTIVITY_IMAGECACHE_PATH);

        // 拷贝音频apk
        FileUtility.copyVoiceApk();
    }

    /**
     * Posted with runOnUiThread because every branch changes view visibility or starts an
     * activity.
     */
    private Runnable goHomeRunnable = new Runnable() {
        @Override
        public void run() {
            // The do/while(false) runs the body exactly once.
            do {
                LogUtils.print("是否是中国区"+PropertyUtil.isCn());
                AccountBean accountBean = GlobalApplication.getInstance().getAccountBean();
                // Only shows a toast when Play services are unavailable; its outcome does not
                // change the routing below.
                initPermissions();
                // Only a meaningful, non-demo account skips the login screen.
                if (accountBean != null && accountBean.isMakeSense() && !accountBean.isDemoUser()) {
                    // An app key saved earlier replaces the chat client's key. A
                    // HyphenateException is printed, and routing continues with the current key.
                    String hyphnateAppKey = SharedPreferencesUtils.getString(APPLaunchActivityPLG.this, "hyphnateAppKey", "");  //加载本地存储的环信Appkey
                    if (!TextUtils.isEmpty(hyphnateAppKey)) {
                        try {
                            EMClient.getInstance().changeAppkey(hyphnateAppKey);  //切换AppKey
                            LogUtils.print("本地存储环信AppKey" + hyphnateAppKey);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }

                    // With stored credentials, only the logo stays visible while the presenter
                    // signs in. Navigation then waits for the request counter in
                    // dissmissProgressDialog.
                    if (accountBean.getCommInfo() != null) {
                        mBGABanner.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.GONE);
                        btnSignUp.setVisibility(View.GONE);
                        imvLogo.setVisibility(View.VISIBLE);
                        tvLogoTitle.setVisibility(View.GONE);
                        tvAppInc.setVisibility(View.GONE);
                        presenter.start(accountBean.getCommInfo().getUsername() + "", accountBean.getCommInfo().getPassword() + "");
                    } else {
                        // Without credentials, the account goes straight to ClassesActivity, and
                        // this screen is finished.
                        mBGABanner.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.GONE);
                        btnSignUp.setVisibility(View.GONE);
                        imvLogo.setVisibility(View.GONE);
                        tvLogoTitle.setVisibility(View.GONE);
                        tvAppInc.setVisibility(View.GONE);
                        Intent intent = new Intent(APPLaunchActivityPLG.this, ClassesActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else { //登录页面
                    // A saved email means the user has signed in before, so the login screen
                    // opens. Otherwise the welcome banner is shown with every other view hidden.
                    if (!TextUtils.isEmpty(UserDataSPHelper.getCurrentEmail())) {
                        jumpLogin();
                    } else {
                        mBGABanner.setVisibility(View.VISIBLE);
                        btnLogin.setVisibility(View.GONE);
                        btnSignUp.setVisibility(View.GONE);
                        imvLogo.setVisibility(View.GONE);
                        tvLogoTitle.setVisibility(View.GONE);
                        tvAppInc.setVisibility(View.GONE);
                    }
                }
            }
            while (false);

        }

    };

    /**
     * Static so both launch screens share it. When UserDataSPHelper reports a new day, it resets
     * the birthday-dialog flag, the students' status in the database and the stored diaper-log
     * timestamp.
     */
    public static void initisANewDay() {
        if (UserDataSPHelper.isNewDay()) {
            //clear share  prefrence data
            SharePrefernceUtil.putBoolean("learninggenie_2.5plus", "hasShowBirthDialog", false);
            //clear database data
            StudentDBDao.resetStudentsStatus();
            //清除日志所用的 时间戳
            SharePrefernceUtil.clear("latestDaiperTime");
        }
    }

    /**
     * Play services are checked only when PropertyUtil.isCn() is false.
     */
    private void initPermissions() {
        if (!PropertyUtil.isCn()) {
            int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
            if (errorCode != ConnectionResult.SUCCESS) {
                Toast.makeText(this, this.getString(R.string.google_service_not_available), Toast.LENGTH_SHORT).show();
                return;
            }
        }

    }

    /**
     * Treated like one finished request, so it can also trigger navigation.
     */
    @Override
    public void navToHome() {
        dissmissProgressDialog();
    }


    @Override
    public void showProgressDialog() {
        // Each request the presenter starts raises the counter on holder.
        holder.plusThreadCount();
    }

    @Override
    public void dissmissProgressDialog() {
        // Example: two requests raise the count to 2. The first completion leaves 1 and nothing
        // happens; the second brings it to 0 and opens ClassesActivity.
        holder.reduceThreadCount();
        if (holder.isAllThreadComplete()) {
            startActivity(new Intent(this, ClassesActivity.class));
            finish();
        }
    }

    @OnClick({R.id.btn_login, R.id.btn_sign_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                jumpLogin();
                break;
        }
    }

    /**
     * finish() removes this screen from the back stack, so Back from login does not return here.
     */
    private void jumpLogin() {
        startActivity(new Intent(this, PLGLoginActivity.class));
        finish();
    }

    private void jumpSignUp() {
        Intent intent = new Intent(this, PLGSignUpActivity.class);
        intent.putExtra("experinece", "123m1AA");
        startActivity(intent);
    }

    /**
     * The base context is wrapped with LanguageUtil before onCreate, so resources resolve in the
     * language it selects.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

}
