/*
 * Second sign-up step: collects a center name, user name, password and confirmation, creates a new
 * center on the server, then logs in with the email handed over by the previous screen and leaves
 * for the classes screen. initData reads the email and code from the intent and attaches watchers
 * that clear each field's error once text is typed. Pressing complete validates the form, shows a
 * progress dialog and posts the center; its success calls signIn, whose success passes the account
 * to onSignInSuccess. That method stores the account and chat settings, then either opens
 * ClassesActivity directly or starts chat login through SplashPresenter, whose SplashView
 * callbacks open ClassesActivity once all counted requests end.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.hyphenate.chat.EMClient;
import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.request.CreateCenterBean;
import com.lg.newbackend.bean.request.LoginBody;
import com.lg.newbackend.bean.request.SignUpBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.LoginApi;
import com.lg.newbackend.support.apis.PLGApi;
import com.lg.newbackend.support.communication.presenter.SplashPresenter;
import com.lg.newbackend.support.communication.viewfeatures.SplashView;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.file.FileUtility;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.LanguageUtil;
import com.lg.newbackend.support.utility.LoginSignUpUtils;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

public class PLGSignUpDetailActivity extends com.learninggenie.publicmodel.base.BaseActivity implements SplashView {

    /**
     * Intent extra keys; the value under "email" becomes the email field used both in the sign-up
     * request and as the login identity.
     */
    public static final String USER_NAME = "email";
    public static final String CODE = "code";

    @BindView(R.id.imv_act_top_back)
    ImageView imvActTopBack;
    @BindView(R.id.text_act_top)
    TextView textActTop;
    @BindView(R.id.imv_act_top_right)
    ImageView imvActTopRight;
    @BindView(R.id.tv_act_top_right)
    TextView tvActTopRight;
    @BindView(R.id.rlay_act_top)
    RelativeLayout rlayActTop;
    @BindView(R.id.imv_logo)
    ImageView imvLogo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvin_username)
    TextInputLayout tvinUsername;
    @BindView(R.id.edit_username)
    EditText editUsername;
    @BindView(R.id.recy_email)
    RelativeLayout recyEmail;
    @BindView(R.id.tvin_pwd)
    TextInputLayout tvinPwd;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.tvin_pwd_confirm)
    TextInputLayout tvinPwdConfirm;
    @BindView(R.id.edit_confirm)
    EditText editConfirm;
    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.tvin_email)
    TextInputLayout tvinEmail;
    @BindView(R.id.tvin_center_name)
    TextInputLayout tvinCenterName;
    @BindView(R.id.edit_center_name)
    EditText editCenterName;
    @BindView(R.id.recy_forget)
    RelativeLayout recyForget;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.recy_agreement)
    RelativeLayout recyAgreement;

    private LoginSignUpUtils mUpUtils;
    private SplashPresenter presenter;

    /**
     * Sent as the email argument of the sign-up request and as the login name in signIn, so the
     * typed user name is never used to log in.
     */
    public String email = "";
    public String code = "";

    private String mExperineceCode;
    /**
     * Counts requests the presenter reports through showProgressDialog and dissmissProgressDialog;
     * navigation happens only when that count says all are complete.
     */
    public RequestHolder holder = new RequestHolder();
    private CustomProgressDialog progressDialog;
    /**
     * A separate holder tied to progressDialog in initListener, not the one the SplashView
     * callbacks count on.
     */
    private RequestHolder requestHolder = new RequestHolder();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initRootView() {
        setContentView(R.layout.activity_plg_sing_up_detail);
    }

    @Override
    public void initView() {
        imvActTopRight.setVisibility(View.GONE);
        textActTop.setText("注册");
        textActTop.setVisibility(View.GONE);
        tvTitle.setText("注册园长或者管理员");
    }

    @Override
    public void initData() {

        mExperineceCode = getIntent().getStringExtra("experinece");
        mUpUtils = new LoginSignUpUtils(this);
        presenter = new SplashPresenter(this);
        if (getIntent() != null) {
            email = getIntent().getStringExtra(USER_NAME);
            code  = getIntent().getStringExtra(CODE);
        }
        // Each watcher only switches the error off once a character exists; deleting back to empty
        // does not switch it on again, that happens only on the next validation.
        editCenterName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tvinCenterName.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tvinUsername.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tvinPwd.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tvinPwdConfirm.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initListener() {
        // showProgressDialog and dissmissProgressDialog use this dialog, so this must have run
        // before any presenter callback arrives.
        progressDialog = new CustomProgressDialog(this);
        ProgressDialogUtil.bindRequests(requestHolder, progressDialog);
    }

    @OnClick({R.id.imv_act_top_back, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                // A non-null result means a check failed; the click then ends with no dialog and
                // no request.
                String result = LoginSignUpUtils.testSignUp(tvinCenterName, tvinUsername, tvinPwd, tvinPwdConfirm);
                if (result != null) return;

                // The dialog stays up across both requests; it is dismissed only when signIn
                // finishes or either request fails.
                showProcessDialog("", getResources().getString(R.string.progressdialog_loading), false);

                // Argument order is user name, password, intent email, center name, user name
                // again, as the constructor receives them.
                SignUpBean bean = new SignUpBean(getUserName(), getPwd(), email,
                        getCenterName(), getUserName());
                bean.getTimezone();
                HttpFactory.getInstance().initHttp(LoginApi.class).creatNewCenter(UrlUtil.getPostOwner(), bean)
                        .compose(RxSchedulers.<CreateCenterBean>compose())
                        .subscribe(new BaseObserver<CreateCenterBean>() {
                            @Override
                            protected void onHandleSuccess(CreateCenterBean bean) {
                                // No dismiss here: signIn dismisses the dialog on both of its
                                // outcomes, so dismissing now would leave the login step without a
                                // spinner.
                                signIn();
                            }

                            @Override
                            protected void onHandleError(String errorMsg) {
                                dismissProcessDialog();
                                ToastShowHelper.showToast(errorMsg, true, false);
                            }
                        });

                break;
            case R.id.imv_act_top_back:
                finish();
                break;
        }
    }

    /**
     * 设置表单错误样式
     *
     * @return true 表单无误 false 有错误
     */
    private boolean checkIsRight() {
        //设置未填写无法登陆
        boolean isRight = true;

        if (!Utility.checkEdittextIsEmpty(this, tvinCenterName)) {
            isRight = false;
        }
        if (!Utility.checkEdittextIsEmpty(this, tvinUsername)) {
            isRight = false;
        }
        if (!Utility.checkEdittextIsEmpty(this, tvinPwd)) {
            isRight = false;
        }
        if (!Utility.checkEdittextIsEmpty(this, tvinPwdConfirm)) {
            isRight = false;
        }

        //设置输入密码一致性显示
        if (Utility.checkEdittextIsEquals(tvinPwd, tvinPwdConfirm)) {
            isRight = false;
        }

        return isRight;
    }


    /**
     * 获取园所名称
     */
    private String getCenterName() {
        // Unlike the other getters this does not trim, so " Sun Room " is sent with its spaces
        // while the user name " ann " becomes "ann".
        return "" + editCenterName.getText().toString();
    }

    /**
     * 获取輸入用戶名稱
     */
    private String getUserName() {
        return "" + editUsername.getText().toString().trim();
    }

    /**
     * 获取輸入密碼
     */
    private String getPwd() {
        return "" + editPwd.getText().toString().trim();
    }

    /**
     * 获取确认密碼
     */
    private String getPwdConfirm() {
        return "" + editConfirm.getText().toString().trim();
    }


    /**
     * 登陆的网络请求
     */
    private void signIn() {
        // Logs in with the email from the intent plus the typed password, not with the typed user
        // name.
        HttpFactory.getInstance().initHttp(PLGApi.class).login(new LoginBody(email, getPwd()))
                .compose(RxSchedulers.<AccountBean>compose())
                .subscribe(new BaseObserver<AccountBean>() {
                    @Override
                    protected void onHandleSuccess(AccountBean accountBean) {
                        dismissProcessDialog();
                        onSignInSuccess(accountBean);
                    }

                    @Override
                    protected void onHandleError(String errorMsg) {
                        dismissProcessDialog();
                        ToastShowHelper.showToast(errorMsg, true, false);
                    }
                });
    }

    /**
     * 注册完成后登录
     */
    protected void onSignInSuccess(AccountBean accountBean) {
        // A null account ends quietly; the dialog was already dismissed by the caller.
        if (accountBean == null)
            return;
        try {
            // A parent account is refused with a toast before anything is saved, leaving the user
            // on this screen.
            if (Role.parent.equals(accountBean.getRole())) {
                ToastShowHelper.showToast(R.string.toast_sign_errorRole, true, true);
                return;
            }

            // The mowner role is rewritten to owner before saving, so the stored account only ever
            // shows owner.
            if (Role.mowner.equals(accountBean.getRole())) {
                accountBean.setRole(Role.owner);
            }

            String appkey = SharedPreferencesUtils.getString(this, "hyphnateAppKey", "");
            String hyphnateKey = accountBean.getCommKey();
            // Switches the chat client's app key only when the server sends a non-empty key that
            // differs from the saved one, then saves it so the next login skips the switch.
            if (!TextUtils.isEmpty(hyphnateKey) && !appkey.equals(hyphnateKey)) {
                EMClient.getInstance().changeAppkey(hyphnateKey);
                SharedPreferencesUtils.putString(this, "hyphnateAppKey", hyphnateKey);
            }
            // The account is saved, local database data cleared and the email saved before
            // reloadAccountBean runs, so the reload sees this account.
            UserDataSPHelper.saveAccount(GsonParseUtil.getGson().toJson(accountBean));
            FileUtility.cleanDBData();
            UserDataSPHelper.saveCurrentEmail(email);

            GlobalApplication.getInstance().reloadAccountBean();
            UserDataSPHelper.saveLearningMediaSearchIsOpen(accountBean.isSearch_media_open());
            // Three exits: chat on with credentials waits for the presenter; chat on without
            // credentials logs out of chat and goes home; chat off goes home directly.
            if (accountBean.isComm_open()) {
                if (accountBean.getCommInfo() != null) {
                        // No navigation here; ClassesActivity is opened from the SplashView
                        // callbacks once the holder reports all requests complete.
                        presenter.start(accountBean.getCommInfo().getUsername(), accountBean.getCommInfo().getPassword());
                } else {
                    // Logs the chat client out first so no earlier chat session stays active for
                    // this new account.
                    EMClient.getInstance().logout(true);
                    Intent intent = new Intent(this, ClassesActivity.class);
                    intent.putExtra("firstLogin", true);
                    // NEW_TASK with CLEAR_TASK empties the task, so Back from ClassesActivity
                    // cannot return to the sign-up screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    this.startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(this, ClassesActivity.class);
                intent.putExtra("firstLogin", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void navToHome() {
        //完成登录流程
        dissmissProgressDialog();


    }


    @Override
    public void showProgressDialog() {
        // Every show must be matched by one dissmissProgressDialog call, or the count never
        // reaches complete and the screen never advances.
        holder.plusThreadCount();
        ProgressDialogUtil.showLoading(progressDialog);
    }

    @Override
    public void dissmissProgressDialog() {
        holder.reduceThreadCount();
        // Example: two showProgressDialog calls and one dismiss keep the dialog up; the second
        // dismiss closes it and opens ClassesActivity.
        if (holder.isAllThreadComplete()) {
            ProgressDialogUtil.dismissDialog(progressDialog);

            Intent intent = new Intent(this, ClassesActivity.class);
            intent.putExtra("firstLogin", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));//获取存储的语言环境比如 "zh",‘cn"
    }
}
