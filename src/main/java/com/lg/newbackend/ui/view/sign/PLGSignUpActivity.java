/*
 * First step of registration. The user picks phone or email on a tab bar, enters it (plus an SMS
 * code for phone) and, once the server accepts it, is sent to PLGSignUpDetailActivity.
 * userNmaeType starts as phone and is changed by the tab listener; it decides whether the next
 * button runs checkPhoneCode or checkEmail. getPhoneCode starts the button countdown and asks the
 * server to send the SMS code. The experience code from PLGPinCodeActivity is read in initData and
 * passed on, with the user name and code, in jumpToSignUpDetail.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.learninggenie.publicmodel.base.BaseActivity;
import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.LogUtils;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.PhoneCodeBean;
import com.lg.newbackend.bean.request.CaptchaBody;
import com.lg.newbackend.bean.request.CheckEmailBody;
import com.lg.newbackend.bean.request.GetPhoneCodeBody;
import com.lg.newbackend.bean.StatusBean;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.LoginApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.LanguageUtil;
import com.lg.newbackend.support.utility.LoginSignUpUtils;
import com.lg.newbackend.ui.view.widget.TimeButton;

/**
 * 注册第一步，填写手机号或邮箱及验证码
 */
public class PLGSignUpActivity extends BaseActivity {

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
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.edit_username)
    EditText editUsername;
    @BindView(R.id.time_btn_getcode)
    TimeButton timeBtnGetcode;
    @BindView(R.id.recy_code)
    RelativeLayout recyCode;
    @BindView(R.id.btn_signup)
    Button btnSignup;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.recy_forget)
    RelativeLayout recyForget;
    @BindView(R.id.recy_agreement)
    RelativeLayout recyAgreement;
    @BindView(R.id.lay_other_login)
    LinearLayout layOtherLogin;
    @BindView(R.id.tvin_username)
    TextInputLayout tvinUsername;
    @BindView(R.id.tvin_pin_code)
    TextInputLayout tvinPinCode;
    @BindView(R.id.tvin_pwd)
    TextInputLayout tvinPwd;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.taby_choose_way)
    TabLayout tabyChooseWay;
    public static final String USER_NAME_TYPE_PHONE = "phone";
    public static final String USER_NAME_TYPE_EMAIL = "email";
    /**
     * Intent key shared with PLGPinCodeActivity, which puts the experience code under the same
     * string.
     */
    public static final String EXPERINECE_CODE = "experinece";
    /**
     * Always one of the two constants above: it is set to phone in initRootView and changed only
     * by the tab listener.
     */
    private String userNmaeType; //当前的注册方式（手机,邮箱）

    private LoginSignUpUtils mUpUtils;
    /**
     * Experience code from the previous screen; it is null if the intent carries no such extra.
     */
    private String mExperineceCode;




    @Override
    public void initRootView() {
        setContentView(R.layout.activity_plg_sign_up);
        userNmaeType = USER_NAME_TYPE_PHONE;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        // The password field and the other-login row of this layout have no role in this step, so
        // they stay hidden.
        tvinPwd.setVisibility(View.GONE);

        imvActTopRight.setVisibility(View.GONE);
        tabyChooseWay.setVisibility(View.VISIBLE);
        textActTop.setText("注册");
        textActTop.setVisibility(View.VISIBLE);
        btnSignup.setText("下一步");
        tvTitle.setText("注册");
        tvTitle.setVisibility(View.GONE);

        layOtherLogin.setVisibility(View.GONE);


    }

    @Override
    public void initData() {
        mExperineceCode = getIntent().getStringExtra(EXPERINECE_CODE);
        mUpUtils = new LoginSignUpUtils(this);
        editUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears the error left by a failed phone or email check; deleting down to
                // empty leaves the error state unchanged.
                if (s.length() > 0) {
                    tvinUsername.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tvinPinCode.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initListener() {
        // 多个Tab时选择逻辑
        tabyChooseWay.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Starts as null so that an unexpected tab position removes the left icon instead
                // of keeping the previous one.
                Drawable drawableLeft = null;
                switch (tab.getPosition()) {
                    case 0:
                        tvinUsername.setHint("请输入手机号");
                        tvinUsername.setErrorEnabled(false);
                        // Phone mode shows the code field and the send button, and clears both
                        // inputs so no value from the other mode remains.
                        tvinPinCode.setVisibility(View.VISIBLE);
                        editCode.getText().clear();
                        userNmaeType = USER_NAME_TYPE_PHONE;
                        timeBtnGetcode.setVisibility(View.VISIBLE);
                        tvinUsername.getEditText().setText("");
                        drawableLeft = getResources().getDrawable(R.drawable.plg_iphone);
                        break;
                    case 1:
                        // Email mode hides the code field and the send button, because checkEmail
                        // sends no SMS code.
                        tvinPinCode.setVisibility(View.GONE);
                        tvinUsername.setHint("请输入邮箱");
                        tvinUsername.setErrorEnabled(false);
                        timeBtnGetcode.setVisibility(View.GONE);
                        userNmaeType = USER_NAME_TYPE_EMAIL;
                        tvinUsername.getEditText().setText("");
                        drawableLeft = getResources().getDrawable(R.drawable.plg_email);
                        break;
                }
                if(drawableLeft!=null){
                    // setCompoundDrawables draws with the drawable's own bounds, so they are first
                    // set to its minimum size; without this the icon would have empty bounds.
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                }
                editUsername.setCompoundDrawables(drawableLeft, null, null, null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.imv_act_top_back, R.id.time_btn_getcode, R.id.btn_signup, R.id.tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imv_act_top_back:
                finish();
                break;
            case R.id.time_btn_getcode:
                getPhoneCode();
                break;
            case R.id.btn_signup:
                //判断输入的东西是否为空
                showProcessDialog("", getResources().getString(R.string.progressdialog_loading), true);
                switch (userNmaeType) {
                    case USER_NAME_TYPE_PHONE:
                        checkPhoneCode();
                        break;
                    case USER_NAME_TYPE_EMAIL:
                        checkEmail();
                        break;
                }
                break;
        }
    }

    //邮箱方式注册时检查邮箱是否已注册过
    private void checkEmail() {
        // testEmail returns null for an acceptable address and an error message otherwise. The
        // message goes straight to the input layout and no request is made.
        String isRightEmail = mUpUtils.testEmail(editUsername);
        if (isRightEmail == null) {
            HttpFactory.getInstance().initHttp(LoginApi.class)
                    .checkEmail(new CheckEmailBody(getUserName()))
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<StatusBean>() {
                        @Override
                        protected void onHandleSuccess(StatusBean status_bean) {
                            dismissProcessDialog();
                            //邮箱没被注册过
                            jumpToSignUpDetail();
                        }

                        @Override
                        protected void onHandleError(String message) {
                            dismissProcessDialog();
                            //邮箱已经存在或请求失败
                            showErrorToast(message);
                        }
                    });
        } else { //错误信息
            dismissProcessDialog();
            tvinUsername.setError(isRightEmail);
        }

    }

    //手机方式注册时检查手机号，验证码是否正确
    private void checkPhoneCode() {
        // The phone number is checked first and then the code. Only when both checks return null
        // is the code verified on the server for the "register" purpose.
        String isRightPhone = mUpUtils.testPhone(editUsername);
        if (isRightPhone == null) {
            String isRightCode = LoginSignUpUtils.testCode(editCode);
            if (isRightCode == null) {
                HttpFactory.getInstance().initHttp(LoginApi.class).checkCaptcha(new CaptchaBody(getCode(), getUserName(), "register"))
                        .compose(RxSchedulers.compose())
                        .subscribe(new BaseObserver<StatusBean>() {
                            @Override
                            protected void onHandleSuccess(StatusBean statusBean) {
                                dismissProcessDialog();
                                jumpToSignUpDetail();
                            }

                            @Override
                            protected void onHandleError(String message) {
                                dismissProcessDialog();
                                showErrorToast(message);
                            }
                        });
            } else {
                dismissProcessDialog();
                // A code error is shown as a toast, not on an input layout.
                ToastShowHelper.showToast(isRightCode, true, true);
            }
        } else {
            dismissProcessDialog();
            tvinUsername.setError(isRightPhone);
        }
    }

    // 手机方式注册时获取验证码(给接口传递手机号)
    private void getPhoneCode() {
        String isRightPhone = mUpUtils.testPhone(editUsername);
        if (isRightPhone == null) {
            // The countdown starts before the request, so the button cannot be pressed again while
            // the SMS is pending. stop() in onHandleError ends the countdown early.
            timeBtnGetcode.setEnabled(false);
            timeBtnGetcode.start();
            HttpFactory.getInstance().initHttp(LoginApi.class).getRegiserCode(new GetPhoneCodeBody("" + editUsername.getText().toString()))
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<PhoneCodeBean>() {
                        @Override
                        protected void onHandleSuccess(PhoneCodeBean bean) {
                            // A reply with a false status shows no toast and is only logged.
                            if (bean.isStatus()) {
                                ToastShowHelper.showToast("验证码已发送至您的手机！", true, false);
                            }
                            LogUtils.print("验证码获取成功");
                        }

                        @Override
                        protected void onHandleError(String message) {
                            LogUtils.print("验证码获取失败");
                            ToastShowHelper.showToast(message, true, false);
                            timeBtnGetcode.stop();
                        }
                    });
        } else { //错误信息
            // No dialog to dismiss here, because getPhoneCode never opens one.
            tvinUsername.setError(isRightPhone);
        }
    }

    /**
     * 检查输入
     *
     * @return 是否通过
     */
    private boolean checkIsRight() {
        boolean isRight = Utility.checkEdittextIsEmpty(this, tvinUsername);
        if (!Utility.checkEdittextIsEmpty(this, tvinPinCode)) {
            isRight = false;
        }
        return isRight;
    }

    private String getUserName() {
        // Trimmed, so surrounding spaces never reach the server or the next screen.
        String username = editUsername.getText().toString().trim();
        return username + "";
    }

    private String getCode() {
        String userCode = editCode.getText().toString().trim();
        return userCode + "";
    }

    /**
     * 跳转go注册
     */
    private void jumpToSignUpDetail() {
        Intent intent = new Intent(PLGSignUpActivity.this, PLGSignUpDetailActivity.class);
        // 邮箱或手机号
        intent.putExtra("email", getUserName());
        intent.putExtra("code", getCode());
        // Forwarded exactly as received from PLGPinCodeActivity, including null.
        intent.putExtra("experinece", mExperineceCode);
        startActivity(intent);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // This must happen in attachBaseContext, which runs before onCreate, so that every
        // resource lookup goes through the LanguageUtil context.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    private void showErrorToast(String message) {
        // Server and network error messages from the BaseObserver callbacks in checkEmail and
        // checkPhoneCode are shown here.
        ToastShowHelper.showToast(message, true, false);
    }

}
