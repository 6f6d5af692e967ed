package com.learninggenie.publicmodel.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lg.newbackend.global.AppManager;

/**
 * Base of the screens built in four steps: initRootView sets the layout, its views are then bound
 * (ButterKnife), and initView, initData and initListener run in that order. Carries one progress
 * dialog (showProcessDialog / dismissProcessDialog) and registers the screen in AppManager from
 * onCreate to onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog processDialog;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        initRootView();
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    public abstract void initRootView();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public void showProcessDialog(String title, String message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
        }
        processDialog.setTitle(title);
        processDialog.setMessage(message);
        processDialog.setCancelable(cancelable);
        processDialog.show();
    }

    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProcessDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
