/*
 * Shows a pull-to-refresh list of user messages of one type and opens a detail screen for a tapped
 * row. initData reads the type from the launching intent and starts the first load through
 * getDataFormNet, whose result requestNotSuccess puts into a fresh adapter before registering the
 * refresh and click listeners. A pull down repeats the full load, while a pull up calls
 * getMoreDataFormNet with the last row's local receive time to append the next page to the same
 * list. The blocking progress dialog appears only while isFirstShowProgress is still true, that
 * is, before the first pull in either direction.
 */
package com.lg.newbackend.ui.view.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.learninggenie.publicmodel.base.BaseActivity;
import com.learninggenie.publicmodel.utils.StatusBarUtil;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.pushmessage.UserMessageBean;
import com.lg.newbackend.support.apis.MessageApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.LanguageUtil;
import com.lg.newbackend.ui.adapter.more.NotificationAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.WebViewActivity2;

import java.util.ArrayList;

import retrofit2.Response;

public class NotificationListActivity extends BaseActivity {
    /**
     * Intent extra key for the message type; when the extra is missing or empty, the first load
     * falls back to "AGENCY_MSG".
     */
    private static final String TYPE = "type";

    @BindView(R.id.imv_act_top_back)
    ImageView imvActTopBack;
    @BindView(R.id.text_act_top)
    TextView textActTop;
    @BindView(R.id.imv_act_top_right)
    ImageView imvActTopRight;
    @BindView(R.id.tv_act_top_right)
    TextView tvActTopRight;
    @BindView(R.id.rlay_act_top)
    RelativeLayout rlayActTop;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView pullRefreshList;

    private NotificationAdapter mAdapter;
    /**
     * Rows currently shown: replaced by a new list on each full load and grown in place by each
     * extra page.
     */
    private ArrayList<UserMessageBean.UserMessagesBean> userMessagesList;
    /**
     * Scratch buffer holding one extra page, cleared before each pull-up request.
     */
    private ArrayList<UserMessageBean.UserMessagesBean> tempUserMessagesList = new ArrayList<>();
    CustomProgressDialog dialog;
    /**
     * Set to false by the first pull in either direction and never set back, so later loads run
     * without the dialog.
     */
    private boolean isFirstShowProgress = true;


    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initRootView() {
        setContentView(R.layout.activity_notification_list);
    }

    @Override
    public void initView() {
        imvActTopBack.setImageResource(R.drawable.plg_back);
        textActTop.setText(getResources().getString(R.string.notification));
        textActTop.setTextColor(Color.WHITE);
        StatusBarUtil.setStatusBarColor(this, R.color.black);
        rlayActTop.setBackgroundColor(getResources().getColor(R.color.activity_title_color));
        imvActTopRight.setVisibility(View.GONE);

        // BOTH enables pulling down and pulling up, which requestNotSuccess maps to a full reload
        // and to loading the next page.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

        // Not cancelable, so the first load cannot be dismissed by the user; it is closed by
        // dismissProgressDialog in either network callback.
        dialog = new CustomProgressDialog(this);
        dialog.setAttr(R.string.progressdialog_loading);
        dialog.setCancelable(false);

        // May be null here; getDataFormNet substitutes the default before building the URL, and
        // the field then keeps that value for later pages and for the adapter.
        type = getIntent().getStringExtra(TYPE);

        getDataFormNet();
    }

    //获取列表数据
    private void getDataFormNet() {
        if (isFirstShowProgress){
            startProgressDialog();
        }
        MessageApi messageApi = RetrofitBase.retrofit().create(MessageApi.class);
        if (TextUtils.isEmpty(type)) {
            type = "AGENCY_MSG";
        }

        // The empty second argument requests the first page; getMoreDataFormNet passes a receive
        // time in this place instead.
        String url = UrlUtil.getMessagesList(type, "");
        RetrofitBase.AddToEnqueue(messageApi.getMessagesList(url), this, new NetRequestListener() {
            @Override
            public void onRequestSuc(int action, Response response) {
                // Dismissed before parsing, so a parse failure caught below still leaves the
                // dialog closed.
                dismissProgressDialog();
                try {
                    UserMessageBean bean = GsonParseUtil.parseBeanFromJson(response.body().toString(), UserMessageBean.class);
                    // Each successful full load builds a new list. requestNotSuccess then rebuilds the
                    // adapter and listeners around it, so a pull-down replaces all rows instead of appending.
                    userMessagesList = new ArrayList<>();
                    userMessagesList.clear();
                    userMessagesList.addAll(bean.getUserMessages());
                    requestNotSuccess(userMessagesList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int action, String errorMessage) {
                dismissProgressDialog();
                pullRefreshList.onRefreshComplete();
                ToastShowHelper.showSourceErrorToast(NotificationListActivity.this,action,errorMessage);
            }

            @Override
            public void unconnectedNetwork() {
            }
        }, false, R.string.progressdialog_loading);
    }

    /**
     * Builds a new adapter over the given list and resets the pull-up label to the loading text,
     * which may read "no more" after an empty page. It then ends any running refresh and registers
     * the listeners. The listeners capture this list, so page loads and clicks work on the list
     * produced by the latest full load.
     */
    private void requestNotSuccess(final ArrayList<UserMessageBean.UserMessagesBean> userMessagesList) {
        mAdapter = new NotificationAdapter(this, userMessagesList, type);
        pullRefreshList.setAdapter(mAdapter);
        // The arguments false, true select only the footer labels, that is, the pull-up end.
        ILoadingLayout endLabels = pullRefreshList.getLoadingLayoutProxy(false, true);
        endLabels.setRefreshingLabel(getResources().getString(R.string.loading_now));
        pullRefreshList.onRefreshComplete();

        mAdapter.notifyDataSetChanged();

        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstShowProgress = false;
                getDataFormNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstShowProgress = false;
                // The last row's local receive time is the cursor for the next page. For example,
                // rows received at t1 to t5 send t5. With no rows there is no cursor, so a full
                // load runs instead.
                if (userMessagesList.size() > 0) {
                    getMoreDataFormNet(userMessagesList.get(userMessagesList.size() - 1).getStrReceiveAtLocal());
                } else {
                    getDataFormNet();
                }
            }
        });

        //列表点击的效果
        pullRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of the list index, so position 1 is row 0. The row
                // is marked read in the model and its unread dot is hidden at once, without
                // waiting for the adapter to redraw.
                userMessagesList.get(position - 1).setIsRead(true);
                (view.findViewById(R.id.iv_userPoint)).setVisibility(View.GONE);
                // Any content type other than "text" (compared case-insensitively) opens the web
                // view with the HTML, subject and media; plain text opens the notification detail
                // screen.
                if (!userMessagesList.get(position - 1).getContentType().equalsIgnoreCase("text")) {
                    Intent itWeb = new Intent(NotificationListActivity.this, WebViewActivity2.class);
                    itWeb.putExtra("htmlData", userMessagesList.get(position - 1).getContent());
                    itWeb.putExtra("name", userMessagesList.get(position - 1).getSubject());
                    itWeb.putExtra("id", userMessagesList.get(position - 1).getId());
                    itWeb.putParcelableArrayListExtra("messagemedialist", (ArrayList<? extends Parcelable>) userMessagesList.get(position - 1).getMessageMedia());
                    itWeb.putExtra("position", position - 1);
                    itWeb.putExtra("contentType", userMessagesList.get(position - 1).getContentType());
                    startActivity(itWeb);
                } else {
                    Intent itNotDetail = new Intent(NotificationListActivity.this, NotificationSettingDetailActivity.class);
                    itNotDetail.putExtra("id", userMessagesList.get(position - 1).getId());
                    itNotDetail.putParcelableArrayListExtra("messagemedialist", (ArrayList<? extends Parcelable>) userMessagesList.get(position - 1).getMessageMedia());
                    itNotDetail.putExtra("content", userMessagesList.get(position - 1).getContent());
                    itNotDetail.putExtra("position", position - 1);
                    startActivity(itNotDetail);
                }
                // Applies the slide transition to whichever screen was just started.
                overridePendingTransition(R.anim.translate_left_in, R.anim.translate_left_out);
            }
        });
    }

    //获取更多列表数据
    private void getMoreDataFormNet(String receiveatlocal) {
        if (isFirstShowProgress){
            startProgressDialog();
        }
        // Cleared first so that only this page's rows are appended below.
        tempUserMessagesList.clear();

        MessageApi messageApi = RetrofitBase.retrofit().create(MessageApi.class);
        String url = UrlUtil.getMessagesList(type, receiveatlocal);
        RetrofitBase.AddToEnqueue(messageApi.getMessagesList(url), this, new NetRequestListener() {
            @Override
            public void onRequestSuc(int action, Response response) {
                dismissProgressDialog();
                try {
                    UserMessageBean bean = GsonParseUtil.parseBeanFromJson(response.body().toString(), UserMessageBean.class);

                    // An empty page keeps the list and switches the footer text to the
                    // no-more-messages string, which stays until requestNotSuccess resets it.
                    if (bean.getUserMessages().size() > 0) {
                        tempUserMessagesList.addAll(bean.getUserMessages());
                        // Appends to the same list object the adapter holds, so
                        // notifyDataSetChanged shows the new rows below the old ones.
                        userMessagesList.addAll(tempUserMessagesList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ILoadingLayout endLabels = pullRefreshList.getLoadingLayoutProxy(false, true);
                        endLabels.setRefreshingLabel(getResources().getString(R.string.here_no_more_message));
                    }
                    // Ends the pull-up spinner both when data arrived and when the page was empty.
                    pullRefreshList.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int action, String errorMessage) {
                dismissProgressDialog();
                // Releases the refresh indicator on failure too, so the list can be pulled again.
                pullRefreshList.onRefreshComplete();
                ToastShowHelper.showSourceErrorToast(NotificationListActivity.this,action,errorMessage);
            }

            @Override
            public void unconnectedNetwork() {
            }
        }, false, R.string.progressdialog_loading);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void refreshAdapter() {
        mAdapter = new NotificationAdapter(NotificationListActivity.this, tempUserMessagesList, type);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }


    @OnClick(R.id.imv_act_top_back)
    public void onViewClicked() {
        //点击左边的返回按钮
        setResult(RESULT_OK);
        finish();
    }

    protected void startProgressDialog() {
        // Creates the dialog with the same settings initData uses when none exists yet, so this
        // works even before initData has run.
        if (dialog == null) {
            dialog = new CustomProgressDialog(this);
            dialog.setAttr(R.string.progressdialog_loading);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    protected void dismissProgressDialog() {
        // Dismisses only a dialog that is showing, so this can run from every callback and from
        // onDestroy without checking state first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LanguageUtil becomes the base, so resources and strings are
        // resolved through it.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the activity goes away, for example if it is
        // destroyed mid-load.
        dismissProgressDialog();
    }
}
