/*
 * Runs the sign-in screen: it prefills the email, password and remember flag from
 * UserDataSPHelper, checks the input, asks for runtime permissions on Android 6.0 and later, and
 * then posts email, password and Wi-Fi MAC address as JSON to the login API. On success
 * onSignInSuccess parses an AccountBean, turns away parent accounts, syncs the Hyphenate app key,
 * saves the account and credentials and routes to ClassesActivity, either directly or after
 * SplashPresenter starts the communication login. The progress dialog is shared by the login
 * callbacks and the SplashView methods. The count in the inherited holder decides when the dialog
 * is dismissed and when navigation finally happens.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMClient;
import com.learninggenie.publicmodel.utils.LogUtils;
import com.learninggenie.publicmodel.utils.PermissionUtils;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.RegisterDeviceBean;
import com.lg.newbackend.framework.repository.data.impl.NetRepositoryImpl;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.RequestParamsBean.RequestBean;
import com.lg.newbackend.support.apisImp.LoginApiHelper;
import com.lg.newbackend.support.communication.presenter.SplashPresenter;
import com.lg.newbackend.support.communication.viewfeatures.SplashView;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.file.FileUtility;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.libs.anim.AnimPlayer;
import com.lg.newbackend.support.libs.anim.Techniques;
import com.lg.newbackend.support.net.HttpRequestListener;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.PatterUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.support.utility.ViewUtility;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class SignInActivity extends BaseActivity implements View.OnClickListener, SplashView {
    /**
     * Boolean extra key that every ClassesActivity launch in this class sets to true after a
     * successful sign-in; SignUpBaseActivity reuses it.
     */
    public static final String FIRST_LOGIN = "firstLogin";
    /**
     * Boolean extra read in buildlayout; when the intent carries true, the screen opens with the
     * relogin toast.
     */
    public static final String OTHER_LOGIN = "otherLogin";
    private static final String PATH_NAME = "SignInActivity";
    private static String TAG = SignInActivity.class.getSimpleName();
    @SuppressWarnings("FieldCanBeLocal")
    private EditText emailET, passwordEt;
    private CheckBox cb_remember_password;

    private CustomProgressDialog progressDialog;
    /**
     * Bound to progressDialog in initProgress through ProgressDialogUtil.bindRequests.
     */
    private RequestHolder requestHolder = new RequestHolder();
    /**
     * Created with this activity as its SplashView; onSignInSuccess starts it only for CN builds
     * whose account has communication info.
     */
    private SplashPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        presenter = new SplashPresenter(this);
        buildlayout();
    }

    private void buildlayout() {
        boolean isOtherLogin = getIntent().getBooleanExtra(OTHER_LOGIN, false);
        if (isOtherLogin) {
            ToastShowHelper.showToast(GlobalApplication.getInstance().getApplicationContext()
                    .getString(R.string.relogin_im), true, false);
        }
        // Creates the dialog before any listener is attached, so progressDialog is non-null when
        // the login callbacks use it.
        initProgress();
        cb_remember_password = (CheckBox) this.findViewById(R.id.cb_remember_password);
        emailET = (EditText) this.findViewById(R.id.signIn_email);
        passwordEt = (EditText) this.findViewById(R.id.signIn_password);
        final ToggleButton showPwd = (ToggleButton) this.findViewById(R.id.signIn_showPwd);
        View view_sign = findViewById(R.id.signin);
        TextView tv_table = (TextView) findViewById(R.id.signin_forgetpassward);
        TextView tv_go = (TextView) findViewById(R.id.signin_signinwhtiFB);
        View view_back = findViewById(R.id.signin_back);
        // The stored values are restored before the checkbox listener is attached further down, so
        // setChecked here does not write back to preferences.
        cb_remember_password.setChecked(UserDataSPHelper.getIsRememberPassword());
        emailET.setText(UserDataSPHelper.getCurrentEmail());
        passwordEt.setText(UserDataSPHelper.getCurrentPassword());
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);

        emailET.setOnClickListener(this);
        passwordEt.setOnClickListener(this);
        view_sign.setOnClickListener(this);
        tv_table.setOnClickListener(this);
        view_back.setOnClickListener(this);
        tv_go.setOnClickListener(this);
        // Switches between plain and masked text for the password and swaps the toggle's icon;
        // setSelectEnd moves the cursor to the end after each switch.
        showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 根据isChecked的结果来进行显示密码或者隐藏
                if (isChecked) {
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPwd.setBackgroundResource(R.drawable.show_password);
                    ViewUtility.setSelectEnd(passwordEt);
                } else {
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPwd.setBackgroundResource(R.drawable.hide_password);
                    ViewUtility.setSelectEnd(passwordEt);
                }
            }
        });

        // Both fields get the same ScrollView so each can be scrolled into view while typing.
        Utility.setEditTextScrollMoveListener(emailET, scrollView);
        Utility.setEditTextScrollMoveListener(passwordEt, scrollView);
        // Saves as soon as the box changes: checking it stores the password as typed at that
        // moment, and unchecking it stores an empty password. Text typed later is saved again only
        // by onSignInSuccess.
        cb_remember_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UserDataSPHelper.saveCurrentPassword(getPassword());
                    UserDataSPHelper.saveIsRememberPassword(true);
                } else {
                    UserDataSPHelper.saveCurrentPassword("");
                    UserDataSPHelper.saveIsRememberPassword(false);
                }
            }
        });
    }

    private void initProgress() {
        // The holder is bound here, so the dialog must exist before any request is tracked by
        // requestHolder.
        progressDialog = new CustomProgressDialog(this);
        ProgressDialogUtil.bindRequests(this.requestHolder, progressDialog);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the email and password fields reach the default branch and do nothing.
        switch (v.getId()) {
            case R.id.signin:
                onSignIn();
                break;
            case R.id.signin_back:
                // Back returns to SignInUpChoiceActivity and finishes this screen, the same as the
                // hardware back key in onKeyDown.
                startActivity(new Intent(this, SignInUpChoiceActivity.class));
                finish();
                break;
            case R.id.signin_forgetpassward:
                startActivity(new Intent(this, ForgetActivityLG.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled, so holding the key does not start
        // the choice screen several times.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            startActivity(new Intent(this, SignInUpChoiceActivity.class));
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sign-in starts only after validation passes. On Android 6.0 and later it starts right away
     * only when no permission is missing. Otherwise it asks with request code 0, and
     * onRequestPermissionsResult resumes the flow.
     */
    protected void onSignIn() {
        if (checkIsRight()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> needRequestList = PermissionUtils.checkPermission(getApplicationContext());
                if (needRequestList.size() == 0) {
                    signIn();
                } else {
                    requestPermissions(PermissionUtils.checkPermission(getApplicationContext()).toArray(new String[PermissionUtils.checkPermission(getApplicationContext()).size()]), 0);
                }
            } else {
                signIn();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 matches onSignIn. If checkPermissionsIsChecked rejects the grant results,
        // nothing further happens and the user has to tap sign in again.
        if (requestCode == 0) {
            if (PermissionUtils.checkPermissionsIsChecked(grantResults))
                signIn();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Checks both fields before returning, so errors can show on both at once. For example, an
     * empty email and an empty password each get the "required" error and a shake, and the method
     * returns false.
     */
    protected boolean checkIsRight() {
        boolean isRight = true;

        if (TextUtils.isEmpty(getEmail())) {
            emailET.setError(getString(R.string.toast_Error_required));
            AnimPlayer.with(Techniques.Shake).playOn(emailET);
            isRight = false;
        } else if (PatterUtil.iSEmailFormat(getEmail())) {

        } else {
            emailET.setError(getString(R.string.toast_Error_email_format));
            AnimPlayer.with(Techniques.Shake).playOn(emailET);
            isRight = false;
        }

        if (TextUtils.isEmpty(getPassword())) {
            passwordEt.setError(getString(R.string.toast_Error_required));
            AnimPlayer.with(Techniques.Shake).playOn(passwordEt);
            isRight = false;
        }

        return isRight;
    }


    /**
     * Increments the holder's count and, if asked, shows the dialog: a textResId of -1 means the
     * generic loading text, and any other value is shown as the message.
     */
    public synchronized void onHttpAsyncThreadStart(boolean isShowProgressDialog, int textResId) {
        this.holder.plusThreadCount();
        if (isShowProgressDialog) {
            if (textResId != -1) {
                ProgressDialogUtil.show(progressDialog, textResId);
            } else {
                ProgressDialogUtil.showLoading(progressDialog);
            }
        }
    }

    /**
     * The dialog stays up until the holder reports that every counted task is complete.
     */
    public synchronized void onHttpAsyncThreadFinish() {
        this.holder.reduceThreadCount();
        if (this.holder.isAllThreadComplete()) {
            ProgressDialogUtil.dismissDialog(progressDialog);
        }
    }

    protected void signIn() {
        // The MAC address is read from the Wi-Fi info and sent along with the credentials in the
        // login request.
        String mac = Utility.getLocalMacAddressFromWifiInfo(SignInActivity.this);
        logIn(mac);
    }

    private void logIn(String macAddress) {
        RequestBean bean = new RequestBean();
        bean.setEmail(getEmail());
        bean.setPassword(getPassword());
        bean.setMac_address(macAddress);

        // Gson serializes the bean, so the JSON keys follow RequestBean's fields.
        String js = GsonParseUtil.getGson().toJson(bean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), js);

        // These callbacks show and dismiss the dialog directly, outside the holder count that
        // dissmissProgressDialog uses.
        LoginApiHelper.getInstance().login(body, new HttpRequestListener() {
            @Override
            public void onStartRequest() {
                ProgressDialogUtil.showLoading(progressDialog);
            }

            @Override
            public void onFinishRequest() {
                ProgressDialogUtil.dismissDialog(progressDialog);
            }

            @Override
            public void onRequestSuc(int code, Response response) {
                // The body text is handed to onSignInSuccess. The FCM token upload runs only for
                // non-CN builds and starts after onSignInSuccess has already begun routing.
                onSignInSuccess(response.body().toString());
                if (!PropertyUtil.isCn()) {
                    uploadFCMToken();            //上传token
                }
            }

            @Override
            public void onRequestFail(int code, String msg) {
                // Failures are logged with their code and shown as a toast; the screen stays open
                // for another attempt.
                Log.i("login_log", code + "-------------------------" + msg);
                ToastShowHelper.showSourceErrorToast(msg, true, true);
            }
        });
    }


    /**
     * 方法描述： 上传FCM的token
     */
    public void uploadFCMToken() {
        //获取fcmtoken
        SharedPreferences sharedPreferences = getSharedPreferences("FCMTokenSPKey", Context.MODE_PRIVATE);
        // The token is read from a private preferences file whose name is also used as the key; if
        // nothing is stored, the default is sent.
        String token = sharedPreferences.getString("FCMTokenSPKey", "");
        NetRepositoryImpl netRepositoryImpl = new NetRepositoryImpl(SignInActivity.this);
        RegisterDeviceBean deviceBean = new RegisterDeviceBean();
        deviceBean.setDeviceToken(token);

        // The device language goes with the token, in the same form used for the HTTP language
        // header.
        String langu = Utility.getLocalLanguageForHttpHeader();

        deviceBean.setLanguage(langu);


        // Results come back on the main thread. Timeout and error outcomes are only logged, and
        // success has no effect here.
        netRepositoryImpl.registerDevice(deviceBean)
                .compose(RxSchedulersHelper.to_Main())
                .subscribe(new RxBaseObserver<ResponseBody>() {


                    @Override
                    public void timeOut() {
                        Log.i("dev_log", "googlg fcm token 上传超时");
                    }

                    @Override
                    public void error() {
                        Log.i("dev_log", "googlg fcm token 上传出错");
                    }

                    @Override
                    public void errorMsg(String message) {
                        super.errorMsg(message);
                        Log.i("dev_log", "googlg fcm token 上传出错" + message);
                    }

                    @Override
                    public void success(ResponseBody messagDeviceRegistered) {
                    }
                });
    }


    protected void onSignInSuccess(String responseString) {
        try {
            // Any exception from parsing or from the steps below is caught at the end and shown as
            // a toast, and no navigation happens.
            AccountBean accountBean = GsonParseUtil.parseBeanFromJson(responseString, AccountBean.class);
            Log.d(TAG, "sign in response received");
            // Parent accounts are turned away before anything is stored. For mowner, only this
            // in-memory bean becomes owner; saveAccount below stores the original response text.
            if (Role.parent.equals(accountBean.getRole())) {
                ToastShowHelper.showToast(R.string.toast_sign_errorRole, true, true);
                return;
            } else if (Role.mowner.equals(accountBean.getRole())) {
                accountBean.setRole(Role.owner);
            }

            // The Hyphenate client switches app key only when the server sends a non-empty key
            // that differs from the stored one. The new key is then stored, so the next sign-in
            // with the same key skips the switch.
            String localEnvAppKey = SharedPreferencesUtils.getString(this, "hyphnateAppKey", "");
            String netEnvAppKey = accountBean.getCommKey();

            LogUtils.print("本地存储环信APPKey：" + localEnvAppKey + "网络获取环信APPKey：" + netEnvAppKey);
            if (!TextUtils.isEmpty(netEnvAppKey)) {
                if (!localEnvAppKey.equals(netEnvAppKey)) {
                    EMClient.getInstance().changeAppkey(netEnvAppKey);
                    SharedPreferencesUtils.putString(this, "hyphnateAppKey", netEnvAppKey);
                }
            }
            // The new account is saved, local DB data is cleared, and the email is stored so it is
            // prefilled next time.
            UserDataSPHelper.saveAccount(responseString);
            FileUtility.cleanDBData();
            UserDataSPHelper.saveCurrentEmail(getEmail());
            // The remember choice is applied again with the field values as they are at success
            // time.
            if (cb_remember_password.isChecked()) {
                UserDataSPHelper.saveCurrentPassword(getPassword());
                UserDataSPHelper.saveIsRememberPassword(true);
            } else {
                UserDataSPHelper.saveCurrentPassword("");
                UserDataSPHelper.saveIsRememberPassword(false);
            }
            // Called after saveAccount, so the reloaded bean reflects the response just saved.
            GlobalApplication.getInstance().reloadAccountBean();
            UserDataSPHelper.saveLearningMediaSearchIsOpen(accountBean.isSearch_media_open());
            // With communication on and info present, CN builds start the presenter and other
            // builds go straight through navToHome. With communication on but no info, the
            // Hyphenate client is logged out first. With communication off, ClassesActivity opens
            // directly. The clear-task flags remove this screen from the back stack.
            if (accountBean.isComm_open()) {
                if (accountBean.getCommInfo() != null) {
                    if (progressDialog != null) {
                        // The dialog text switches to the communication setup message while the
                        // presenter logs in.
                        progressDialog.setAttr(R.string.init_communication);
                    }
                    if (PropertyUtil.isCn()) {
                        presenter.start(accountBean.getCommInfo().getUsername(), accountBean.getCommInfo().getPassword());
                    } else {
                        navToHome();
                    }
                } else {
                    EMClient.getInstance().logout(true);
                    Intent intent = new Intent(this, ClassesActivity.class);
                    intent.putExtra(FIRST_LOGIN, true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(this, ClassesActivity.class);
                intent.putExtra(FIRST_LOGIN, true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastShowHelper.showSourceErrorToast(e.getMessage(), true, true);
        }
    }


    /**
     * Both values are trimmed, so spaces around the password are not sent, not validated and not
     * remembered.
     */
    protected String getEmail() {
        return this.emailET.getText().toString().trim();
    }

    protected String getPassword() {
        return this.passwordEt.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed if still showing and then released before the activity is
        // destroyed.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void navToHome() {
        dissmissProgressDialog();
    }

    @Override
    public void showProgressDialog() {
        // Each call increments the holder's count and needs a matching dissmissProgressDialog
        // before the dialog can close.
        this.holder.plusThreadCount();
        ProgressDialogUtil.showLoading(progressDialog);
    }

    @Override
    public void dissmissProgressDialog() {
        // Decrements first; only when every counted task has finished does it close the dialog and
        // replace the task with ClassesActivity.
        this.holder.reduceThreadCount();
        if (this.holder.isAllThreadComplete()) {
            ProgressDialogUtil.dismissDialog(progressDialog);
            Intent intent = new Intent(this, ClassesActivity.class);
            intent.putExtra(FIRST_LOGIN, true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The error code goes to the presenter, and then the same dismiss path runs, so a failed
     * communication login still reaches ClassesActivity once the count completes.
     */
    public void onError(int i, String s) {
        presenter.loginInTecentFail(i);
        dissmissProgressDialog();
    }
}
