/*
 * Signs a user in from a username and password form. Field watchers clear input errors, and the
 * login button checks both fields, shows a privacy dialog when the stored flag asks for it, and
 * requests file permissions on API 23 and up. It then posts the email, password and Wi-Fi MAC
 * address as JSON through LoginApiHelper. A parsed AccountBean goes to onSignInSuccess, which
 * caches logos and the chat app key, saves the account, and either starts SplashPresenter or opens
 * SplashActivity directly. The presenter reports back through the SplashView callbacks, and
 * dissmissProgressDialog opens SplashActivity once the holder reports all work complete.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.hyphenate.chat.EMClient;
import com.lg.newbackend.global.AppManager;
import com.learninggenie.publicmodel.utils.PermissionUtils;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.framework.utils.DialogUtils;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.RequestParamsBean.RequestBean;
import com.lg.newbackend.support.apisImp.LoginApiHelper;
import com.lg.newbackend.support.communication.presenter.SplashPresenter;
import com.lg.newbackend.support.communication.viewfeatures.SplashView;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.file.FileUtility;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.net.HttpRequestListener;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.LanguageUtil;
import com.lg.newbackend.support.utility.LoginSignUpUtils;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.support.utility.ViewUtility;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Implements SplashView so SplashPresenter can show and hide the progress dialog and trigger
 * navigation after the chat sign-in.
 */
public class PLGLoginActivity extends com.learninggenie.publicmodel.base.BaseActivity implements SplashView {

    /**
     * Shared-preference keys for cached logo URLs. initView reads LOGIN_LOGO at start, and
     * onSignInSuccess writes both keys, storing an empty string when the account has no logo.
     */
    public final static String LOGIN_LOGO ="loginLogo";
    public final static String START_LOGO ="startLogo";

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
    @BindView(R.id.imv_logo_login)
    ImageView imvLogoLogin;
    @BindView(R.id.imv_logo_start)
    ImageView imvLogoStart;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_username)
    EditText editUsername;
    @BindView(R.id.tvin_username)
    TextInputLayout tvinUsername;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.tvin_pwd)
    TextInputLayout tvinPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.tv_sign_in)
    TextView tvSignIn;
    @BindView(R.id.recy_forget)
    RelativeLayout recyForget;
    @BindView(R.id.tv_login_wechat)
    TextView tvLoginWechat;
    @BindView(R.id.lay_other_login)
    LinearLayout layOtherLogin;
    @BindView(R.id.tv_show_password)
    ToggleButton tvShowPassword;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;

    private String mMacAdress;

    private LoginSignUpUtils mUpUtils;

    private SplashPresenter presenter;
    private CustomProgressDialog progressDialog;

    /**
     * Counter driven by the SplashView callbacks showProgressDialog and dissmissProgressDialog;
     * its completion decides when SplashActivity opens.
     */
    public RequestHolder holder = new RequestHolder();
    /**
     * Bound to the same progressDialog in initData through ProgressDialogUtil.bindRequests.
     */
    private RequestHolder requestHolder = new RequestHolder();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initRootView() {
        setContentView(R.layout.activity_plg_login);

    }

    @Override
    public void initView() {
        rlayActTop.setVisibility(View.GONE);
        tvTitle.setText(R.string.welcome_to_plg);
        // Prefills the email that onSignInSuccess stored through saveCurrentEmail on the last
        // successful login.
        editUsername.setText(UserDataSPHelper.getCurrentEmail());

        String login_logo = SharedPreferencesUtils.getString(this, LOGIN_LOGO);
        // A cached school logo replaces the text title; with nothing cached, the title stays
        // visible.
        if (!TextUtils.isEmpty(login_logo)) {
            tvTitle.setVisibility(View.GONE);
            ImageLoaderUtil.getImageLoader().displayImage(login_logo, imvLogoLogin, ImageLoaderUtil.createSchoolImageDisplayImageOptions());
        }

        tvShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches put the cursor at the end after switching between plain and masked
                // text.
                if (isChecked) {
                    editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    tvShowPassword.setBackgroundResource(R.drawable.show_password);
                    ViewUtility.setSelectEnd(editPwd);
                } else {
                    editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    tvShowPassword.setBackgroundResource(R.drawable.hide_password);
                    ViewUtility.setSelectEnd(editPwd);
                }
            }
        });

    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        presenter = new SplashPresenter(this);
        progressDialog = new CustomProgressDialog(this);
        ProgressDialogUtil.bindRequests(requestHolder, progressDialog);

        mUpUtils = new LoginSignUpUtils(this);

        editUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears an error set by the empty-field check or by login's account check;
                // deleting text never re-enables the error.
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

    }

    @Override
    public void initListener() {
        editUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick({R.id.imv_act_top_back, R.id.btn_login, R.id.tv_forget, R.id.tv_sign_in, R.id.lay_other_login})
    public void onViewClicked(View view) {
        // Clicks come from the view binding. The back arrow imv_act_top_back has no case and falls
        // to default.
        switch (view.getId()) {
            case R.id.btn_login:
                // Checks stop at the first empty field, username before password, so no request
                // starts with either blank.
                if (!Utility.checkEdittextIsEmpty(this,tvinUsername)) {
                    return;
                }
                if (!Utility.checkEdittextIsEmpty(this,tvinPwd)) {
                    return;
                }
                // When the privacy flag is set, the dialog's callback must fire before the same
                // permission step runs.
                if (!UserDataSPHelper.getPrivacyDialogShow()) {
                    requestPermission();
                } else {
                    DialogUtils.showPrivacyDialog(this, new DialogUtils.DialogCallBackListener2() {
                        @Override
                        public void onClickDown(String str) {
                            requestPermission();
                        }
                    });
                }

                break;
            case R.id.lay_other_login:
                otherLogin();
                break;
            case R.id.tv_forget:
                forget();
                break;
            case R.id.tv_sign_in:
                jumpSignUp();
                break;
            default:
                break;
        }
    }

    private void requestPermission() {
        // On API 23 and up, login waits for any missing file permissions; the list is computed
        // once to test and again to request. Below 23 the branch logs in at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.checkFilePermission(this).size() == 0) {
                login(getUsername(), getPwd(), getMacAdress());
            } else {
                requestPermissions(PermissionUtils.checkFilePermission(this).toArray(new String[0]), REQUEST_PHONE_PERMISSIONS);
            }
        } else {
            login(getUsername(), getPwd(), getMacAdress());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A result for this request code continues with login, using the field values current at
        // that moment.
        if (requestCode == (REQUEST_PHONE_PERMISSIONS)) {
            login(getUsername(), getPwd(), getMacAdress());
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void otherLogin() {
        // Sends an authorization request with the userinfo scope and finishes this screen, so the
        // reply is not handled here.
        if (!GlobalApplication.getInstance().getWxApi().isWXAppInstalled()) {
            ToastShowHelper.showToast(R.string.have_not_installed_WeChat, false, false);
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        GlobalApplication.getInstance().getWxApi().sendReq(req);
        finish();
    }

    private void forget() {
        String userName = "";
        if (!TextUtils.isEmpty(editUsername.getText().toString())) {
            userName = editUsername.getText().toString();
        }
        String userNameType = "phone";
        if (userName.contains("@")) {
            userNameType = "email";
        } else {
            userNameType = "phone";
        }
        Intent intent = new Intent(this, ForgetActicity.class);
        intent.putExtra("user_name", userName);
        intent.putExtra("userNameType", userNameType);
        intent.putExtra("activity_type", "type_forget");
        startActivity(intent);
    }

    private void jumpSignUp() {
        Intent intent = new Intent(this, PLGSignUpActivity.class);
        // Opens sign-up with a fixed "experinece" extra.
        intent.putExtra("experinece", "123m1AA");
        startActivity(intent);
    }

    public String getUsername() {
        // Both getters trim, so leading or trailing spaces in the password are never sent.
        return editUsername.getText().toString().trim();
    }

    public String getPwd() {
        return editPwd.getText().toString().trim();
    }

    public void login(String username, String pwd, String macAdress) {
        // The dialog is shown before validation, so the invalid-account branch below must dismiss
        // it itself.
        showProcessDialog("", getResources().getString(R.string.progressdialog_logining), false);

        RequestBean bean = new RequestBean();
        bean.setEmail(username);
        bean.setPassword(pwd);
        bean.setMac_address(macAdress);
        String params = GsonParseUtil.getGson().toJson(bean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), params);
        // testAccount reads the EditText, not the username parameter. A non-null message means the
        // account is rejected: no request is sent and the message shows on the username field.
        String msg = mUpUtils.testAccount(editUsername);
        if (msg == null) {
            LoginApiHelper.getInstance().login(requestBody, new HttpRequestListener() {
                @Override
                public void onStartRequest() {

                }

                @Override
                public void onFinishRequest() {
                    // The dialog is also dismissed in each result callback.
                    dismissProcessDialog();
                }

                @Override
                public void onRequestSuc(int statusCode, Response respon) {
                    try {
                        dismissProcessDialog();
                        // Any parse or null-body failure is printed and a message is shown. The
                        // dialog is already dismissed, so the screen stays open.
                        AccountBean bean = GsonParseUtil.parseBeanFromJson(respon.body().toString(), AccountBean.class);
                        if (bean != null) {
                            onSignInSuccess(bean);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached on a null bean or any exception; a successful parse returns before
                    // this line.
                    ToastShowHelper.showSourceErrorToast("Login failed, please try again.", true, true);

                }

                @Override
                public void onRequestFail(int errCode, String errMessage) {
                    dismissProcessDialog();
                    Log.i("h_apple", errCode + "" + "-------------------------" + errMessage + "");
                    // The server's own message is shown as the toast text.
                    ToastShowHelper.showSourceErrorToast(errMessage, true, true);
                }
            });
        } else {
            dismissProcessDialog();
            tvinUsername.setError(msg);
        }
    }

    /**
     * Any exception below is printed and swallowed, leaving the user on this screen with no toast.
     */
    protected void onSignInSuccess(AccountBean loginBean) {
        if (null == loginBean)
            return;
        try {
            // Parent accounts are refused before anything is saved. A mowner role is rewritten to
            // owner, so the stored account carries owner.
            if (Role.parent.equals(loginBean.getRole())) {
                ToastShowHelper.showToast(R.string.toast_sign_errorRole, true, true);
                return;
            }
            if (Role.mowner.equals(loginBean.getRole())) {
                loginBean.setRole(Role.owner);
            }

            // Storing an empty string when the logo is absent drops a previously cached logo, so
            // initView shows the text title next time.
            if (!TextUtils.isEmpty(loginBean.getLoginLogo())) {
                tvTitle.setVisibility(View.GONE);
                SharedPreferencesUtils.putString(this, LOGIN_LOGO, loginBean.getLoginLogo());
                ImageLoaderUtil.getImageLoader().displayImage(loginBean.getLoginLogo(), imvLogoLogin, ImageLoaderUtil.createSchoolImageDisplayImageOptions());
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                SharedPreferencesUtils.putString(this, LOGIN_LOGO, "");
            }

            if (!TextUtils.isEmpty(loginBean.getStartLogo())) {
                SharedPreferencesUtils.putString(this, START_LOGO, loginBean.getStartLogo());
                ImageLoaderUtil.getImageLoader().displayImage(loginBean.getStartLogo(), imvLogoStart, ImageLoaderUtil.createSchoolImageDisplayImageOptions());
            } else {
                SharedPreferencesUtils.putString(this, START_LOGO, "");
            }

            String app_key = SharedPreferencesUtils.getString(this, "hyphnateAppKey", "");
            String tempApp = loginBean.getCommKey();
            // The chat app key changes only when the account supplies a non-empty key that differs
            // from the stored one and PropertyUtil.isCn() is false. The key is then saved so the
            // next login compares against it.
            if (!TextUtils.isEmpty(tempApp) &&
                !app_key.equals(tempApp) && !PropertyUtil.isCn()) {
                EMClient.getInstance().changeAppkey(tempApp);
                SharedPreferencesUtils.putString(this, "hyphnateAppKey", tempApp);
            }

            // The account JSON is saved, database data is cleared, and the email is kept for
            // prefill. The global account is then reloaded and replaced with this bean.
            UserDataSPHelper.saveAccount(GsonParseUtil.getGson().toJson(loginBean));
            FileUtility.cleanDBData();
            UserDataSPHelper.saveCurrentEmail(getUsername());
            GlobalApplication.getInstance().reloadAccountBean();
            GlobalApplication.getInstance().setAccountBean(loginBean);
            UserDataSPHelper.saveLearningMediaSearchIsOpen(loginBean.isSearch_media_open());
            // With communication on and credentials present, SplashPresenter starts and navigation
            // waits for its callbacks. Without credentials, the chat client logs out and the class
            // list opens at once.
            if (loginBean.isComm_open()) {

                if (null != loginBean.getCommInfo()) {

                    presenter.start(loginBean.getCommInfo().getUsername(), loginBean.getCommInfo().getPassword());
                } else {
                    EMClient.getInstance().logout(true);
                    enterClassesListPage();
                }
            } else {
                enterClassesListPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enterClassesListPage() {
        // Marks the start with isLoginEnter=true and finishes this screen, so Back does not return
        // to the login form.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("isLoginEnter", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void navToHome() {
        // Navigation happens inside dissmissProgressDialog once the holder reports completion.
        dissmissProgressDialog();
    }


    @Override
    public void showProgressDialog() {
        // Each show increments the holder count. Each dismiss decrements it, and when the holder
        // reports all threads complete, it hides the dialog and opens SplashActivity.
        holder.plusThreadCount();
        ProgressDialogUtil.showLoading(progressDialog);

    }

    @Override
    public void dissmissProgressDialog() {
        holder.reduceThreadCount();
        if (holder.isAllThreadComplete()) {
            ProgressDialogUtil.dismissDialog(progressDialog);
            enterClassesListPage();
        }

    }

    public String getMacAdress() {
        // Read fresh from the Wi-Fi info on every login attempt.
        return Utility.getLocalMacAddressFromWifiInfo(this);
    }
    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LanguageUtil before the activity uses its resources.
        super.attachBaseContext(LanguageUtil.attachBaseContext(base));
    }
}
