/*
 * Shows a launch screen, loading a stored logo image if one is saved, then waits one second on a
 * worker thread before opening the next screen and finishing itself. onCreate reads the intent
 * flag and the logo before onResume schedules the navigation, so the branch sees the flag the
 * caller passed. When the flag is set, the user goes to ClassesActivity on a fresh task; otherwise
 * PropertyUtil.isCn() picks one of two launch activities.
 */
package com.lg.newbackend.ui.view.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.PropertyUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends Activity {

    /**
     * Set from the IS_LOGIN_ENTER extra in initDate. It is false when the extra is absent, which
     * sends the user to a launch screen instead of the class list.
     */
    private boolean isLoginEnter;

    public static final String IS_LOGIN_ENTER = "isLoginEnter";

    private ImageView ivStartLogo;

    /**
     * Guards onResume so that coming back to this screen during the one-second delay does not
     * queue a second navigation and start the next activity twice.
     */
    private boolean navigationScheduled;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (navigationScheduled) return;
        navigationScheduled = true;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    Intent intent = null;
                    if(isLoginEnter){
                        intent = new Intent(SplashActivity.this, ClassesActivity.class);
                        intent.putExtra("firstLogin", true);
                        // Clearing the task removes this splash and anything beneath it, so
                        // pressing back from the class list does not return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }else {
                        if(PropertyUtil.isCn())
                            intent = new Intent(SplashActivity.this, APPLaunchActivityPLG.class);
                        else intent = new Intent(SplashActivity.this, APPLaunchActivityLG.class);
                    }
                    startActivity(intent);
                    // Called right after startActivity so the slide animation applies to this
                    // transition.
                    overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_left);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        // A new pool is built for the single runnable; shutdown right after execute lets the
        // queued task finish and then releases the threads, since nothing else is submitted.
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat("").build();
        ExecutorService singleThreadPool = new ThreadPoolExecutor(5, 200, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1024), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
        singleThreadPool.execute(runnable);
        singleThreadPool.shutdown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the inflated layout picks up the region's
        // start background.
        if(PropertyUtil.isCn()) setTheme(R.style.Theme_App_Start_Background_PLG);
        else setTheme(R.style.Theme_App_Start_Background_LG);
        setContentView(R.layout.activity_select_applaunch);
        initView();
        initDate();
    }

    private void initView() {
        ivStartLogo = (ImageView) findViewById(R.id.iv_start_logo);
    }

    private void initDate() {

        isLoginEnter = getIntent().getBooleanExtra(IS_LOGIN_ENTER, false);
        // An empty or missing stored URL leaves the layout's default logo in place.
        String startLogo = SharedPreferencesUtils.getString(this, "startLogo");
        if(!TextUtils.isEmpty(startLogo)) {
            ImageLoaderUtil.getImageLoader().displayImage(startLogo, ivStartLogo, ImageLoaderUtil.createSchoolImageDisplayImageOptions());
        }

    }
}
