/*
 * Shows one message's content in a web view. The content comes either straight from the launching
 * intent or, when the intent sets IS_NOTIFICATION, from a server request made with MESSAGE_ID.
 * onCreate prepares the web view first, then initData fills the fields and loads the page, then
 * sets the title, and finally posts a status update for messageId. A content type of "url" is
 * loaded as an address and any other type as inline HTML. The back key and the home button step
 * back through the web history before the screen closes, and closing may open ClassesActivity.
 */
package com.lg.newbackend.ui.view.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.common.api.GoogleApiClient;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.pushmessage.MessageMediaBean;
import com.lg.newbackend.bean.pushmessage.UserMessageBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.MessageApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.ui.view.widget.ProgressWebView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class WebViewActivity2 extends BaseActivity {

    private ProgressWebView webView;
    public static final String HTMLDATA = "htmlData";
    public static final String NAME = "name";
    private static final String TAG = "WebViewActivity2";

    private String htmlData;
    private String name;
    private String messageId;
    private String contentType;
    private ArrayList<MessageMediaBean> mediaList;

    private GoogleApiClient client;

    /**
     * Puts only the HTML and the name in the intent, with no "id" or "contentType", so setWebView
     * renders htmlData as inline HTML.
     */
    public void onMore(Activity activity, String htmlData, String name) {
        Intent intent = new Intent(activity, WebViewActivity2.class);
        intent.putExtra(HTMLDATA, htmlData);
        intent.putExtra(NAME, name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        // initView must run before initData, because initData calls setWebView, which uses
        // webView. The title is set afterwards because initData fills name. On the notification
        // path name is still null here, so the fallback title shows until the response arrives.
        initView();
        initData();
        headbarInit(name);
        setNotificationStatus();
    }

    private void initView() {
        webView = (ProgressWebView) findViewById(R.id.policy_webview);
        webView.getSettings().setJavaScriptEnabled(true);           //支持js
        webView.getSettings().setBuiltInZoomControls(true);         //放大缩小
        webView.getSettings().setLoadWithOverviewMode(true);        //超过宽度显示不全
        webView.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 9_3 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13E233 Safari/601.1 Mock");

        Log.d(TAG, "HTML DATA=" + htmlData);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same web view and returns true to mark it handled, so
                // pages build the history that the back handlers walk.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the error description as a toast instead of leaving a silent blank page.
                ToastShowHelper.showSourceErrorToast(description, true, true);
            }
        });

    }

    private void setWebView(){
        // equalsIgnoreCase returns false for a null contentType, so a missing type falls through
        // to the HTML branch. "URL" and "url" both load htmlData as an address.
        if ("url".equalsIgnoreCase(contentType)) {
            webView.loadUrl(htmlData);
        } else {
            // With a null base URL, relative links inside the HTML have no base to resolve
            // against.
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(HTMLDATA, htmlData);
        outState.putString(NAME, name);
    }

    boolean isNotification = false;
    private void initData() {
        // Notification launches use a different extra key for the id, and the page stays empty
        // until getNotificationDetailSingle's response fills it.
        isNotification = getIntent().getBooleanExtra("IS_NOTIFICATION", false);
        if (!isNotification) {
            messageId = getIntent().getStringExtra("id");
            htmlData = getIntent().getStringExtra(HTMLDATA);
            name = getIntent().getStringExtra(NAME);
            contentType = getIntent().getStringExtra("contentType");
            setWebView();
        } else {
            messageId = getIntent().getStringExtra("MESSAGE_ID");
            getNotificationDetailSingle(messageId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the web view has history, so the activity only closes from
        // the first page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    private void headbarInit(String title) {
        // A null or empty title falls back to "Sample App".
        ActionBarUtil.configWebView(this, (title == null || title.equals("")) ? "Sample App" : title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes back one page if it can, otherwise it closes through onFinish. The
                // event then still reaches super.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onFinish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // super.onBackPressed finishes this activity, and hasFinish then decides whether to
            // open ClassesActivity.
            super.onBackPressed();
            hasFinish();
        }
    }

    private void onFinish() {
        finish();
        hasFinish();
    }

    private void hasFinish() {
        // When the app's background-activity count is at most one, starts ClassesActivity as this
        // screen closes.
        if (GlobalApplication.getInstance().getAppActivityBackGroundCount() <= 1) {
            startActivity(new Intent(this, ClassesActivity.class));
        }
    }

    private void getNotificationDetailSingle(String messageId) {
        Call<String> call = RetrofitBase.retrofit().create(MessageApi.class).getMessagesDetailSingle(UrlUtil.getMessagesDetailSingle(messageId));
        RetrofitBase.AddToEnqueue(getBaseContext(), call, new NetRequestListener() {
            @Override
            public void unconnectedNetwork() {
            }

            @Override
            public void onRequestSuc(int requestCode, Response response) {
                try {
                    LogUtil.i(TAG, "获取单条机构信息详情:" + (response.body()).toString());
                    // Any exception thrown while parsing or applying the response body shows the
                    // load-failed toast, for example a null body or JSON that does not fit
                    // UserMessagesBean.
                    UserMessageBean.UserMessagesBean bean = GsonParseUtil.parseBeanFromJson(response.body().toString(), UserMessageBean.UserMessagesBean.class);
                    setNotificationDetail(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastShowHelper.showToast(R.string.toast_load_failed, true, false);
                }
            }

            @Override
            public void onRequestFail(int requestCode, String errorInfo) {
                ToastShowHelper.showToast(errorInfo, true, false);
            }
        });
    }

    /**
     * Replaces the content, title and type with the server's values, updates the action bar title
     * and reloads the web view.
     */
    private void setNotificationDetail(UserMessageBean.UserMessagesBean messablBean) {
        Log.d(TAG, "设置信息详情：" + messablBean.toString());
        htmlData = messablBean.getContent();
        name = messablBean.getSubject();
        contentType = messablBean.getContentType();
        headbarInit(name);
        mediaList = (ArrayList<MessageMediaBean>) messablBean.getMessageMedia();
        setWebView();
    }

    private void setNotificationStatus() {
        UserDataSPHelper.getCurrentCenterId();
        // Runs on every open, after initData, so messageId comes from "id" or "MESSAGE_ID"
        // depending on the launch path.
        Call<String> call = RetrofitBase.retrofit().create(MessageApi.class).setMessagesDetails(UrlUtil.setMessagesStatus(messageId));
        RetrofitBase.AddToEnqueue(getBaseContext(), call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                // Only non-notification opens pass the response on, and that String overload only
                // logs it.
                if (!isNotification) {
                    setNotificationDetail((response.body()).toString());
                }
            }

            @Override
            public void onRequestFail(int requestCode, String errorInfo) {
                ToastShowHelper.showToast(errorInfo, true, false);
            }

            @Override
            public void unconnectedNetwork() {
            }
        });
    }

    /**
     * Selected over the bean overload by its String parameter, and only logs the content.
     */
    private void setNotificationDetail(String content) {
        Log.d(TAG, "设置信息详情：" + content);
    }
}
