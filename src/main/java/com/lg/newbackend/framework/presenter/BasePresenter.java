package com.lg.newbackend.framework.presenter;

import android.app.Activity;

import com.lg.newbackend.framework.contract.BaseContract;
import com.lg.newbackend.framework.service.ServiceHandler;

/**
 * Holds the view between attachView and detachView, the activity (content) for strings and
 * services, and the ServiceHandler that runs the presenters' use cases.
 */
public class BasePresenter<V extends BaseContract.View> implements BaseContract.Presenter<V> {
    protected V mView;

    protected Activity content;

    protected ServiceHandler serviceHandler;

    public BasePresenter(Activity activity) {
        this.content = activity;
        this.serviceHandler = ServiceHandler.getInstance();
    }

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }
}
