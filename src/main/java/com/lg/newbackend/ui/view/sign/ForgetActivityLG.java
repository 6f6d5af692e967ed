/*
 * Password-recovery screen that asks for an email, checks it locally and sends a find-password
 * request. A tap on the next button runs checkRight and, only if it returns true, sendEmail; the
 * back button opens SignInActivity and closes this one. The request goes through BaseActivity's
 * addToUiCallEnqueue with a listener that closes the screen on success and shows an error toast on
 * failure.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.support.apis.LoginApi;
import com.lg.newbackend.support.communication.presenter.SplashPresenter;
import com.lg.newbackend.support.communication.viewfeatures.SplashView;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.libs.anim.AnimPlayer;
import com.lg.newbackend.support.libs.anim.Techniques;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.PatterUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import retrofit2.Response;

@SuppressWarnings("deprecation")
public class ForgetActivityLG extends BaseActivity implements View.OnClickListener, SplashView {

	private EditText emailEt;
	private TextView nextTv;
	private ImageView back;
	private SplashPresenter presenter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_forgetpassword);

		// The activity registers itself as the presenter's SplashView; its progress and navigation
		// callbacks below have empty bodies, so presenter calls to them change nothing on this
		// screen.
		presenter = new SplashPresenter(this);
		buildlayout();
	}

	private void buildlayout() {

		emailEt = (EditText) findViewById(R.id.forgetpsw_email);
		nextTv = (TextView) findViewById(R.id.forget_psw_email_next);
		back = (ImageView) this.findViewById(R.id.forget_psw_back);

		emailEt.setOnClickListener(this);
		nextTv.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Only the back and next ids are handled; any other click routed here does nothing.
		if (id == R.id.forget_psw_back) {
			startActivity(new Intent(this, SignInActivity.class));
			this.finish();
		} else if (id == R.id.forget_psw_email_next) {
			if (checkRight()) {
				sendEmail();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed before super.onDestroy.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void showProgressDialog() {
	}

	@Override
	public void dissmissProgressDialog() {
	}

	@Override
	public void navToHome() {
	}

	/**
	 * Returns true only when the email is non-empty and passes PatterUtil's format check. On
	 * failure it puts the matching error on the field and shakes it, so an empty entry shows the
	 * required message, not the format one.
	 */
	private boolean checkRight() {
		if (TextUtils.isEmpty(getEmail())) {
			emailEt.setError(getString(R.string.toast_Error_required));
			AnimPlayer.with(Techniques.Shake).playOn(emailEt);
		} else if (!PatterUtil.iSEmailFormat(getEmail())) {
			emailEt.setError(getString(R.string.toast_Error_email_format));
			AnimPlayer.with(Techniques.Shake).playOn(emailEt);
		} else {
			return true;
		}
		return false;
	}

	private void dismissProgress(CustomProgressDialog progressDialog) {
		ProgressDialogUtil.dismissDialog(progressDialog);
	}

	private CustomProgressDialog progressDialog;

	public CustomProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public void setProgressDialog(CustomProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	private void sendEmail() {
		LoginApi loginApi = RetrofitBase.retrofit().create(LoginApi.class);
		// The URL is built from the raw field text that checkRight just validated; the true flag
		// and the submit string are handed to addToUiCallEnqueue along with the call.
		addToUiCallEnqueue(this, loginApi.findPassword(UrlUtil.getFindPswUrl(getEmail())), new NetRequestListener() {
			@Override
			public void onRequestSuc(int requestCode, Response response) {
				// Hides the keyboard, confirms with a toast and closes the screen, returning to
				// whichever activity lies below it.
				Utility.hideIm(ForgetActivityLG.this, emailEt);
				ToastShowHelper.showToast(R.string.toast_findpsw, true, true);
				finish();
			}

			@Override
			public void onRequestFail(int requestCode, String retMsg) {
				// The request code and server message decide the toast text; the screen stays open
				// so the user can retry.
				ToastShowHelper.showSourceErrorToast(ForgetActivityLG.this, requestCode, retMsg);
			}

			@Override
			public void unconnectedNetwork() {

			}
		}, true, R.string.progressdialog_submit);

	}

	/********************* to get data *******************/

	private String getEmail() {
		return emailEt.getText().toString();
	}
}
