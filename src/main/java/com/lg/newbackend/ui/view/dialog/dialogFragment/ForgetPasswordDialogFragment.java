/*
 * Asks for an email address and, once it passes validation, sends a password-recovery request
 * through Retrofit. The overridden CustomUIDialogFragment hooks supply the layout, title and
 * button handlers. buildLayout finds the email field and creates the progress dialog, doneListener
 * validates the input and sends it, and the network callbacks close the dialog on success or show
 * an error toast on failure.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lg.newbackend.R;
import com.lg.newbackend.support.apis.LoginApi;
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
import com.lg.newbackend.ui.view.sign.BaseActivity;

import retrofit2.Call;
import retrofit2.Response;

public class ForgetPasswordDialogFragment extends CustomUIDialogFragment {

	/**
	 * Set in buildLayout. getEmail and the validation read it, so they work only after the layout
	 * is built.
	 */
	private EditText emailEt;
    private CustomProgressDialog progressDialog;
	/**
	 * 获取新实例
	 */
	public static ForgetPasswordDialogFragment newInstance() {
		ForgetPasswordDialogFragment fragment = new ForgetPasswordDialogFragment();
		return fragment;
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.dialog_forgetpassword;
	}

	@Override
	protected boolean isUseCustomTitle() {
		return false;
	}

	@Override
	protected void buildLayout(View view) {
        progressDialog = new CustomProgressDialog(getActivity());
		emailEt = (EditText) view.findViewById(R.id.forgetpsw_email);
	}

	@Override
	protected String getTitle() {
		return getString( R.string.dialog_title_forgetpsw );
	}

	@Override
	protected void cancelListener(DialogInterface dialog) {
		// 关闭Dialog
		closeDialog(dialog);
	}

	@Override
	protected void doneListener(DialogInterface dialog) {
		// The dialog is dismissed only from onRequestSuc below. A failed check or a failed request
		// leaves it open with the typed address, ready for another try.
		notCloseDialog(getDialog());
		if ( checkRight() ){
			sendEmail();
		}
	}

	/*********************************校验Email ***************************************************************************************/

	private boolean checkRight() {
        // Empty input gets the "required" error; otherwise an address that fails PatterUtil gets
        // the format error. In both cases the field shakes and false is returned.
        if (TextUtils.isEmpty(getEmail())){
            //提示错误
            emailEt.setError(getString(R.string.toast_Error_required));
			startShake();
            return false;
        }else if (!PatterUtil.iSEmailFormat(getEmail())) {
            //提示格式错误
			emailEt.setError(getString(R.string.toast_Error_email_format));
			startShake();
			return false;
        }
		return true;
	}

	private void startShake() {
		AnimPlayer.with( Techniques.Shake ).playOn( emailEt );
	}


	
	/*********************************发送Email***************************************************************************************/

    /**
     * 关闭弹窗
     */
    private void dismissProgress(CustomProgressDialog progressDialog){
        // Closes the given progress dialog through ProgressDialogUtil.
        ProgressDialogUtil.dismissDialog(progressDialog);
    }

    public CustomProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(CustomProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }
    private void sendEmail() {
		// The address is placed into the request URL built by UrlUtil.getFindPswUrl. The call is
		// always created, but it is enqueued only when an activity is attached.
		Call<String> call = RetrofitBase.retrofit().create( LoginApi.class ).findPassword( UrlUtil.getFindPswUrl( getEmail() ) );
		// The host must be a BaseActivity because of the cast below. When the fragment is
		// detached, the request is not sent.
		if (getActivity()!=null){
            ((BaseActivity)getActivity()).addToUiCallEnqueue(getActivity(), call, new NetRequestListener() {
                @Override
                public void onRequestSuc(int reqCode, Response response) {
                    // On success the keyboard is hidden, the dialog is dismissed and a
                    // confirmation toast is shown.
                    Utility.hideIm( getActivity(), emailEt );
                    dismissDialog(getDialog());
                    ToastShowHelper.showToast( R.string.toast_findpsw, true, true);
                }

                @Override
                public void onRequestFail(int reqCode, String error) {
                    // Shows the error toast only; the dialog stays open.
                    ToastShowHelper.showSourceErrorToast(getActivity(),reqCode,error);
                }

                @Override
                public void unconnectedNetwork() {
                }
    		}, true, R.string.progressdialog_submit);
		}
	}

	/**
	 * 获取邮箱
	 * @return  邮箱
	 */
	private String getEmail(){
		// The raw text, untrimmed, is used for both validation and the URL.
		return emailEt.getText().toString();
	}

}
