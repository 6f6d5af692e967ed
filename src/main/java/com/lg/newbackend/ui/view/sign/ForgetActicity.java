/*
 * Runs a screen that either recovers a password or verifies a phone number to bind a social
 * account and log in, depending on the activity-type extra. initRootView reads the intent extras,
 * and initView, initData and initListener then set up the views from them. These steps depend on
 * that order: initView reads the extras, and initListener calls equals on userNmaeType, which
 * initData defaults to phone when it is missing. The selected tab sets userNmaeType, and that
 * choice decides what the next button does: email mode sends a reset request, while phone mode
 * validates the number and code, then either checks the captcha and opens ChangePwdActivity or
 * binds the account and logs the user in. The SplashView callbacks count pending presenter work
 * and open ClassesActivity once that count reaches completion.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.hyphenate.chat.EMClient;
import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.LogUtils;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.PhoneCodeBean;
import com.lg.newbackend.bean.request.CaptchaBody;
import com.lg.newbackend.bean.request.GetPhoneCodeBody;
import com.lg.newbackend.bean.StatusBean;
import com.lg.newbackend.bean.student.WXCallBackRes;
import com.lg.newbackend.bean.teacher.SocialBindBReq;
import com.lg.newbackend.bean.teacher.SocialBindBRes;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.EmailForgetReq;
import com.lg.newbackend.support.apis.LoginApi;
import com.lg.newbackend.support.apis.TeacherApi;
import com.lg.newbackend.support.communication.presenter.SplashPresenter;
import com.lg.newbackend.support.communication.viewfeatures.SplashView;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.file.FileUtility;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.LanguageUtil;
import com.lg.newbackend.support.utility.LoginSignUpUtils;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.widget.TimeButton;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetActicity extends com.learninggenie.publicmodel.base.BaseActivity implements SplashView {
	
	@BindView(R.id.tvin_username)TextInputLayout tvinUsername;
	@BindView(R.id.tvin_pin_code)TextInputLayout tvinPinCode;
	@BindView(R.id.tvin_pwd)TextInputLayout tvinPwd;
	@BindView(R.id.edit_username)EditText editUsername;
	@BindView(R.id.edit_code)EditText editCode;
	@BindView(R.id.edit_pwd)EditText editPwd;
	@BindView(R.id.rlay_act_top)RelativeLayout rlayActTop;
	@BindView(R.id.imv_act_top_back)ImageView imvActTopBack;
	@BindView(R.id.text_act_top)TextView textActTop;
	@BindView(R.id.imv_act_top_right)ImageView imvActTopRight;
	@BindView(R.id.btn_signup)Button btnSignup;
	@BindView(R.id.imv_logo)ImageView imvLogo;
	@BindView(R.id.lay_other_login)LinearLayout layOtherLogin;
	@BindView(R.id.recy_agreement)RelativeLayout recyAgreement;
	@BindView(R.id.tv_title)TextView tvTitle;
	@BindView(R.id.time_btn_getcode)TimeButton timeBtnGetcode;
	@BindView(R.id.tv_act_top_right)TextView tvActTopRight;
	@BindView(R.id.recy_forget)RelativeLayout recyForget;
	@BindView(R.id.recy_code)RelativeLayout recyCode;
	@BindView(R.id.tv_tip)TextView tvTip;
	@BindView(R.id.taby_choose_way)TabLayout tabyChooseWay;
	/**
	 * Validators: each test method returns null when the field is valid, or else an error message
	 * that is shown on the layout or in a toast.
	 */
	private LoginSignUpUtils mUpUtils;
	
	private SplashPresenter presenter;
	private CustomProgressDialog progressDialog;
	
	@BindView(R.id.tv_agreement)TextView tvAgreement;
    public static final String USER_NAME = "user_name";
    public static final  String ACTIVITY_TYPE="activity_type";
    public static final  String TYPE_FORGET="type_forget";
    public static final  String TYPE_BIND="type_bind";
    public static final  String WXTOKEN_BEAN = "wx_token";
    /**
     * Holds "phone" or "email" and picks the branch of the next button. It can become null from
     * the intent until initData replaces an empty value with phone.
     */
    private String userNmaeType="";
    /**
     * TYPE_FORGET selects password recovery, and any other value selects the bind path. It must be
     * non-null, because initView and the next button call equals on it.
     */
    private String mActivityType;
    public static final String USER_NAME_TYPE = "userNameType";
    public static final String USER_NAME_TYPE_EMAIL = "email";
    public static final String USER_NAME_TYPE_PHONE = "phone";
    /**
     * Read only on the bind path, where onBind takes the union id from its social user info. If
     * this extra is absent, that call fails.
     */
    private WXCallBackRes mWXCallBackRes;
    /**
     * Prefills the username field when the caller passes a non-empty value.
     */
    String username = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * getStringExtra returns null for any absent key, so each field read here may be null
	 * afterwards.
	 */
	public void initRootView() {
		setContentView(R.layout.activity_plg_forget);
		if(getIntent()!=null){
            username = getIntent().getStringExtra(USER_NAME);
            userNmaeType = getIntent().getStringExtra(USER_NAME_TYPE);
            mActivityType = getIntent().getStringExtra(ACTIVITY_TYPE);
            mWXCallBackRes = getIntent().getParcelableExtra(WXTOKEN_BEAN);
        }
	}

	public void initView() {
		// 找回密码界面
		textActTop.setText("找回密码");
		btnSignup.setText("下一步");
		tvActTopRight.setText("登录");
		tvActTopRight.setTextColor(getResources().getColor(R.color.actionbar_bg));
		tvActTopRight.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.GONE);
		tabyChooseWay.setVisibility(View.VISIBLE);
		imvActTopRight.setVisibility(View.GONE);
		tvinPwd.setVisibility(View.GONE);
		imvLogo.setVisibility(View.GONE);
		layOtherLogin.setVisibility(View.GONE);
		recyAgreement.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(username)) editUsername.setText(username);
		// These resource strings replace the literal texts set at the top of the method, so the
		// localized text is what the user sees.
		btnSignup.setText(R.string.showcase_button_next);
		tvActTopRight.setText(R.string.layout_login_botton_signin);
		// Bind mode gets a different title and hides the top-right login link, so the user cannot
		// leave for the login screen halfway through verification.
		if(mActivityType.equals(TYPE_FORGET)) {
			textActTop.setText(R.string.layout_login_botton_forgetpassword_);
		}else {
			textActTop.setText(R.string.verify_your_phone);
			tvActTopRight.setVisibility(View.GONE);
		}
	}

	public void initData() {
		// TextUtils.isEmpty also covers a null extra, so after this line userNmaeType is always
		// "phone" or "email".
		if(TextUtils.isEmpty(userNmaeType))userNmaeType=USER_NAME_TYPE_PHONE;
		mUpUtils = new LoginSignUpUtils(this);
		presenter = new SplashPresenter(this);
		progressDialog = new CustomProgressDialog(this);
		// Ties requestHolder to the dialog so that requests tracked by it drive the loading
		// indicator.
		ProgressDialogUtil.bindRequests(requestHolder, progressDialog);
		editUsername.addTextChangedListener(new TextWatcher() {
        	@Override
        	public void afterTextChanged(Editable arg0) {
        	}
            @Override
            public void beforeTextChanged(CharSequence s, int start,  int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	// Clears a previous validation error once the user has typed at least one
            	// character, so a stale message does not stay on screen.
            	if(s.length()>0)tvinUsername.setErrorEnabled(false);
            }
        });
		editCode.addTextChangedListener(new TextWatcher() {
        	@Override
        	public void afterTextChanged(Editable arg0) {
        	}
            @Override
            public void beforeTextChanged(CharSequence s, int start,  int count, int after) {
            }
            @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
               if(s.length()>0)tvinPinCode.setErrorEnabled(false);
            }
        });
	}

	public void initListener() {
		// The tab is selected before the listener is attached, so onTabSelected does not run here.
		// That is why email mode applies its view changes by hand in the else branch.
		if(userNmaeType.equals(USER_NAME_TYPE_PHONE))
			tabyChooseWay.getTabAt(0).select();
		else {
			tabyChooseWay.getTabAt(1).select();

			tvinPinCode.setVisibility(View.GONE);
			timeBtnGetcode.setVisibility(View.GONE);
			tvinUsername.setHint(getResources().getString(R.string.please_enter_email));
				Drawable drawable = getResources().getDrawable(R.drawable.plg_email);
				// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
				// to its minimum size or the icon would not appear.
				if (drawable != null) drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				editUsername.setCompoundDrawables(drawable, null, null, null);
		}

		tabyChooseWay.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Position 0 is phone and position 1 is email. Switching tabs empties the username
				// field and clears its error, so a phone number is never checked as an email or
				// the other way round.
				int currentItem = tab.getPosition();
				Drawable drawable = null;
				switch (currentItem) {
					case 0:
						tvinUsername.setHint(getResources().getString(R.string.enter_phone_number));
						tvinPinCode.setVisibility(View.VISIBLE);
						userNmaeType=USER_NAME_TYPE_PHONE;
						timeBtnGetcode.setVisibility(View.VISIBLE);
						tvinUsername.getEditText().setText("");
						tvinUsername.setErrorEnabled(false);
						drawable = getResources().getDrawable(R.drawable.plg_iphone);
						break;
					case 1:
						tvinPinCode.setVisibility(View.GONE);
						tvinUsername.setHint(getResources().getString(R.string.please_enter_email));
						timeBtnGetcode.setVisibility(View.GONE);
						userNmaeType=USER_NAME_TYPE_EMAIL;
						tvinUsername.getEditText().setText("");
						tvinUsername.setErrorEnabled(false);
						drawable = getResources().getDrawable(R.drawable.plg_email);
						break;
				}
				if(drawable!=null) drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				editUsername.setCompoundDrawables(drawable, null, null, null);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});


	}

	@OnClick({ R.id.btn_signup, R.id.tv_act_top_right, R.id.time_btn_getcode, R.id.imv_act_top_back})
	public void onViewClicked(View view) {
		String s;
		switch (view.getId()){
			case R.id.imv_act_top_back:
				finish();
				break;
			case R.id.tv_act_top_right:
				// 登录
				startActivity(new Intent(this, PLGLoginActivity.class));
				finish();
				break;
			case R.id.time_btn_getcode:
				// The countdown starts before the request is sent. onHandleError stops it again so
				// the user can retry right away, while on success it keeps running.
				s = mUpUtils.testPhone(editUsername);
				if (s == null) {
					timeBtnGetcode.setEnabled(true);
					timeBtnGetcode.start();
					HttpFactory.getInstance().initHttpString(LoginApi.class)
							.getRetrieveCode(new GetPhoneCodeBody(editUsername.getText().toString() + ""))
							.compose(RxSchedulers.compose())
							.subscribe(new BaseObserver<PhoneCodeBean>() {
								@Override
								protected void onHandleSuccess(PhoneCodeBean s) {
									if (s.isStatus()) {
										ToastShowHelper.showToast(getResources().getString(R.string.verification_code_gone), true, false);
									}
									LogUtils.print("验证码获取成功");
								}

								@Override
								protected void onHandleError(String error) {
									LogUtils.print("验证码获取失败");
									ToastShowHelper.showToast(error, true, false);
									timeBtnGetcode.stop();
								}
							});
				} else tvinUsername.setError(s);
				break;
			case R.id.btn_signup:
				// In email mode only the address is validated, because no code field is shown. In
				// phone mode the number is checked first, then the code, and only then does
				// activity type choose between recovery and bind.
				switch (userNmaeType){
					case USER_NAME_TYPE_EMAIL:
						s = mUpUtils.testEmail(editUsername);
						if (s == null) sendEmail();
						else tvinUsername.setError(s);
						break;
					case USER_NAME_TYPE_PHONE:
						s = mUpUtils.testPhone(editUsername);
						if (s == null) {
							s = mUpUtils.testCode(editCode);
							if (s == null) {
								if (mActivityType.equals(TYPE_FORGET))
									onForget();
								else onBind();
							} else ToastShowHelper.showToast(s, true, true);
						} else tvinUsername.setError(s);
						break;
				}

				break;
			default:break;
		}
	}

	/**
	 * The request's email field carries the entered phone number, along with the union id from the
	 * social callback and the typed code. The dialog is not cancelable while binding runs.
	 */
	private void onBind(){
		SocialBindBReq req=new SocialBindBReq();
		req.setEmail(getPhone());
		req.setUnionid(mWXCallBackRes.getSocialUserInfo().getUnionId());
		req.setCaptcha(getCode());
		showProcessDialog(getResources().getString(R.string.bind_account), getResources().getString(R.string.binding_account),false);
		HttpFactory.getInstance().initHttp(TeacherApi.class).socialBind(req).compose(RxSchedulers.compose())
				.subscribe(new BaseObserver<SocialBindBRes>() {
			@Override
			protected void onHandleSuccess(final SocialBindBRes s) {
				dismissProcessDialog();
				login(s);

			}

			@Override
			protected void onHandleError(String error) {
				dismissProcessDialog();
				ToastShowHelper.showToast(error, true, false);
			}
		});

	}

	/**
	 * Turns the bind response's login payload into an AccountBean by serializing it to JSON and
	 * parsing it back. Any exception along the way is caught and shown as a toast, so a malformed
	 * payload leaves the user on this screen.
	 */
	private void login(SocialBindBRes s){
		if (s == null) {
			return;
		}
		try {
			String json = GsonParseUtil.getGson().toJson(s.getLoginResponse());
			AccountBean accountBean = GsonParseUtil.parseBeanFromJson(json, AccountBean.class);
			// 家长账号不能直接登录，返回错误信息
			if (Role.parent.equals(accountBean.getRole())) {
				ToastShowHelper.showToast(R.string.toast_sign_errorRole, true, true);
				return;
			} else if (Role.mowner.equals(accountBean.getRole())) {
				accountBean.setRole(Role.owner);
			}
			String appKey = SharedPreferencesUtils.getString(ForgetActicity.this, "hyphnateAppKey", "");
			// The chat client's app key is switched and saved only when the account supplies a
			// non-empty key that differs from the stored one. For example, a stored key equal to
			// the account's key leaves the client untouched.
			if (!TextUtils.isEmpty(accountBean.getCommKey()) && !appKey.equals(accountBean.getCommKey())) {
				EMClient.getInstance().changeAppkey(accountBean.getCommKey());
				SharedPreferencesUtils.putString(ForgetActicity.this, "hyphnateAppKey", accountBean.getCommKey());
			}
			// The account JSON is saved, local database data is cleaned and the email is saved,
			// all before the application reloads and sets the account. In-memory state therefore
			// matches what was stored.
			UserDataSPHelper.saveAccount(GsonParseUtil.getGson().toJson(accountBean));
			FileUtility.cleanDBData();
			UserDataSPHelper.saveCurrentEmail(getPhone());
			GlobalApplication.getInstance().reloadAccountBean();
			GlobalApplication.getInstance().setAccountBean(accountBean);
			UserDataSPHelper.saveLearningMediaSearchIsOpen(accountBean.isSearch_media_open());
			if (accountBean.isComm_open()) {
				if (accountBean.getCommInfo() != null) {
					// Starts the chat login through the presenter. Unlike the other branches, this
					// one neither opens ClassesActivity nor finishes the screen itself.
					presenter.start(accountBean.getCommInfo().getUsername(), accountBean.getCommInfo().getPassword());
				} else {
					// 注销环信
					EMClient.getInstance().logout(true);
					Intent intent = new Intent(ForgetActicity.this, ClassesActivity.class);
					intent.putExtra("firstLogin", true);
					// Both branches without chat credentials open ClassesActivity with firstLogin
					// set and clear the task, so the back button cannot return to this screen.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//加上之后打开activity的时候相当于开启了一个新的任务栈，所有之前的activity都会被销毁掉。
					startActivity(intent);
					finish();
				}
			} else {
				Intent intent = new Intent(ForgetActicity.this, ClassesActivity.class);
				intent.putExtra("firstLogin", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//加上之后打开activity的时候相当于开启了一个新的任务栈，所有之前的activity都会被销毁掉。
				startActivity(intent);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showErrorToast(e.toString());
		}
	}

	/**
     * 找回密码请求
     */
    private void onForget() {
		// The captcha is checked with purpose "retrieve" against the entered username. The
		// ChangePwdActivity opened on success receives the same phone number and code as extras.
		showProcessDialog("", getResources().getString(R.string.progressdialog_loading), true);
        HttpFactory.getInstance().initHttp(LoginApi.class)
				.checkCaptcha(new CaptchaBody(getCode(),getUserName(),"retrieve"))
				.compose(RxSchedulers.compose())
				.subscribe(new BaseObserver<StatusBean>() {
					@Override
					protected void onHandleSuccess(StatusBean s) {
						dismissProcessDialog();
						jump2ChangePwd();
					}

					@Override
					protected void onHandleError(String error) {
						dismissProcessDialog();
						showErrorToast(error);
					}
				});
    }
    
    private void jump2ChangePwd() {
    	Intent intent = new Intent(this,ChangePwdActivity.class);
		intent.putExtra("phoneNumber", getPhone());
		intent.putExtra("captcha",getCode());
		startActivity(intent);
		finish();
    }

    /**
     * Returns the raw field text. Both the bind and recovery requests use it as the account
     * identifier.
     */
    public String getPhone() {
    	return editUsername.getText().toString();
    }
    public String getCode() {
    	return editCode.getText().toString();
    }

    /**
     * Both branches return the field's current text, so email and phone mode give the same value.
     */
    private String getUserName() {
        boolean isEmail = userNmaeType.equals(USER_NAME_TYPE_EMAIL);
        String userName;
        if (isEmail)
            userName = editUsername.getText().toString() + "";
        else  userName=editUsername.getText().toString() + "";
        return userName;
    }
    
    private void showErrorToast(String msg) {
    	ToastShowHelper.showToast(msg,true,false);
    }

    /**
     * Returns true only when Utility.checkEdittextIsEmpty returns true for both the username and
     * the code layout.
     */
    private boolean checkIsRight() {
    	boolean isUsernameEmpty = Utility.checkEdittextIsEmpty(ForgetActicity.this, tvinUsername);
    	boolean isCodeEmpty = Utility.checkEdittextIsEmpty(ForgetActicity.this, tvinPinCode);
    	if (!isUsernameEmpty || !isCodeEmpty) {
    		return false;
    	}
    	return true;
    }

    /**
     * Uses a plain Retrofit Call instead of the Rx chain used elsewhere. The callbacks therefore
     * run through Retrofit's enqueue and not through BaseObserver.
     */
    private void sendEmail(){
		String TAG = "TAG";
		showProcessDialog("", getResources().getString(R.string.progressdialog_loading), true);
		LoginApi request = RetrofitBase.retrofit().create(LoginApi.class);
		EmailForgetReq body = new EmailForgetReq();
		body.setEmail(getUserName());
		Call<String> stringCall = request.findPlgPassword(body);
		stringCall.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// Only HTTP 200 counts as success. On success the keyboard is hidden, a
				// confirmation toast is shown and the user is sent back to the login screen.
				if (response.code() == 200) {
					com.lg.newbackend.support.utility.Utility.hideIm(ForgetActicity.this, editUsername);
					dismissProcessDialog();
					ToastShowHelper.showToast(R.string.toast_findpsw, true, true);
					startActivity(new Intent(ForgetActicity.this, PLGLoginActivity.class));
					finish();
				} else {
					try {
						dismissProcessDialog();
						// The error body may be null, in which case an empty string goes with the
						// status code to the error toast. If reading the body throws, the dialog
						// is already dismissed and only the stack trace is printed.
						String string = response.errorBody() != null ? response.errorBody().string() : "";
						ToastShowHelper.showSourceErrorToast(ForgetActicity.this, response.code(),string);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// onFailure covers transport errors such as no connection. It logs the request and
				// shows a generic connection-failure toast.
				dismissProcessDialog();
				Log.d(TAG, "onFailure=====》" + call.request().toString());
				t.printStackTrace();
				ToastShowHelper.showToast(R.string.connect_failuer_toast, true, false);
			}
		});

	}

	@Override
    public void navToHome() {
        dissmissProgressDialog();
    }

	/**
	 * holder counts the presenter's progress show and dismiss calls. requestHolder is the one
	 * bound to the dialog in initData.
	 */
	public RequestHolder holder = new RequestHolder();
	private RequestHolder requestHolder = new RequestHolder();
	@Override
	public void showProgressDialog() {
		// Every show adds one to the counter, and every dismiss takes one away.
		holder.plusThreadCount();
		ProgressDialogUtil.showLoading(progressDialog);
	} 

	@Override
	public void dissmissProgressDialog() {
		holder.reduceThreadCount();
		// Navigation happens only when the counter reports that all work is complete. For example,
		// after two shows the first dismiss leaves one pending, and only the second one dismisses
		// the dialog, opens ClassesActivity and clears the task.
		if (holder.isAllThreadComplete()) {
			ProgressDialogUtil.dismissDialog(progressDialog);
			Intent intent = new Intent(ForgetActicity.this, ClassesActivity.class);
			intent.putExtra("firstLogin", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//加上之后打开activity的时候相当于开启了一个新的任务栈，所有之前的activity都会被销毁掉。
			startActivity(intent);
			finish();
		}
	}

	protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LanguageUtil before the activity uses it, so resources
        // resolve in the app's chosen language.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

}
