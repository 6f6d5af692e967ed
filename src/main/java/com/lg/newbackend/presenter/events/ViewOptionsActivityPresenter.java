/*
 * A presenter for ViewOptionsActivityContract's view with no behavior of its own; its constructor
 * only passes the activity to BasePresenter.
 */
package com.lg.newbackend.presenter.events;

import android.app.Activity;

import com.lg.newbackend.contract.ViewOptionsActivityContract;
import com.lg.newbackend.framework.presenter.BasePresenter;

public class ViewOptionsActivityPresenter extends BasePresenter<ViewOptionsActivityContract.View>
        implements ViewOptionsActivityContract.Presenter {

    public ViewOptionsActivityPresenter(Activity context) {
        super(context);
    }
}
