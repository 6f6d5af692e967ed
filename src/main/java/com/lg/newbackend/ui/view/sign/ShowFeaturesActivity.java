/*
 * Shows a set of feature pages in a ViewPager with a circle page indicator, and closes when the
 * back view is tapped. onCreate sets the layout before buildlayout looks up views. initData gives
 * the pager its FeatureAdapter before the indicator is attached, because the indicator reads the
 * pager's adapter when it is linked.
 */
package com.lg.newbackend.ui.view.sign;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.adapter.sign.FeatureAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class ShowFeaturesActivity extends BaseActivity implements View.OnClickListener{

    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showfeatures);
        buildlayout();
        initData();
    }

    private void buildlayout() {
        viewPager=(ViewPager)findViewById(R.id.showfeature_viewpager);
        findViewById(R.id.showfeatures_back).setOnClickListener(this);
    }

    private void initData() {
        FeatureAdapter adapter=new FeatureAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        CirclePageIndicator indicator=(CirclePageIndicator)findViewById(R.id.indicator);
         indicator.setViewPager(viewPager);


    }

    @Override
    public void onClick(View v) {
        // Only the back view registers this listener, so it is the only case handled.
        switch (v.getId())
        {
            case R.id.showfeatures_back:
                finish();
                break;
        }

    }
}
