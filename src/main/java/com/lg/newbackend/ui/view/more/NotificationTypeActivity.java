/*
 * Lists message types from the server in a pull-to-refresh list and opens NotificationListActivity
 * for the tapped type. initData builds the progress dialog and calls getDataFormNet. A reply with
 * types rebuilds the adapter through requestNotSuccess, which also installs the refresh and
 * item-click listeners. Every successful reply stores whether any type has unread messages under
 * "whether_have_new_messages" in shared preferences. Coming back with READ_MESSAGE_REQUESTCODE
 * reloads the list.
 */
package com.lg.newbackend.ui.view.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.learninggenie.publicmodel.base.BaseActivity;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.learninggenie.publicmodel.utils.StatusBarUtil;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.pushmessage.MessageTypeBean;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.imp.MessageTypeImp;
import com.lg.newbackend.support.apis.MessageApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.LanguageUtil;
import com.lg.newbackend.ui.adapter.more.NotificationTypeAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import java.util.ArrayList;

import retrofit2.Response;

public class NotificationTypeActivity extends BaseActivity {
    private static final String TYPE = "type";
    CustomProgressDialog dialog;
    @BindView(R.id.imv_act_top_back)
    ImageView imvActTopBack;
    @BindView(R.id.imv_act_top_right)
    ImageView imvActTopRight;
    /**
     * Becomes false on the first pull-down and is never set back; loads after that show only the
     * list's own refresh header, not the dialog.
     */
    private boolean isFirstShowProgress = true;
    private NotificationTypeAdapter mAdapter;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView pullRefreshList;
    @BindView(R.id.rlay_act_top)
    RelativeLayout rlayActTop;
    @BindView(R.id.text_act_top)
    TextView textActTop;
    @BindView(R.id.tv_act_top_right)
    TextView tvActTopRight;
    /**
     * Replaced by a new list on each load; requestNotSuccess hands this same list to the adapter
     * and uses it for item lookups.
     */
    private ArrayList<MessageTypeBean.MessageTypesBean> typeBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initRootView() {
        setContentView(R.layout.activity_notification_type);
    }

    public void initView() {
        this.imvActTopBack.setImageResource(R.drawable.plg_back);
        this.textActTop.setText(getResources().getString(R.string.notification));
        this.textActTop.setTextColor(Color.WHITE);
        StatusBarUtil.setStatusBarColor(this, R.color.black);
        this.rlayActTop.setBackgroundColor(getResources().getColor(R.color.activity_title_color));
        this.imvActTopRight.setVisibility(View.GONE);
        this.pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public void initData() {
        // The dialog is not cancelable, so the user cannot dismiss it while the first load runs.
        this.dialog = new CustomProgressDialog(this);
        this.dialog.setAttr(R.string.progressdialog_loading);
        this.dialog.setCancelable(false);
        getDataFormNet();
    }

    public void initListener() {
    }

    private void getDataFormNet() {
        if (this.isFirstShowProgress) {
            startProgressDialog();
        }
        // A new list on each load means an adapter from an earlier load keeps its own list until
        // requestNotSuccess replaces the adapter.
        this.typeBeanList = new ArrayList<>();
        this.typeBeanList.clear();
        RetrofitBase.AddToEnqueue(this, RetrofitBase.retrofit().create(MessageApi.class).getMessageTypes(UrlUtil.getMessageTypes()), new NetRequestListener() {
            public void onRequestSuc(int requestCode, Response response) {
                // Success and failure both stop the dialog and the refresh header first, so
                // neither stays running whatever the reply holds.
                NotificationTypeActivity.this.dismissProgressDialog();
                NotificationTypeActivity.this.pullRefreshList.onRefreshComplete();
                try {
                    MessageTypeBean messageTypeBean = GsonParseUtil.parseBeanFromJson(response.body().toString(), MessageTypeBean.class);
                    // An empty type list leaves the previous adapter and listeners in place, but
                    // the unread flag below is still rewritten.
                    if (messageTypeBean.getMessageTypes().size() > 0) {
                        NotificationTypeActivity.this.typeBeanList.addAll(messageTypeBean.getMessageTypes());
                        NotificationTypeActivity.this.requestNotSuccess(NotificationTypeActivity.this.typeBeanList);
                    }
                    // MessageTypeImp.getAllRoleUnreadCount decides the flag from the returned
                    // types; a parse failure skips it through the catch.
                    if (MessageTypeImp.getAllRoleUnreadCount(messageTypeBean.getMessageTypes())) {
                        SharedPreferencesUtils.putBoolean(NotificationTypeActivity.this, "whether_have_new_messages", true);
                    } else {
                        SharedPreferencesUtils.putBoolean(NotificationTypeActivity.this, "whether_have_new_messages", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onRequestFail(int requestCode, String message) {
                NotificationTypeActivity.this.dismissProgressDialog();
                NotificationTypeActivity.this.pullRefreshList.onRefreshComplete();
                ToastShowHelper.showToast(message, true, false);
            }

            public void unconnectedNetwork() {
            }
        });
    }

    /**
     * Each call makes a new adapter around the given list and registers both listeners again,
     * replacing the previous ones.
     */
    private void requestNotSuccess(final ArrayList<MessageTypeBean.MessageTypesBean> messageTypeBeans) {
        this.mAdapter = new NotificationTypeAdapter(this, messageTypeBeans);
        this.pullRefreshList.setAdapter(this.mAdapter);
        this.pullRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.loading_now));
        this.pullRefreshList.onRefreshComplete();
        this.mAdapter.notifyDataSetChanged();
        this.pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads run without the progress dialog, because the refresh header
                // already shows progress.
                NotificationTypeActivity.this.isFirstShowProgress = false;
                NotificationTypeActivity.this.getDataFormNet();
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        this.pullRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted by one before indexing: tapping the first type
                // arrives as position 1 and reads index 0.
                Intent intent = new Intent(NotificationTypeActivity.this, NotificationListActivity.class);
                // The pull-to-refresh header takes list position 0.
                intent.putExtra("type", messageTypeBeans.get(position - 1).getType());
                // This request code makes onActivityResult reload the types, and so the unread
                // state, when the list screen returns.
                NotificationTypeActivity.this.startActivityForResult(intent, RequestOrResultCodeConstant.READ_MESSAGE_REQUESTCODE);
                NotificationTypeActivity.this.overridePendingTransition(R.anim.translate_left_in, R.anim.translate_left_out);
            }
        });
    }

    private void refreshAdapter() {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with READ_MESSAGE_REQUESTCODE reloads, whatever the resultCode. The notify
        // call below works on the current adapter, and the reply then installs a new one.
        switch (requestCode) {
            case RequestOrResultCodeConstant.READ_MESSAGE_REQUESTCODE:
                getDataFormNet();
                this.mAdapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }

    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @OnClick(R.id.imv_act_top_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Creates the dialog on demand with the same settings as initData, so a call works even if no
     * dialog exists yet.
     */
    protected void startProgressDialog() {
        if (this.dialog == null) {
            this.dialog = new CustomProgressDialog(this);
            this.dialog.setAttr(R.string.progressdialog_loading);
            this.dialog.setCancelable(false);
        }
        this.dialog.show();
    }

    protected void dismissProgressDialog() {
        // Does nothing when there is no dialog or it is hidden, so the callbacks and onDestroy can
        // all call it.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    protected void attachBaseContext(Context newBase) {
        // The base context is first passed through LanguageUtil.attachBaseContext, so the
        // activity's resources come from the context it returns.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if a request is still pending when the activity is destroyed.
        dismissProgressDialog();
    }
}
