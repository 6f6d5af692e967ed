/*
 * Takes a code typed by the user and checks it with the server, first as an invite pin and, if
 * that check fails with a non-zero work id, then as an experience code. A pin match opens
 * SignUpWithPinActivity with the code as "pinCode"; an experience-code match opens
 * SignUpWithoutPinActivity with it as "experiencecode". One progress dialog spans both requests:
 * it is created before the first call and dismissed by whichever callback ends the chain. The code
 * is read fresh and trimmed from the field at each step.
 */
package com.lg.newbackend.ui.view.sign;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.support.apis.LoginApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.appmsgHelper.AppMsgShowManager;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.libs.anim.AnimPlayer;
import com.lg.newbackend.support.libs.anim.Techniques;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import retrofit2.Response;

/**
 * verify code activity, if verifyed ,will go signup page
 */
public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener {
    private EditText codeEt;
    /**
     * Shared by both request callbacks. The pin fallback leaves it showing, so the experience-code
     * request keeps using the same dialog.
     */
    CustomProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_all_pin);
        buildlayout();
    }

    private void buildlayout() {
        codeEt = (EditText) findViewById(R.id.verify_code_pinet);
        View backBtn = findViewById(R.id.verify_code_back);
        findViewById(R.id.verify_code_next).setOnClickListener(this);
        backBtn.setOnClickListener(this);
        codeEt.setOnClickListener(this);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        Utility.setEditTextScrollMoveListener(codeEt,scrollView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.verify_code_next:
                onNext();
                break;
            case R.id.verify_code_back:
                finish();
                break;
        }
    }

    /**
     * Validation runs first, so an empty field never reaches the network.
     */
    private void onNext() {
        if(checkIsRight())
            tryVerify();
    }

    /**
     * misson
     * 1.make if everything is right with pin or pinCode.
     * @return if everything is right return Ture
     */
    private boolean checkIsRight() {
        boolean isRight = true;
        // Input made only of spaces counts as empty, because getCode trims before the check.
        if(TextUtils.isEmpty(getCode())){
            codeEt.setError(getString(R.string.toast_Error_required));
            AnimPlayer.with(Techniques.Shake).playOn(codeEt);
            isRight = false;
        }
        return isRight;
    }

    /**
     * misson:
     * 1.hid the tyeboards
     * 2.verify Invite Pin , if success into next page
     */
    private void tryVerify() {
        Utility.hideIm(VerifyCodeActivity.this, codeEt);
        verifyInvitePin();
    }

    /**
     * misson:
     * 1.call checkTokenUrl, if success into next Page
     * 2.call @verifyExperienceCode
     */
    private void verifyInvitePin() {
        // On API levels above GINGERBREAD, the thread policy of the calling thread is replaced
        // with one that permits all operations before the requests are queued.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        dialog = new CustomProgressDialog(this);
        ProgressDialogUtil.showSubmit(dialog);

        // The check URL is built from the trimmed code. The trailing flag and the submit message
        // resource are passed through to addToUiCallEnqueue.
        addToUiCallEnqueue(this, RetrofitBase.retrofit().create(LoginApi.class).verifyInvitePin(UrlUtil.getCheckTokenUrl(getCode())), new NetRequestListener() {
            @Override
            public void onRequestSuc(int workId, Response response) {
                ProgressDialogUtil.dismissDialog(dialog);
                onVerifyInvitePinSuccess();
            }

            @Override
            public void onRequestFail(int workId, String errorMsg) {
                // A work id of zero ends the flow with an error toast. Any other failure falls
                // through to the experience-code check with the dialog still showing.
                if (workId == 0) {
                    ProgressDialogUtil.dismissDialog(dialog);
                    ToastShowHelper.showSourceErrorToast(VerifyCodeActivity.this, workId, errorMsg);
                } else {
                    verifyExperienceCode();
                }
            }

            @Override
            public void unconnectedNetwork() {
            }
        }, false, R.string.progressdialog_submit);
    }

    /**
     * if verified success
     */
    private void onVerifyInvitePinSuccess() {
        Intent intent = new Intent(this, SignUpWithPinActivity.class);
        intent.putExtra("pinCode",getCode());
        startActivity(intent);
    }

    /**
     * if verify fail , try verify Experience Code
     */
    private void verifyExperienceCode() {
        // This second request is the end of the chain, so every outcome below dismisses the shared
        // dialog before acting.
        String checkUrl = UrlUtil.getcheckExperienceCodeUrl(getCode());
        addToUiCallEnqueue(this, RetrofitBase.retrofit().create(LoginApi.class).verifyExperienceCode(checkUrl), new NetRequestListener() {
            @Override
            public void onRequestSuc(int workId, Response response) {
                ProgressDialogUtil.dismissDialog(dialog);
                onVerifyExperienceCodeSuccess();
            }

            @Override
            public void onRequestFail(int workId, String errorMsg) {
                ProgressDialogUtil.dismissDialog(dialog);
                // A zero work id is reported as a network error; any other failure shows the
                // invalid-pin dialog.
                if (workId == 0) {
                    AppMsgShowManager.showGetNetError(VerifyCodeActivity.this);
                } else {
                    showErrorDialog();
                }
            }

            @Override
            public void unconnectedNetwork() {
            }
        }, false, R.string.progressdialog_submit);
    }

    /**
     * dialog to show the errorMessage
     */
    private void showErrorDialog() {
        // show error dialog
        AlertDialog.Builder dialog = new AlertDialog.Builder(VerifyCodeActivity.this);
        LayoutInflater factory = LayoutInflater.from(this);
        final View dialogView = factory.inflate(R.layout.dialog_msg, null);
        TextView errorTv = (TextView) dialogView.findViewById(R.id.dialog_msg_textview);
        errorTv.setText(R.string.toast_errorPin);
        // The cancel button has no listener, so it only closes the dialog and the user stays on
        // this screen to edit the code.
        dialog.setView(dialogView).setNegativeButton(R.string.dialog_button_cancel, null).create().show();
    }

    /**
     * if Experience Code verified success , goto SignUpWithoutPinActivity
     */
    private void onVerifyExperienceCodeSuccess() {
        Intent intent = new Intent(this, SignUpWithoutPinActivity.class);
        intent.putExtra("experiencecode", getCode());
        startActivity(intent);
    }

    /**
     * The code is trimmed so surrounding spaces reach neither the check URLs nor the extras passed
     * to the sign-up screens.
     */
    private String getCode() {
        return codeEt.getText().toString().trim();
    }
}
