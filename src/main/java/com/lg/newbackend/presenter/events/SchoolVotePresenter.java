/*
 * Ties the school vote view to a presenter that adds nothing beyond the constructor it passes to
 * BasePresenter.
 */
package com.lg.newbackend.presenter.events;

import android.app.Activity;

import com.lg.newbackend.contract.SchoolVoteContract;
import com.lg.newbackend.framework.presenter.BasePresenter;

public class SchoolVotePresenter extends BasePresenter<SchoolVoteContract.View>
        implements SchoolVoteContract.Presenter {

    public SchoolVotePresenter(Activity content) {
        super(content);
    }
}
