/*
 * Provides the shared behaviour of a left sliding-menu fragment: it inflates the menu layout,
 * binds its header, account and entry views, and sends clicks on them through one onClick switch
 * to a FragmentMoreHelper or to hooks that subclasses supply. In onCreate it registers a local
 * receiver for report-time edits and an activity receiver for notification broadcasts, and
 * onDestroy unregisters both. On each resume it reads a saved flag for the notification dot and,
 * outside the Chinese build and demo classes, asks the Repository for event and in-kind status to
 * show or hide those entries and their dots. Profile edits returned to onActivityResult are
 * written into the global AccountBean, stored as JSON and reloaded, then shown through static view
 * references that all instances share.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.V2_5.AccountEditableBean;
import com.lg.newbackend.bean.V2_5.CenterBasicBean;
import com.lg.newbackend.bean.event.EventNotifyResponse;
import com.lg.newbackend.bean.inkind.EducatorPointResponseBean;
import com.lg.newbackend.bean.pushmessage.PushMessageBean;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.bus.HaveUnreadPushMessageEvent;
import com.lg.newbackend.support.enums.Role;
import com.lg.newbackend.support.helper.FragmentMoreHelper;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.libs.lib.SlidingMenu;
import com.lg.newbackend.support.libs.lib.app.SlidingFragmentActivity;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.support.utility.BroadCastUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.FormatUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.NetStatusUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.dialogFragment.SetSendReportTimeFragment;
import com.lg.newbackend.ui.view.more.AboutActivity;
import com.learninggenie.publicmodel.widget.view.CircleImageView;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.List;

/**
 * Subclasses must implement onEditReportTimeSuccessfully and hasNewInkind, and may override
 * startInKind, initData and widgetInit. The host activity must be a SlidingFragmentActivity,
 * because getSlidMenu casts to it and several click paths call it.
 */
public abstract class LeftSlidMenuMoreFunctionAbleFragment extends Fragment implements View.OnClickListener {

    private static final String[] languages = {
            "English", "\u7b80\u4f53\u4e2d\u6587"
    };
    /**
     * Serves two roles: the extra name read from the report-time broadcast, and the key under
     * which centerBasicBean is saved and restored across recreation.
     */
    public static final String CENTERBASICBEAN = "centerBasicBean";
    public static final String ACTION_SENDREPORTTIME = "com.lg.newbackend.ui.view.sign.sendreporttime";
    /**
     * Local broadcast action that editSuccessReportTimeReceiver listens for; it is registered in
     * onCreate and unregistered in onDestroy.
     */
    public static final String ACTION_EDITREPORTTIME = "com.lg.newbackend.ui.view.sign.editSuccess";
    /**
     * Static so the static initAccountname can reach it without an instance. It holds the view
     * bound by the latest widgetInit of any instance, and onDestroyView clears it only when the
     * destroyed view owns it.
     */
    private static TextView mAccountName;
    private TextView mCenterAccount, mCenterHelp, mPlgVersion, mCenterClass, mCenterSchool, otherSetting;
    private RelativeLayout mCenterHeader;
    protected static TextView accountName;
    protected View mainView;
    private static CircleImageView mPortrait;
    protected FragmentMoreHelper moreHelper;
    /**
     * Toggle state for the expanded account section, flipped on each call to
     * showOrNotShowLogoutLayout.
     */
    protected boolean isaccountSelected = false;
    protected View accounts_selected;
    protected TextView accountTV;
    private AccountBean mAccountBean;
    /**
     * Static application context set in onCreate. Glide uses it both in widgetInit and in the
     * static initAccountname, and it does not depend on any single fragment's lifetime.
     */
    private static Context mContext;
    /**
     * Passed to SetSendReportTimeFragment, saved in onSaveInstanceState and restored by initData.
     * It stays null unless a subclass or a restore fills it.
     */
    protected CenterBasicBean centerBasicBean;
    private MyBroadcastReceiver myBroadcasReceiver;
    private RelativeLayout rlNotifyMessage,rlEvent,rlInKind;//通知
    private ImageView ivNotifyPoint,ivEventPoint,ivInkindPoint;

    Repository repository;


    /**
     * Handles a successful report-time edit. With no bean in the extra it returns without calling
     * the subclass hook. Otherwise it copies send_report_time into the current room's center bean
     * of the global account, stores the whole account as JSON and reloads it, then calls
     * onEditReportTimeSuccessfully. The hook still runs when the current room has no center bean;
     * only the store and reload are skipped.
     */
    private BroadcastReceiver editSuccessReportTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("TAG", "=================》我的editSuccessReportTimeReceiver：" + GsonParseUtil.getGson().toJson((Object) intent.getParcelableExtra(CENTERBASICBEAN)));
            CenterBasicBean _centerBasicBean = intent.getParcelableExtra(CENTERBASICBEAN);
            if(_centerBasicBean==null)
                return;
            // Requires the global account to have a current room; getCurrentRoombean() is
            // dereferenced without a null check.
            AccountBean accountBean = GlobalApplication.getInstance().getAccountBean();
            CenterBasicBean editSendReportTimeBean = accountBean.getCurrentRoombean().getCenterBasicBean();
            if (editSendReportTimeBean != null) {
                editSendReportTimeBean.setSend_report_time(_centerBasicBean.getSend_report_time());
                // Storing before reloadAccountBean keeps the reloaded account in step with the
                // edit just applied in memory.
                SharePrefernceUtil.putString("learninggenie_2.5plus", "oauth_respose", GsonParseUtil.getGson().toJson(GlobalApplication.getInstance().getAccountBean()));
                GlobalApplication.getInstance().reloadAccountBean();
            }
            onEditReportTimeSuccessfully(_centerBasicBean);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here because checkNewEvent and checkInkind, which use it, run from onResume, and
        // onResume comes after onCreate.
        repository=new Repository(getContext());
        BroadCastUtil.registeLocalBroadCast(getActivity(), editSuccessReportTimeReceiver, ACTION_EDITREPORTTIME);
        mAccountBean = GlobalApplication.getInstance().getAccountBean();
        // Held in a static field, so every instance overwrites it with the same application
        // context.
        mContext = getActivity().getApplicationContext();
        //为了刷新Notification数量
        myBroadcasReceiver = new MyBroadcastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("recivernotifications");
        // Registered on the activity rather than through the local broadcast helper, so onDestroy
        // must unregister it from that same activity.
        getActivity().registerReceiver(myBroadcasReceiver, myIntentFilter);

    }

    /**
     * On a notification broadcast it stores a persistent flag, so later resumes still show the
     * dot, and shows the dot at once. It relies on ivNotifyPoint having been bound by widgetInit.
     */
    class MyBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(action.equalsIgnoreCase("recivernotifications"))
            {
                SharedPreferencesUtils.putBoolean(getActivity(),"whether_have_new_messages",true);
                ivNotifyPoint.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment framework attaches the returned view.
        // mainView is kept for lookups in widgetInit, viewInit and onDestroyView.
        mainView = inflater.inflate(R.layout.new_fragment_more, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // widgetInit must run only after mainView exists, since every lookup goes through it.
        widgetInit();
    }

    /**
     * Binds the menu views, applies build-specific visibility, attaches this fragment as click
     * listener and fills the header. Ids handled in onClick but not bound here must be registered
     * through viewInit.
     */
    protected void widgetInit() {
        moreHelper = new FragmentMoreHelper(getActivity(), this);
        mCenterHeader = (RelativeLayout) mainView.findViewById(R.id.center_left_header);
        mPortrait = (CircleImageView) mainView.findViewById(R.id.iv_user_portrait);
        mAccountName = (TextView) mainView.findViewById(R.id.tv_user_name);
        mCenterSchool = (TextView) mainView.findViewById(R.id.tv_center_school);
        mCenterClass = (TextView) mainView.findViewById(R.id.tv_center_class);
        mCenterAccount = (TextView) mainView.findViewById(R.id.tv_center_account);
        mCenterHelp = (TextView) mainView.findViewById(R.id.tv_center_help);
        mPlgVersion = (TextView) mainView.findViewById(R.id.plg_version);
        otherSetting = (TextView) mainView.findViewById(R.id.tv_other_setting);
        rlNotifyMessage= (RelativeLayout)mainView.findViewById(R.id.rlNotifyMessage);
        ivNotifyPoint= (ImageView)mainView.findViewById(R.id.ivNotifyPoint);
        rlEvent = (RelativeLayout)mainView.findViewById(R.id.rlEvent);
        ivEventPoint = (ImageView)mainView.findViewById(R.id.iv_event_point);
        rlInKind = (RelativeLayout)mainView.findViewById(R.id.rl_in_kind);//in kind标签
        ivInkindPoint = (ImageView)mainView.findViewById(R.id.iv_in_kind_point);
        // In the Chinese build the push center and notification entries are hidden. Otherwise the
        // in-kind and event entries are shown with the event dot hidden until checkNewEvent
        // reports. mCenterAccount is hidden in both branches.
        if (PropertyUtil.isCn()) {
            mCenterAccount.setVisibility(View.GONE);//中文版去掉推送中心
            rlNotifyMessage.setVisibility(View.GONE);
        }else {//inkind 显示规则
            rlInKind.setVisibility(View.VISIBLE);
            rlEvent.setVisibility(View.VISIBLE);
            ivEventPoint.setVisibility(View.GONE);
            mCenterAccount.setVisibility(View.GONE);
        }

        mCenterHeader.setOnClickListener(this);
        mPortrait.setOnClickListener(this);
        mCenterSchool.setOnClickListener(this);
        mCenterClass.setOnClickListener(this);
        mCenterAccount.setOnClickListener(this);
        mCenterHelp.setOnClickListener(this);
        otherSetting.setOnClickListener(this);
        rlNotifyMessage.setOnClickListener(this);
        rlEvent.setOnClickListener(this);
        rlInKind.setOnClickListener(this);
        // Uses the account captured in onCreate, so the name reflects the account at creation time
        // until initAccountname updates it.
        mAccountName.setText(mAccountBean.getDisplay_name());
        mPlgVersion.setText("Learning Genie\n" + FormatUtil.format(R.string.format_about_more, Utility.getCurrentAppVersionName()));
        // 加载用户头像图片
        String avatarUrl = mAccountBean.getAvatar_url();
        // The concatenation always passes Glide a String, even when the URL is null; on a failed
        // load ic_avatar is shown.
        Glide.with(mContext).load("" + avatarUrl).error(R.drawable.ic_avatar).into(mPortrait);
        // Collaborators do not get the school entry.
        if (GlobalApplication.getInstance().getAccountBean() != null && GlobalApplication.getInstance().getAccountBean().getRole().equals(Role.collaborator)) {
            mCenterSchool.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here so subclasses get the saved state after the view is built.
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dot follows the flag set by MyBroadcastReceiver. Nothing here clears the flag, so
        // the dot stays until other code resets it.
        if(!PropertyUtil.isCn()) {//中文版去掉推送中心
            boolean whether= SharedPreferencesUtils.getBoolean(getActivity(),"whether_have_new_messages",false);
            if(whether)
                ivNotifyPoint.setVisibility(View.VISIBLE);
            else
                ivNotifyPoint.setVisibility(View.GONE);
        }

        // Runs on every resume, so the event and in-kind entries refresh each time the menu's host
        // returns. The Chinese build and demo classes skip these server checks.
        if(!PropertyUtil.isCn()&&!Utility.isDemoClass()){
            checkNewEvent();//在这里判断
            checkInkind();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the bean so the report-time dialog still has it after the fragment is recreated.
        outState.putParcelable(CENTERBASICBEAN, centerBasicBean);
    }

    /**
     * Only restores from saved state; on a first creation (null bundle) centerBasicBean keeps
     * whatever value it already has.
     */
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            centerBasicBean = savedInstanceState.getParcelable(CENTERBASICBEAN);
        }
    }

    protected boolean isTeacher() {
        return GlobalApplication.getInstance().getAccountBean().isTeacher();
    }

    protected boolean isOwner() {
        return GlobalApplication.getInstance().getAccountBean().isOwner();
    }


    /**
     * Looks up an id in mainView and makes this fragment its click listener. The id must exist in
     * the inflated layout, because the result is used without a null check.
     */
    protected View viewInit(int id) {
        View v = mainView.findViewById(id);
        v.setOnClickListener(this);
        return v;
    }

    /**
     * Dispatches clicks by view id. Cases that need a live activity return early when
     * getActivity() is null. The header, portrait and setting cases return rather than break,
     * which has the same effect here.
     */
    @Override
    public void onClick(View v) {
       FragmentActivity act =  getActivity();
        switch (v.getId()) {
        case R.id.center_left_header:
        case R.id.iv_user_portrait:
        case R.id.setting_layout:
            moreHelper.jumpSettingActivity();
            return;

        case R.id.more_update_layout:
            if (act == null) {
                return;
            }

            // The update path casts the activity to SlidMenuAbleMoreFunctionActivity; without a
            // connection it only shows a toast.
            if (NetStatusUtil.isConnected(act)) {
                ((SlidMenuAbleMoreFunctionActivity) act).updateApp(false);
            } else {
                //如果手机没网，弹窗提示
                ToastShowHelper.showToast(R.string.toast_getFailed_duetoNet, true, true);
            }
            // Closes the menu whether or not the update started.
            getSlidMenu().showContent();
            break;

        case R.id.more_switchClasses_layout:
        case R.id.tv_center_class:
            moreHelper.onClassClick();
            break;

        case R.id.more_school_layout:
        case R.id.tv_center_school:
            moreHelper.onSchoolClick();
            break;


        case R.id.more_tansfer_layout:
            moreHelper.onTransferClick();
            break;

        case R.id.more_feedback_layout:
            if (act == null) {
                return;
            }

            moreHelper.feedBack(act);
            break;

        case R.id.more_faq_layout:
            if (act == null) {
                return;
            }
            moreHelper.moreButton(act, R.string.faqHTTP, getString(R.string.layout_fragment_more_faq));
            break;
        case R.id.more_zendesk_layout:
            openZendesk();
            break;
        case R.id.tv_center_help://帮助
            moreHelper.jumpHelpActivity();
            break;
        case R.id.more_term_layout:
            if (act == null) {
                return;
            }
            moreHelper.moreButton(act, R.string.termOfUseHTTP, getString(R.string.layout_fragment_more_term));
            break;

        case R.id.more_policy_layout:
            if (act == null) {
                return;
            }
            moreHelper.moreButton(act, R.string.policyHTTP, getString(R.string.layout_fragment_more_policy));
            break;

        case R.id.more_help_layout:
            if (act == null) {
                return;
            }
            moreHelper.moreButton(act, R.string.HelpHTTP, getString(R.string.layout_fragment_more_help));
            break;

        case R.id.more_about_layout:
            goToAboutActivity();
            break;
        case R.id.tv_other_setting:
            moreHelper.jumpOtherSettingActivity();
            break;
        case R.id.more_clean_layout:
            moreHelper.cleanButton();
            break;

        case R.id.more_invite_layout:
            moreHelper.onInviteClick();
            break;

        case R.id.more_accounts_layout:
            showOrNotShowLogoutLayout();
            break;
        case R.id.password_layout:
            moreHelper.resetpassword();
            break;

        case R.id.editaccount_layout:
            moreHelper.editAccount();
            break;
        case R.id.signup_layout:
            moreHelper.onSignUp();
            break;
        case R.id.signin_layout:
            moreHelper.onSignIn();
            break;
        case R.id.more_logout_btn:
            moreHelper.onLogOut();
            break;

        case R.id.sendreporttime_layout://设置发送时间
            onSendReportClick();
            break;

        case R.id.rlNotifyMessage:
            moreHelper.jumpNotifyActivity();
            break;
        case R.id.push_message_center:
            moreHelper.jumpPushMessageCenter();
            break;
        case R.id.rlEvent:
            moreHelper.jumpEventsActivity();
            break;
        case R.id.rl_in_kind:
            startInKind();//open inkind
            break;
        default:
            break;
        }
    }


    /**
     * Empty by default, so the in-kind entry does nothing unless a subclass overrides this.
     */
    public void startInKind() {
        //override
    }

    /**
     * 真实点击发送时间回调
     */
    protected void onSendReportClick() {
        // Shows the dialog with the current centerBasicBean, which may still be null, then closes
        // the sliding menu so the dialog is not hidden behind it.
        SetSendReportTimeFragment.newInstance(centerBasicBean).show(getFragmentManager(), SetSendReportTimeFragment.class.getName());
        //隐藏左菜单
        getSlidMenu().showContent();

    }

    /**
     * 真实收到修改周报发送时间的回调
     */
    protected abstract void onEditReportTimeSuccessfully(CenterBasicBean _centerBasicBean);

    /**
     * Expands or collapses the account section and swaps the right-hand arrow drawable to match.
     * accounts_selected, accountTV and the static accountName are not bound in widgetInit, so they
     * must be assigned before the first toggle.
     */
    protected void showOrNotShowLogoutLayout() {
        if (!isaccountSelected) {
            accounts_selected.setVisibility(View.VISIBLE);
            accountName.setText((GlobalApplication.getInstance().getUserName()));
            accountTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.logout, 0,
                    R.drawable.more_item_next_selected, 0);
            isaccountSelected = true;
        } else {
            accounts_selected.setVisibility(View.GONE);
            accountTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.logout, 0,
                    R.drawable.more_item_next, 0);
            isaccountSelected = false;
        }
    }



    protected void goToAboutActivity() {
        Intent i = new Intent();
        i.setClass(getActivity(), AboutActivity.class);
        startActivity(i);
        getSlidMenu().showContent();

    }

    /**
     * Throws a ClassCastException when the host activity is not a SlidingFragmentActivity.
     */
    protected SlidingMenu getSlidMenu() {
        return ((SlidingFragmentActivity) (getActivity())).getSlidingMenu();
    }


    /**
     * Only results that carry data for the edit-profile request are handled. The global account
     * and header change only when the edited user is the signed-in user (matched by getUserId_2),
     * while a HomeActivity host is told about any edited account.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        if (requestCode == RequestOrResultCodeConstant.REQUSETCODE_EDITPROFILE) {
            AccountEditableBean accountEditableBean = data.getParcelableExtra("accountEditableBean");
            if (accountEditableBean != null) {
                if (accountEditableBean.getUserId().equals(GlobalApplication.getInstance().getUserId_2())) {
                    initTeacherNameAfterEdit(accountEditableBean);
                    initAccountname(accountEditableBean);
                }
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).initTeacherNameAfterEdit(accountEditableBean);
                }
            }
        }
    }

    /**
     * Writes edited profile fields into the global AccountBean. The Chinese build takes
     * display_name as the user name; other builds take display_name2 and also copy first and last
     * name into both the bean and its user info. The avatar id and URL are copied in every case,
     * then the account is stored as JSON and reloaded.
     */
    public static void initTeacherNameAfterEdit(AccountEditableBean accountEditableBean) {

        AccountBean accountBean = GlobalApplication.getInstance().getAccountBean();
        if (PropertyUtil.isCn()) {
            accountBean.setUser_name(accountEditableBean.getDisplay_name());
        } else {
            accountBean.setUser_name(accountEditableBean.getDisplay_name2());
            accountBean.setFirst_name(accountEditableBean.getFirst_name());
            accountBean.setLast_name(accountEditableBean.getLast_name());
            accountBean.getUserInfo().setFirstName(accountEditableBean.getFirst_name());
            accountBean.getUserInfo().setLastName(accountEditableBean.getLast_name());
        }
        accountBean.setAvatar_media_id(accountEditableBean.getAvatar_media_id());
        accountBean.setAvatar_url(accountEditableBean.getAvatar_media_url());
        SharePrefernceUtil.putString("learninggenie_2.5plus", "oauth_respose", GsonParseUtil.getGson().toJson(GlobalApplication.getInstance().getAccountBean()));
        GlobalApplication.getInstance().reloadAccountBean();
    }

    /**
     * Static, so it updates the portrait and name view bound by the most recent widgetInit; it
     * does nothing while no fragment view is bound.
     */
    public static void initAccountname(AccountEditableBean accountEditableBean) {
        if (mAccountName == null || mPortrait == null) {
            return;
        }
        // The name source matches initTeacherNameAfterEdit: display_name in the Chinese build,
        // display_name2 otherwise.
        if (PropertyUtil.isCn()) {
            mAccountName.setText(accountEditableBean.getDisplay_name());
        } else {
            mAccountName.setText(accountEditableBean.getDisplay_name2());
        }

        // 头像显示功能
        Glide.with(mContext).load(accountEditableBean.getAvatar_media_url()).error(R.drawable.ic_avatar).into(mPortrait);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static views only when they still point into this instance's view, so
        // destroying one instance does not detach views bound by another that ran widgetInit
        // later.
        if (mAccountName == mainView.findViewById(R.id.tv_user_name)) {
            mAccountName = null;
            mPortrait = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are released here, using the same activity they
        // were registered on.
        BroadCastUtil.unRegisteLocalBroadCast(getActivity(), editSuccessReportTimeReceiver);
        getActivity().unregisterReceiver(myBroadcasReceiver);
    }


    /**
     * Handles HaveUnreadPushMessageEvent on the main thread. It loads the right arrow drawable and
     * picks remote_msg_checked for a non-empty message list or remote_msg_unchek for an empty one,
     * sizing each to its minimum width and height. The list must be non-null.
     */
    public void onEventMainThread(HaveUnreadPushMessageEvent event){
        LogUtil.i("TAG", "left fragment 的 onEventMainThread");
        List<PushMessageBean> pushMessage = event.getPushMessage();

        Drawable right_drawable = getResources().getDrawable(R.drawable.more_item_next);
        right_drawable.setBounds(0, 0, right_drawable.getMinimumWidth(), right_drawable.getMinimumHeight());
        if (pushMessage.size() > 0) {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.remote_msg_checked);
            // 0 0 为画的图标大小，此为全尺寸
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        } else {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.remote_msg_unchek);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        }
    }

    /**
     * Opens the Zopim SDK chat activity and records a tracking event for the chat start.
     */
    private void openZendesk() {
        Intent zendesk = new Intent(getActivity(), ZopimChatActivity.class);
        startActivity(zendesk);
        ZopimChat.trackEvent("Started chat without config");
    }

    /**
     * checkNewEvent calls this with the event notify flag: true when the server reports something
     * new, false otherwise.
     */
    public abstract void hasNewInkind(boolean isHas);

    /***
     * 检测当前园是否设置了新的event活动
     * */
    public void checkNewEvent(){
        // The response arrives on the main thread. isNotify drives both the event dot and
        // hasNewInkind, and isEventOpen drives the event entry's visibility. On timeout or error
        // the views keep their current state.
        repository.checkNewEvent()
                .compose(RxSchedulersHelper.to_Main())
                .subscribe(new RxBaseObserver<EventNotifyResponse>() {
                    @Override
                    public void success(EventNotifyResponse response) {
                        if(response.isNotify()){
                            hasNewInkind(true);
                            ivEventPoint.setVisibility(View.VISIBLE);
                        }else {
                            hasNewInkind(false);
                            ivEventPoint.setVisibility(View.GONE);
                        }
                        if(response.isEventOpen()){
                            rlEvent.setVisibility(View.VISIBLE);
                        }else {
                            rlEvent.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void timeOut() {

                    }

                    @Override
                    public void error() {

                    }
                });
    }

    /***
     *
     * 在这里判断是否有积分，以及是否显示 in kind 入口
     * */
    public void checkInkind() {
        // Sends today's date from DateAndTimeUtility with a true flag. isHasPoint controls the
        // in-kind dot and isInkindDisplayStatus the in-kind entry, replacing the visibility
        // widgetInit set. Timeouts and errors leave both unchanged.
        repository.getEducatorPoint(DateAndTimeUtility.getTimeOfTady(), true)
                .compose(RxSchedulersHelper.to_Main())
                .subscribe(new RxBaseObserver<EducatorPointResponseBean>() {
                    @Override
                    public void success(EducatorPointResponseBean response) {
                        if (response.isHasPoint()) {
                            ivInkindPoint.setVisibility(View.VISIBLE);
                        } else {
                            ivInkindPoint.setVisibility(View.GONE);
                        }
                        if (response.isInkindDisplayStatus()) {
                            rlInKind.setVisibility(View.VISIBLE);
                        } else {
                            rlInKind.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void timeOut() {

                    }

                    @Override
                    public void error() {

                    }
                });
    }

}
