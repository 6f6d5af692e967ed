/*
 * Lets a signed-in user change their password in an AlertDialog with fields for the old password,
 * the new one and a confirmation. Done first runs CheckIsRight, which marks every bad field at
 * once. If that fails, notCloseDialog keeps the dialog open. If it passes, onDoneClick sends a
 * JSON change request through Retrofit on the host BaseActivity's queue. On success the user sees
 * a toast and is sent to a login screen while the other activities are finished. On failure an
 * error toast appears and the dialog stays open for another try.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lg.newbackend.R;
import com.lg.newbackend.global.AppManager;
import com.lg.newbackend.support.apis.LoginApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.libs.anim.AnimPlayer;
import com.lg.newbackend.support.libs.anim.Techniques;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.PatterUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.PLGLoginActivity;
import com.lg.newbackend.ui.view.sign.SignInActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePassWordFragment extends ClosureControlableDialogFragment {
    /**
     * Argument key that newInstance writes and getUserid reads.
     */
    private static final String USERID = "userId";
    private EditText oldPswEt,newPswEt,confirmPswEt;
    private CustomProgressDialog progressDialog;

    /**
     * Use this factory so the user id is in the arguments, because getUserid reads it from there
     * when the request is built.
     */
    public static ChangePassWordFragment newInstance(String userId) {
        ChangePassWordFragment changePassWordFragment = new ChangePassWordFragment();
        Bundle args = new Bundle();
        args.putString(USERID,userId);
        changePassWordFragment.setArguments(args);
        return changePassWordFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_changepsw, null);
        oldPswEt = (EditText) view.findViewById(R.id.changePas_oldinput);
        newPswEt = (EditText) view.findViewById(R.id.changePas_newinput);
        confirmPswEt = (EditText) view.findViewById(R.id.changePas_confirminput);

        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(R.string.layout_fragment_more_resetPassword)
                .setPositiveButton(R.string.dialog_button_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // AlertDialog dismisses itself after a button click, so on invalid input
                        // mShowing is set false to make that dismiss do nothing and leave the
                        // fields in place for correction.
                        if (CheckIsRight()){
                            // Valid input also keeps the dialog open, inside onDoneClick, until
                            // the server answers.
                            ChangePassWordFragment.this.onDoneClick(dialog);
                        }else{
                            notCloseDialog(dialog);
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sets mShowing back to true so the automatic dismiss closes the dialog,
                        // even after an earlier failed Done left it false.
                        closeDialog(getDialog());
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new CustomProgressDialog(getActivity());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or a tap outside: an earlier failed Done may have left mShowing false, so it is
        // restored before closing.
        closeDialog(dialog);
        dialog.dismiss();
        super.onCancel(dialog);
    }

    /**
     * 成功返回true.
     */
    private boolean CheckIsRight(){
        // There is no early return: all three blocks run, so every bad field gets its error and
        // shake at once. Example: old "abc" and new "abc" gives a too-short error on the old field
        // and, because new must be 8–21 characters, too-short errors on the new and confirm
        // fields.
        boolean isright = true;

        if (TextUtils.isEmpty(getOldPsw())){
            oldPswEt.setError(getString(R.string.toast_Error_required));
            AnimPlayer.with(Techniques.Shake).playOn(oldPswEt);
            isright = false;
        }else if (getOldPsw().length() < 8){
            oldPswEt.setError(getString(R.string.toast_Error_pswTooHhot));
            AnimPlayer.with(Techniques.Shake).playOn(oldPswEt);
            isright = false;
        }
        if (TextUtils.isEmpty(getNewPsw())){
            newPswEt.setError(getString(R.string.toast_Error_required));
            AnimPlayer.with(Techniques.Shake).playOn(newPswEt);
            isright = false;
        }else if (getNewPsw().length() < 8 || getNewPsw().length() > 21){
            newPswEt.setError(getString(R.string.toast_Error_pwdTooHhot));
            AnimPlayer.with(Techniques.Shake).playOn(newPswEt);
            isright = false;
        }else if (!PatterUtil.isPwdFormat(getNewPsw())){
            newPswEt.setError(getString(R.string.toast_Error_pwdTooHhot));
            AnimPlayer.with(Techniques.Shake).playOn(newPswEt);
            isright = false;
        }else if (getNewPsw().equals(getOldPsw())){
            newPswEt.setError(getString(R.string.toast_Error_newoldPsw_notsame));
            AnimPlayer.with(Techniques.Shake).playOn(newPswEt);
            isright = false;
        }

        // This block checks the new password's value again but puts its errors on the confirm
        // field, so a bad new password flags both fields.
        if (TextUtils.isEmpty(getNewPsw())){
            confirmPswEt.setError(getString(R.string.toast_Error_required));
            AnimPlayer.with(Techniques.Shake).playOn(confirmPswEt);
            isright = false;
        }else if (getNewPsw().length() < 8 || getNewPsw().length() > 21){
            confirmPswEt.setError(getString(R.string.toast_Error_pwdTooHhot));
            AnimPlayer.with(Techniques.Shake).playOn(confirmPswEt);
            isright = false;
        }else if (!PatterUtil.isPwdFormat(getNewPsw())){
            confirmPswEt.setError(getString(R.string.toast_Error_pwdTooHhot));
            AnimPlayer.with(Techniques.Shake).playOn(confirmPswEt);
            isright = false;
        }else if (getNewPsw().equals(getOldPsw())){
            confirmPswEt.setError(getString(R.string.toast_Error_newoldPsw_notsame));
            AnimPlayer.with(Techniques.Shake).playOn(confirmPswEt);
            isright = false;
        }

        // This compares the raw text, while getNewPsw trims. So "abcdefgh " and "abcdefgh" fail
        // here, even though the trimmed values match.
        if (!confirmPswEt.getText().toString().equals(newPswEt.getText().toString())){
            confirmPswEt.setError(getString(R.string.toast_Error_pswnotsame));
            AnimPlayer.with(Techniques.Shake).playOn(confirmPswEt);
            isright = false;
        }

        return isright;
    }

    /**
     * Called only after CheckIsRight passes. It keeps the dialog open, builds the request from the
     * trimmed fields and closes the dialog only on success.
     */
    private void onDoneClick(final DialogInterface dialog){
        if (dialog != null){
            notCloseDialog(dialog);
        }

        // The body holds the user id from the arguments plus the trimmed old and new passwords.
        final JSONObject jsonObject = JsonCreator.createChangePswRequestJson(getUserid()
                ,getOldPsw(),getNewPsw());

        LoginApi loginApi = RetrofitBase.retrofit().create(LoginApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                ,jsonObject.toString());
        final Call<String> call = loginApi.changePsw(UrlUtil.getChangePswUrl(),requestBody);

        ((BaseActivity)getActivity()).addToUiCallEnqueue(getActivity(), call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                // The login switch happens before the dialog is closed. The mShowing flag is
                // restored first so that dismiss works.
                changePswSuccess(response.body().toString());
                if (dialog != null){
                    closeDialog(dialog);
                    dialog.dismiss();
                }
            }

            @Override
            public void onRequestFail(int errorCode,String exception) {
                ToastShowHelper.showSourceErrorToast(getActivity(),errorCode,exception);
            }

            @Override
            public void unconnectedNetwork() {
            }
        },true,R.string.progressdialog_submit);
    }

    /**
     * 成功后跳转到登录界面
     */
    private void changePswSuccess(String response){
        ToastShowHelper.showToast(R.string.toast_changepswSuccess,true,false);

        Intent intent = PropertyUtil.isCn() ? new Intent(getActivity(), PLGLoginActivity.class) :  new Intent(getActivity(), SignInActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
        AppManager.getAppManager().finishAllActivityWithoutLatest();
    }

    private void dismissProgress(CustomProgressDialog progressDialog){
        ProgressDialogUtil.dismissDialog(progressDialog);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    private String getUserid (){
        return getArguments().getString(USERID);
    }

    /**
     * Trimmed, so leading or trailing spaces do not count toward the 8-character minimum.
     */
    private String getOldPsw(){
        return oldPswEt.getText().toString().trim();
    }


    private String getNewPsw(){
        return newPswEt.getText().toString().trim();
    }


    public CustomProgressDialog getProgressDialog() {
        return progressDialog;
    }
}
