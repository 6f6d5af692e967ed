/*
 * Placeholder MVP screen: it only calls the base onCreate and returns null from createPresenter.
 */
package com.lg.newbackend.ui.view.more;

import android.os.Bundle;

import com.lg.newbackend.support.mvp.BasePresenter;
import com.lg.newbackend.support.mvp.MVPBaseActivity;

public class LanguageSettingActivity extends MVPBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
