/*
 * Shown after the chat account is forced offline, and lets the user log back in or leave. Tapping
 * login shows a progress dialog and asks LoginImPresenter to log in with the chat username and
 * password held in the application's account bean. The presenter's success or failure callback
 * then dismisses the dialog, and either closes the screen or shows an error toast.
 */
package com.lg.newbackend.ui.view.communication;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.communication.presenter.LoginImPresenter;
import com.lg.newbackend.support.communication.viewfeatures.LoginImView;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.LanguageUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

public class ImForceOfflineActivity extends FragmentActivity implements View.OnClickListener, LoginImView {
	private TextView login;
	private TextView cancel;
	private LoginImPresenter presenter;
	private CustomProgressDialog dialog;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_force_offline_layout);
		ActionBarUtil.configImForceOffline(this);
		initView();
		initListener();
		// initView must come before initListener, because initListener attaches this activity to
		// the views that initView finds.
		initData();
	}

	private void initView() {
		login = (TextView) findViewById(R.id.login);
		cancel = (TextView) findViewById(R.id.cancel);
	}

	private void initListener() {
		login.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	private void initData() {
		presenter = new LoginImPresenter(this);
		dialog = new CustomProgressDialog(this);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login:
				// The dialog is shown before the credentials check, so the failure branch below
				// must dismiss it as well.
				ProgressDialogUtil.showLoading(dialog);
				AccountBean accountBean = GlobalApplication.getInstance().getAccountBean();
				if (accountBean != null && accountBean.getCommInfo() != null) {
					presenter.loginIM(accountBean.getCommInfo().getUsername(), accountBean.getCommInfo().getPassword());
				} else {
					// A missing account or missing chat info takes the same path as a failed
					// login: the dialog is dismissed and the error toast is shown.
					loginImFail();
				}

				break;
			case R.id.cancel:
				finish();
				break;
		}
	}

	@Override public void loginImSuccess() {
		ProgressDialogUtil.dismissDialog(dialog);
		finish();
	}

	@Override public void loginImFail() {
		ProgressDialogUtil.dismissDialog(dialog);
		ToastShowHelper.showToast(getString(R.string.login_error),false,false);
	}

	@Override protected void attachBaseContext(Context newBase) {
		// Wraps the base context through LanguageUtil, so this screen resolves its resources
		// through the context that LanguageUtil returns.
		super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
	}
}
