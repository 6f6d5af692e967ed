/*
 * An empty screen for class voting: it sets its own layout in onCreate, and every overridden hook
 * is a no-op stub or returns a placeholder value.
 */
package com.lg.newbackend.ui.view.events;

import android.os.Bundle;

import com.lg.newbackend.R;
import com.lg.newbackend.contract.ClassVoteContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.events.ClassVotePresenter;

public class ClassVoteActivity extends MultistateActivity<ClassVotePresenter> implements ClassVoteContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly, not through getSuccessView, which returns 0.
        setContentView(R.layout.activity_class_vote);
    }

    @Override
    public int getSuccessView() {
        return 0;
    }

    @Override
    protected void initTitle(CommonTitleBar commonTitleBar) {

    }

    @Override
    public void loadData() {

    }

    @Override
    protected ClassVotePresenter initPresenter() {
        return null;
    }
}
