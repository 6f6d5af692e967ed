/*
 * Asks for the password of another teacher account and, when it is accepted, signs in as that
 * account and stores its login response. Done first marks the AlertDialog as not showing through
 * reflection, so the button's automatic dismiss does nothing and the dialog stays open while input
 * is checked or the request runs. The request's finish callback restores the flag and dismisses
 * the dialog. A successful response is parsed and rejected for parent accounts; otherwise it is
 * saved to shared preferences and the global account is reloaded before the listener is told of
 * the switch.
 */
package com.lg.newbackend.ui.view.dialog.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.student.TeacherBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apisImp.LoginApiHelper;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.libs.anim.AnimPlayer;
import com.lg.newbackend.support.libs.anim.Techniques;
import com.lg.newbackend.support.net.HttpRequestListener;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.FormatUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.students.Fragment_Students;

import java.lang.reflect.Field;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;

@SuppressLint("ValidFragment")
public class SwitchAccountDialog extends DialogFragment {
    /**
     * Account to switch to, which supplies the title name and the sign-in email. It is the only
     * field written to the saved state, so it alone survives recreation.
     */
    private TeacherBean bean;
    /**
     * Progress indicator shown during login. After recreation it is null here, and only
     * getProgressDialog() looks it up again from the students fragment.
     */
    private CustomProgressDialog progressDialog;
    private RequestHolder requestHolder;
    /**
     * Told once the new account is stored. If it is null, getListener() falls back to the students
     * fragment of HomeActivity.
     */
    private OnSwitchAccountSuccessListener listener;
    Fragment_Students fragmentStudents;

    public interface OnSwitchAccountSuccessListener {
        void onSuccess();
    }

    /**
     * Used when the system recreates the fragment: every field starts null and only bean is read
     * back in onCreateDialog.
     */
    public SwitchAccountDialog() {
    }

    public SwitchAccountDialog(Fragment_Students fragmentStudents,
                               TeacherBean bean, CustomProgressDialog progressDialog, RequestHolder requestHolder, OnSwitchAccountSuccessListener listener) {
        super();
        this.bean = bean;
        this.progressDialog = progressDialog;
        this.requestHolder = requestHolder;
        this.listener = listener;
        this.fragmentStudents = fragmentStudents;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the bean is parcelled. The progress dialog, request holder and listener are
        // recovered lazily by the getters below.
        outState.putParcelable("bean", bean);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated dialog has no constructor arguments, so the bean must come from the bundle
        // before the title can be built.
        if (savedInstanceState != null) {
            bean = savedInstanceState.getParcelable("bean");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.switchaccount_layout, null);
        final EditText passWardEdit = (EditText) layout.findViewById(R.id.switchaccount_password_et);
        builder.setView(layout);
        // The title inserts the account's display name into the switch-account format string.
        builder.setTitle(FormatUtil.format(R.string.format_switchAccount,
                bean.getDisplayName()));
        builder.setPositiveButton(R.string.dialog_button_done,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is cleared before anything else, so both a rejected input and a
                        // pending request leave the window open after the click.
                        notCloseDialog(dialog);
                        String password = passWardEdit.getText().toString().trim();
                        // The email comes from the bean, not the user, yet an empty email still
                        // puts the error on the password field.
                        if (TextUtils.isEmpty(bean.getPrimaryEmail()) || TextUtils.isEmpty(password)) {
                            passWardEdit.setError(getString(R.string.toast_Error_required));
                            AnimPlayer.with(Techniques.Shake).playOn(passWardEdit);
                        } else {
                            // The dialog stays open here and is only closed by the request's
                            // finish callback.
                            login(dialog, bean.getPrimaryEmail(), password);
                        }
                    }
                });
        builder.setNegativeButton(R.string.dialog_button_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel undoes the flag a previous Done may have cleared, so dismiss()
                        // really closes the window.
                        dismissDialog(dialog);
                    }
                });
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or a tap outside: a failed Done may have left mShowing false, so it is restored
        // before closing.
        dismissDialog(dialog);
        super.onCancel(dialog);
    }

    private void login(final DialogInterface dialog, String email, String password) {
        // The sign-in JSON is sent as a UTF-8 application/json body.
        JSONObject requestJsonObj = JsonCreator.createSigninRequestJson(
                email, password);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"),
                requestJsonObj.toString());
        LoginApiHelper.getInstance().login(requestBody, new HttpRequestListener() {
            @Override
            public void onStartRequest() {
                ProgressDialogUtil.showLoading(progressDialog);
            }

            @Override
            public void onFinishRequest() {
                ProgressDialogUtil.dismissDialog(progressDialog);
                // mShowing is set back to true first, otherwise the following dismiss() would see
                // the dialog as already hidden and leave it on screen.
                closeDialog(dialog);
                dialog.dismiss();
            }

            @Override
            public void onRequestSuc(int requestId, Response response) {
                // The response body's string form is taken as the account JSON, both for parsing
                // and for storage.
                loginSuccess(response.body().toString());
            }

            @Override
            public void onRequestFail(int requestId, String errorMsg) {
                // Only a toast is shown here; closing the dialog is left to onFinishRequest.
                ToastShowHelper.showSourceErrorToast(errorMsg, true, true);
            }
        });
    }


    /**
     * 登录成功后， 保存登录Json 到sp中
     * @param strResponse
     */
    private void loginSuccess(final String strResponse) {
        try {
            // 保存登录返回的Json到sp中
            String resposeInfo = strResponse;
            AccountBean accountBean = GsonParseUtil.parseBeanFromJson(resposeInfo, AccountBean.class);
            // A parent account cannot be switched to: nothing is stored and the listener is not
            // called.
            if (Role.parent.equals(accountBean.getRole())) {
                ToastShowHelper.showToast(R.string.toast_sign_errorRole, true, true);
                return;
            }
            // The raw login response is stored before the global account is reloaded.
            SharePrefernceUtil.putString("learninggenie_2.5plus", "oauth_respose", resposeInfo);
            UserDataSPHelper.saveCurrentEmail(bean.getPrimaryEmail());
            UserDataSPHelper.saveLearningMediaSearchIsOpen(accountBean.isSearch_media_open());

            // The room is read from the old account before the reload replaces the global account
            // bean, then copied onto the new one so the selected class carries over.
            RoomBean currentRoombean = GlobalApplication.getInstance()
                    .getAccountBean().getCurrentRoombean();

            GlobalApplication.getInstance().reloadAccountBean();

            // 给新登录的账号赋值班级信息
            GlobalApplication.getInstance()
                    .getAccountBean().setCurrentRoombean(currentRoombean);

            // 切换账号成功
            if (getListener() != null) {
                // Reached only after every store step has succeeded.
                getListener().onSuccess();
            }
        } catch (Exception e) {
            // A parse or storage error is printed and shown to the user; the listener is not notified.
            e.printStackTrace();
            ToastShowHelper.showSourceErrorToast(e.getMessage(), true, true);
        }
    }

    /**
     * alertDialog可以关闭
     *
     * @param dialog
     */
    private void closeDialog(DialogInterface dialog) {
        try {
            // For an AlertDialog the superclass is Dialog, where mShowing is declared. A different
            // hierarchy throws NoSuchFieldException, which is printed and leaves the flag
            // unchanged.
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true，使dismiss()能真正关闭对话框
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * alertDialog不关闭
     *
     * @param dialog
     */
    protected void notCloseDialog(DialogInterface dialog) {
        try {
            // Same lookup as closeDialog, but with false, so Dialog.dismiss() returns without
            // closing.
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为false，表示对话框已关闭
            field.set(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * alertDialog关闭
     *
     * @param dialog
     */
    protected void dismissDialog(DialogInterface dialog) {
        // The flag must be restored before dismiss(), or the call is ignored.
        closeDialog(dialog);
        dialog.dismiss();
    }


    public RequestHolder getRequestHolder() {
        // Falls back to the students fragment's holder only while none was passed in. The result
        // stays null if that fragment is absent.
        if (requestHolder == null) {
            if (fragmentStudents != null) {
                requestHolder = fragmentStudents.getRequestHolder();
            }
        }
        return requestHolder;
    }


    public OnSwitchAccountSuccessListener getListener() {
        if (listener == null) {
            // The lazy lookup assumes the host activity is HomeActivity. A detached fragment gets
            // null and the listener stays unset.
            HomeActivity homeActivity = (HomeActivity) getActivity();
            if (homeActivity != null) {
                Fragment_Students fragmentStudents = homeActivity.getStudentFreagment();
                if (fragmentStudents != null) {
                    listener = fragmentStudents;
                }
            }
        }
        return listener;
    }

    public CustomProgressDialog getProgressDialog() {
        // Same fallback as getListener, taking the students fragment's progress dialog.
        if (progressDialog == null) {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            if (homeActivity != null) {
                Fragment_Students fragmentStudents = homeActivity.getStudentFreagment();
                if (fragmentStudents != null) {
                    progressDialog = fragmentStudents.getProgressDialog();
                }
            }
        }
        return progressDialog;
    }

}
