package com.lg.newbackend.framework.ui.activity.base;

import android.os.Bundle;

import com.lg.newbackend.framework.contract.BaseContract;
import com.lg.newbackend.framework.presenter.BasePresenter;

/**
 * BaseActivity with a presenter: initPresenter() runs once the base frame is built (context is
 * set), the presenter is attached to this view, and detached again in onDestroy.
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity {
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((BaseContract.View) this);
        }
    }

    protected abstract P initPresenter();

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
