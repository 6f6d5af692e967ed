/*
 * Sets a new password for a phone account. The phone number and captcha come from the starting
 * intent and are sent with the new password typed here to LoginApi.changePswPhone. Views are bound
 * by ButterKnife; initRootView sets the layout, initView styles the top bar, and initData adds
 * watchers that clear field errors. On a button click both TextInputLayouts are first checked by
 * LoginSignUpUtils.checkChangePw. A null result starts the request; otherwise the returned message
 * is shown on the new-password field. Success shows a toast and opens the login screen, and the
 * top bar leads there too.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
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
import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.learninggenie.publicmodel.utils.StatusBarUtil;
import com.lg.newbackend.R;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.ChangePw;
import com.lg.newbackend.support.apis.ChangePwResponse;
import com.lg.newbackend.support.apis.LoginApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.LoginSignUpUtils;

public class ChangePwdActivity extends com.learninggenie.publicmodel.base.BaseActivity {

    @BindView(R.id.imv_act_top_back)
    ImageView imvActTopBack;
    @BindView(R.id.text_act_top)
    TextView textActTop;
    @BindView(R.id.rlay_act_top)
    RelativeLayout rlayActTop;
    @BindView(R.id.tv_act_top_right)
    TextView tvActTopRight;
    @BindView(R.id.edit_old_pwd)
    EditText editOldPwd;
    @BindView(R.id.tvin_old_pwd)
    TextInputLayout tvinOldPwd;
    @BindView(R.id.edit_new_pwd)
    EditText editNewPwd;
    @BindView(R.id.tvin_new_pwd)
    TextInputLayout tvinNewPwd;
    @BindView(R.id.btn_signup)
    Button btnSignup;
    @BindView(R.id.imv_act_top_right)
    ImageView imvActTopRight;

    /**
     * Intent extra keys a caller uses to pass the phone number and captcha into this screen.
     */
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String CAPTCHA = "captcha";
    private String mPhoneNumber;
    private String mCaptcha;
    private LoginSignUpUtils mUpUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extras are absent, both fields stay null and are set on the request as null.
        if (getIntent() != null) {
            mPhoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
            mCaptcha = getIntent().getStringExtra(CAPTCHA);
        }
    }

    @Override
    public void initRootView() {
        setContentView(R.layout.plgt_activity_change_pwd);

    }

    @Override
    public void initView() {
        // The right side of the top bar shows the sign-in text in white; tapping the bar area goes
        // to login.
        tvActTopRight.setText(getResources().getString(R.string.layout_login_botton_signin));
        tvActTopRight.setTextColor(Color.WHITE);
        tvActTopRight.setVisibility(View.VISIBLE);
        imvActTopBack.setImageResource(R.drawable.plg_back);
        textActTop.setText(getResources().getString(R.string.layout_fragment_more_resetPassword));
        textActTop.setTextColor(Color.WHITE);

        StatusBarUtil.setStatusBarColor(this, R.color.status_bar_color);
        rlayActTop.setBackgroundColor(getResources().getColor(R.color.activity_title_color));
        imvActTopRight.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

        mUpUtils = new LoginSignUpUtils(this);

        editOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing any character clears the error a failed check left on this field;
                // emptying the field leaves the error state unchanged.
                if (s.length() > 0) {
                    tvinOldPwd.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tvinNewPwd.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.imv_act_top_back, R.id.btn_signup, R.id.rlay_act_top})
    public void onViewClicked(View view) {
        // The back icon only closes this screen, while the top bar opens login first.
        switch (view.getId()) {
            case R.id.imv_act_top_back:
                finish();
                break;
            case R.id.btn_signup:
                // checkChangePw reads both layouts and returns null when they pass, or an error
                // message. That message is always shown on the new-password layout, whichever
                // field failed.
                String isPass = LoginSignUpUtils.checkChangePw(tvinOldPwd, tvinNewPwd);
                if (isPass == null) {
                    ChangePw changePw = new ChangePw();
                    changePw.setCaptcha(mCaptcha);
                    // Only the new password is sent, with the captcha and phone number from the
                    // intent; the old-password field takes part only through checkChangePw.
                    changePw.setPassword(editNewPwd.getText().toString());
                    changePw.setPhoneNumber(mPhoneNumber);
                    // The request is scheduled with RxSchedulers.compose(), and BaseObserver
                    // passes the result to onHandleSuccess or onHandleError.
                    HttpFactory.getInstance().initHttp(LoginApi.class).changePswPhone(changePw)
                            .compose(RxSchedulers.compose())
                            .subscribe(new BaseObserver<ChangePwResponse>() {
                                @Override
                                protected void onHandleSuccess(ChangePwResponse changePwResponse) {
                                    ToastShowHelper.showToast(R.string.toast_changepswSuccess, true, true);
                                    dismissProcessDialog();
                                    // jump2Login finishes this screen after opening login, so
                                    // going back from login does not return here.
                                    jump2Login();
                                }

                                @Override
                                protected void onHandleError(String s) {
                                    dismissProcessDialog();
                                    // On failure the screen stays open with the server's message
                                    // in a toast, so the user can try again.
                                    ToastShowHelper.showToast(s.toString(), true, true);
                                }
                            });
                } else {
                    tvinNewPwd.setError(isPass);
                }
                break;
            case R.id.rlay_act_top:
                // Goes to login without sending any password change.
                jump2Login();
                break;
        }
    }

    /**
     * Starts PLGLoginActivity and then finishes this activity.
     */
    private void jump2Login() {
        Intent intent = new Intent(ChangePwdActivity.this, PLGLoginActivity.class);
        startActivity(intent);
        finish();
    }
}
