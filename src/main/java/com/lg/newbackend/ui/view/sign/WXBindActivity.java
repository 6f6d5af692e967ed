/*
 * Binds a WeChat sign-in to an existing account: the user enters a username and password, which
 * are posted together with the WeChat union id, and the login response that comes back becomes the
 * signed-in account. login rejects parent accounts, maps mowner to owner, switches the chat SDK
 * app key when the server sends a new one, stores the account and refreshes the global copy. If
 * chat is enabled and credentials are present, SplashPresenter is started with this activity as
 * its SplashView; the progress callbacks count outstanding work in holder and open the class list
 * once it completes. In the other cases the activity goes straight to ClassesActivity on a cleared
 * task.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.hyphenate.chat.EMClient;
import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.student.WXCallBackRes;
import com.lg.newbackend.bean.teacher.SocialBindBReq;
import com.lg.newbackend.bean.teacher.SocialBindBRes;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.TeacherApi;
import com.lg.newbackend.support.communication.presenter.SplashPresenter;
import com.lg.newbackend.support.communication.viewfeatures.SplashView;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.file.FileUtility;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.LoginSignUpUtils;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

public class WXBindActivity extends com.learninggenie.publicmodel.base.BaseActivity implements View.OnClickListener, SplashView {
    /**
     * Counter used only by the SplashView progress callbacks. It is separate from requestHolder,
     * which initData binds to the progress dialog.
     */
    public RequestHolder holder = new RequestHolder();
    private EditText mEditUsername;
    private TextInputLayout mTvinUsername;
    private EditText mEditCode;
    private TextInputLayout mTvinPinCode;
    private RelativeLayout mRecyCode;
    private Button mBtnSignup;
    /**
     * Parcel from the WeChat callback, read in initRootView. onClick takes the union id from its
     * social user info, so the starting intent must carry WXTOKEN_BEAN.
     */
    private WXCallBackRes mWXCallBackRes;
    private LoginSignUpUtils mUpUtils;
    private SplashPresenter presenter;
    private CustomProgressDialog progressDialog;
    private RequestHolder requestHolder = new RequestHolder();
    private ImageView mImvActTopBack;
    private TextView mTextActTop;
    private ImageView mImvActTopRight;
    private TextView mTvActTopRight;
    private RelativeLayout mRlayActTop;

    public static final String WXTOKEN_BEAN = "wx_token";

    @Override
    public void initRootView() {
        setContentView(R.layout.activity_wx_bind);
        mWXCallBackRes = getIntent().getParcelableExtra(WXTOKEN_BEAN);
    }

    @Override
    public void initView() {
        mImvActTopBack = (ImageView) findViewById(R.id.imv_act_top_back);
        mTextActTop = (TextView) findViewById(R.id.text_act_top);
        mImvActTopRight = (ImageView) findViewById(R.id.imv_act_top_right);
        mTvActTopRight = (TextView) findViewById(R.id.tv_act_top_right);
        mRlayActTop = (RelativeLayout) findViewById(R.id.rlay_act_top);
        mEditUsername = (EditText) findViewById(R.id.edit_username);
        mTvinUsername = (TextInputLayout) findViewById(R.id.tvin_username);
        mEditCode = (EditText) findViewById(R.id.edit_code);
        mTvinPinCode = (TextInputLayout) findViewById(R.id.tvin_pin_code);
        mRecyCode = (RelativeLayout) findViewById(R.id.recy_code);
        mBtnSignup = (Button) findViewById(R.id.btn_signup);
        mBtnSignup.setOnClickListener(this);
        mTextActTop.setText(R.string.bind_account);
        mImvActTopBack.setImageDrawable(getResources().getDrawable(R.drawable.plg_back));
        mImvActTopRight.setVisibility(View.GONE);
        mTvActTopRight.setVisibility(View.GONE);
        mImvActTopBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mUpUtils = new LoginSignUpUtils(this);
        presenter = new SplashPresenter(this);
        progressDialog = new CustomProgressDialog(this);
        ProgressDialogUtil.bindRequests(requestHolder, progressDialog);
    }

    @Override
    public void initListener() {
        mEditUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing any character clears the layout's error, so a message from the last
                // failed attempt does not linger.
                if (s.length() > 0) {
                    mTvinUsername.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mTvinPinCode.setErrorEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_signup:
                // The result of notNull is treated as an error message: null means the username
                // passed, and any other string is shown on the input layout.
                String username = mUpUtils.notNull(mEditUsername);
                if (username == null) {
                    // The password check follows the same convention, but a non-null result is
                    // shown as a toast instead of on the field.
                    String code = mUpUtils.testPassword(mEditCode);
                    if (code == null) {
                        SocialBindBReq socialBindBReq = new SocialBindBReq();
                        // The username text goes into the request's email field, and login later
                        // saves the same text as the current email.
                        socialBindBReq.setEmail(getPhone());
                        socialBindBReq.setUnionid(mWXCallBackRes.getSocialUserInfo().getUnionId());
                        socialBindBReq.setPassword(getCode());
                        showProcessDialog("绑定账号", "正在绑定账号", false);
                        // Both callbacks dismiss the dialog first; only success continues to login
                        // with the response.
                        HttpFactory.getInstance().initHttp(TeacherApi.class).socialBind(socialBindBReq).compose(RxSchedulers.compose()).subscribe(new BaseObserver<SocialBindBRes>() {
                            @Override
                            protected void onHandleSuccess(SocialBindBRes socialBindBRes) {
                                dismissProcessDialog();
                                login(socialBindBRes);
                            }

                            @Override
                            protected void onHandleError(String msg) {
                                dismissProcessDialog();
                                ToastShowHelper.showToast(msg, true, false);
                            }
                        });
                    } else {
                        ToastShowHelper.showToast(code, true, true);
                    }
                } else {
                    mTvinUsername.setError(username);
                }
                break;
            case R.id.imv_act_top_back:
                finish();
                break;
        }
    }


    /**
     * A null response returns at once and leaves the user on the bind screen.
     */
    private void login(SocialBindBRes socialBindBRes) {
        if (socialBindBRes == null) return;
        try {
            // The nested login response is serialised with Gson and parsed back as an AccountBean,
            // which copies the matching JSON fields from one type to the other.
            AccountBean bean = GsonParseUtil.parseBeanFromJson(GsonParseUtil.getGson().toJson(socialBindBRes.getLoginResponse()), AccountBean.class);

            // Parent accounts are refused here, before anything is saved or switched.
            if (Role.parent.equals(bean.getRole())) {
                ToastShowHelper.showToast(R.string.toast_sign_errorRole, true, true);
                return;
            }


            // owner and mowner are the same role
            if (Role.mowner.equals(bean.getRole())) {
                bean.setRole(Role.owner);
            }

            // Because the stored key defaults to "", any non-empty key from the server on first
            // use counts as different, so the chat client is switched and the key stored. An
            // unchanged key skips the switch.
            String lastAppKey = SharedPreferencesUtils.getString(this, "hyphnateAppKey", "");
            String nowAppkey = bean.getCommKey();
            if (!TextUtils.isEmpty(nowAppkey) && !lastAppKey.equals(nowAppkey)) {
                EMClient.getInstance().changeAppkey(nowAppkey);
                SharedPreferencesUtils.putString(this, "hyphnateAppKey", nowAppkey);
            }

            UserDataSPHelper.saveAccount(GsonParseUtil.getGson().toJson(bean));

            FileUtility.cleanDBData();
            UserDataSPHelper.saveCurrentEmail(getPhone());
            // setAccountBean runs after reloadAccountBean with this bean, so the global ends up
            // holding the parsed instance with its adjusted role.
            GlobalApplication.getInstance().reloadAccountBean();
            GlobalApplication.getInstance().setAccountBean(bean);

            UserDataSPHelper.saveLearningMediaSearchIsOpen(bean.isSearch_media_open());

            // There are three outcomes. Chat open with credentials starts the presenter, and
            // navigation waits for its progress callbacks. Chat open without credentials logs the
            // chat client out and opens the class list. Chat closed opens the class list directly.
            if (bean.isComm_open()) {
                if (bean.getCommInfo() != null) {
                    presenter.start(bean.getCommInfo().getUsername(), bean.getCommInfo().getPassword());
                } else {
                    EMClient.getInstance().logout(true);
                    Intent intent = new Intent(this, ClassesActivity.class);
                    intent.putExtra("firstLogin", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(this, ClassesActivity.class);
                intent.putExtra("firstLogin", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastShowHelper.showToast("绑定账号失败", true, true);
        }
    }

    /**
     * get username
     */
    public String getPhone() {
        // Returned untrimmed, so any surrounding spaces reach both the bind request and the stored
        // current email.
        return mEditUsername.getText().toString();
    }

    /**
     * get code
     */
    public String getCode() {
        return mEditCode.getText().toString();
    }

    @Override
    public void navToHome() {
        dissmissProgressDialog();
    }


    @Override
    public void showProgressDialog() {

        // Each call adds one to the counter and is expected to be matched by one
        // dissmissProgressDialog.
        holder.plusThreadCount();
        ProgressDialogUtil.showLoading(progressDialog);
    }

    @Override
    public void dissmissProgressDialog() {
        holder.reduceThreadCount();
        // The dialog is closed and the class list opened on a cleared task only when
        // isAllThreadComplete returns true after the decrement. Otherwise the call only lowers the
        // count.
        if (holder.isAllThreadComplete()) {
            ProgressDialogUtil.dismissDialog(progressDialog);
            Intent intent = new Intent(WXBindActivity.this, ClassesActivity.class);
            intent.putExtra("firstLogin", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
