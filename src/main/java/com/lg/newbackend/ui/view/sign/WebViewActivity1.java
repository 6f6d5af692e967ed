/*
 * Loads one page into a ProgressWebView with JavaScript on and, after a recreation, takes the
 * address and title from the saved state rather than the intent. A WebViewClient keeps link
 * navigation inside the view and reports load errors as toasts. The back key walks the view's page
 * history before closing, while the up button closes at once.
 */
package com.lg.newbackend.ui.view.sign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lg.newbackend.R;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.ui.view.widget.ProgressWebView;

/**
 * Shows a web page of the help and legal links: the "url" extra, titled with the "name" extra.
 * Links open in the same view and back steps back through them before closing.
 */
public class WebViewActivity1 extends BaseActivity {

    public static final String URL = "url";
    public static final String NAME = "name";

    private ProgressWebView webView;
    private String url;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        // The saved state wins over the extras, and onSaveInstanceState writes the same two keys.
        // url is never updated as links are followed, so a recreated screen reloads the first
        // address.
        Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (source != null) {
            url = source.getString(URL);
            name = source.getString(NAME);
        }
        // A missing or empty name falls back to the app's name as the bar title.
        ActionBarUtil.configWebView(this, TextUtils.isEmpty(name) ? getString(R.string.app_name) : name);
        webView = (ProgressWebView) findViewById(R.id.policy_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ToastShowHelper.showSourceErrorToast(description, true, true);
            }
        });
        // With no address the view stays blank under the title.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(URL, url);
        outState.putString(NAME, name);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages opened in this view. Only at the first page does the key
        // reach BaseActivity's handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen without walking the page history, unlike the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
