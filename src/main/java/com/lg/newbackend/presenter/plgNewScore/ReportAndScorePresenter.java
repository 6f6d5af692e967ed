/*
 * Binds a report-and-score view to MultistatePresenter through the hosting Activity, declaring no
 * members of its own.
 */
package com.lg.newbackend.presenter.plgNewScore;

import android.app.Activity;

import com.lg.newbackend.contract.plgNewScore.ReportAndScoreContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;

public class ReportAndScorePresenter extends MultistatePresenter<ReportAndScoreContract.View> implements ReportAndScoreContract.Presenter {
    
    public ReportAndScorePresenter(Activity activity) {
        super(activity);
    }
}
