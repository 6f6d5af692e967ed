package com.lg.newbackend.ui.view.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.FormatUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.WebViewActivity1;

/**
 * About the app: its name and version, with the terms of use and the privacy policy of the region
 * opening in WebViewActivity1.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActionBarUtil.configAbout(this);
        TextView versionTv = (TextView) findViewById(R.id.about_version);
        versionTv.setText(FormatUtil.format(R.string.format_about_more, Utility.getCurrentAppVersionName()));
        findViewById(R.id.about_term).setOnClickListener(this);
        findViewById(R.id.about_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_term:
                if (PropertyUtil.isCn()) {
                    openPage(R.string.plg_termOfUseHTTP, R.string.layout_fragment_more_term_plg);
                } else {
                    openPage(R.string.termOfUseHTTP, R.string.layout_fragment_more_term);
                }
                break;
            case R.id.about_policy:
                if (PropertyUtil.isCn()) {
                    openPage(R.string.plg_policyHTTP, R.string.layout_fragment_more_policy_plg);
                } else {
                    openPage(R.string.policyHTTP, R.string.layout_fragment_more_policy);
                }
                break;
            default:
                break;
        }
    }

    private void openPage(int urlRes, int titleRes) {
        Intent intent = new Intent(this, WebViewActivity1.class);
        intent.putExtra(WebViewActivity1.URL, getString(urlRes));
        intent.putExtra(WebViewActivity1.NAME, getString(titleRes));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
