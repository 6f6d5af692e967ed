/*
 * Shows an event's RSVP or attendance details for one classroom, built entirely from JSON strings
 * passed in the launching intent. startRSPV2Act packs the child list, event detail, group id and
 * classroom statistics as extras. onCreate binds the views and prepares three reusable popups, and
 * fillData copies each child entry into the adapter's list and writes the vote and attendance
 * counts. Tapping a row with parent feedback opens the message popup, and the invite popup's send
 * action hands the unread children's ids to the presenter. The title bar's download icon asks the
 * presenter for a URL; the answer arrives through showDownloadPop, which downloads the PDF while a
 * Handler relays progress, success and failure to the popup and, on success, opens the file.
 */
package com.lg.newbackend.ui.view.events;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.DownLoadFileBean;
import com.lg.newbackend.bean.event.EventDetail;
import com.lg.newbackend.bean.event.RSPVStudentBean;
import com.lg.newbackend.contract.PSPV2Contract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.framework.utils.DownloadUtil;
import com.lg.newbackend.framework.widger.CommonPopWindow;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.events.RSPV2Presenter;
import com.lg.newbackend.ui.adapter.event.RSPV2Adapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * Activity on the view side of the contract; it is also the click listener for the invite button,
 * the reminder popup's send and cancel buttons and the download popup's cancel button, all
 * dispatched by id in onClick.
 */
public class RSPV2Act extends MultistateActivity<RSPV2Presenter> implements PSPV2Contract.View, View.OnClickListener{

    private RecyclerView recyclerView;
    /**
     * Extra keys shared by startRSPV2Act and the getters that read them back; changing a key in
     * only one place leaves the getter reading no value.
     */
    private static String GROUP_ID_KEY = "groupId";
    private static String CHILD_LIST_KEY = "childList";
    private static String EVENT_DETAIL = "eventdDetail";
    private RelativeLayout rlEmpty;
    private TextView tvOpenedCome;
    private TextView tvOpenedAll;
    private TextView tvYes;
    private TextView tvNo;
    private TextView tv_no_response;
    private RelativeLayout rlRoot;
    private TextView tvAttended;
    private TextView tvAttenedAll;
    private LinearLayout llAttended;
    private TextView btnInvite;
    private RelativeLayout rlInview;
    private LinearLayout llTitle;
    private TextView tvParent;
    private TextView tvRspv;
    private TextView tvAttendance;
    private View popNoticeView;
    private TextView tvInview;
    private TextView tvCancle;

    private EditText etInviewMsg;
    private TextView tvNum;

    private View popMsgView;
    private TextView tvParentName;
    private TextView tvParentBackMsg;
    private TextView tvOk;

    private View popEventDownResultView;
    private TextView tvDownFileName;
    private ProgressBar downLoadProgressBar;
    private TextView tvNowDown;
    private TextView tvAllDown;
    private TextView tvCancleDown;
    /**
     * Each popup window is rebuilt on every show from its pre-inflated view, so these fields hold
     * only the most recently shown instance, which the dismiss calls act on.
     */
    CommonPopWindow popWindowNotice;
    CommonPopWindow popWindowMsg;
    CommonPopWindow popWindowDownload;
    private RSPV2Adapter adapter;
    /**
     * Backing list handed to the adapter in initData; fillData appends to this same list and then
     * notifies the adapter, so it must not be swapped for a new list.
     */
    List<RSPVStudentBean> studentList = new ArrayList<>();

    @Override
    public int getSuccessView() {
        return R.layout.activity_rspv_layout;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData attaches the adapter to the RecyclerView, and fillData
        // writes into text views and notifies the adapter, so it has to run last.
        super.onCreate(savedInstanceState);
        initView();
        initNoticePop();
        initMsgPop();
        initDownResultPop();
        showSuccessView();
        initData();
        fillData();
    }

    private void initDownResultPop() {
        // Inflated once and reused by every showDownloadPop; its cancel button is routed through
        // onClick.
        popEventDownResultView = getLayoutInflater().inflate(R.layout.pop_event_down_result_layout, null);
        tvDownFileName = popEventDownResultView.findViewById(R.id.tv_down_file_name);
        downLoadProgressBar = popEventDownResultView.findViewById(R.id.pb_down);
        tvNowDown = popEventDownResultView.findViewById(R.id.tv_now_down);
        tvAllDown = popEventDownResultView.findViewById(R.id.tv_all_down);
        tvCancleDown = popEventDownResultView.findViewById(R.id.tv_cancle_down);
        tvCancleDown.setOnClickListener(this);
    }

    private void initMsgPop() {
        popMsgView = getLayoutInflater().inflate(R.layout.pop_event_msg_layout, null);
        tvParentName = popMsgView.findViewById(R.id.tv_parent);
        tvParentBackMsg = popMsgView.findViewById(R.id.tv_msg);
        tvOk = popMsgView.findViewById(R.id.tv_cancle);
        // The feedback popup's button closes only this popup and has its own listener instead of
        // going through onClick.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowMsg.dissmiss();
            }
        });
    }

    /**
     * invite parent pop notice
     */
    private void initNoticePop() {
        popNoticeView = getLayoutInflater().inflate(R.layout.pop_event_notice_layout, null);
        tvInview = popNoticeView.findViewById(R.id.tv_pop_invite);
        tvCancle = popNoticeView.findViewById(R.id.tv_cancle);
        etInviewMsg = popNoticeView.findViewById(R.id.et_msg);
        tvNum = popNoticeView.findViewById(R.id.tv_num);
        // Both buttons go through onClick, where the send button dismisses the popup before invite
        // checks the message.
        tvInview.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }

    private void fillData() {
        // Copies every child entry into an RSPVStudentBean in the same order, adding the event's
        // check time and status to each, so adapter positions match the child-list positions the
        // item click handler reads; getChildList reparses the extra on each access here.
        for (int i = 0; i < getChildList().size(); i++) {
            getChildList().get(i).isIsRead();
            RSPVStudentBean bean = new RSPVStudentBean();
            bean.setChildAvatar(getChildList().get(i).getChildAvatar());
            bean.setChildId(getChildList().get(i).getChildId());
            bean.setChildName(getChildList().get(i).getChildName());
            bean.setEventId(getChildList().get(i).getEventId());
            bean.setFeedBack(getChildList().get(i).getFeedBack());
            bean.setIsRead(getChildList().get(i).isIsRead());
            bean.setRelationship(getChildList().get(i).getRelationship());
            bean.setIsSignIn(getChildList().get(i).isIsSignIn());
            bean.setUserId(getChildList().get(i).getUserId());
            bean.setUserName(getChildList().get(i).getUserName());
            bean.setVote(getChildList().get(i).getVote());
            bean.setCheckTime(getEventDetail().getToAtCheck());
            bean.setEventStatus(getEventDetail().getStatue());
            studentList.add(bean);
        }
        // The string concatenation hands setText a String, so the number is never taken as a
        // resource id.
        tvOpenedCome.setText(getClassRoom().getOpened() + "");
        tvOpenedAll.setText(getClassRoom().getSum() + "");
        List<EventDetail.StatisticsBeanX.StatisticsBean.VoteBean> vote = getClassRoom().getVote();
        // Vote names match case-insensitively, e.g. a bean named "YES" with value 4 sets tvYes to
        // "4"; other names are ignored, and with a null or empty list the counters keep the
        // layout's text.
        if (vote != null && vote.size() > 0) {
            for (int i = 0; i < vote.size(); i++) {
                EventDetail.StatisticsBeanX.StatisticsBean.VoteBean voteBean = vote.get(i);
                String name = voteBean.getName();
                String value = voteBean.getValue() + "";
                if ("Yes".equalsIgnoreCase(name)) {
                    tvYes.setText(value);
                } else if ("No".equalsIgnoreCase(name)) {
                    tvNo.setText(value);
                } else if ("Unanswered".equalsIgnoreCase(name)) {
                    tv_no_response.setText(value);
                }
            }
        }

        // With no attendance recorded the attended row is hidden and the attendance header
        // blanked; otherwise it shows attended out of the classroom total, e.g. 5 of 12.
        if (getClassRoom().getAttended() == 0) {
            llAttended.setVisibility(View.GONE);
            tvAttendance.setText("");
        } else {
            llAttended.setVisibility(View.VISIBLE);
            tvAttended.setText(getClassRoom().getAttended() + "");
            tvAttenedAll.setText(getClassRoom().getSum() + "");
        }
        adapter.notifyDataSetChanged();

        // The empty view appears when the intent carried no children.
        if (studentList.size() > 0) {
            rlEmpty.setVisibility(View.GONE);
        } else {
            rlEmpty.setVisibility(View.VISIBLE);
        }

    }

    private void initData() {
        // The adapter is bound to studentList itself, which is still empty here and filled later
        // by fillData.
        adapter = new RSPV2Adapter(R.layout.item_rapv2_student_layout, studentList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads feedback from the parsed child list at the clicked position, relying on
                // studentList having the same order; rows without feedback do nothing.
                String feedBack = getChildList().get(position).getFeedBack();
                if (feedBack != null && !TextUtils.isEmpty(feedBack)) {
                    tvParentBackMsg.setText(getChildList().get(position).getFeedBack());
                    tvParentName.setText(getChildList().get(position).getUserName() + " ( " + getChildList().get(position).getRelationship() + " )");
                    showMsgPop();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv);
        rlEmpty = findViewById(R.id.rl_empty);
        tvOpenedCome = findViewById(R.id.tv_opened_come);
        tvOpenedAll = findViewById(R.id.tv_opened_all);
        tvYes = findViewById(R.id.tv_yes);
        tvNo = findViewById(R.id.tv_no);
        tv_no_response = findViewById(R.id.tv_no_response);
        rlRoot = findViewById(R.id.rl_root);
        tvAttended = findViewById(R.id.tv_attended_come);
        tvAttenedAll = findViewById(R.id.tv_attended_all);
        llAttended = findViewById(R.id.ll_attended);
        btnInvite = findViewById(R.id.tv_invite);
        rlInview = findViewById(R.id.rl_invite);
        llTitle = findViewById(R.id.ll_title);
        tvParent = findViewById(R.id.tv_parent);
        tvRspv = findViewById(R.id.tv_rspv);
        tvAttendance = findViewById(R.id.tv_attendance);
        btnInvite.setOnClickListener(this);
    }

    @Override
    protected void initTitle(CommonTitleBar titleBar) {
        titleBar.getIvLeft().setImageResource(R.drawable.icon_back);
        titleBar.getIvRight1().setImageResource(R.drawable.icon_download);


        // The download icon is shown when the event detail allows download, and the title reads as
        // RSVP details until any attendance is recorded, then as attendance details.
        if (getEventDetail().isIsDownload()) {
            titleBar.getRlRight1().setVisibility(View.VISIBLE);
        } else {
            titleBar.getRlRight1().setVisibility(View.GONE);
        }

        if (getEventDetail().getAttended() == 0) {
            titleBar.getTvTitleName().setText(getResources().getString(R.string.rspv_detail));
        } else {
            titleBar.getTvTitleName().setText(getResources().getString(R.string.attendance_details));
        }

        titleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                finish();
            }

            @Override
            public void rightClick1() {
                super.rightClick1();
                // The presenter answers with a URL through showDownloadPop(url, downName).
                mPresenter.getDownloadUrl(getEventId(), getGroupId());
            }
        });
    }

    /**
     * start Act
     *
     * @param activity
     */
    public static void startRSPV2Act(Activity activity, String childList, String eventDetail, String groupId, String classRoom) {
        // Every value travels as a string; childList, eventDetail and classRoom must be JSON that
        // Gson can parse into the bean types the getters use.
        Intent intent = new Intent(activity, RSPV2Act.class);
        intent.putExtra(EVENT_DETAIL, eventDetail);
        intent.putExtra(CHILD_LIST_KEY, childList);
        intent.putExtra(GROUP_ID_KEY, groupId);
        // This key is a literal here and in getClassRoom, so both must change together.
        intent.putExtra("classRoom", classRoom);
        activity.startActivity(intent);
    }

    public EventDetail.StatisticsBeanX.StatisticsBean getClassRoom() {
        String classroom = getIntent().getStringExtra("classRoom");
        // Parses the classroom statistics on each call, so each caller gets a new object.
        return gson.fromJson(classroom, EventDetail.StatisticsBeanX.StatisticsBean.class);
    }

    public String getGroupId() {
        return getIntent().getStringExtra(GROUP_ID_KEY);
    }

    public List<EventDetail.StatisticsBeanX.StatisticsBean.EventDetailBean> getChildList() {
        String childList = getIntent().getStringExtra(CHILD_LIST_KEY);
        // Gson yields an array and Arrays.asList wraps it in a fixed-size list, so callers can
        // read and set elements but not add or remove them.
        return Arrays.asList(gson.fromJson(childList, EventDetail.StatisticsBeanX.StatisticsBean.EventDetailBean[].class));
    }


    @Override
    protected RSPV2Presenter initPresenter() {
        return new RSPV2Presenter(context);
    }


    @Override
    public void onClick(View v) {
        // The send and cancel cases dismiss the notice popup created by the invite case, so they
        // depend on that case having run first.
        switch (v.getId()) {
            case R.id.tv_invite:
                // Shown as RSPVAct shows it, with the number of families the reminder goes to.
                tvNum.setText(getChildIdList().size() + "");
                popWindowNotice = new CommonPopWindow.PopupWindowBuilder(this)
                        .setView(popNoticeView)
                        .enableBackgroundDark(true)
                        .setBgDarkAlpha(0.7f)
                        .setFocusable(true)
                        .setOutsideTouchable(true)
                        .create()
                        .showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_pop_invite:
                popWindowNotice.dissmiss();
                invite();
                break;
            case R.id.tv_cancle:
                popWindowNotice.dissmiss();
                break;
            case R.id.tv_cancle_down:
                // Cancels the running download if one was started, then closes the popup; call
                // stays set, so the handler still handles any later messages until onDestroy.
                if (call != null) {
                    call.cancel();
                }
                dimissDownloadPop();
                break;
        }
    }

    /**
     * show msg pop
     */
    public void showMsgPop() {
        popWindowMsg = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(popMsgView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
    }

    public void showDownloadPop() {
        // Outside touches cannot dismiss this popup; it is closed by the cancel button or by the
        // handler's success and failure cases.
        popWindowDownload = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(popEventDownResultView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .enableOutsideTouchableDissmiss(false)
                .create()
                .showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
    }

    public void invite() {
        // The message is trimmed before both the check and the send, so text of only spaces gets
        // the no_empty toast; otherwise the presenter receives the event id, the trimmed text and
        // the unread children's ids.
        if (TextUtils.isEmpty(etInviewMsg.getText().toString().trim())) {
            showToast(getResources().getString(R.string.no_empty));
        } else {
            mPresenter.noticeParent(getEventId(), etInviewMsg.getText().toString().trim(), getChildIdList());
        }
    }

    public List<String> getChildIdList() {
        // Collects ids of children whose isRead flag is false, in child-list order; e.g. flags
        // true, false, false yield the last two ids, and the invite popup shows 2.
        List<String> child = new ArrayList<>();
        for (int i = 0; i < getChildList().size(); i++) {
            if (!getChildList().get(i).isIsRead()) {
                child.add(getChildList().get(i).getChildId());
            }
        }
        return child;
    }


    public String getEventId() {
        return getEventDetail().getId();
    }

    public EventDetail getEventDetail() {
        String event = getIntent().getStringExtra(EVENT_DETAIL);
        return gson.fromJson(event, EventDetail.class);
    }

    @Override
    public void showDownloadPop(final String url, String downName) {
        // The popup is shown first so popWindowDownload is set before any handler message can try
        // to dismiss it.
        showDownloadPop();
        downFile(url);
    }


    /**
     * Created with no explicit Looper while the activity is constructed, so it delivers on the
     * main thread, where the download callbacks' view updates and toasts must run; what 1 carries
     * a DownLoadFileBean, 2 the saved file path, 3 a failure.
     */
    Handler loadLandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // call is cleared in onDestroy, so messages arriving after that are ignored.
            if (call == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    DownLoadFileBean bean = (DownLoadFileBean) msg.obj;
                    downLoadProgressBar.setProgress(bean.getProgress());
                    tvNowDown.setText(bean.getNum());
                    tvAllDown.setText(bean.getTotal());
                    break;
                case 2:
                    showToast(getResources().getString(R.string.down_success_send_email));
                    dimissDownloadPop();
                    // The popup is closed, then the path built in the success callback is opened
                    // in a PDF viewer.
                    String path = (String) msg.obj;
                    getPDFFileIntent(path);
                    break;
                case 3:
                    showToast(getResources().getString(R.string.down_fail));
                    dimissDownloadPop();
                    break;
            }

        }
    };
    /**
     * The running download; set by downFile, cancelled by the cancel button, and nulled in
     * onDestroy so handleMessage stops acting.
     */
    Call call;

    public void downFile(String url) {
        if (tvDownFileName != null) {
            // The popup title is the event name plus .pdf, the same name the download is saved
            // under.
            tvDownFileName.setText(getEventDetail().getName() + ".pdf");
        }
        // The folder, base name and extension passed here must match the path rebuilt in
        // onDownloadSuccess, since that path is the file the viewer is asked to open; the
        // callbacks only post messages to loadLandler.
        call = DownloadUtil.get().download(url, "LearningGenie/PdfCache", getEventDetail().getName(), ".pdf", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                Log.i("rspv_download", "下载成功");
                Message msg = new Message();
                msg.what = 2;
                // Rebuilds the saved file's absolute path under the external storage root from the
                // same folder and event name given to download.
                msg.obj = Environment.getExternalStorageDirectory() + "/LearningGenie/PdfCache/" + getEventDetail().getName() + ".pdf";
                loadLandler.sendMessage(msg);
            }

            @Override
            public void onDownloading(int progress, String nowdown, String totaldown) {
                Log.i("rspv_download", "progress: " + progress);
                DownLoadFileBean bean = new DownLoadFileBean();
                // Marks the bean as a progress update; the handler shows the progress on the bar
                // and the two strings as received.
                bean.setSuccess(false);
                bean.setProgress(progress);
                bean.setNum(nowdown);
                bean.setTotal(totaldown);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = bean;
                loadLandler.sendMessage(msg);
            }

            @Override
            public void onDownloadFailed() {
                Message msg = new Message();
                msg.what = 3;
                loadLandler.sendMessage(msg);
                Log.i("rspv_download", "下载失败");
            }
        });
    }


    public void getPDFFileIntent(String path) {
        File file = new File(path);
        // A VIEW intent typed application/pdf on a file URI lets an installed PDF viewer handle
        // it; NEW_TASK starts that viewer in its own task.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        String type = "application/pdf";
        intent.setDataAndType(uri, type);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The call is cancelled and nulled and queued messages removed before the activity is torn
        // down, so a message posted afterwards meets the null check in handleMessage and is
        // ignored.
        if (call != null) {
            call.cancel();
            call = null;
        }
        loadLandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void dimissDownloadPop() {
        // Acts on the last popup built by showDownloadPop, so that method must have run first.
        popWindowDownload.dissmiss();
    }
}
