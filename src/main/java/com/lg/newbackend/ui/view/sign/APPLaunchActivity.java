package com.lg.newbackend.ui.view.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.communication.presenter.SplashPresenter;
import com.lg.newbackend.support.communication.viewfeatures.SplashView;
import com.lg.newbackend.support.utility.LanguageUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.support.utility.ProgressDialogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Launch screen outside the cn region, the counterpart of APPLaunchActivityPLG without its
 * welcome banner. A signed-in user goes on to ClassesActivity, after signing in to chat when the
 * account has chat; anyone else sees the logo with the sign-in and sign-up buttons.
 */
public class APPLaunchActivity extends BaseActivity implements SplashView {

    Button btnLogin;
    Button btnSignUp;
    ImageView imvLogo;
    TextView tvLogoTitle;
    TextView tvAppInc;
    SplashPresenter presenter;
    CustomProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_launch);
        ButterKnife.bind(this);
        presenter = new SplashPresenter(this);
        dialog = new CustomProgressDialog(this);
        ProgressDialogUtil.bindRequests(holder, dialog);
        // Nothing is shown but the logo until the start-up work has decided where to go.
        btnLogin.setVisibility(View.GONE);
        btnSignUp.setVisibility(View.GONE);
        initializeData();
    }

    /**
     * Does the start-up work of the cn launch screen off the main thread, then routes on it.
     */
    private void initializeData() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                APPLaunchActivityPLG.initStartUpData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goHome();
                    }
                });
            }
        });
        executor.shutdown();
    }

    protected void goHome() {
        AccountBean accountBean = GlobalApplication.getInstance().getAccountBean();
        // A demo user is routed like a signed-out one.
        if (accountBean != null && accountBean.isMakeSense() && !accountBean.isDemoUser()) {
            if (accountBean.getCommInfo() != null) {
                presenter.start(accountBean.getCommInfo().getUsername() + "", accountBean.getCommInfo().getPassword() + "");
            } else {
                startActivity(new Intent(this, ClassesActivity.class));
                finish();
            }
        } else {
            btnLogin.setVisibility(View.VISIBLE);
            btnSignUp.setVisibility(View.VISIBLE);
            tvLogoTitle.setVisibility(View.VISIBLE);
            tvAppInc.setVisibility(View.VISIBLE);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                startActivity(new Intent(this, SignInActivity.class));
                finish();
                break;
            case R.id.btn_sign_up:
                startActivity(new Intent(this, VerifyCodeActivity.class));
                break;
        }
    }

    @Override
    public void navToHome() {
        dissmissProgressDialog();
    }

    @Override
    public void showProgressDialog() {
        holder.plusThreadCount();
    }

    @Override
    public void dissmissProgressDialog() {
        holder.reduceThreadCount();
        // ClassesActivity opens once every counted request has finished.
        if (holder.isAllThreadComplete()) {
            startActivity(new Intent(this, ClassesActivity.class));
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }
}
