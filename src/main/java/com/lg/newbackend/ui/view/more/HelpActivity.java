/*
 * Help menu screen. Most rows open a web page in WebViewActivity1, using a URL taken from a string
 * resource. The feedback row writes an email with device details and the log file, and the about
 * row opens AboutActivity. When PropertyUtil.isCn() is true, the help, problem, feedback and term
 * rows are hidden, and the policy and about rows switch to their plg texts and URLs. The back icon
 * finishes the screen. attachBaseContext applies the app's chosen language to every resource read
 * here.
 */
package com.lg.newbackend.ui.view.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.learninggenie.publicmodel.base.BaseActivity;
import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.LanguageUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.sign.WebViewActivity1;

import java.io.File;
import java.util.List;

public class HelpActivity extends BaseActivity implements View.OnClickListener{
    private TextView mTvCenterHelp;
    private TextView mTvCenterProblem;
    private TextView mTvCenterFeedback;
    private TextView mTvCenterPolicy;
    private TextView mTvCenterMoreTerm;
    private TextView mTvCenterMoreAbout;
    private TextView mTvCenterExit;

    private Toolbar mToolbar;
    private ImageView imv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initRootView() {
        setContentView(R.layout.activity_help);
    }

    private void initBar(){
        mToolbar = (Toolbar) findViewById(R.id.bar_help);
        setSupportActionBar(mToolbar);
    }

    /**
     * Every row and the back icon share this activity as their click listener, so the routing is
     * all in onClick. The visibility and label changes below depend only on the isCn flag.
     */
    @Override
    public void initView() {
        mTvCenterHelp = (TextView) findViewById(R.id.tv_center_help);
        mTvCenterHelp.setOnClickListener(this);
        mTvCenterProblem = (TextView) findViewById(R.id.tv_center_problem);
        mTvCenterProblem.setOnClickListener(this);
        mTvCenterFeedback = (TextView) findViewById(R.id.tv_center_feedback);
        mTvCenterFeedback.setOnClickListener(this);
        mTvCenterPolicy = (TextView) findViewById(R.id.tv_center_policy);
        mTvCenterPolicy.setOnClickListener(this);
        mTvCenterMoreTerm = (TextView) findViewById(R.id.tv_center_more_term);
        mTvCenterMoreTerm.setOnClickListener(this);
        mTvCenterMoreAbout = (TextView) findViewById(R.id.tv_center_more_about);
        mTvCenterMoreAbout.setOnClickListener(this);

        imv_back = (ImageView) findViewById(R.id.imv_back);
        imv_back.setOnClickListener(this);
        mTvCenterExit = (TextView) findViewById(R.id.tv_center_exit);
        mTvCenterExit.setOnClickListener(this);

        // The help, problem and feedback rows are hidden, so their click cases can only be reached
        // in the other flavour.
        if (PropertyUtil.isCn()) {
            mTvCenterHelp.setVisibility(View.GONE);
            mTvCenterProblem.setVisibility(View.GONE);
            mTvCenterFeedback.setVisibility(View.GONE);
        }
        // The labels set here pair with the URL resources chosen in onClick. For example, under
        // isCn the policy row reads layout_fragment_more_policy_plg and opens plg_policyHTTP.
        if (PropertyUtil.isCn()) {
            mTvCenterMoreTerm.setVisibility(View.GONE);
            mTvCenterPolicy.setText(R.string.layout_fragment_more_policy_plg);
            mTvCenterMoreTerm.setText(R.string.layout_fragment_more_term_plg);
            mTvCenterMoreAbout.setText(R.string.layout_fragment_more_about_plg);
        } else {
            mTvCenterPolicy.setText(R.string.layout_fragment_more_policy);
            mTvCenterMoreTerm.setText(R.string.layout_fragment_more_term);
            mTvCenterMoreAbout.setText(R.string.layout_fragment_more_about);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        // Rows are told apart by view id. The exit row and any unknown id fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.imv_back:
                finish();
            break;
            case R.id.tv_center_help:
                onMore(this, R.string.HelpHTTP, getString(R.string.layout_fragment_more_help));
                break;
            case R.id.tv_center_problem:
                onMore(this, R.string.faqHTTP, getString(R.string.layout_fragment_more_faq));
                break;
            case R.id.tv_center_feedback:
                onFeedBack();
                break;
            // The same isCn check as in initView picks the URL, so the page that opens matches the
            // label shown on the row.
            case R.id.tv_center_policy:
                if (PropertyUtil.isCn()) {
                    onMore(this, R.string.plg_policyHTTP, getString(R.string.layout_fragment_more_policy_plg));
                } else {
                    onMore(this, R.string.policyHTTP, getString(R.string.layout_fragment_more_policy));
                }
                break;
            case R.id.tv_center_more_term:
                if (PropertyUtil.isCn()) {
                    onMore(this, R.string.plg_termOfUseHTTP, getString(R.string.layout_fragment_more_term_plg));
                } else {
                    onMore(this, R.string.termOfUseHTTP, getString(R.string.layout_fragment_more_term));
                }
                break;
            case R.id.tv_center_more_about:
                goToAboutActivity();
                break;
            case R.id.tv_center_exit:

                break;
            default:
                break;
        }
    }

    /**
     * Opens the URL held in the given string resource in a web page screen.
     */
    public void onMore(Activity activity, int redId, String title) {
        // The resource is read through the activity that is passed in. The web screen gets the URL
        // under the extra "url" and the title under "name".
        String url = activity.getResources().getString(redId);
        Intent intent = new Intent(activity, WebViewActivity1.class);
        intent.putExtra("url", url);
        intent.putExtra("name", title);
        activity.startActivity(intent);
    }


    /**
     * In debug mode a toast is shown and no email is built. Otherwise it builds a mailto intent to
     * the feedback address. The subject is the feedback title plus the center name, the body is
     * getInfo() plus the user name, and the user's own email goes in CC. The log file is attached
     * only if it exists. If no app can handle the intent, a toast is shown instead, because
     * startActivity would throw when nothing can resolve the intent.
     */
    public void onFeedBack() {
        if (PropertyUtil.isDebugMode()) {
            ToastShowHelper.showToast("正式版可用", true, false);
            return;
        }
        Intent data = new Intent(Intent.ACTION_SENDTO);
        String title = getResources().getString(R.string.feedBackTitle)
                + "  from  " + GlobalApplication.getInstance().getAccountBean().getCenter_name();
        String text = getInfo() + GlobalApplication.getInstance().getAccountBean().getUser_name();

        String mailAddress = GlobalApplication.getInstance().getUserEmail();
        String mailPath = GlobalApplication.getInstance().getLogFilePath();
        Log.d("TAG", "发送附件的地址为：" + mailPath);
        File mailFileAddress = new File(mailPath);
        data.setType("application/octet-stream");
        data.setData(Uri.parse("mailto:" + getString(R.string.feedBackEmail)));

        data.putExtra(Intent.EXTRA_SUBJECT, title);
        data.putExtra(Intent.EXTRA_TEXT, text);
        data.putExtra(Intent.EXTRA_CC, new String[]{mailAddress});
        if (mailFileAddress.exists()) {
            data.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mailFileAddress));
        }
        List<ResolveInfo> resolveInfos = getPackageManager().
                queryIntentActivities(data, 0);
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            ToastShowHelper.showToast(getResources().getString(R.string.no_app_for_mail), false, false);
            return;
        }
        startActivity(data);
    }

    /**
     * Builds the mail body: the intro text, then one line each for model, SDK, Android release and
     * app version, then the closing thanks text. For example, a model "Pixel 5" adds the line
     * "Device Model:Pixel 5". The text is also written to the log.
     */
    private String getInfo() {
        String AndroidSDK = Build.VERSION.SDK;// SDK号
        String model = Build.MODEL;// 手机型号
        String release = Build.VERSION.RELEASE;// android系统版本号

        String lgVerson = Utility.getCurrentAppVersionName();

        String object = getString(R.string.feedBackText)
                + "\nDevice Model:" + model
                + "\nAndroid SDK:" + AndroidSDK
                + "\nAndroid Version:" + release
                + "\nLearningGenie Version:" + lgVerson
                + getString(R.string.ThankYou);
        Log.d("TAG", object);
        return object;
    }

    protected void goToAboutActivity() {
        Intent intent = new Intent();
        intent.setClass(this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * LanguageUtil wraps the context before the activity uses it, so all strings and layouts here
     * follow the language chosen in the app rather than only the system one.
     */
    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }
}
