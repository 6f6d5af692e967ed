/*
 * Base for app screens. onCreate hides the title, locks portrait, and sets a frame with a title
 * bar and a content container. It inflates the subclass layout from getContentView into that
 * container, registers with AppManager, and hands the title bar to initTitle. Starting and
 * finishing activities add slide transitions, the base context is wrapped by LanguageUtil, and
 * onDestroy hands the activity back to AppManager. getContentView runs before context, gson and sp
 * are set, and initTitle runs before sp is set.
 */
package com.lg.newbackend.framework.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lg.newbackend.R;
import com.lg.newbackend.framework.common.Constant;
import com.lg.newbackend.framework.contract.BaseContract;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.global.AppManager;
import com.lg.newbackend.support.utility.LanguageUtil;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import java.lang.reflect.Field;

public abstract class BaseActivity extends RxFragmentActivity implements BaseContract.View {
    /**
     * Null until onCreate assigns it after baseInitView, so code reached from getContentView
     * cannot use it.
     */
    protected Activity context;

    private SharedPreferences sp;

    private RelativeLayout rlRoot;

    private CommonTitleBar commonTitleBar;

    private RelativeLayout rlContentParent;

    private View contentView;

    protected Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this line
        // must stay ahead of setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐去标题栏
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//锁定屏幕为竖屏
        super.onCreate(savedInstanceState);
        // This frame must contain rl_root, common_title_bar and rl_content_parent, which
        // baseInitView looks up by id.
        setContentView(R.layout.framework_baseactivity_layout);
        baseInitView();
        context = this;
        AppManager.getAppManager().addActivity(this);
        gson = new Gson();
        // Runs after the views are looked up but before sp is assigned, so getSp() returns null
        // inside initTitle.
        initTitle(commonTitleBar);
        sp = getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSp() {
        return sp;
    }


    private void baseInitView() {
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        rlContentParent = (RelativeLayout) findViewById(R.id.rl_content_parent);
        // Inflated with a null parent, so the layout's own root layout params are dropped; addView
        // then makes it match the parent in both directions.
        contentView = getLayoutInflater().inflate(getContentView(), null);
        rlContentParent.addView(contentView, RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void startActivity(Intent intent) {
        // The transition is set right after the start call so that it applies to this launch.
        super.startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);//即将过度到的Activity定义的动画和当前Activity定义的动画
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);//即将过度到的Activity定义的动画和当前Activity定义的动画
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);// 当前Activity左进 ，即将过度到的Activity右出
    }

    public Activity getContext() {
        return context;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
    /**
     * android 4.4 及以上，给标题栏加上状态栏高度的上边距
     *
     * @param titleBar
     */
    protected void setStatusBar (final View titleBar){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int statusHeight = getStatusBarHeight();
            // Deferred with post so that it runs after the title bar is attached and has layout
            // params. The cast needs the title bar's parent to be a RelativeLayout.
            titleBar.post(new Runnable() {
                @Override
                public void run() {
                    titleBar.getHeight();
                    RelativeLayout.LayoutParams linLp = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
                    // Replaces all four margins, so any left, right or bottom margin from XML
                    // becomes 0.
                    linLp.setMargins(0, statusHeight, 0, 0);
                    titleBar.setLayoutParams(linLp);
                }
            });
        }
    }

    protected int getStatusBarHeight () {
        try {
            // Reads the internal status_bar_height resource id by reflection. Any failure returns
            // 0, and setStatusBar then adds no top margin.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    protected abstract void initTitle(CommonTitleBar titleBar);

    /*
       BaseContract.View接口的方法汇总
     */
    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public RelativeLayout getRlRoot() {
        return rlRoot;
    }

    public CommonTitleBar getCommonTitleBar() {
        return commonTitleBar;
    }

    public RelativeLayout getRlContentParent() {
        return rlContentParent;
    }

    public abstract int getContentView();

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so resource lookups in this activity go through
        // the context returned by LanguageUtil.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }
}
