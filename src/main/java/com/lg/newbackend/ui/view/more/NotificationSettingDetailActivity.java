/*
 * Shows one message's text and its attachment row, taking the id, content and media list from the
 * launching Intent. When the IS_NOTIFICATION extra is true, onCreate takes the id from MESSAGE_ID
 * instead and fetches that message from the server. The reply overwrites the text and attachments
 * through setNotificationDetail(UserMessagesBean). initData always sends a status request for
 * messageId and then fills the views from the Intent data. setViewContent decides whether the
 * attachment row shows, and tapping the row opens a popup over a dimmed window. Leaving through
 * the back key, a menu item or the back image opens the class list if the app's activity count is
 * at most one.
 */
package com.lg.newbackend.ui.view.more;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.learninggenie.publicmodel.utils.StatusBarUtil;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.AccountEditableBean;
import com.lg.newbackend.bean.V2_5.CenterBasicBean;
import com.lg.newbackend.bean.pushmessage.MessageMediaBean;
import com.lg.newbackend.bean.pushmessage.MessageTypeBean;
import com.lg.newbackend.bean.pushmessage.UserMessageBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.imp.MessageTypeImp;
import com.lg.newbackend.support.apis.MessageApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.ClassesActivity;
import com.lg.newbackend.ui.view.sign.LeftSlidMenuMoreFunctionAbleFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationSettingDetailActivity extends BaseActivity implements View.OnClickListener {
    public static String TAG = "NotificationSettingDetailActivity";
    protected CenterBasicBean centerBasicBean;
    private String content;
    private ImageView imv_back;
    private LinearLayout lay_enclosure;
    /**
     * Attachments for the row and the popup; filled from the messagemedialist extra and replaced
     * by the fetched message's media in notification mode.
     */
    private ArrayList<MessageMediaBean> mediaList;
    private String messageId;
    private LinearLayout notification_detail_layout;
    CustomProgressDialog progressDialog;
    private TextView tvMediasSize;
    private TextView tv_file_name;
    TextView tv_link;
    TextView tv_notification_detail;
    String userId;
    /**
     * True when launched with IS_NOTIFICATION; then the id comes from MESSAGE_ID, and the status
     * reply is not passed to setNotificationDetail(String).
     */
    boolean isNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.black);
        setContentView(R.layout.activity_notification_detail);
        // The plain id and content extras are read first so the MESSAGE_ID branch below can
        // override the id.
        this.messageId = getIntent().getStringExtra("id");
        this.content = getIntent().getStringExtra("content");
        this.mediaList = getIntent().getParcelableArrayListExtra("messagemedialist");
        this.isNotification = getIntent().getBooleanExtra("IS_NOTIFICATION", false);
        if (this.isNotification) {
            this.messageId = getIntent().getStringExtra("MESSAGE_ID");
            // When this reply arrives, setNotificationDetail replaces the text and attachment list
            // that initData sets from the Intent with the server's values.
            getNotificationDetailSingle(this.messageId);
        }
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initListener();
        initData(savedInstanceState);
    }

    private void initView() {
        this.tvMediasSize = (TextView) findViewById(R.id.tv_medias_size);
        this.tv_file_name = (TextView) findViewById(R.id.tv_file_name);
        this.lay_enclosure = (LinearLayout) findViewById(R.id.lay_enclosure);
        this.notification_detail_layout = (LinearLayout) findViewById(R.id.notification_detail_layout);
        this.imv_back = (ImageView) findViewById(R.id.imv_back);
        this.tv_notification_detail = (TextView) findViewById(R.id.tv_notification_detail);
        this.tv_link = (TextView) findViewById(R.id.tv_link);
        this.notification_detail_layout.setOnClickListener(this);
        this.imv_back.setOnClickListener(this);
    }

    private void initListener() {
    }

    /**
     * Only the back image ends the screen; the detail layout is registered as a click target but
     * falls through with no action.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.imv_back) {
            onFinish();
        }
    }

    public void onBackPressed() {
        // The normal back handling runs first, then hasFinish may open the class list.
        super.onBackPressed();
        hasFinish();
    }

    /**
     * Shared by the back image and the menu handler: this activity finishes, then the class list
     * is opened if nothing else of the app is counted.
     */
    private void onFinish() {
        finish();
        hasFinish();
    }

    // Opens the class list when no other activity of the app remains.
    private void hasFinish() {
        if (GlobalApplication.getInstance().getAppActivityBackGroundCount() <= 1) {
            startActivity(new Intent(this, ClassesActivity.class));
        }
    }

    /**
     * Binds the progress dialog to the holder from the base activity, caches the user id, sends
     * the status request, shows the Intent's content and attachments, and wires the attachment row
     * to the popup.
     */
    private void initData(Bundle savedInstanceState) {
        this.progressDialog = new CustomProgressDialog(this);
        ProgressDialogUtil.bindRequests(this.holder, this.progressDialog);
        this.userId = GlobalApplication.getInstance().getUserId_2();
        // Sent on every open, in both modes; outside notification mode its reply only reaches the
        // logging overload of setNotificationDetail.
        setNotificationStatus();
        this.tv_notification_detail.setText(this.content);
        setViewContent();
        this.lay_enclosure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NotificationSettingDetailActivity.this.showPopWindows();
            }
        });
    }

    /**
     * Fills the row from mediaList: the count plus the localized attachment word, the first file's
     * name, and an icon for its type. Example: three files with the first named plan.pdf show "3 "
     * plus the attachment string, "plan.pdf..." and the pdf icon.
     */
    private void setViewContent() {
        // A null or empty list hides the attachment row.
        if (this.mediaList != null && this.mediaList.size() > 0) {
            this.lay_enclosure.setVisibility(View.VISIBLE);
            this.tvMediasSize.setText(this.mediaList.size() + " " + getResources().getString(R.string.attachment));
            this.tv_file_name.setText(setAnnexName(this.mediaList.get(0).getFileName(), this.mediaList.size()));
            this.tv_file_name.setCompoundDrawables(setDrawableLeft(getResIcon(this.mediaList.get(0).getFileType())), null, null, null);
            // Returning here keeps the GONE below from hiding a row that has files.
            return;
        }
        this.lay_enclosure.setVisibility(View.GONE);
    }

    /**
     * Centers the popup on the root view (17 is Gravity.CENTER), dims this window to 0.4 alpha,
     * and restores 1.0 when the popup is dismissed.
     */
    private void showPopWindows() {
        final PopAttachmentNotify popupWindow = new PopAttachmentNotify(this, this.mediaList);
        popupWindow.showAtLocation(this.lay_enclosure.getRootView(), 17, 0, 0);
        darkenBackground(0.4f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                NotificationSettingDetailActivity.this.darkenBackground(1.0f);
            }
        });
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Every menu item, the home button included, finishes the screen before the superclass sees
     * it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onFinish();
        return super.onOptionsItemSelected(item);
    }

    private void reStartActivity() {
        startActivity(new Intent(this, NotificationSettingDetailActivity.class));
        finish();
    }

    /**
     * Only a non-null result for REQUSETCODE_EDITPROFILE is handled. If the edited account's user
     * id equals the current user, the side menu's teacher name and account name are refreshed; any
     * other result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case RequestOrResultCodeConstant.REQUSETCODE_EDITPROFILE:
                    AccountEditableBean accountEditableBean = (AccountEditableBean) data.getParcelableExtra("accountEditableBean");
                    if (accountEditableBean != null && accountEditableBean.getUserId().equals(GlobalApplication.getInstance().getUserId_2())) {
                        LeftSlidMenuMoreFunctionAbleFragment.initTeacherNameAfterEdit(accountEditableBean);
                        LeftSlidMenuMoreFunctionAbleFragment.initAccountname(accountEditableBean);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Posts a status update for messageId through the URL built by UrlUtil.setMessagesStatus. A
     * failure shows the server message as a toast, and a lost connection does nothing.
     */
    private void setNotificationStatus() {
        UserDataSPHelper.getCurrentCenterId();
        Call<String> call = RetrofitBase.retrofit().create(MessageApi.class).setMessagesDetails(UrlUtil.setMessagesStatus(this.messageId));
        RetrofitBase.AddToEnqueue(getBaseContext(), call, new NetRequestListener() {
            public void onRequestSuc(int requestCode, Response response) {
                // In notification mode the detail comes from getNotificationDetailSingle, so this
                // reply is skipped.
                if (!NotificationSettingDetailActivity.this.isNotification) {
                    NotificationSettingDetailActivity.this.setNotificationDetail(response.body().toString());
                }
            }

            public void onRequestFail(int requestCode, String message) {
                ToastShowHelper.showToast(message, true, false);
            }

            public void unconnectedNetwork() {
            }
        });
    }

    /**
     * Only logs the raw reply; the views are updated by the UserMessagesBean overload.
     */
    private void setNotificationDetail(String data) {
        Log.d(TAG, "设置信息详情：" + data);
    }

    /**
     * Takes a boxed Float, which is unboxed below before it is written to the window's alpha.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        lp2.alpha = bgcolor.floatValue();
        // The alpha set here applies to this activity's window, so 0.4f
        // fades the screen behind the popup and 1.0f restores it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp2);
    }

    /**
     * Marks that more files follow by appending "..." when size is above one. Example: ("a.doc",
     * 2) gives "a.doc..." and ("a.doc", 1) gives "a.doc".
     */
    public String setAnnexName(String fileName, int size) {
        if (size > 1) {
            return fileName + "...";
        }
        return fileName;
    }

    /**
     * setCompoundDrawables draws only within a drawable's bounds, so they are set here to its
     * minimum width and height.
     */
    public Drawable setDrawableLeft(int iconId) {
        Drawable drawable = getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Matches lowercase extensions only, so "PDF", "doc", "docx" and unknown types all keep the
     * word icon. A null fileType makes the String switch throw NullPointerException.
     */
    public int getResIcon(String fileType) {
        int iconId = R.drawable.ic_word;
        switch (fileType) {
            case "ppt":
            case "pptx":
                iconId = R.drawable.ic_ppt;
                break;
            case "pdf":
                iconId = R.drawable.ic_pdf;
                break;
            case "xls":
            case "xlsx":
                iconId = R.drawable.ic_exce;
                break;
            case "doc":
            case "docx":
            default:
                break;
        }
        return iconId;
    }

    /**
     * Fetches one message by id, parses the body into UserMessagesBean and hands it to
     * setNotificationDetail. Parse or display errors are caught and only printed, leaving the
     * Intent data on screen.
     */
    private void getNotificationDetailSingle(String messageId) {
        Call<String> call = RetrofitBase.retrofit().create(MessageApi.class).getMessagesDetailSingle(UrlUtil.getMessagesDetailSingle(messageId));
        RetrofitBase.AddToEnqueue(getBaseContext(), call, new NetRequestListener() {
            public void onRequestSuc(int requestCode, Response response) {
                try {
                    LogUtil.i(NotificationSettingDetailActivity.TAG, "获取单条机构信息详情:" + response.body().toString());
                    NotificationSettingDetailActivity.this.setNotificationDetail(GsonParseUtil.parseBeanFromJson(response.body().toString(), UserMessageBean.UserMessagesBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onRequestFail(int requestCode, String message) {
                ToastShowHelper.showToast(message, true, false);
            }

            public void unconnectedNetwork() {
            }
        });
    }

    private void getMessageUnreadCount() {
        RetrofitBase.AddToEnqueue(this, RetrofitBase.retrofit().create(MessageApi.class).getMessageTypes(UrlUtil.getMessageTypes()), new NetRequestListener() {
            public void onRequestSuc(int requestCode, Response response) {
                try {
                    MessageTypeBean messageTypeBean = com.lg.newbackend.support.utility.GsonParseUtil.parseBeanFromJson(response.body().toString(), MessageTypeBean.class);
                    if (messageTypeBean.getMessageTypes().size() <= 0 || !MessageTypeImp.getAllRoleUnreadCount(messageTypeBean.getMessageTypes())) {
                        SharedPreferencesUtils.putBoolean(NotificationSettingDetailActivity.this, "whether_have_new_messages", false);
                    } else {
                        SharedPreferencesUtils.putBoolean(NotificationSettingDetailActivity.this, "whether_have_new_messages", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onRequestFail(int requestCode, String message) {
                ToastShowHelper.showToast(message, true, false);
            }

            public void unconnectedNetwork() {
            }
        });
    }

    /**
     * Swaps in the server's media list (cast to ArrayList) and content, then reruns setViewContent
     * so the attachment row matches the new list.
     */
    private void setNotificationDetail(UserMessageBean.UserMessagesBean userMessagesBean) {
        Log.d(TAG, "设置信息详情：" + userMessagesBean.toString());
        this.mediaList = (ArrayList) userMessagesBean.getMessageMedia();
        this.tv_notification_detail.setText(userMessagesBean.getContent());
        setViewContent();
    }
}
