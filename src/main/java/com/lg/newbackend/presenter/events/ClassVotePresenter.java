/*
 * Implements the event detail contract on the multistate base presenter; its getEventDetail body
 * performs no work, so a call issues no request and changes nothing.
 */
package com.lg.newbackend.presenter.events;

import android.app.Activity;

import com.lg.newbackend.contract.EventDetailDataContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;

public class ClassVotePresenter extends MultistatePresenter<EventDetailDataContract.View>
        implements EventDetailDataContract.Presenter {

    public ClassVotePresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void getEventDetail(String id) {

    }
}
