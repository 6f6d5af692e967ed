package com.lg.newbackend.cleanservice.plgNewScore;

import android.app.Activity;

import com.lg.newbackend.bean.plgNewScore.ScoreTemplateResponse;
import com.lg.newbackend.framework.rx.ProgressDialogObserver;
import com.lg.newbackend.framework.rx.RxBaseObserver;

/**
 * Dialog variant of GetScoreTemplateService: the same two requests and merge, observed through
 * ProgressDialogObserver, so a loading dialog shows while the template of another child loads.
 */
public class GetScoreTemplateDialogService extends GetScoreTemplateService {

    public GetScoreTemplateDialogService(Activity activity) {
        super(activity);
    }

    @Override
    protected RxBaseObserver<ScoreTemplateResponse> observer(final RxBaseObserver<ScoreTemplateResponse> observer) {
        return new ProgressDialogObserver<ScoreTemplateResponse>(context) {
            @Override
            public void timeOut() {
                observer.timeOut();
            }

            @Override
            public void error() {
                observer.error();
            }

            @Override
            public void errorMsg(String message) {
                observer.errorMsg(message);
            }

            @Override
            public void success(ScoreTemplateResponse scoreTemplateResponse) {
                observer.success(scoreTemplateResponse);
            }
        };
    }
}
