/*
 * Shows a remote document in a WebView by wrapping its address in an online viewer chosen from the
 * file type. The address, title and type come from the launching Intent on first creation and from
 * the saved state afterwards. The saved address is already wrapped, so it is not wrapped twice. A
 * WebViewClient shows a loading dialog while a page loads and keeps followed links inside the same
 * WebView. The back key and back press step back through WebView history when they can, except for
 * the docx, xlsx and pptx types, which leave at once; the home button always finishes.
 */
package com.lg.newbackend.ui.view.more;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lg.newbackend.R;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.ui.view.sign.BaseActivity;

/*
 * 此类已弃用
 */
@Deprecated
public class WebViewActivity extends BaseActivity {

    private static final String TAG = "TAG";
    private String url;
    private String name;
    private String type;
    private WebView webView;
    /**
     * The same keys name both the Intent extras and the saved-state entries, so initData reads
     * either source the same way.
     */
    public static final String URL = "url";
    public static final String NAME = "name";
    public static final String TYPE = "type";

    private RelativeLayout webview_root;
    /**
     * True only between onResume and onPause; onPageStarted shows the loading dialog only while it
     * is true.
     */
    private boolean mActivityFinished;

    /**
     * Non-null only while a page load is in progress; onPageFinished and each exit path dismiss it
     * and set it back to null.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_policy);

        webview_root = (RelativeLayout) findViewById(R.id.webview_root);

        // initData must run before headbarInit, because it is what fills name.
        initData(savedInstanceState);
        headbarInit(name);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(URL, url);
        outState.putString(NAME, name);
        outState.putString(TYPE, type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityFinished = true;
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            url = getIntent().getStringExtra(URL);
            name = getIntent().getStringExtra(NAME);
            type = getIntent().getStringExtra(TYPE);
        } else {
            url = savedInstanceState.getString(URL);
            name = savedInstanceState.getString(NAME);
            type = savedInstanceState.getString(TYPE);
        }
        webView = (WebView) findViewById(R.id.policy_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Only a fresh launch wraps the url, because a restored url was saved after wrapping.
        // Example: type docx with url X loads the Office web viewer with src X, and a null type
        // falls through to the Google viewer prefix. A non-null but empty type makes getUrl return
        // an empty string, which is then loaded.
        if (savedInstanceState == null && type != null) {
            url = getUrl(type, url);
        } else if (savedInstanceState == null) {
            url = "http://docs.google.com/gview?embedded=true&url=" + url;
        }
        Log.d(TAG, "url=" + url);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only the first onPageStarted of a load creates the dialog, so redirects that
                // start several pages do not stack dialogs. The WebView stays disabled until
                // onPageFinished clears the dialog.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(WebViewActivity.this);
                    progressDialog.setMessage(getResources().getString(R.string.progressdialog_loading));
                    if (WebViewActivity.this != null && !WebViewActivity.this.isFinishing()) {
                        if (mActivityFinished) {
                            progressDialog.show();
                        }
                    }
                    // usually dismiss it after onPageFinished is called
                    webView.setEnabled(false);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    webView.setEnabled(true);
                }
            }

            // Loading the url here and returning true keeps every followed link inside this
            // WebView instead of handing it to another app.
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
    }

    /**
     * Maps a file extension to a viewer prefix. doc, xls, pdf, ppt and any unknown type use the
     * Google viewer, while pptx, docx and xlsx use the Office web viewer; an empty or null type
     * returns an empty string.
     */
    protected String getUrl(String type, String url) {
        String newUrl = "";
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        switch (type) {
            case "doc":
            case "xls":
            case "pdf":
            case "ppt":
                newUrl = "http://docs.google.com/gview?embedded=true&url=" + url;
                break;
            case "pptx":
            case "docx":
            case "xlsx":
                newUrl = "https://view.officeapps.live.com/op/view.aspx?src=" + url;
                break;
            default:
                newUrl = "http://docs.google.com/gview?embedded=true&url=" + url;
                break;
        }
        return newUrl;
    }

    @Override
    protected void onPause() {
        super.onPause();

        mActivityFinished = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For these three types the back key never walks WebView history; it only clears the
        // dialog and lets the activity handle the key.
        if (!TextUtils.isEmpty(type) && (type.equals("xlsx") || type.equals("pptx") || type.equals("docx"))) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            return super.onKeyDown(keyCode, event);
        }
        // Consuming the back key here keeps the activity open while there is history to return to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void headbarInit(String webTitle) {
        // A null or blank title falls back to a fixed default title.
        ActionBarUtil.configWebView(this,
                webTitle == null || webTitle.trim().equals("") ? "LearningGius" : webTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
            // The dialog is dismissed before finish so that it is not left attached to a closing
            // window.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Follows the same rules as onKeyDown. The Office types leave at once; any other type, or
        // an empty one, goes back in history first and only leaves when there is none.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("xlsx") || type.equals("pptx") || type.equals("docx")) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                super.onBackPressed();
            } else {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    super.onBackPressed();
                }
            }
        } else {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                super.onBackPressed();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy, as WebView requires, and the
        // dialog is dismissed so no window outlives the activity.
        webview_root.removeView(webView);
        webView.destroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
