/*
 * Handles the SDK's response to an auth or share request, which initData passes in through
 * handleIntent and which arrives in onResp. After a successful login the auth code goes to
 * TeacherApi.callBack. A bound account then goes through login(), which turns loginResponse into
 * an AccountBean, saves it and either starts the chat login through SplashPresenter or opens
 * ClassesActivity. An unbound account goes to WXBindActivity. The holder counter pairs
 * showProgressDialog and dissmissProgressDialog calls, and ClassesActivity opens once that counter
 * reports all work done.
 */
package cn.lg.newbackend.wxapi;

import android.content.Intent;
import android.text.TextUtils;

import cn.lg.newbackend.R;

import com.hyphenate.chat.EMClient;
import com.learninggenie.publicmodel.base.BaseActivity;
import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.LogUtils;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.learninggenie.publicmodel.utils.ToastUtils;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.student.WXCallBackRes;
import com.lg.newbackend.global.AppManager;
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
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.ClassesActivity;
import com.lg.newbackend.ui.view.sign.PLGLoginActivity;
import com.lg.newbackend.ui.view.sign.WXBindActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, SplashView {


    /**
     * Counts presenter operations still in progress; dissmissProgressDialog navigates home only
     * when isAllThreadComplete reports none left.
     */
    public RequestHolder holder = new RequestHolder();

    @Override
    public void initRootView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {

    }

    /**
     * The presenter and dialog are created before handleIntent because onResp and login, which
     * handleIntent dispatches to, both use them.
     */
    @Override
    public void initData() {
        // IWXAPI 是第三方app和微信通信的openapi接口
        presenter = new SplashPresenter(this);
        progressDialog = new CustomProgressDialog(this);

        // handleIntent reads the launching intent and calls onReq or onResp on this activity.
        GlobalApplication.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Compared against baseResp.getType() in onResp to tell a login response from a share
     * response.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; // 登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; // 分享


    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.print(baseResp.errStr + "");
        // Only denial, cancel and success are matched; any other errCode leaves the switch without
        // finishing the activity.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Both branches finish, so a cancelled or denied login or share simply closes this
                // activity.
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()) {
                    // 用户取消
                    finish();
                } else {
                    // 用户拒绝授权
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        //用户同意
                        String code = ((SendAuth.Resp) baseResp).code;
                        LogUtils.print("code = " + code);
                        ProgressDialogUtil.showLoading(progressDialog);

                        // callBack(code) runs under RxSchedulers.compose(), and its result arrives
                        // in one of the BaseObserver handlers below.
                        HttpFactory.getInstance().initHttp(TeacherApi.class)
                                .callBack(code)
                                .compose(RxSchedulers.compose())
                                .subscribe(new BaseObserver<WXCallBackRes>() {
                                    @Override
                                    protected void onHandleSuccess(WXCallBackRes wxCallBackRes) {
                                        LogUtils.print(wxCallBackRes.toString());

                                        // A bound result goes to login(), which reads
                                        // getLoginResponse(); otherwise the whole response is
                                        // passed as the "wx_token" extra to WXBindActivity.
                                        if (wxCallBackRes.isBind()) {
                                            login(wxCallBackRes);
                                        } else {
                                            Intent intent = new Intent(WXEntryActivity.this, WXBindActivity.class);
                                            intent.putExtra("wx_token", wxCallBackRes);
                                            startActivity(intent);
                                        }
                                        // Runs after both the bound and unbound branches.
                                        AppManager.getAppManager().finishAllActivity();

                                    }

                                    @Override
                                    protected void onHandleError(String message) {
                                        ToastUtils.showToast(WXEntryActivity.this, message);

                                        // On any request error the message is shown and the user
                                        // returns to PLGLoginActivity.
                                        Intent intent = new Intent(WXEntryActivity.this, PLGLoginActivity.class);
                                        startActivity(intent);
                                        AppManager.getAppManager().finishAllActivity();


                                    }
                                });
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        //微信分享回应
                        finish();
                        break;

                }
                break;
        }
    }


    /**
     * A null response returns without navigating anywhere; every other outcome starts some
     * activity.
     */
    private void login(WXCallBackRes wxCallBackRes) {

        if (wxCallBackRes == null) return;
        try {
            // Converts loginResponse into AccountBean by writing it to JSON and parsing it back,
            // so fields match by their JSON names.
            AccountBean account = GsonParseUtil.parseBeanFromJson(GsonParseUtil.getGson().toJson(wxCallBackRes.getLoginResponse()), AccountBean.class);
            //家长登录app不允许
            if (Role.parent.equals(account.getRole())) {
                ToastShowHelper.showToast(R.string.toast_sign_errorRole, true, true);
                startActivity(new Intent(this, PLGLoginActivity.class));
                return;
            }

            // An mowner role is stored and used as owner from here on.
            if (Role.mowner.equals(account.getRole()))
                account.setRole(Role.owner);

            // The stored key defaults to empty. The app key changes only for a non-empty account
            // key that differs from it: stored "" and account "k1" switches to "k1" and saves it,
            // while account "" changes nothing.
            String accountKey = SharedPreferencesUtils.getString(this, "hyphnateAppKey", "");

            String appKey = account.getCommKey();
            if (!TextUtils.isEmpty(appKey) && !(accountKey.equals(appKey))) {
                EMClient.getInstance().changeAppkey(appKey);
                SharedPreferencesUtils.putString(this, "hyphnateAppKey", appKey);
            }

            // The account is saved, the database data is cleaned, and then the global account is
            // reloaded and set to this account.
            UserDataSPHelper.saveAccount(GsonParseUtil.getGson().toJson(account));

            FileUtility.cleanDBData();

            UserDataSPHelper.saveCurrentEmail(account.getPhoneNumber());

            GlobalApplication.getInstance().reloadAccountBean();
            GlobalApplication.getInstance().setAccountBean(account);

            UserDataSPHelper.saveLearningMediaSearchIsOpen(account.isSearch_media_open());

            // With chat enabled and credentials present, presenter.start logs in and navigation
            // happens later through dissmissProgressDialog. Without credentials, chat is logged
            // out and home opens at once.
            if (account.isComm_open()) {
                if (account.getCommInfo() != null) {
                    presenter.start(account.getCommInfo().getUsername(), account.getCommInfo().getPassword());
                } else {
                    EMClient.getInstance().logout(true);
                    Intent intent = new Intent(this, ClassesActivity.class);
                    intent.putExtra("firstLogin", true);
                    // NEW_TASK together with CLEAR_TASK makes ClassesActivity the root of a fresh
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    AppManager.getAppManager().finishAllActivity();
                }
            } else {
                //直接跳转到主页面
                Intent intent = new Intent(this, ClassesActivity.class);
                intent.putExtra("firstLogin", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                AppManager.getAppManager().finishAllActivity();
            }
        } catch (Exception e) {
            // Any exception while converting or saving sends the user back to PLGLoginActivity.
            e.printStackTrace();
            startActivity(new Intent(this, PLGLoginActivity.class));
        }
    }





    private CustomProgressDialog progressDialog;
    private SplashPresenter presenter;



    private RequestHolder requestHolder = new RequestHolder();

    @Override
    public void navToHome() {
        // Navigation to home goes through the counter, so it happens only when this is the last
        // outstanding operation.
        dissmissProgressDialog();
    }

    @Override
    public void showProgressDialog() {
        // Each call must be matched by one dissmissProgressDialog call, or the counter never
        // completes.
        holder.plusThreadCount();
        ProgressDialogUtil.showLoading(progressDialog);
    }

    @Override
    public void dissmissProgressDialog() {
        holder.reduceThreadCount();
        // Only the call that completes the counter dismisses and navigates. For example, after two
        // shows and two dismisses, navigation happens once, on the second dismiss.
        if (holder.isAllThreadComplete())
        {
            ProgressDialogUtil.dismissDialog(progressDialog);

            Intent intent = new Intent(WXEntryActivity.this, ClassesActivity.class);
            intent.putExtra("firstLogin", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            AppManager.getAppManager().finishAllActivity();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is closed whenever the activity pauses, including when it starts the next
        // screen; the counter is left as it is.
        ProgressDialogUtil.dismissDialog(progressDialog);
    }
}
