/*
 * Shows a child's assessment report in a WebView. initView styles the title bar, sets up the
 * WebView and creates mProgressDialog, and initData, which relies on that dialog, reads the intent
 * extras. If the ReportBean carries a report URL and a child name was passed, the page loads
 * directly; otherwise ReportApi is asked for the report using the child id and an alias taken from
 * the bean's props. mProgressDialog is shown before any load and closed at full page progress or
 * when nothing can load, and back navigation walks the WebView history before leaving.
 */
package com.lg.newbackend.ui.view.reports;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.learninggenie.publicmodel.base.BaseActivity;
import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.learninggenie.publicmodel.utils.StatusBarUtil;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.HtmlBean;
import com.lg.newbackend.bean.note.PropBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.ReportApi;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import java.util.List;

import io.reactivex.Observable;

public class PLGTestReportActivity extends BaseActivity {

    @BindView(R.id.wev_test_report)
    WebView wevTestReport;
    @BindView(R.id.text_act_top)
    TextView textActTop;

    /**
     * Intent extra key for the child name. The name is used in the title only when it arrives
     * together with a report URL.
     */
    public static String CHILD_NAME = "name_child";


    //顶部标题
    @BindView(R.id.rlay_act_top)
    RelativeLayout rlayActTop;
    @BindView(R.id.imv_act_top_back)
    ImageView imvActTopBack;
    /**
     * Filled from the "NoteBean" extra. Its report URL picks the direct path, and its props supply
     * the alias for the API path; when it is null, getAlias returns "" and the failure toast
     * shows.
     */
    private ReportBean mNoteBean;
    private CustomProgressDialog mProgressDialog;

    public String mName;
    @BindView(R.id.imv_act_top_right)
    ImageView imvActTopRight;
    @BindView(R.id.tv_act_top_right)
    TextView tvActTopRight;
    /**
     * childId comes from the "childId" extra and is the first argument of getReportHtml.
     */
    private String childId, alias;
    private String reportId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initRootView() {
        setContentView(R.layout.activity_test_report);
    }

    @Override
    public void initView() {
        imvActTopBack.setImageResource(R.drawable.plg_back);
        textActTop.setText("测评报告");
        textActTop.setTextColor(Color.WHITE);
        StatusBarUtil.setStatusBarColor(this, R.color.status_bar_color);
        rlayActTop.setBackgroundColor(getResources().getColor(R.color.activity_title_color));
        imvActTopRight.setVisibility(View.GONE);
        initWebView();
        mProgressDialog = new CustomProgressDialog(this);
        // mProgressDialog is shown in initData before any load starts. It is dismissed here when a
        // page reaches 100% progress, or in initData when no page can be loaded.
        wevTestReport.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Intermediate progress values are ignored. isShowing guards the case where an
                // error path has already closed the dialog.
                if (newProgress == 100) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });

    }


    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Without an intent every field stays null, so initData falls through to the failure
        // toast.
        if (getIntent() != null) {
            mNoteBean = getIntent().getParcelableExtra("NoteBean");
            childId = getIntent().getStringExtra("childId");
            reportId = getIntent().getStringExtra("reportId");
            mName = getIntent().getStringExtra(CHILD_NAME);
        }
        //网址
        String reportUrl = mNoteBean != null ? mNoteBean.getReportUrl() : null;
        // TextUtils.isEmpty treats both null and "" as missing.
        boolean isReportUrlExist = !TextUtils.isEmpty(reportUrl);
        boolean isChildNameExist = !TextUtils.isEmpty(mName);
        // Shown before branching, so every branch below must lead to its dismissal, either by a
        // page reaching 100 or by an explicit dismiss.
        mProgressDialog.show();

        // Both values are required. For example, a URL with an empty name still takes the API
        // path, because the title needs a name and the response supplies one.
        if (isReportUrlExist && isChildNameExist) {
            wevTestReport.loadUrl("" + reportUrl);
            textActTop.setText(mName + "的测评报告");
        } else {
            String alias = getAlias(mNoteBean);
            // The request needs both the alias and the child id; lacking either, nothing can load.
            if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(childId)) {
                Observable<HtmlBean> childReport = HttpFactory.getInstance()
                        .initHttp(ReportApi.class)
                        .getReportHtml(childId, alias);
                // This loading dialog from the base class covers only the request and is closed in
                // both callbacks, while mProgressDialog stays up until the page itself finishes.
                showProcessDialog("", getResources().getString(R.string.progressdialog_loading), false);
                childReport.compose(RxSchedulers.compose())
                        .subscribe(new BaseObserver<HtmlBean>() {
                            @Override
                            protected void onHandleSuccess(HtmlBean htmlBean) {
                                wevTestReport.loadUrl("" + htmlBean.getUrl());
                                // The title uses the display name from the response, since mName
                                // may be empty on this path.
                                textActTop.setText(htmlBean.getChild().getDisplayName() + "的测评报告");
                                dismissProcessDialog();
                            }

                            @Override
                            protected void onHandleError(String msg) {
                                // No page will load after an error, so no progress callback will
                                // come; both dialogs are closed here.
                                ToastShowHelper.showToast(msg, true, false);
                                dismissProcessDialog();
                                if (mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                            }
                        });
            } else {
                // Neither a direct URL nor the request parameters are available.
                ToastShowHelper.showToast("加载失败", true, false);
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Returns the value of the last prop whose meta_key is "Alias", provided the bean's type
     * equals CHILD_REPORT, or "" for a null bean or no match. For example, props [Alias=A,
     * Alias=B] give "B", and a bean of another type gives "".
     */
    private String getAlias(ReportBean noteBean) {
        String aliasName = "";
        if (noteBean == null) return aliasName;
        List<PropBean> propBeanList = noteBean.getProps();
        for (PropBean propBean : propBeanList) {
            if (propBean != null && noteBean.getType().equals(NoteType.CHILD_REPORT) && propBean.getMeta_key().equals("Alias")) {
                aliasName = propBean.getMeta_value();
            }
        }
        return aliasName;

    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        // JavaScript is enabled so the report page's scripts can run.
        wevTestReport.getSettings().setJavaScriptEnabled(true);
        wevTestReport.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //加载失败显示错误提示
                ToastShowHelper.showSourceErrorToast(description, true, true);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed while the WebView has history, so one press steps back one
        // page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wevTestReport.canGoBack()) {
            wevTestReport.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听物理返回键,返回上一页,webview页面退栈到上一个
     */
    @Override
    public void onBackPressed() {
        // The null check covers a call after the views were unbound. With no history left, the
        // activity closes normally.
        if (wevTestReport != null && wevTestReport.canGoBack()) {
            wevTestReport.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @OnClick(R.id.imv_act_top_back)
    public void onViewClicked() {
        finish();
    }

}
