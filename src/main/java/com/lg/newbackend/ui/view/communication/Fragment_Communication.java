/*
 * Lists the chat conversations for the teacher's current class and keeps that list in step with
 * the EMClient chat SDK, the class picker in the action bar and the network state. On the first
 * onCreateView it builds the list, shows a blocking dialog and logs in to chat. localHandler then
 * runs initIM, which fetches conversations and quiet hours through ConversationPresenter, or logs
 * in again through LoginImPresenter when the SDK has no earlier login. Incoming messages pass
 * through emMessageListener, are optionally sent to the translation API, and then schedule a
 * refresh on the shared handler. conversationList backs the conversation adapter and classList
 * backs the class picker; both are cleared and refilled in place rather than replaced.
 */
package com.lg.newbackend.ui.view.communication;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.communication.ContactChildBean;
import com.lg.newbackend.bean.communication.NomalConversation;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.translate.TranslateBody;
import com.lg.newbackend.bean.translate.TranslateInfo;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalData;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.ReportApi;
import com.lg.newbackend.support.bus.ClassAdapterEvent;
import com.lg.newbackend.support.bus.EventBustManager;
import com.lg.newbackend.support.communication.imp.SearchModelImp;
import com.lg.newbackend.support.communication.model.SearchModel;
import com.lg.newbackend.support.communication.presenter.ConversationPresenter;
import com.lg.newbackend.support.communication.presenter.LoginImPresenter;
import com.lg.newbackend.support.communication.viewfeatures.ConversationView;
import com.lg.newbackend.support.communication.viewfeatures.LoginImView;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.helper.HomeActivityAttacher;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.managers.ConnectionChangeManager;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.showcase.FragmentCommunicationShower;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.BroadCastUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.NetConnectUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.communication.CommunicationClassListAdapter;
import com.lg.newbackend.ui.adapter.communication.ConversationAdapter;
import com.lg.newbackend.ui.view.dialog.dialogFragment.ErrorFragment;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.ClassesActivity;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.widget.MyRadioButton;
import com.lg.newbackend.ui.view.widget.easeui.ChatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Communication extends Fragment implements ConversationView, LoginImView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra key that opens ChatActivity in batch-notification mode from the list header.
     */
    public static final String BATCH_NOTIFICATION = "batch_notification";
    /**
     * Intent extra key for the recipient list built by getConversationIdList.
     */
    public static final String CONVERSATION_LIST = "conversation_list";
    private final String TAG = "Fragment_Communication";
    /**
     * Passed to ConversationAdapter's constructor and refilled in place by initView, so refresh()
     * sorts the same instance the adapter was built with.
     */
    private LinkedList<NomalConversation> conversationList = new LinkedList<>();
    private ConversationPresenter presenter;
    private LoginImPresenter loginImPresenter;
    private ListView listView;
    private ConversationAdapter adapter;
    private SwipeRefreshLayout swiperefreshlayout; // 下拉刷新
    private RequestHolder requestHolder;
    private CustomProgressDialog dialog;
    private SearchModel searchModel;
    private MenuItem contact;
    private View view;
    private View headerView;
    private CommunicationClassListAdapter navAdapter;
    /**
     * Backs navAdapter, which is built over this instance, so every rebuild clears and refills it
     * and then sorts it; it is never reassigned.
     */
    private List<RoomBean> classList = new ArrayList<>();
    private AccountBean accountBean;
    private FragmentCommunicationShower showCaser;
    /**
     * Registered for two local broadcast actions in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                // After a student changes group, the cached students are reset and the
                // conversations are reloaded before the list is redrawn.
                case "com.lg.newbackend.broadcast.student_transfer_group_success":
                    GlobalApplication.getInstance().resetStudents();
                    presenter.getConversation();
                    refresh();
                    break;
                case "com.lg.newbackend.broadcast.delete_message":
                    String identify = intent.getStringExtra("identify");
                    break;
            }
        }
    };
    /**
     * Shows or hides the offline banner; the null guards cover a callback that arrives before
     * buildlayout has looked the banner up.
     */
    ConnectionChangeManager.OnConnectionChangeListener connectionChangeListener = new ConnectionChangeManager.OnConnectionChangeListener() {
        @Override
        public void onConnected() {
            if (networkUnavailableLayout != null)
                networkUnavailableLayout.setVisibility(View.GONE);
        }

        @Override
        public void onDisConnected() {
            if (networkUnavailableLayout != null)
                networkUnavailableLayout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Non-cancellable dialog shown during the first login; localHandler, loginIm (when there are
     * no chat credentials) and onStop dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Added in onResume and loginImSuccess and removed in onStop. Each callback that changes the
     * list ends with the same pair of calls on handler, removeMessages(0) then a delayed what 0. A
     * burst of events inside 100 ms therefore collapses into one refresh.
     */
    EMMessageListener emMessageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            for (EMMessage message : messages) {
                // This shared field is also read by translateTxt, whose callbacks keep the
                // conversation it held when the request started.
                conversation = EMClient.getInstance().chatManager().getConversation(message.getTo());
                // Translation runs only when the account has it switched on and the message
                // language is not a substring of the device's header language. For example, header
                // "zh-CN" with message "en" gives a translation, while a message with no
                // "language" attribute defaults to "en" and is left alone under "en-US".
                String localLanguageForHttpHeader = Utility.getLocalLanguageForHttpHeader();
                String language = message
                        .getStringAttribute("language", "en");
                if (GlobalApplication.getInstance().getAccountBean().isImTranslationOpen()
                        && !localLanguageForHttpHeader.contains(language)) {
                    message.setAttribute("isStartTranslate", true);
                    translateTxt(message);
                } else {
                    // "-1" with isTranslate false is the same untranslated marker that
                    // translateTxt writes on failure and for non-text messages.
                    message.setAttribute("translateText", "-1");
                    message.setAttribute("isTranslate", false);
                    if (conversation != null)
                        conversation.updateMessage(message);

                    // Drops any refresh still pending and schedules a new one 100 ms out, which
                    // debounces bursts of incoming messages.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 100);
                }
                // Posted once per message, not once per batch; onEventThread receives it on the
                // main thread and redraws the class picker.
                EventBustManager.post(new ClassAdapterEvent());
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 100);
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 100);
        }
        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 100);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
        // Paired with the unregister in onDestroy. The EventBus registration below needs the
        // @Subscribe method onEventThread and is undone in onDestroy too.
        BroadCastUtil.registeLocalBroadCast(getContext(), refreshReceiver,
                new String[]{"com.lg.newbackend.broadcast.student_transfer_group_success", "com.lg.newbackend.broadcast.delete_message"});
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view is cached for the fragment's lifetime, so everything in this block runs only
        // once: presenters, login, guide and listeners. Later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_communication, container, false);
            listView = (ListView) view.findViewById(R.id.list);
            adapter = new ConversationAdapter(getActivity(),
                    R.layout.communication_topic_item, conversationList);
            // The header is inflated with no parent and added before setAdapter, as older platform
            // versions require. It shifts every item position by one.
            headerView = inflater.inflate(R.layout.batch_notification_layout, null);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty list only shows a toast and does not return; the registered-parents
                    // check below still decides whether the chat opens.
                    if (conversationList.isEmpty()) {
                        if (PropertyUtil.isCn()) {
                            ToastShowHelper.showToast("还没有家长注册", true, false);
                        } else {
                            ToastShowHelper.showToast(getString(R.string.error_send_not_in_the_group), true, true);
                        }
                    }

                    boolean hasRegistParentsInClass = Utility.getHasRegistParentsInClass();
                    if (hasRegistParentsInClass) {
                        Intent intent = new Intent(getContext(), ChatActivity.class);
                        intent.putExtra(BATCH_NOTIFICATION, true);
                        // Sends one ContactChildBean per conversation that has an id, as built by
                        // getConversationIdList.
                        intent.putExtra(CONVERSATION_LIST, getConversationIdList());
                        startActivityForResult(intent, RequestOrResultCodeConstant.REQUEST_CODE_BATCH_NOTIFICATION);
                    } else {
                        ToastShowHelper.showToast(getString(R.string.parent_not_sign_in), true, true);
                        return;
                    }

                }
            });
            listView.addHeaderView(headerView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // parent.getAdapter() is the header-wrapping adapter, so getItem(position)
                    // already skips the header row.
                    NomalConversation c = (NomalConversation) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("userId", c.getConversation().conversationId());
                    intent.putExtra("chatType", 2);
                    intent.putExtra("childBean", c.getChildBean());
                    // 跳转到聊天页面
                    startActivityForResult(intent, RequestOrResultCodeConstant.CHAT_UNREAD_RED_POINT_REQUEST_CODE);
                }
            });
            swiperefreshlayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
            swiperefreshlayout.setColorSchemeColors(Color.BLUE, Color.RED, Color.GREEN);
            swiperefreshlayout.setOnRefreshListener(this);
            swiperefreshlayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
            // The refresh spinner stops 200 pixels down and is not scaled.
            swiperefreshlayout.setProgressViewEndTarget(false, 200);
            swiperefreshlayout.setOnRefreshListener(this);

            mEmptyView = (TextView) view.findViewById(R.id.tv_empty);
            // The presenters must exist before loginIm, because its callbacks go on to initIM and
            // loginImSuccess, which call them.
            presenter = new ConversationPresenter(this);
            loginImPresenter = new LoginImPresenter(this);
            searchModel = new SearchModelImp();
            registerForContextMenu(listView);
            // Order matters here. buildlayout finds search_communication and the banner before
            // initListener uses them, and initLoginImDialog creates progressDialog before loginIm
            // dismisses it.
            buildlayout();
            initListener();
            initLoginImDialog();
            loginIm();
            showGuide();
        }
        return view;
    }

    /**
     * The dialog cannot be cancelled. Any key event, including back, finishes the host activity,
     * and returning false leaves the key unconsumed.
     */
    private void initLoginImDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading......");
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                getActivity().finish();
                return false;
            }
        });
        progressDialog.show();
    }

    /**
     * Returns an empty list, never null, when there are no conversations. Each entry comes from
     * the conversation's child, stamped with the conversation id as chat group id, and entries
     * with an empty id are dropped after they have been created.
     */
    private ArrayList<ContactChildBean> getConversationIdList() {
        ArrayList<ContactChildBean> info = new ArrayList<ContactChildBean>();
        if (conversationList == null || conversationList.isEmpty())
            return info;
        Iterator<NomalConversation> groups = conversationList.iterator();
        while (groups.hasNext()) {
            NomalConversation group = groups.next();
            String conversationId = group.getConversation().conversationId();
            ContactChildBean contactChildBean = group.getChildBean().createContactChildBean();
            contactChildBean.setChatGroupId(conversationId);
            if (!TextUtils.isEmpty(conversationId)) {
                info.add(contactChildBean);
            }
        }
        return info;
    }

    /**
     * When the SDK reports no earlier login, it gives up silently if offline. Otherwise it shows
     * the loading dialog and logs in with the account's chat credentials, and the result arrives
     * in loginImSuccess or loginImFail. When already logged in, it goes straight to fetching
     * conversations and quiet hours.
     */
    private void initIM() {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            if (!NetConnectUtil.isNetworkConnected(getContext())) {
                return;
            }
            ProgressDialogUtil.showLoading(dialog);

            accountBean = GlobalApplication.getInstance().getAccountBean();
            if (accountBean != null && accountBean.getCommInfo() != null) {
                loginImPresenter.loginIM(accountBean.getCommInfo().getUsername(), accountBean.getCommInfo().getPassword());
            } else {
                // With no chat credentials no login request is made, so the spinner has to be
                // dismissed here.
                ProgressDialogUtil.dismissDialog(dialog);
            }
        } else {
            presenter.getConversation();
            presenter.getQuietHours();
        }
    }

    /**
     * Moves the SDK login result onto this handler. what 1 (success) dismisses the login dialog
     * and runs initIM; what 2 (failure) only dismisses the dialog.
     */
    Handler localHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    initIM();
                    break;
                case 2:
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }

    };

    /**
     * Reads the account from UserDataSPHelper. initIM, by contrast, reads it from
     * GlobalApplication. Without chat credentials it skips the SDK login and hands straight over
     * to initIM.
     */
    private void loginIm() {
        AccountBean accountBean = UserDataSPHelper.getAccount();
        if (accountBean.getCommInfo() == null) {
            progressDialog.dismiss();
            initIM();
            return;
        }
        String userId = accountBean.getCommInfo().getUsername();
        String password = accountBean.getCommInfo().getPassword();

        EMClient.getInstance().login(userId, password, new EMCallBack() {// 回调
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded into the SDK before the success signal, so
                // they are in memory by the time initIM asks for them.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("main", "登录聊天服务器成功！");
                Message message = new Message();
                message.what = 1;
                localHandler.sendMessage(message);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "登录聊天服务器失败！");
                // The failure path only closes the dialog; unlike loginImFail, it offers no retry.
                Message msg = new Message();
                msg.what = 2;
                localHandler.sendMessage(msg);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The connection listener is removed in onPause and the message listener in onStop. So
        // between pause and stop, messages still arrive but the banner no longer tracks the
        // network.
        ConnectionChangeManager.getInstance().registLisener(connectionChangeListener, true);
        if (emMessageListener != null)
            EMClient.getInstance().chatManager().addMessageListener(emMessageListener);
        // The list and the unread dot are redrawn on every resume, not just when data changes.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        ConnectionChangeManager.getInstance().unregistLisener(connectionChangeListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != emMessageListener)
            EMClient.getInstance().chatManager().removeMessageListener(emMessageListener);
        // Keeps the non-cancellable login dialog from staying on screen after the fragment stops.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadCastUtil.unRegisteLocalBroadCast(getContext(), refreshReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the single-chat request code is handled; nothing here reacts to a result from the
        // batch-notification request.
        if (requestCode == RequestOrResultCodeConstant.CHAT_UNREAD_RED_POINT_REQUEST_CODE) {
            // 跳转过去聊天后，就获取一下数据库数据（消息全部为已读），更新一下未读标识
            presenter.getConversation();
            refresh();
        }
    }

    private EditText search_communication;
    private View networkUnavailableLayout;
    private TextView mEmptyView;

    /**
     * The CustomProgressDialog is bound to requestHolder and is the dialog that showLoading and
     * dismissDialog act on throughout. The search box is hidden when PropertyUtil.isCn() holds.
     */
    private void buildlayout() {
        search_communication = (EditText) view.findViewById(R.id.search_communication);
        networkUnavailableLayout = view.findViewById(R.id.network_unavailable_layout);
        requestHolder = new RequestHolder();
        dialog = new CustomProgressDialog(getActivity());
        ProgressDialogUtil.bindRequests(requestHolder, dialog);
        if (PropertyUtil.isCn()) {
            search_communication.setVisibility(View.GONE);
        }
    }

    private void initListener() {

        search_communication.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters the full conversationList through searchModel and hands
                // the result to the adapter. conversationList itself is left unchanged.
                List<NomalConversation> tempList = searchModel.getAllSearchKeywordTips(s,
                        conversationList);
                adapter.setData(tempList);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Starts from an empty menu so only this fragment's items are shown. contactVisable
        // carries a visibility that setOptionsItemClickable may have set before the menu existed.
        menu.clear();
        inflater.inflate(R.menu.communication_add, menu);
        contact = menu.findItem(R.id.menu_contact);
        if (contact != null)
            contact.setVisible(contactVisable);
        loadClasses();
        initActionBar();
        if (PropertyUtil.isCn()) {
            contact.setVisible(false);
        }
    }

    /**
     * Appends the current center's groups to classList and sorts them, and does nothing when the
     * center has no groups. initActionBar, which runs next in onCreateOptionsMenu, clears
     * classList and refills it from GlobalData.
     */
    private void loadClasses() {
        ArrayList<RoomBean> groups = GlobalApplication.getInstance().getmCurrentCenterBean().getGroups();
        if (groups == null || groups.isEmpty()) {
            return;
        }
        classList.addAll(groups);
        Collections.sort(classList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // One Intent serves both items. The method always returns super's result, so even the
        // handled items are not reported as consumed.
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case R.id.menu_contact:
                if (PropertyUtil.isCn()) {
                    break;
                }
                intent.setClass(getActivity(), ContactsActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_officetime:
                intent.setClass(getActivity(), OfficeTimeActivity.class);
                startActivity(intent);

                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public MenuItem getContactMenu() {
        if (contact != null) {
            return contact;
        }
        return null;
    }

    private void initActionBar() {

        // Uses the platform action bar in list-navigation mode as the class picker. navAdapter is
        // created once and redrawn after classList is rebuilt from GlobalData and sorted.
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.removeAllTabs();
        ActionBarUtil.configFragmentStudents(getActivity(), "");
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setDisplayShowCustomEnabled(false);

        if (navAdapter == null) {
            navAdapter = new CommunicationClassListAdapter(getActivity(), classList);
        }
        classList.clear();
        classList.addAll(GlobalData.getInstance().getGroupList());
        Collections.sort(classList);
        navAdapter.notifyDataSetChanged();
        actionBar.setListNavigationCallbacks(navAdapter, new ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                return onSwitchClass(itemPosition);
            }
        });
        // 重置选中状态
        resetNavPosition();
    }

    /**
     * 切换道不同的班级，刷新最新的会话列表
     *
     * @param position
     * @return
     */
    private boolean onSwitchClass(int position) {
        RoomBean roomBean = classList.get(position);
        if (roomBean == null) {
            // A null entry opens ClassesActivity instead of switching.
            startActivity(new Intent(getActivity(), ClassesActivity.class));
            return true;
        }
        // 切换到无效学生的班级，恢复到原班级
        if (roomBean.isInactive()) {
            // Inactive and demo classes are refused by snapping the picker back. That selection
            // calls this method again with the current group's index, which returns false through
            // the same-group check below.
            resetNavPosition();
            ToastShowHelper.showToast(getContext().getString(R.string.inactive_children_can_not_send_message), false, false);
            return true;
        }
        if (roomBean.isDemoClass()) {
            resetNavPosition();
            ToastShowHelper.showToast(getContext().getString(R.string.democlass_can_not_send_message), false, false);
            return true;
        }
        // 切换到当前选中的组
        if (roomBean.getGroup_id().equals(GlobalApplication.getInstance().getGroupId())) {
            Log.d(TAG, "没有从新判断班级！");
            return false;
        }
        try {
            //当前班级
            roomBean.setCenterBasicBean(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getCenterBasicBean());
            //设置最新班级
            this.getAccount().setCurrentRoombean(roomBean);
            //重置学生
            GlobalApplication.getInstance().resetStudents();
            //重置当前AccountBean
            SharePrefernceUtil.putString("learninggenie_2.5plus", "oauth_respose", GsonParseUtil.getGson().toJson(getAccount()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no children the student tab is selected and this fragment is removed. Otherwise the
        // student fragment is dropped and this fragment reloads its conversations.
        if (ToastShowHelper.showNoChild1()) {
            ((HomeActivity) getActivity()).getFragment_studentButton().setChecked(true);
            HomeActivityAttacher attacher = ((HomeActivity) getActivity()).getAttacher();
            attacher.removeNoteFragment();
            attacher.removeReportFragment();
            attacher.removeCommunicationFragment();
        } else {
            HomeActivityAttacher attacher = ((HomeActivity) getActivity()).getAttacher();
            attacher.removeNoteFragment();
            attacher.removeReportFragment();
            attacher.removeStudentFragment();
            // Clearing the search text also fires the filter listener, so the full list shows once
            // the conversations reload.
            search_communication.setText("");
            presenter.getConversation();
            refresh();
        }
        //切换班级 就立刻发广播实现获取当前班级AM和OFF时间
        Intent intent = new Intent("com.lg.newbackend.ui.view.sign.sendreporttime");
        BroadCastUtil.sendLocalBroadCast(GlobalApplication.getInstance(), intent);
        return true;
    }

    public RoomBean getRoomBean() {
        return GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
    }

    /**
     * 恢复到默认班级位置
     */
    private void resetNavPosition() {
        if (getActivity() == null) {
            return;
        }
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_LIST) {
            return;
        }
        String currentGroupId = GlobalApplication.getInstance().getGroupId();
        for (int i = 0; i < classList.size(); i++) {
            RoomBean roomBean = classList.get(i);
            if (currentGroupId == null || !currentGroupId.equals(roomBean.getGroup_id())) {
                continue;
            }
            // Selecting the item already shown changes nothing on a device; a host that reports
            // it again would switch back and forth without end.
            if (actionBar.getSelectedNavigationIndex() != i) {
                actionBar.setSelectedNavigationItem(i);
            }
            return;
        }
    }

    private boolean isOwner() {
        return Role.owner.equals(getRole());
    }

    private Role getRole() {
        // With no account the role falls back to collaborator.
        return getAccount() == null ? Role.collaborator : getAccount().getRole();
    }

    public AccountBean getAccount() {
        return GlobalApplication.getInstance().getAccountBean();
    }

    /**
     * The list is refilled on the calling thread, while the adapter update and the empty-state
     * check are posted to handler. A posted Runnable runs instead of handleMessage, so this does
     * not trigger handler's refresh.
     */
    @Override
    public void initView(List<NomalConversation> conversationList) {
        this.conversationList.clear();
        this.conversationList.addAll(conversationList);
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.setData(Fragment_Communication.this.conversationList);
                isShowEmpty(Fragment_Communication.this.conversationList);
            }
        });
    }

    @Override
    public void refresh() {
        // Sorts the shared list in place by NomalConversation's ordering before redrawing. The
        // unread dot counts the full list, not just the filtered view.
        Collections.sort(conversationList);
        adapter.notifyDataSetChanged();
        presenter.getOtherGroupHasUnreadMsg();
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setMsgUnread(getTotalUnreadNum() > 0);
        }
    }

    @Override
    public void refreshClassBarUnread(List<RoomBean> groups) {
        // Also stores the groups in GlobalData, which is where initActionBar rebuilds the picker
        // from. Sorting can move the current class, so the selection is reapplied afterwards.
        GlobalData.getInstance().setGroupList(groups);
        classList.clear();
        classList.addAll(groups);
        Collections.sort(classList);
        if (navAdapter != null) {
            navAdapter.notifyDataSetChanged();
        }
        resetNavPosition();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The list header occupies position 0, so position minus one indexes conversationList.
        NomalConversation conversation = conversationList.get(menuInfo.position - 1);

        item.getItemId();
        return super.onContextItemSelected(item);
    }

    /**
     * Sums unread counts across every conversation into a long; an empty list gives 0.
     */
    private long getTotalUnreadNum() {
        long totalUnread = 0;
        for (NomalConversation conversation : conversationList) {
            totalUnread += conversation.getUnreadNum();
        }
        return totalUnread;
    }

    @Override
    public void loginImSuccess() {
        ProgressDialogUtil.dismissDialog(dialog);
        // Adds the message listener again alongside onResume, since the first login can finish
        // after onResume has run. The presenter calls then run on the UI thread.
        EMClient.getInstance().chatManager().addMessageListener(emMessageListener);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.getConversation();
                presenter.getQuietHours();
            }
        });

    }

    @Override
    public void loginImFail() {
        // Posted to handler, so the alert is built on that handler's thread. The Retry button
        // reuses the accountBean that initIM stored, and does nothing when it has no chat
        // credentials.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtil.dismissDialog(dialog);
                FragmentActivity activity = null;
                try {
                    activity = getActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (activity != null) {

                    new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.dialog_titile_warning))
                            .setMessage(getString(R.string.login_error)).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (accountBean != null && accountBean.getCommInfo() != null)
                                loginImPresenter.loginIM(accountBean.getCommInfo().getUsername(), accountBean.getCommInfo().getPassword());
                        }
                    }).setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();
                }
            }
        });

    }

    /**
     * Builds the same extras as a list tap but uses startActivity, so no result comes back and the
     * unread marks are not reloaded on return.
     */
    public static void navToChatActivity(final Context context, NomalConversation conversation) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", conversation.getConversation().conversationId());
        intent.putExtra("chatType", 2);
        intent.putExtra("childBean", conversation.getChildBean());
        // 跳转到聊天页面
        context.startActivity(intent);

    }

    @Override
    public void handleRereshMessage(boolean reload) {
        if (reload) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        // The host activity must extend BaseActivity, or this cast fails.
        return ((BaseActivity) getActivity());
    }

    @Override
    public void onHttpRequestStart() {
        ProgressDialogUtil.showLoading(dialog);
    }

    @Override
    public void onHttpRequestFinish() {
        ProgressDialogUtil.dismissDialog(dialog);
    }

    @Override
    public void onStartRefresh() {
        swiperefreshlayout.setRefreshing(true);

    }

    @Override
    public void onStopRefresh() {
        swiperefreshlayout.setRefreshing(false);
    }


    /**
     * Remembered so that onCreateOptionsMenu can apply it to a menu created later.
     */
    boolean contactVisable = false;

    @Override
    public void setOptionsItemClickable(boolean clickable) {
        // The flag is inverted: clickable true hides the contacts item and shows the warning that
        // agency owners cannot use messaging, while false shows the item unless
        // PropertyUtil.isCn() holds.
        contactVisable = !clickable;
        if (getContactMenu() != null)
            getContactMenu().setVisible(contactVisable);
        if (PropertyUtil.isCn() && getContactMenu() != null) {
            getContactMenu().setVisible(false);
        }
        if (clickable) {
            ErrorFragment.showErrorFragment(getActivity(), GlobalApplication.getInstance().getString(R.string.dialog_titile_warning), GlobalApplication.getInstance().getString(R.string.agency_owner_can_not_communication));
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the groups from the network through the presenter.
        presenter.getGroupsFromNet();
    }

    /**
     * Every message, whatever its what, dismisses the loading dialog and refreshes. Listeners use
     * what 0 with removeMessages to debounce.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressDialogUtil.dismissDialog(dialog);
            refresh();
        }
    };

    /**
     * Holds the conversation of the message being handled most recently, looked up from its
     * getTo() value.
     */
    EMConversation conversation;

    /**
     * Limits each translation request to three network retries; waitRetryTime keeps the delay of
     * the latest retry.
     */
    private int maxConnectCount = 3;
    private int currentRetryCount = 0;
    private int waitRetryTime = 0;

    /**
     * 翻译消息
     *
     * @param emd
     */
    @SuppressLint("CheckResult")
    private void translateTxt(final EMMessage emd) {
        if (emd.getType() == EMMessage.Type.TXT) {
            final EMConversation msgConversation = conversation;
            EMTextMessageBody txtBody = (EMTextMessageBody) emd.getBody();
            String transFrom = txtBody.getMessage();
            List<TranslateBody.TranslateMessageInfoBean> list = new ArrayList<TranslateBody.TranslateMessageInfoBean>();
            TranslateBody.TranslateMessageInfoBean bean = new TranslateBody.TranslateMessageInfoBean();
            bean.setMessage(transFrom);

            //给bean设置Id
            String childBeanFromJson = emd.getStringAttribute("childBean", "");
            String testId = null;
            try {
                ChildBean childBean = GsonParseUtil.parseBeanFromJson(
                        childBeanFromJson, ChildBean.class);
                testId = childBean.getChildId();
                Log.d("111", testId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bean.setEnrollmentId(testId);

            bean.setMessageGroupId(emd.conversationId());
            bean.setMessageId(emd.getMsgId());
            list.add(bean);

            TranslateBody body = new TranslateBody();
            // The user's language setting takes priority over the system language.
            if (!TextUtils.isEmpty(UserDataSPHelper.getUserLanguage())) {
                body.setLang(UserDataSPHelper.getUserLanguage());
            } else {
                body.setLang(Utility.getSystemLanguage());
            }
            body.setTranslateMessageInfo(list);
            body.setFeature("CHAT");

            ReportApi api = HttpFactory.getInstance().initHttp(ReportApi.class);
            api.getTranslateText(body)
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(@NonNull Observable<Throwable> throwableObservable) throws Exception {
                            // The one-element array is a mutable counter that the inner lambda can
                            // change. It is created once per subscription, so each message gets
                            // its own three retries.
                            final int[] retryCount = {0};
                            return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                                @Override
                                public ObservableSource<?> apply(@NonNull Throwable throwable) throws Exception {
                                    // 1. 若重试次数小于最大重试次数，则进行重试
                                    // 2. 重试间隔随重试次数递增
                                    if (throwable instanceof IOException || throwable instanceof TimeoutException) {
                                        if (retryCount[0] < maxConnectCount) {
                                            retryCount[0]++;
                                            waitRetryTime = retryCount[0] * 1000 + 1000;
                                            return Observable.just(1)
                                                    .delay(waitRetryTime, TimeUnit.MILLISECONDS);

                                        } else {
                                            return Observable.error(new Throwable("重试次数已超过设置次数 = " + retryCount[0] + "，即 不再重试"));
                                        }
                                    } else {
                                        return Observable.error(new Throwable("发生了非网络异常（非I/O异常）"));
                                    }
                                }
                            });
                        }
                    })
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<TranslateInfo>() {
                        @Override
                        protected void onHandleSuccess(TranslateInfo translateInfo) {
                            // The stored text is the localized "translated" label, a space, then
                            // the first translation returned.
                            emd.setAttribute(
                                    "translateText",
                                    GlobalApplication.getInstance().getString(
                                            R.string.translated)
                                            + " "
                                            + translateInfo
                                            .getTranslations().get(0));
                            emd.setAttribute(
                                    "isTranslate",
                                    true);
                            if (msgConversation != null) {
                                msgConversation.updateMessage(emd);
                            }

                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, 100);
                        }

                        @Override
                        protected void onHandleError(String errorMsg) {
                            String transTo = ((EMTextMessageBody) emd.getBody()).getMessage();
                            // On failure the message gets the same "-1" marker as untranslated
                            // messages, so it shows without a translation.
                            emd.setAttribute(
                                    "translateText",
                                    "-1");
                            emd.setAttribute(
                                    "isTranslate",
                                    false);

                            if (msgConversation != null) {
                                msgConversation.updateMessage(emd);
                            }
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, 100);
                        }
                    });

        } else {
            // Non-text messages are marked untranslated straight away. Like the text path, this
            // branch then schedules a list refresh.
            emd.setAttribute("translateText", "-1");
            emd.setAttribute(
                    "isTranslate", false);

            if (conversation != null) {
                conversation.updateMessage(emd);
            }
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 100);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventThread(ClassAdapterEvent eventBean) {
        if (navAdapter != null)
            navAdapter.notifyDataSetChanged();
    }

    /**
     * 判断是否有数据，隐藏或者显示列表/提示给用户
     *
     * @param list
     */
    private void isShowEmpty(LinkedList<NomalConversation> list) {
        if (list == null || list.size() <= 0) {
            swiperefreshlayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            swiperefreshlayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when PropertyUtil.isCn() holds, 100 ms later on the main looper, and needs a
     * HomeActivity host for the highlighted button. alwaysShow(false) lets the library show the
     * guide only once for this label.
     */
    private void showGuide() {
        if (PropertyUtil.isCn()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyRadioButton communicationButton = ((HomeActivity) getActivity()).getCommunicationButton();
                    NewbieGuide.with(Fragment_Communication.this).setLabel("communication_fragment_shower").
                            alwaysShow(false).
                            addGuidePage(
                                    GuidePage.newInstance().addHighLight(communicationButton, HighLight.Shape.ROUND_RECTANGLE, 5, 1).
                                            setBackgroundColor(getResources().getColor(R.color.shower_back))
                                            .setLayoutRes(R.layout.communication_fragment_view_guide, R.id.imv_shower_next, R.id.imv_shower_close))
                            .show(R.id.imv_shower_close);
                }
            }, 100);
        }
    }

}
