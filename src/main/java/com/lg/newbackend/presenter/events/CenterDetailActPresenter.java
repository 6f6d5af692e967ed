/*
 * Binds the center detail contract to the multistate base presenter by passing the activity
 * through, and adds no behavior of its own.
 */
package com.lg.newbackend.presenter.events;

import android.app.Activity;

import com.lg.newbackend.contract.CenterDetailActContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;

public class CenterDetailActPresenter extends MultistatePresenter<CenterDetailActContract.View>
        implements CenterDetailActContract.Presenter {


    public CenterDetailActPresenter(Activity activity) {
        super(activity);
    }

}
