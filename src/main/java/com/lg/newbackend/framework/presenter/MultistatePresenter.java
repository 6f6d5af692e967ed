/*
 * Implements the multistate presenter by forwarding every state setter straight to the bound
 * view's matching show method, passing titles and image codes through unchanged. It holds no state
 * of its own and relies on the mView field of BasePresenter. The view must therefore be attached
 * before any setter is called, and the setters must not be called after it is detached.
 */
package com.lg.newbackend.framework.presenter;

import android.app.Activity;

import com.lg.newbackend.framework.contract.MultistateContract;

public class MultistatePresenter<V extends MultistateContract.View> extends BasePresenter<V> implements MultistateContract.Presenter<V> {
    /**
     * The Activity is passed on to BasePresenter, and this class keeps no reference of its own.
     */
    public MultistatePresenter(Activity activity) {
        super(activity);
    }

    /**
     * Every setter in this class makes one call on mView and does no checks, so the calling thread
     * must be one on which the view may update its widgets.
     */
    @Override
    public void setSuccessView() {
        mView.showSuccessView();
    }



    @Override
    public void setErrorView() {
        mView.showErrorView();
    }

    @Override
    public void setErrorView(String title, int imageCode) {
        mView.showErrorView(title,imageCode);
    }

    @Override
    public void setEmptyView() {
        mView.showEmptyView();
    }

    @Override
    public void setEmptyView(String title, int imageCode) {
        mView.showEmptyView(title,imageCode);
    }

    @Override
    public void setLoadingView() {
        mView.showLoadingView();
    }

    @Override
    public void setNetWorkErrorView() {
        mView.showNetWorkErrorView();
    }

    @Override
    public void setNetWorkErrorView(String title, int imageCode) {
        mView.showNetWorkErrorView(title,imageCode);
    }


}
