/*
 * Shows the details of one event and lets the user act on it from one screen. onCreate builds the
 * views and pop-ups and then asks the presenter to load data. The presenter reports back through
 * the View methods: fillData fills the header, a grid of images and an attachment entry, and the
 * footer with vote and open counts, while setCenter and setRoom fill the school and class trees.
 * The title bar opens an edit/delete menu or a QR screen. Attachments are downloaded to local
 * storage and handed to a viewer app chosen by extension. Every way out goes through finishAct or
 * finishAct2, which set a result code for the caller.
 */
package com.lg.newbackend.ui.view.events;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.CenterBean;
import com.lg.newbackend.bean.event.CheckTimeResponse;
import com.lg.newbackend.bean.event.EventDetail;
import com.lg.newbackend.bean.event.EventDetailFiles;
import com.lg.newbackend.bean.event.EventDetailFiles2;
import com.lg.newbackend.bean.event.EventDetailImage2Url;
import com.lg.newbackend.bean.event.EventDetailImageUrl;
import com.lg.newbackend.bean.event.EventDetailSelectChildBean;
import com.lg.newbackend.bean.event.RoomBean;
import com.lg.newbackend.bean.event.SelectChildChildBean;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.contract.EventDetailContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.support.utility.DensityUtil;
import com.lg.newbackend.framework.utils.DownloadUtil;
import com.lg.newbackend.framework.utils.EventDetailItemDecoration;
import com.lg.newbackend.framework.utils.IsOwnerUtil;
import com.lg.newbackend.framework.utils.IsTabletUtils;
import com.lg.newbackend.framework.widger.CommonPopWindow;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.events.EventDetailPresenter;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.adapter.event.EventDetailFileAdapter;
import com.lg.newbackend.ui.adapter.event.EventEditTimeRemindAdapter;
import com.lg.newbackend.ui.adapter.event.EventsDetailImageAdapter;
import com.lg.newbackend.ui.view.photoviewer.ViewLargeImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 活动详情界面
 */
public class EventsDetailAct extends MultistateActivity<EventDetailPresenter> implements EventDetailContract.View, View.OnClickListener {
    private RecyclerView rvImage;
    private View headView, foodView, popWinMenuView, popDeleteView;
    private LinearLayout llMenuEdit, llMenuDelete, llMenuQr, llDetail;
    private TextView tvCancle, tvSure;
    private TextView tvEventTitle, tvEventTime, tvEventAdd, tvEventContent;
    private TextView tvOngoingFlag, tvEventNew;
    private TextView tvYes, tv_no_response, tvOpenedAll, tvOpenedCome;
    TextView tvHeadName, tvHeadTime;
    private TextView tvNoText, tvYesText;
    private GridLayoutManager layoutManager;
    private EventsDetailImageAdapter imageAdapter;
    /**
     * editEventFlag turns true only in onActivityResult, when the edit screen reports a successful
     * edit; back and the left title button then return the edited detail instead of a plain read
     * result. readEventFlag turns true in fillData and is always sent back under EVENT_READ_KEY.
     */
    private Boolean editEventFlag = false, readEventFlag = false;  //是否修改过活动标志位
    /**
     * Set true only at the end of loading in fillData, so the menu and QR title buttons do nothing
     * until a detail has been shown.
     */
    private Boolean canShowPopMenu = false;  //是否显示 菜单 点击
    /**
     * Reused buffer that getClassInfo clears and refills on each call; callers get this same list
     * object back.
     */
    private List<EventDetail.StatisticsBeanX.StatisticsBean.EventDetailBean> classRoomList = new ArrayList<>();
    private CommonPopWindow popWindowMenu;   //菜单
    private CommonPopWindow popWindowDelete;
    CommonPopWindow popWindowTimeRemind;  //提醒家长
    /**
     * Backing list of timeRemindAdapter; fillTimeData replaces its contents in place so the
     * adapter keeps seeing the same list.
     */
    List<CheckTimeResponse.ConflictEventsBean> timeRemindList = new ArrayList<>();
    private View filePopView;
    CommonPopWindow popFile;
    private RecyclerView rvFile;
    private TextView tvFileCancle;
    /**
     * Backing list of fileAdapter, rebuilt in fillData with one entry per attachment.
     */
    List<EventDetailFiles2> fileList = new ArrayList<>();
    private EventDetailFileAdapter fileAdapter;

    /**
     * The three name lists are cleared and refilled by getSelectInfo and then joined into the text
     * passed to the edit screen.
     */
    public List<String> selectSchoolName = new ArrayList<>();
    public List<String> selectClassName = new ArrayList<>();
    public List<String> selectStudentName = new ArrayList<>();
    /**
     * Filled by ergodicData with one entry per matching child and class, then serialized for the
     * edit screen.
     */
    List<EventDetailSelectChildBean> eventDetailSelectChilds = new ArrayList<>();
    /**
     * centerBeanList and roomBeanList receive the lists passed to setCenter and setRoom;
     * ergodicData sets selection flags on the objects they hold, and getSelectInfo reads those
     * flags.
     */
    List<CenterBean> centerBeanList = new ArrayList<>();
    List<RoomBean> roomBeanList = new ArrayList<>();

    /**
     * Dialog and request of the latest download; the handler ignores every message once call is
     * null.
     */
    ProgressDialog progressDialog;
    Call call;
    /**
     * Set in fillData and null before that; the reminder button and showTimeRemindPop read its
     * start and end times.
     */
    EventDetail myEventDetail = null;

    /**
     * The order matters: initView creates headView and foodView, which initData then attaches to
     * the image adapter; the pop-ups are built before loadData so the callbacks that fill them
     * find their adapters ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initMenuPopWin();
        initTimePop();
        initDeletePopWin();
        initFileListPop();
        showLoadingView();
        loadData();
    }

    /**
     * After fillData this holds the same object as myEventDetail; the menu, QR, RSVP and
     * image-viewer paths read from this field.
     */
    EventDetail eventDetail;  //临时存储活动详情,

    /**
     * Builds the parent-reminder pop-up once. Its list gets a header view showing the event's name
     * and time, which showTimeRemindPop fills in each time it opens. Cancel only closes the
     * pop-up; confirm closes it and asks the presenter to send the e-mail notice for the current
     * eventId.
     */
    private void initTimePop() {
        popTimeRemindView = getLayoutInflater().inflate(R.layout.pop_event_edit_time_remind_layout, null);
        popTimeRemindHeasView = getLayoutInflater().inflate(R.layout.item_event_edit_time_remind_head_layout, null);

        tvHeadName = popTimeRemindHeasView.findViewById(R.id.tv_name);
        tvHeadTime = popTimeRemindHeasView.findViewById(R.id.tv_time);
        rvTimeRemind = popTimeRemindView.findViewById(R.id.rv_time_remind);
        TextView tvCancel = popTimeRemindView.findViewById(R.id.tv_cancle);
        TextView tvConfirm = popTimeRemindView.findViewById(R.id.tv_confirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimissTimeRemindPop();
            }
        });

        //提醒家长点击确定
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimissTimeRemindPop();
                mPresenter.sendEmailNotifica(eventId);
            }
        });

        // The header must be added before the adapter is attached so that it appears above the
        // conflict rows.
        timeRemindAdapter = new EventEditTimeRemindAdapter(R.layout.item_event_edit_time_remind_layout, timeRemindList);
        timeRemindAdapter.addHeaderView(popTimeRemindHeasView);
        rvTimeRemind.setLayoutManager(new LinearLayoutManager(context));
        rvTimeRemind.setAdapter(timeRemindAdapter);
    }

    /**
     * Copies the title and the already formatted time text from the header view, then builds a new
     * pop-up on every call and keeps it in popWindowTimeRemind so dimissTimeRemindPop can close
     * it.
     */
    @Override
    public void showTimeRemindPop() {

        String str = DateAndTimeUtility.fromTimeAndToTime(context, myEventDetail.getFromAtLocal(), myEventDetail.getToAtLocal());

        tvHeadName.setText(tvEventTitle.getText());
        tvHeadTime.setText(tvEventTime.getText().toString().trim());

        popWindowTimeRemind = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(popTimeRemindView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAtLocation(rvImage, Gravity.CENTER, 0, 0);
    }

    /**
     * Closes the pop-up last created by showTimeRemindPop, so showTimeRemindPop must have run at
     * least once before this is called.
     */
    @Override
    public void dimissTimeRemindPop() {
        popWindowTimeRemind.dissmiss();
    }

    /**
     * Builds the attachment-list pop-up once. A child click takes the stored file name, strips any
     * directory part, splits it into base name and extension, and downloads from the stored public
     * URL. For example "docs/Plan.v2.pdf" becomes "Plan.v2.pdf", then fileName "Plan.v2" and type
     * ".pdf".
     */
    private void initFileListPop() {
        filePopView = getLayoutInflater().inflate(R.layout.item_event_detail_fail_list_layout, null);
        rvFile = filePopView.findViewById(R.id.rv_file);
        tvFileCancle = filePopView.findViewById(R.id.tv_cancle);
        tvFileCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popFile.dissmiss();
            }
        });
        fileAdapter = new EventDetailFileAdapter(R.layout.item_event_file_layout2, fileList);
        fileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // new File(...).getName() keeps only the last path segment, so a directory in the
                // stored name never reaches the local cache path.
                String url = new File(fileList.get(position).getFileName()).getName();
                String url2 = fileList.get(position).getFilePath();
                String type = getFileType(url);
                String fileName = getFileName(url);

                Log.i("chuyibo", "haha");

                //下载到本地后打开
                openFile(url2, fileName, type);
            }
        });
        rvFile.setLayoutManager(new LinearLayoutManager(context));
        rvFile.setAdapter(fileAdapter);
    }

    /**
     * A new pop-up is built on every call; popFile always refers to the latest one, which the
     * cancel button and the download handler close.
     */
    public void showFilePop() {

        popFile = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(filePopView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAtLocation(rvImage, Gravity.CENTER, 0, 0);

    }

    /**
     * The grid has 4 columns on a tablet and 2 otherwise. The same test is repeated in the span
     * lookup so that full-width items take exactly one row.
     */
    private void initData() {
        if (IsTabletUtils.isTablet(context)) {
            layoutManager = new GridLayoutManager(this, 4);
        } else {
            layoutManager = new GridLayoutManager(this, 2);
        }
        rvImage.setLayoutManager(layoutManager);
        imageAdapter = new EventsDetailImageAdapter(imageData);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicking the file entry opens the attachment pop-up; clicking either photo view
                // opens the large-image viewer at that item's position.
                switch (view.getId()) {
                    case R.id.ll_file:

                        showFilePop();

                        break;
                    case R.id.iv_photo:

                        showBigImage(position);
                        break;
                    case R.id.iv_photo2:

                        showBigImage(position);
                        break;
                }
            }
        });
        // Worked example on a phone with 2 columns: an item of type 1 or 2 gets span 2 and fills a
        // row, an item of type 3 gets span 1 so two sit side by side, and any other type keeps the
        // default of 1.
        imageAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int rolNum = 1;
                if (imageData.get(position).getItemType() == 1) {
                    if (IsTabletUtils.isTablet(context)) {
                        rolNum = 4;
                    } else {
                        rolNum = 2;
                    }
                }
                if (imageData.get(position).getItemType() == 2) {
                    if (IsTabletUtils.isTablet(context)) {
                        rolNum = 4;
                    } else {
                        rolNum = 2;
                    }
                }
                if (imageData.get(position).getItemType() == 3) {
                    rolNum = 1;
                }
                return rolNum;
            }
        });
        // Header and footer hold the views found in initHeadView and initFoodView; they are added
        // before the adapter is attached to the list.
        imageAdapter.addHeaderView(headView);
        imageAdapter.addFooterView(foodView);
        rvImage.setAdapter(imageAdapter);
    }

    /**
     * Callers pass a bare file name; the returned extension keeps its dot, so downFile can append
     * it directly to the base name.
     */
    public String getFileType(String url) {

        // Returns the extension with its leading dot, for example "a.b.pdf" gives ".pdf". A name
        // without a dot has no extension and gives "".
        String name = url.lastIndexOf(".") < 0 ? "" : url.substring(url.lastIndexOf("."));

        return name;
    }

    /**
     * Used with getFileType on the same name, so fileName plus type rebuilds the original name,
     * for example "Plan.v2" plus ".pdf".
     */
    public String getFileName(String url) {

        // Everything before the last dot, for example "a.b.pdf" gives "a.b". A name without a dot
        // is returned whole.
        String name = url.lastIndexOf(".") < 0 ? url : url.substring(0, url.lastIndexOf("."));

        return name;
    }

    /**
     * 显示大图
     *
     * @param position
     */
    private void showBigImage(int position) {
        // Collects only the media whose public URL is non-null and not blank after trimming. The
        // position is passed on unchanged, so it indexes this filtered list.
        ArrayList<NotePicBean> photoLists = new ArrayList<>();

        for (int i = 0; i < eventDetail.getMedias().size(); i++) {
            if (eventDetail.getMedias().get(i).getPublic_url() != null && !TextUtils.isEmpty(eventDetail.getMedias().get(i).getPublic_url().trim())) {
                NotePicBean notePicBean = new NotePicBean();
                notePicBean.setPublic_url(eventDetail.getMedias().get(i).getPublic_url());
                photoLists.add(notePicBean);
            }
        }

        // Opens the viewer with request code 171 and canEdit set to false.
        Intent i = new Intent();
        i.setClass(context, ViewLargeImageActivity.class);
        i.putExtra("initialPosition", position);
        i.putParcelableArrayListExtra("photoList", photoLists);
        i.putExtra("canEdit", false);
        context.startActivityForResult(i, 171);
    }

    /**
     * Both menu entries are routed to this class's onClick; fillData shows or hides each one
     * according to the event's edit and remove rights.
     */
    private void initMenuPopWin() {
        popWinMenuView = getLayoutInflater().inflate(R.layout.pop_event_detail_menu_layout, null);
        llMenuEdit = popWinMenuView.findViewById(R.id.ll_menu_edit);
        llMenuDelete = popWinMenuView.findViewById(R.id.ll_menu_delete);
        llMenuEdit.setOnClickListener(this);
        llMenuDelete.setOnClickListener(this);
    }

    /**
     * Both buttons go to onClick by view id. The other pop-ups also have a tv_cancle id, but they
     * set their own listeners, so only this one reaches onClick.
     */
    private void initDeletePopWin() {
        popDeleteView = getLayoutInflater().inflate(R.layout.pop_event_detail_delete_layout, null);
        tvCancle = popDeleteView.findViewById(R.id.tv_cancle);
        tvSure = popDeleteView.findViewById(R.id.tv_yes);
        tvCancle.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    /**
     * Anchors the menu below the first right icon of the title bar, lifted by 10 dp; the dismiss
     * listener is empty.
     */
    public void showMenuPop() {
        popWindowMenu = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(popWinMenuView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .setOutsideTouchable(true)
                .create()
                .showAsDropDown(getCommonTitleBar().getIvRight1(), 0, -DensityUtil.dp2px(10));
    }

    public void showDeletePop() {
        popWindowDelete = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(popDeleteView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAtLocation(rvImage, Gravity.CENTER, 0, 0);
    }

    /**
     * The back arrow follows the same rule as the hardware back key in onKeyDown. The menu and QR
     * icons act only once canShowPopMenu is true; the QR screen receives the whole detail as JSON.
     */
    @Override
    protected void initTitle(CommonTitleBar commonTitleBar) {
        commonTitleBar.getIvLeft().setImageResource(R.drawable.icon_back);
        commonTitleBar.getTvTitleName().setText(getResources().getString(R.string.event_detail));
        commonTitleBar.getIvRight1().setImageResource(R.drawable.icon_three_spot);
        commonTitleBar.getIvRight2().setImageResource(R.drawable.icon_qr_code);
        commonTitleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                if (editEventFlag) {  //修改过事件
                    editEventSuccess();
                } else {
                    finishAct(null, READ_EVENT_RESPONSE_CODE);
                }
            }

            @Override
            public void rightClick1() {
                super.rightClick1();
                if (canShowPopMenu) {
                    showMenuPop();
                }
            }

            @Override
            public void rightClick2() {
                super.rightClick2();
                if (canShowPopMenu) {
                    QRCodeAct.startQRCodeAct(context, gson.toJson(eventDetail));
                }
            }
        });
    }


    private TextView tvNo;
    View popTimeRemindHeasView;
    private RecyclerView rvTimeRemind;
    private EventEditTimeRemindAdapter timeRemindAdapter;
    private View popTimeRemindView;

    /**
     * Finds the image list, inflates the header and footer and wires the notice button. A click
     * asks the presenter to check the event's time range against other events; fillTimeData and
     * showTimeRemindPop fill and open the reminder pop-up. The button stays hidden unless fillData
     * shows it for a draft.
     */
    private void initView() {
        rvImage = findViewById(R.id.rv_image);
        headView = getLayoutInflater().inflate(R.layout.event_detail_head_layout, null);
        foodView = getLayoutInflater().inflate(R.layout.event_detail_food_layout, null);

        btnNoticeParent = (TextView) findViewById(R.id.btn_notice_parent);
        btnNoticeParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkTime(myEventDetail.getFromAtLocal(), myEventDetail.getToAtLocal(), eventId);
            }
        });


        initHeadView(headView);
        initFoodView(foodView);
    }

    /**
     * The footer shows yes, no and unanswered counts and opened versus total; tapping llDetail
     * opens the RSVP detail through onClick.
     */
    private void initFoodView(View foodView) {
        tvNo = foodView.findViewById(R.id.tv_no);
        tvYes = foodView.findViewById(R.id.tv_yes);
        tv_no_response = foodView.findViewById(R.id.tv_no_response);
        tvOpenedAll = foodView.findViewById(R.id.tv_opened_all);
        tvOpenedCome = foodView.findViewById(R.id.tv_opened_come);
        llDetail = foodView.findViewById(R.id.ll_detail);
        tvYesText = foodView.findViewById(R.id.tv_yes_text);
        tvNoText = foodView.findViewById(R.id.tv_no_text);
        llDetail.setOnClickListener(this);
    }

    private void initHeadView(View headView) {
        tvEventTitle = headView.findViewById(R.id.tv_event_title);
        tvEventTime = headView.findViewById(R.id.tv_event_time);
        tvEventAdd = headView.findViewById(R.id.tv_event_add);
        tvEventContent = headView.findViewById(R.id.tv_content);
        tvOngoingFlag = headView.findViewById(R.id.tv_event_ended);
        tvEventNew = headView.findViewById(R.id.tv_event_new);
    }

    /**
     * Layout resource used for this screen's loaded content.
     */
    @Override
    public int getSuccessView() {
        return R.layout.activity_events_detail_start_layout;
    }

    /**
     * Reads the event id from the launching intent and asks the presenter for the centers and
     * classes. onActivityResult calls it again to reload after an edit.
     */
    @Override
    public void loadData() {
        mPresenter.getCenterAndClass(getEventId());

    }

    @Override
    protected EventDetailPresenter initPresenter() {
        return new EventDetailPresenter(context);
    }

    /**
     * Only the event id is put in the intent. The caller later receives one of the response codes
     * below, with START_EVENT_DETAIL_REQUEST as the request code.
     */
    public static void startEventDetailAct(Activity activity, String eventId, String centerList, String roomList) {
        Intent intent = new Intent(activity, EventsDetailAct.class);
        intent.putExtra(EVENT_ID, eventId);
        activity.startActivityForResult(intent, START_EVENT_DETAIL_REQUEST);
    }

    /**
     * Parses the JSON array in the CENTER_DATA_LIST extra; Arrays.asList gives a fixed-size list
     * backed by the parsed array.
     */
    public List<CenterBean> getCenterDataList() {
        String centerList = getIntent().getStringExtra(CENTER_DATA_LIST);
        return Arrays.asList(gson.fromJson(centerList, CenterBean[].class));
    }

    /**
     * Same parsing as getCenterDataList, for the ROOM_DATA_LIST extra.
     */
    public List<RoomBean> getRoomDataList() {
        String roomList = getIntent().getStringExtra(ROOM_DATA_LIST);
        return Arrays.asList(gson.fromJson(roomList, RoomBean[].class));
    }

    /**
     * 拿到活动选的人
     */
    public void getSelectInfo() {
        selectSchoolName.clear();
        selectClassName.clear();
        selectStudentName.clear();

        if (IsOwnerUtil.isOwner()) {
            if (centerBeanList != null) {
                for (int i = 0; i < centerBeanList.size(); i++) {
                    CenterBean centerBean = centerBeanList.get(i);

                    if (centerBean.isAllSelect()) {
                        selectSchoolName.add(centerBeanList.get(i).getName());
                    } else {

                        if (centerBean.getGroups() != null) {
                            for (int j = 0; j < centerBean.getGroups().size(); j++) {
                                CenterBean.GroupsBean groupsBean = centerBean.getGroups().get(j);

                                if (groupsBean.isAllSelect()) {

                                    selectClassName.add(groupsBean.getName());

                                } else {
                                    if (groupsBean.getEnrollments() != null) {
                                        for (int k = 0; k < groupsBean.getEnrollments().size(); k++) {
                                            CenterBean.GroupsBean.EnrollmentsBean enrollmentsBean = groupsBean.getEnrollments().get(k);
                                            if (enrollmentsBean.isSelect()) {
                                                selectStudentName.add(enrollmentsBean.getDisplay_name());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (roomBeanList != null) {
                for (int i = 0; i < roomBeanList.size(); i++) {
                    RoomBean roomBean = roomBeanList.get(i);

                    if (roomBean.isAllSelect()) {
                        selectClassName.add(roomBean.getName());
                    } else {
                        if (roomBean.getEnrollments() != null) {
                            for (int j = 0; j < roomBean.getEnrollments().size(); j++) {
                                RoomBean.EnrollmentsBean enrollmentsBean = roomBean.getEnrollments().get(j);
                                if (enrollmentsBean.isSelect()) {
                                    selectStudentName.add(enrollmentsBean.getDisplay_name());
                                }
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * 遍历  选中的人
     *
     * @param selectChildList
     */
    public void ergodicData(List<SelectChildChildBean> selectChildList) {
        // Marks the event's children in the selection trees, in passes that must run in this
        // order. First every enrollment whose id is in myEventDetail.getChildren is flagged and
        // recorded with its class. Next a class whose enrollments are all flagged becomes
        // all-selected. For owners, a center becomes all-selected last. Flags are only ever set to
        // true here, so marks from an earlier call stay. A child enrolled in two classes is
        // recorded twice, once per class.
        eventDetailSelectChilds.clear();

        if (IsOwnerUtil.isOwner()) {
            if (centerBeanList != null) {
                // Owners can have children spread over several centers, so every center, class and
                // enrollment is compared with every child id of the event.
                for (int i = 0; i < centerBeanList.size(); i++) {   //所有的园     这里所有的园都得遍历完  因为孩子可能在不同的园
                    CenterBean centerBean = centerBeanList.get(i);
                    if (centerBean.getGroups() != null) {
                        for (int j = 0; j < centerBean.getGroups().size(); j++) {  //所有的班级
                            CenterBean.GroupsBean groupsBean = centerBean.getGroups().get(j);
                            if (groupsBean.getEnrollments() != null) {
                                for (int k = 0; k < groupsBean.getEnrollments().size(); k++) {  //所有的宝贝

                                    //判断发布活动的孩子里面 有没有孩子跟上面的孩子id是相同  相同就把相同孩子  所在的班级 记录下来
                                    CenterBean.GroupsBean.EnrollmentsBean enrollmentsBean = groupsBean.getEnrollments().get(k);
                                    for (int m = 0; m < myEventDetail.getChildren().size(); m++) {

                                        if (enrollmentsBean.getId().equals(myEventDetail.getChildren().get(m))) {
                                            EventDetailSelectChildBean eventDetailSelectChildBean = new EventDetailSelectChildBean();
                                            eventDetailSelectChildBean.setChildId(myEventDetail.getChildren().get(m));
                                            eventDetailSelectChildBean.setChildName(enrollmentsBean.getDisplay_name());
                                            eventDetailSelectChildBean.setClassRoomId(groupsBean.getId());
                                            eventDetailSelectChildBean.setClassRoomName(groupsBean.getName());
                                            eventDetailSelectChilds.add(eventDetailSelectChildBean);

                                            // The flag is set on the stored tree object so that
                                            // the later passes and getSelectInfo see it.
                                            centerBeanList.get(i).getGroups().get(j).getEnrollments().get(k).setSelect(true);
                                        }

                                    }
                                }
                            }
                        }

                    }
                }
            }


            //遍历     判断班级下面    孩子 如果选择完   班级 自动选中
            if (centerBeanList != null) {
                for (int i = 0; i < centerBeanList.size(); i++) {   //所有的园
                    CenterBean centerBean = centerBeanList.get(i);

                    if (centerBean.getGroups() != null) {
                        for (int j = 0; j < centerBean.getGroups().size(); j++) {  //所有的班级
                            CenterBean.GroupsBean groupsBean = centerBean.getGroups().get(j);

                            //如果所有的 孩子 都选择完   那个 这个班级 就应该是 全选
                            if (groupsBean.getEnrollments() != null) {
                                int value = 0;
                                for (int k = 0; k < groupsBean.getEnrollments().size(); k++) {
                                    if (groupsBean.getEnrollments().get(k).isSelect()) {
                                        value++;
                                    }
                                }
                                // Requiring value != 0 keeps a class with no enrollments from
                                // counting as fully selected, since 0 would equal a size of 0.
                                if (value != 0 && value == groupsBean.getEnrollments().size()) {
                                    centerBeanList.get(i).getGroups().get(j).setAllSelect(true);
                                }
                            }
                        }
                    }
                }
            }


            //遍历   判断   园    下面 班级   如果选择完   园 自动选中
            if (centerBeanList != null) {
                for (int i = 0; i < centerBeanList.size(); i++) {   //所有的园
                    CenterBean centerBean = centerBeanList.get(i);

                    if (centerBean.getGroups() != null) {

                        //统计 inactive 班级 让他们不影响 园  全选
                        int inactiveNumber = 0;

                        int value = 0;
                        for (int j = 0; j < centerBean.getGroups().size(); j++) {  //所有的班级
                            CenterBean.GroupsBean groupsBean = centerBean.getGroups().get(j);

                            if (groupsBean.isAllSelect()) {
                                value++;
                            }

                            if (groupsBean.isInactive()) {
                                inactiveNumber++;
                            }
                        }
                        //如果所有非 inactive 的 班级 都选择完  那个 这个园 就应该是 全选
                        if (value != 0 && value == (centerBean.getGroups().size() - inactiveNumber)) {
                            centerBeanList.get(i).setAllSelect(true);
                        }
                    }
                }
            }
        } else {

            // Non-owners have one level less, so the same matching and roll-up runs on rooms, and
            // no center pass follows.
            if (roomBeanList != null) {
                for (int j = 0; j < roomBeanList.size(); j++) {  //所有的班级
                    RoomBean roomBean = roomBeanList.get(j);

                    if (roomBean.getEnrollments() != null) {
                        for (int k = 0; k < roomBean.getEnrollments().size(); k++) {

                            RoomBean.EnrollmentsBean enrollmentsBean = roomBean.getEnrollments().get(k);
                            for (int m = 0; m < myEventDetail.getChildren().size(); m++) {

                                if (enrollmentsBean.getId().equals(myEventDetail.getChildren().get(m))) {
                                    EventDetailSelectChildBean eventDetailSelectChildBean = new EventDetailSelectChildBean();
                                    eventDetailSelectChildBean.setChildId(myEventDetail.getChildren().get(m));
                                    eventDetailSelectChildBean.setChildName(enrollmentsBean.getDisplay_name());
                                    eventDetailSelectChildBean.setClassRoomId(roomBean.getId());
                                    eventDetailSelectChildBean.setClassRoomName(roomBean.getName());
                                    eventDetailSelectChilds.add(eventDetailSelectChildBean);

                                    roomBeanList.get(j).getEnrollments().get(k).setSelect(true);
                                }

                            }

                        }
                    }

                }

            }


            if (roomBeanList != null) {
                for (int j = 0; j < roomBeanList.size(); j++) {  //所有的班级
                    RoomBean roomBean = roomBeanList.get(j);

                    //如果所有的 孩子 都选择完   那个 这个班级 就应该是 全选
                    if (roomBean.getEnrollments() != null) {
                        int value = 0;
                        for (int k = 0; k < roomBean.getEnrollments().size(); k++) {
                            if (roomBean.getEnrollments().get(k).isSelect()) {
                                value++;
                            }
                        }
                        if (value != 0 && value == roomBean.getEnrollments().size()) {
                            roomBeanList.get(j).setAllSelect(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Flattens the event's per-school, per-class statistics into one entry per child. childIds
     * keeps the first class met for each child, so a child listed under two classes appears once,
     * with the first class's id and name. Returns an empty list when there are no statistics.
     */
    public List<SelectChildChildBean> getSelectChildList() {

        List<String> childIds = new ArrayList<>();
        List<SelectChildChildBean> selectChildChildBeans = new ArrayList<>();  //选择活动的孩子

        if (eventDetail.getStatistics() != null) {
            for (int i = 0; i < eventDetail.getStatistics().size(); i++) {  //园
                EventDetail.StatisticsBeanX statisticsBeanX = eventDetail.getStatistics().get(i);
                if (statisticsBeanX.getStatistics() != null) {
                    for (int j = 0; j < statisticsBeanX.getStatistics().size(); j++) {   //班级
                        EventDetail.StatisticsBeanX.StatisticsBean statisticsBean = statisticsBeanX.getStatistics().get(j);
                        if (statisticsBean.getEventDetail() != null) {
                            for (int k = 0; k < statisticsBean.getEventDetail().size(); k++) {   //小朋友
                                EventDetail.StatisticsBeanX.StatisticsBean.EventDetailBean eventDetailBean = statisticsBean.getEventDetail().get(k);

                                if (!childIds.contains(eventDetailBean.getChildId())) {
                                    childIds.add(eventDetailBean.getChildId());

                                    SelectChildChildBean selectChildChildBean = new SelectChildChildBean();

                                    selectChildChildBean.setChildId(eventDetailBean.getChildId());
                                    selectChildChildBean.setChildName(eventDetailBean.getChildName());
                                    selectChildChildBean.setClassRoomId(statisticsBean.getGroupId());
                                    selectChildChildBean.setClassRoomName(statisticsBean.getGroupName());

                                    selectChildChildBeans.add(selectChildChildBean);
                                }
                            }
                        }
                    }
                }
            }
        }

        int da = selectChildChildBeans.size();
        return selectChildChildBeans;
    }


    /**
     * Reads the id from the launching intent, while the eventId field is set from the loaded
     * detail in fillData.
     */
    public String getEventId() {
        return getIntent().getStringExtra(EVENT_ID);
    }

    /**
     * Backing list of imageAdapter, cleared and rebuilt on every fillData call.
     */
    private List<MultiItemEntity> imageData = new ArrayList<>();
    private static String EVENT_ID = "eventId";
    private String eventId;

    /**
     * Renders a loaded detail and enables the title actions. Drafts skip the new and ended badges
     * and the permission checks. Drafts also hide the footer and the QR icon, and show the notice
     * button only when compareTimeTenMinute is true for the start time. The vote counts keep their
     * previous text when a vote name is missing.
     */
    @Override
    public void fillData(EventDetail eventDetail) {
        eventId = eventDetail.getId();
        myEventDetail = eventDetail;
        tvEventNew.setVisibility(View.GONE);
        tvOngoingFlag.setVisibility(View.GONE);

        if (!eventDetail.isDraft()) {
            if (eventDetail.isIsRead()) {
                tvEventNew.setVisibility(View.GONE);
            } else {
                tvEventNew.setVisibility(View.VISIBLE);
            }
            // The status must equal "Ended" exactly, including case, for the ended badge to show.
            if (eventDetail.getStatue() != null && eventDetail.getStatue().equals("Ended")) {
                tvOngoingFlag.setVisibility(View.VISIBLE);
            } else {
                tvOngoingFlag.setVisibility(View.GONE);
            }

            // The menu icon stays only when isEdit or isIsRemove is true; with neither, there is
            // nothing to show in the menu.
            if (eventDetail.isEdit() || eventDetail.isIsRemove()) {

            } else {
                getCommonTitleBar().getIvRight1().setVisibility(View.GONE);  //没有编辑和删除权限  菜单直接消失
            }
        }

        readEventFlag = true;
        canShowPopMenu = true;
        this.eventDetail = eventDetail;
        tvEventTitle.setText("" + eventDetail.getName());
        String str = DateAndTimeUtility.fromTimeAndToTime(context, eventDetail.getFromAtLocal(), eventDetail.getToAtLocal());
        tvEventTime.setText(str);
        tvEventAdd.setText(eventDetail.getLocation());
        // When a link is present it is added on its own line after the payload text.
        if (eventDetail.getLink() == null || TextUtils.isEmpty(eventDetail.getLink())) {
            tvEventContent.setText(eventDetail.getPayload());
        } else {
            tvEventContent.setText(eventDetail.getPayload() + "\n" + eventDetail.getLink());
        }
        tvOpenedCome.setText("" + eventDetail.getOpened());
        tvOpenedAll.setText("" + eventDetail.getSum());

        List<EventDetail.VoteBeanXX> voteList = eventDetail.getVote();
        if (voteList != null && voteList.size() > 0) {
            for (int i = 0; i < voteList.size(); i++) {
                EventDetail.VoteBeanXX voteBeanXX = voteList.get(i);
                String type = voteBeanXX.getName();
                String number = "" + voteBeanXX.getValue();
                // Vote names are matched ignoring case; any other name is skipped.
                if ("Yes".equalsIgnoreCase(type)) {
                    tvYes.setText(number);
                } else if ("No".equalsIgnoreCase(type)) {
                    tvNo.setText(number);
                } else if ("Unanswered".equalsIgnoreCase(type)) {
                    tv_no_response.setText(number);
                }
            }
        }

        imageData.clear();
        // One media item becomes a single full-width image entry. With more than one, each gets
        // its own grid entry; with none, no image entry is added.
        if (eventDetail.getMedias().size() == 1) {
            EventDetailImageUrl eventDetailImageUrl = new EventDetailImageUrl();
            eventDetailImageUrl.setUrl(eventDetail.getMedias().get(0).getPublic_url());
            imageData.add(eventDetailImageUrl);
        }

        if (eventDetail.getMedias().size() > 1) {
            for (int i = 0; i < eventDetail.getMedias().size(); i++) {
                EventDetailImage2Url eventDetailImage2Url = new EventDetailImage2Url();
                eventDetailImage2Url.setUrl(eventDetail.getMedias().get(i).getPublic_url());
                imageData.add(eventDetailImage2Url);
            }
        }

        // The pop-up list gets every attachment, while the grid below gets only one summary entry.
        fileList.clear();
        for (int i = 0; eventDetail.getAnnexMedias() != null && i < eventDetail.getAnnexMedias().size(); i++) {
            EventDetailFiles2 eventDetailFiles2 = new EventDetailFiles2();
            eventDetailFiles2.setSize(eventDetail.getAnnexMedias().get(i).getSize());
            eventDetailFiles2.setSnapshot(eventDetail.getAnnexMedias().get(i).getSnapshot_url());
            eventDetailFiles2.setFileName(eventDetail.getAnnexMedias().get(i).getFileName());
            eventDetailFiles2.setFilePath(eventDetail.getAnnexMedias().get(i).getPublic_url());
            fileList.add(eventDetailFiles2);
        }
        fileAdapter.notifyDataSetChanged();


        if (eventDetail.getAnnexMedias() != null && eventDetail.getAnnexMedias().size() > 0) {
            EventDetailFiles eventDetailFiles = new EventDetailFiles();
            eventDetailFiles.setFileName(eventDetail.getAnnexMedias().get(0).getFileName());
            eventDetailFiles.setFilePath(eventDetail.getAnnexMedias().get(0).getPublic_url());
            // The summary's size is the number of attachments, not a byte count: three attachments
            // give size 3.
            eventDetailFiles.setSize(eventDetail.getAnnexMedias().size());
            imageData.add(eventDetailFiles);
        }
        // The decoration is built from the media count and the attachment count, with 0 used when
        // there are no attachments.
        rvImage.addItemDecoration(new EventDetailItemDecoration(context, eventDetail.getMedias().size(), eventDetail.getAnnexMedias() == null ? 0 : eventDetail.getAnnexMedias().size()));
        imageAdapter.notifyDataSetChanged();

        // The menu entries follow the event's own edit and remove flags; for a draft they keep
        // their layout visibility.
        if (!eventDetail.isDraft()) {
            if (this.eventDetail.isIsEdit()) {
                llMenuEdit.setVisibility(View.VISIBLE);
            } else {
                llMenuEdit.setVisibility(View.GONE);
            }
            if (this.eventDetail.isIsRemove()) {
                llMenuDelete.setVisibility(View.VISIBLE);
            } else {
                llMenuDelete.setVisibility(View.GONE);
            }
        }


        if (eventDetail.isDraft()) {

            if (DateAndTimeUtility.compareTimeTenMinute(myEventDetail.getFromAtLocal())) {
                btnNoticeParent.setVisibility(View.VISIBLE);
            }

            foodView.setVisibility(View.GONE);
            getCommonTitleBar().getIvRight2().setVisibility(View.GONE);
        }
    }

    private TextView btnNoticeParent;

    /**
     * Leaves with DELETE_EVENT_RESPONSE_CODE; finishAct adds the read flag.
     */
    @Override
    public void deleteSuccess() {
        finishAct(null, DELETE_EVENT_RESPONSE_CODE);
    }

    /**
     * Sends the current detail back as JSON under EVENT_DETAIL_KEY with EDIT_EVENT_RESPONSE_CODE;
     * finishAct adds the read flag.
     */
    @Override
    public void editEventSuccess() {
        Intent ggintent = new Intent();
        ggintent.putExtra(EVENT_DETAIL_KEY, gson.toJson(eventDetail));
        finishAct(ggintent, EDIT_EVENT_RESPONSE_CODE);
    }

    /**
     * Replaces the contents instead of the reference, so ergodicData and getSelectInfo keep using
     * the same list object.
     */
    @Override
    public void setCenter(List<CenterBean> centerBeanList) {
        this.centerBeanList.clear();
        this.centerBeanList.addAll(centerBeanList);
    }

    @Override
    public void setRoom(List<RoomBean> roomBeanList) {
        this.roomBeanList.clear();
        this.roomBeanList.addAll(roomBeanList);
    }

    /**
     * Refreshes the reminder pop-up's conflict rows in place.
     */
    @Override
    public void fillTimeData(List<CheckTimeResponse.ConflictEventsBean> list) {
        timeRemindList.clear();
        timeRemindList.addAll(list);
        timeRemindAdapter.notifyDataSetChanged();

    }

    /**
     * Sets a result code with no intent, so unlike finishAct no read flag is returned.
     */
    @Override
    public void finishAct2() {
        setResult(SEND_PARENT_REMIND_SUCCESS);
        finish();
    }


    /**
     * Handles the footer detail, both menu entries and both delete-confirmation buttons by view
     * id. The detail opens the single-class RSVP screen when the event spans exactly one class,
     * and the general one otherwise.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_detail:
                if (CheckHasOneClass()) {
                    RSPV2Act.startRSPV2Act(context, gson.toJson(getClassInfo()), gson.toJson(eventDetail), getGroupId(), gson.toJson(getOneClass()));
                } else {
                    RSPVAct.startREVPAct(context, gson.toJson(eventDetail));
                }

                break;
            case R.id.ll_menu_edit:

                // Before opening the editor the selection trees are rebuilt from the event's
                // children, and the chosen names are joined with commas, widest level first.
                popWindowMenu.dissmiss();
                ergodicData(getSelectChildList());
                getSelectInfo();
                String name = "";
                for (int i = 0; i < selectSchoolName.size(); i++) {
                    name = name + selectSchoolName.get(i) + ",";
                }
                for (int i = 0; i < selectClassName.size(); i++) {
                    name = name + selectClassName.get(i) + ",";
                }
                for (int i = 0; i < selectStudentName.size(); i++) {
                    name = name + selectStudentName.get(i) + ",";
                }
                // Drops the trailing comma: "A,B,C," becomes "A,B,C", and an empty string stays
                // empty.
                String editSelectName = (name.length() > 0) ? name.substring(0, name.length() - 1) : name;

                EventEditAct.startEventEditAct(context, EventEditAct.TYPE_EDIT, gson.toJson(eventDetail), editSelectName, gson.toJson(eventDetailSelectChilds), eventDetail.isDraft());
                break;
            case R.id.ll_menu_delete:
                popWindowMenu.dissmiss();
                showDeletePop();
                break;
            case R.id.tv_cancle:
                popWindowDelete.dissmiss();
                break;
            case R.id.tv_yes:
                // Uses the id from the launching intent; deleteSuccess ends the screen.
                mPresenter.deleteEvent(getEventId());
                break;
        }
    }


    /**
     * Back leaves with the edited detail if an edit came back, else with the read code. The method
     * returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editEventFlag) {  //修改过事件
                editEventSuccess();
            } else {
                finishAct(null, READ_EVENT_RESPONSE_CODE);
            }
        }
        return false;
    }

    /**
     * A successful edit sets editEventFlag and reloads the detail with the loading view showing. A
     * draft coming back with DRAFT_HAS_OPTION_CODE closes this screen through finishAct2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EventEditAct.EVENT_EDIT_ACTIVITY_REQUEST_CODE && resultCode == EventEditAct.EDIT_EVENT_RESPONSE_CODE) {
            editEventFlag = true;
            //获取事件详情
            showLoadingView();
            loadData();
        }
        if (requestCode == EventEditAct.EVENT_EDIT_ACTIVITY_REQUEST_CODE && resultCode == EventEditAct.DRAFT_HAS_OPTION_CODE) {
            finishAct2();
        }
    }

    //关闭活动
    public void finishAct(Intent intent, int finishCode) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra(EVENT_READ_KEY, readEventFlag);
        setResult(finishCode, intent);
        finish();
    }

    /**
     * Counts classes across all schools and is true only for exactly one. Example: schools with 1
     * and 0 classes give true; schools with 1 and 1 class give false.
     */
    public boolean CheckHasOneClass() {
        int number = 0;
        if (eventDetail.getStatistics() != null) {
            for (int i = 0; i < eventDetail.getStatistics().size(); i++) {  //园
                EventDetail.StatisticsBeanX statisticsBeanX = eventDetail.getStatistics().get(i);
                for (int j = 0; j < statisticsBeanX.getStatistics().size(); j++) {   //班级
                    number++;
                }
            }
        }

        return (number == 1) ? true : false;
    }

    public String getGroupId() {
        // Returns the group id of getOneClass, which is only meaningful when CheckHasOneClass is
        // true. It returns "" when there are no statistics.
        if (eventDetail.getStatistics() != null) {
            return getOneClass().getGroupId();
        }
        return "";
    }

    /**
     * The first class of the first school that has one: with CheckHasOneClass true, the only
     * class, whichever school holds it.
     */
    public EventDetail.StatisticsBeanX.StatisticsBean getOneClass() {
        for (EventDetail.StatisticsBeanX statisticsBeanX : eventDetail.getStatistics()) {
            if (statisticsBeanX.getStatistics().size() > 0) {
                return statisticsBeanX.getStatistics().get(0);
            }
        }
        // Reached when every school has an empty class list.
        return null;
    }

    /**
     * Collects every child entry from every class into the shared classRoomList. Duplicates across
     * classes are kept, unlike getSelectChildList.
     */
    public List<EventDetail.StatisticsBeanX.StatisticsBean.EventDetailBean> getClassInfo() {
        classRoomList.clear();

        if (eventDetail.getStatistics() != null) {
            for (int i = 0; i < eventDetail.getStatistics().size(); i++) {  //园
                if (eventDetail.getStatistics().get(i).getStatistics() != null) {
                    for (int j = 0; j < eventDetail.getStatistics().get(i).getStatistics().size(); j++) {   //班级
                        if (eventDetail.getStatistics().get(i).getStatistics().get(j).getEventDetail() != null) {
                            classRoomList.addAll(eventDetail.getStatistics().get(i).getStatistics().get(j).getEventDetail());
                        }
                    }
                }
            }
        }

        return classRoomList;
    }


    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so download
     * callbacks are turned into messages handled there. what 2 means the file is saved, what 3
     * means the download failed, and what 1 does nothing.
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

                    break;
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    popFile.dissmiss();

                    String file = (String) msg.obj;

                    // The type is taken without the dot: "/x/Plan.v2.pdf" gives "pdf", which is
                    // the form open compares against.
                    String type = file.substring(file.lastIndexOf(".") + 1);

                    open(file, type);

                    Log.i("chuyibo", file);

                    break;
                case 3:
                    // Failure shows a toast, closes the progress dialog and closes the attachment
                    // pop-up.
                    showToast(getResources().getString(R.string.down_fail));
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    popFile.dissmiss();

                    break;
            }
        }
    };

    /**
     * Passes straight to downFile; the file is opened only after the download-success message
     * arrives.
     */
    public void openFile(String url, String fileName, String type) {

        downFile(url, fileName, type);

    }

    /**
     * Shows a new progress dialog and starts the download into the cache directory, keeping the
     * request in call. The success callback rebuilds the saved path as the external-storage root,
     * the same directory, fileName and type, for example ".../Plan.v2" plus ".pdf".
     */
    public void downFile(String url, String fileName, String type) {
        progressDialog = new ProgressDialog(context);
        progressDialog.show();
        call = DownloadUtil.get().download(url, "LearningGenie/PdfCache", fileName, type, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                Log.i("chuyibo", "下载成功");

                String file = Environment.getExternalStorageDirectory() + "/LearningGenie/PdfCache/" + fileName + type;

                Message message = new Message();
                message.obj = file;
                message.what = 2;
                loadLandler.sendMessage(message);
            }

            @Override
            public void onDownloading(int progress, String fileName, String size) {
            }

            @Override
            public void onDownloadFailed() {
                Message message = new Message();
                message.what = 3;
                loadLandler.sendMessage(message);

                Log.i("chuyibo", "下载失败");
            }

        });

    }

    /**
     * Cancels a running download and clears call so any message already on its way is ignored,
     * then drops queued messages.
     */
    @Override
    protected void onDestroy() {
        if (call != null) {
            call.cancel();
            call = null;
        }
        loadLandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Compares the lower-case extension without a dot exactly: "PDF", "txt" or an empty type match
     * nothing, and no viewer is started.
     */
    public void open(String file, String type) {
        if (type.equals("doc") || type.equals("docx")) {  //word
            getWordFileIntent(file);
        }
        if (type.equals("xls") || type.equals("xlsx")) {  //excel
            getExcelFileIntent(file);
        }
        if (type.equals("pdf")) {  //pdf
            getPDFFileIntent(file);
        }
        if (type.equals("ppt") || type.equals("pptx")) {  //ppt
            getPPTFileIntent(file);
        }
    }

    /**
     * Builds a file URI and asks for any activity that views "application/msword"; both doc and
     * docx use this type.
     */
    private void getWordFileIntent(String file) {
        File file1 = new File(file);
        long len = file1.length();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file1);
        intent.setDataAndType(uri, "application/msword");
        startActivity(intent);
    }

    /**
     * Same as getWordFileIntent with the PowerPoint MIME type, used for ppt and pptx.
     */
    private void getPPTFileIntent(String file) {
        File file1 = new File(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file1);
        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        startActivity(intent);
    }

    /**
     * Same pattern with the Excel MIME type, used for xls and xlsx.
     */
    private void getExcelFileIntent(String file) {
        File file1 = new File(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file1);
        intent.setDataAndType(uri, "application/vnd.ms-excel");
        startActivity(intent);
    }

    /**
     * Same pattern with "application/pdf".
     */
    public void getPDFFileIntent(String file) {
        File file1 = new File(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file1);
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
    }

    /**
     * Intent extra keys and result codes shared with the screens that start this one or read its
     * result.
     */
    public static String CENTER_DATA_LIST = "centerDataList";
    public static String ROOM_DATA_LIST = "roomDataList";
    public static String EVENT_DETAIL_KEY = "eventDetail";
    public static String EVENT_READ_KEY = "isRead";
    public static int DELETE_EVENT_RESPONSE_CODE = 2000;
    public static int EDIT_EVENT_RESPONSE_CODE = 3000;
    public static int READ_EVENT_RESPONSE_CODE = 4000;
    public static int START_EVENT_DETAIL_REQUEST = 6000;
    public static int SEND_PARENT_REMIND_SUCCESS = 6000;
}
