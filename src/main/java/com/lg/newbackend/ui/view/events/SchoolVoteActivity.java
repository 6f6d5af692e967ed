/*
 * Shows a school vote screen by handing its layout to the multistate base activity as the success
 * view, then also setting that same layout as the content view once the base class has finished
 * its own onCreate.
 */
package com.lg.newbackend.ui.view.events;

import android.os.Bundle;

import com.lg.newbackend.R;
import com.lg.newbackend.contract.SchoolVoteContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.events.SchoolVotePresenter;

public class SchoolVoteActivity extends MultistateActivity<SchoolVotePresenter> implements SchoolVoteContract.View {
    @Override
    public int getSuccessView() {
        return  R.layout.activity_school_vote;
    }

    @Override
    protected SchoolVotePresenter initPresenter() {
        return null;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because this runs after super.onCreate, this content view replaces whatever content view
        // the base class may have set during its own onCreate.
        setContentView(R.layout.activity_school_vote);
    }

    @Override
    protected void initTitle(CommonTitleBar commonTitleBar) {

    }
}
