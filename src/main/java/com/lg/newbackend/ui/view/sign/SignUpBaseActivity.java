/*
 * Provides shared behaviour for sign-up screens: fields for the views subclasses set up, name and
 * password getters, and a sign-in that runs right after registration. signIn posts only the email
 * and password from a SignUpBean. onSignInSuccess then saves the account and routes to
 * ClassesActivity, either directly or after SplashPresenter's communication login. The presenter
 * is created in onCreate, and subclasses have to call initProgress before signIn because both
 * login callbacks use progressDialog.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.request.SignUpBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apisImp.LoginApiHelper;
import com.lg.newbackend.support.communication.presenter.SplashPresenter;
import com.lg.newbackend.support.communication.viewfeatures.SplashView;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.file.FileUtility;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.net.HttpRequestListener;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public abstract class SignUpBaseActivity extends BaseActivity implements View.OnClickListener, SplashView {


    /**
     * These view fields are not set here; subclasses have to assign them before the getters below
     * read from them.
     */
    protected ImageView signUpSpi_icon;

    protected Spinner genderSp;

    protected EditText emailET;

    protected EditText usernameET;

    protected EditText passwordEt;

    protected EditText confirmPasswordEt;

    protected EditText et_last_name;

    protected ScrollView scrollView;

    protected LinearLayout signupCenterLayout;
    protected View signupCenterLayoutLine;

    protected TextView termOfServiceTV;

    protected View back;

    protected TextView nextTV;

    /**
     * signIn adds each login call here; initProgress binds this holder to the dialog.
     */
    protected RequestHolder requestHolder = new RequestHolder();

    protected CustomProgressDialog progressDialog;

    private SplashPresenter presenter;

    public SignUpBaseActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SplashPresenter(this);
    }

    protected void initProgress() {
        progressDialog = new CustomProgressDialog(this);
        ProgressDialogUtil.bindRequests(this.requestHolder, progressDialog);
    }

    /**
     * Unlike the holder-counted version in SignInActivity, this dismisses the dialog whenever it
     * is called.
     */
    protected void onHttpAsyncThreadFinish() {
        ProgressDialogUtil.dismissDialog(progressDialog);
    }

    protected void signIn(SignUpBean mSignUpBean) {

        // The request carries only email and password, with no MAC address.
        String js = JsonCreator.createSigninRequestJson(mSignUpBean.getEmail(), mSignUpBean.getPassword()).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), js);
        Call<String> call = LoginApiHelper.getInstance().login(body, new HttpRequestListener() {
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
                onSignInSuccess(response.body().toString());
            }

            @Override
            public void onRequestFail(int code, String msg) {
                ToastShowHelper.showSourceErrorToast(msg, true, true);
            }
        });
        // The returned call is registered with requestHolder, which initProgress bound to the
        // dialog.
        requestHolder.addRequest(call);
    }


    /**
     * Follows SignInActivity's flow without the Hyphenate app-key sync or the remember-password
     * handling. It also starts the presenter whenever communication info exists, whatever the
     * build region.
     */
    protected void onSignInSuccess(String responseString) {
        try {
            AccountBean accountBean = GsonParseUtil.parseBeanFromJson(responseString, AccountBean.class);
            Log.d("TAG", "sign in response received");
            if (Role.parent.equals(accountBean.getRole())) {
                ToastShowHelper.showToast(R.string.toast_sign_errorRole, true, true);
                return;
            } else if (Role.mowner.equals(accountBean.getRole())) {
                accountBean.setRole(Role.owner);
            }
            // The response is saved before reloadAccountBean so the reloaded bean matches it. The
            // owner rewrite above changes only the in-memory bean.
            UserDataSPHelper.saveAccount(responseString);
            FileUtility.cleanDBData();
            UserDataSPHelper.saveCurrentEmail(getEmail());
            GlobalApplication.getInstance().reloadAccountBean();

            UserDataSPHelper.saveLearningMediaSearchIsOpen(accountBean.isSearch_media_open());
            // With communication on and info present, the presenter logs in and navigation waits
            // for its callbacks. In every other case ClassesActivity opens at once in a cleared
            // task.
            if (accountBean.isComm_open()) {
                if (accountBean.getCommInfo() != null) {
                    if (progressDialog != null) {
                        progressDialog.setAttr(R.string.init_communication);
                    }
                    presenter.start(accountBean.getCommInfo().getUsername(), accountBean.getCommInfo().getPassword());
                } else {
                    Intent intent = new Intent(this, ClassesActivity.class);
                    intent.putExtra(SignInActivity.FIRST_LOGIN, true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(this, ClassesActivity.class);
                intent.putExtra(SignInActivity.FIRST_LOGIN, true);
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
     * Each subclass decides where the email comes from; onSignInSuccess saves whatever it returns
     * as the current email.
     */
    protected abstract String getEmail();

    protected String getGender() {
        // Returns the entry of R.array.gender at the spinner's selected position; for example,
        // position 1 gives the array's second entry.
        return getResources().getStringArray(R.array.gender)[this.genderSp.getSelectedItemPosition()];
    }


    protected String getUserName() {
        return this.usernameET.getText().toString().trim();
    }

    /**
     * CN builds use the username alone. Otherwise the gender entry is joined directly to it with
     * no separator, so gender "X" and username "Y" give "XY".
     */
    protected String getName() {

        if (PropertyUtil.isCn()) {
            return getUserName();

        } else {
            return getGender() + getUserName();
        }


    }

    protected String getPassword() {
        // Neither password getter trims, so leading or trailing spaces count when a subclass
        // compares the password with its confirmation.
        return this.passwordEt.getText().toString();
    }

    protected String getConfirmPassword() {
        return this.confirmPasswordEt.getText().toString();
    }


    @Override
    public void navToHome() {
        dissmissProgressDialog();
    }

    @Override
    public void showProgressDialog() {
        // Each call increments the holder's count and needs a matching dissmissProgressDialog.
        this.holder.plusThreadCount();
        ProgressDialogUtil.showLoading(progressDialog);
    }

    @Override
    public void dissmissProgressDialog() {
        // Only when the count shows all tasks complete does it dismiss the dialog and replace the
        // task with ClassesActivity.
        this.holder.reduceThreadCount();
        if (this.holder.isAllThreadComplete()) {
            ProgressDialogUtil.dismissDialog(progressDialog);
            Intent intent = new Intent(this, ClassesActivity.class);
            intent.putExtra(SignInActivity.FIRST_LOGIN, true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Logs the error, passes the code to the presenter and then takes the usual dismiss path, so
     * navigation still follows once the count completes.
     */
    public void onError(int code, String error) {
        Log.e("BaseActivity", "login error : code " + code + " " + error);
        presenter.loginInTecentFail(code);
        dissmissProgressDialog();
    }

    /**
     * Success takes the same dismiss path as an error.
     */
    public void onSuccess() {
        dissmissProgressDialog();
    }

    @Override
    public void onClick(View view) {
    }
}
