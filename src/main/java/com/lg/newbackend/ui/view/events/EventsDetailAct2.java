/*
 * Shows the detail screen for one event. loadData requests the event by the id from the starting
 * intent, and fillData renders the header texts, the vote and open counts, a grid of media items
 * with an optional attachment summary, and the edit and delete menu entries. Editing rebuilds the
 * audience selection by flagging the cached centers or rooms against the children in the event
 * statistics, then joins their names for the editor screen. Attachments are downloaded through
 * DownloadUtil, and a Handler opens the saved file with a viewer intent. Every exit goes through
 * finishAct, which reports a response code and whether details were loaded.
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
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import com.lg.newbackend.bean.event.RoomBean;
import com.lg.newbackend.bean.event.SelectChildChildBean;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.contract.EventDetailContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.framework.utils.DownloadUtil;
import com.lg.newbackend.framework.utils.EventDetailItemDecoration;
import com.lg.newbackend.framework.utils.IsOwnerUtil;
import com.lg.newbackend.framework.utils.IsTabletUtils;
import com.lg.newbackend.framework.widger.CommonPopWindow;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.events.EventDetailPresenter;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.adapter.event.EventDetailFileAdapter;
import com.lg.newbackend.ui.adapter.event.EventsDetailImageAdapter;
import com.lg.newbackend.ui.view.photoviewer.ViewLargeImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * The result sent back to the caller depends on the exit. Back returns READ_EVENT_RESPONSE_CODE,
 * or EDIT_EVENT_RESPONSE_CODE with the event JSON once an edit has come back. A completed delete
 * returns DELETE_EVENT_RESPONSE_CODE.
 */
public class EventsDetailAct2 extends MultistateActivity<EventDetailPresenter> implements EventDetailContract.View, View.OnClickListener {
    /**
     * Intent extra key for the event id; startEventDetailAct writes it and getEventId reads it.
     */
    private static String EVENT_ID = "eventId";
    /**
     * Request code used by startEventDetailAct, so the calling activity can match this screen's
     * result by it.
     */
    public static int START_EVENT_DETAIL_REQUEST = 6000;
    public static String CENTER_DATA_LIST = "centerDataList";
    public static String ROOM_DATA_LIST = "roomDataList";
    /**
     * Extra key under which editEventSuccess stores the current event serialized with gson.
     */
    public static String EVENT_DETAIL_KEY = "eventDetail";
    public static int EDIT_EVENT_RESPONSE_CODE = 3000;
    public static int DELETE_EVENT_RESPONSE_CODE = 2000;
    public static int READ_EVENT_RESPONSE_CODE = 4000;
    /**
     * Extra key that finishAct adds to every result, carrying readEventFlag.
     */
    public static String EVENT_READ_KEY = "isRead";
    private RecyclerView rvImage;
    private GridLayoutManager layoutManager;
    private EventsDetailImageAdapter imageAdapter;
    /**
     * Backing list of imageAdapter. fillData clears and refills it in place, and the span lookup
     * reads item types from it by position.
     */
    private List<MultiItemEntity> imageData;
    private Button btnNoticeParent;
    private CommonPopWindow popWindowMenu;
    private CommonPopWindow popWindowDelete;
    private View popWinMenuView;
    private View headView;
    private View foodView;
    private LinearLayout llMenuDelete;
    private LinearLayout llMenuQr;
    private LinearLayout llMenuEdit;
    private LinearLayout llDetail;
    private TextView tvEventTitle;
    private TextView tvEventTime;
    private TextView tvEventAdd;
    private TextView tvEventContent;
    private TextView tvOpenedCome;
    private TextView tvOpenedAll;
    private TextView tvYes;
    private TextView tvNo;
    private TextView tvEventNew;
    private TextView tvOngoingFlag;
    private TextView tvYesText;
    private TextView tvNoText;
    private View popDeleteView;
    private TextView tvCancle;
    private TextView tvSure;
    /**
     * Back handling reads this flag; when true, leaving returns the reloaded event instead of the
     * plain read code.
     */
    private Boolean editEventFlag = false;//是否已经编辑过活动了
    private Boolean readEventFlag = false;//是否已加载过活动详情
    /**
     * fillData sets this from the loaded detail, so it stays null until the first load finishes;
     * the notify-parent button sends whatever it holds.
     */
    private String eventId;
    List<CenterBean> centerBeanList = new ArrayList<>();
    List<RoomBean> roomBeanList = new ArrayList<>();
    EventDetail eventDetail;
    /**
     * Keeps the title bar's right icon inert until fillData has set the visibility of the edit and
     * delete entries.
     */
    private Boolean canShowPopMenu = false;
    /**
     * getSelectInfo fills these name lists and onClick joins them for the editor. getSelectInfo
     * only appends, so onClick clears them before each fill.
     */
    public List<String> selectSchoolName = new ArrayList<>();
    public List<String> selectClassName = new ArrayList<>();
    public List<String> selectStudentName = new ArrayList<>();
    /**
     * Rows of the attachment popup. The list is shared with fileAdapter, so it is cleared and
     * refilled in place and the adapter is then notified.
     */
    List<EventDetailFiles2> fileList =new ArrayList<>();
    /**
     * getClassInfo clears this list on each call and returns this same instance.
     */
    private List<EventDetail.StatisticsBeanX.StatisticsBean.EventDetailBean> classRoomList = new ArrayList<>();
    ProgressDialog progressDialog;
    CommonPopWindow popFile;
    private TextView tvFileCancle;
    private EventDetailFileAdapter fileAdapter;
    private RecyclerView rvFile;
    private View filePopView;
    /**
     * Each call builds a new centered popup over rvImage around the single filePopView and keeps
     * it in popFile, which the cancel button and the download handler dismiss.
     */
    public  void showFilePop(){
         popFile = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(filePopView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAtLocation(rvImage, Gravity.CENTER, 0, 0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the calls below matters. initView inflates the head and foot views that
        // initData attaches to the adapter, and initFileListPop creates fileAdapter before
        // loadData, because fillData notifies it.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initMenuPopWin();
        initDeletePopWin();
        initFileListPop();
        showLoadingView();
        loadData();
    }

    private void initFileListPop() {

        // Inflated once with no parent, so every popup that showFilePop creates reuses this same
        // view.
        filePopView = getLayoutInflater().inflate(R.layout.item_event_detail_fail_list_layout, null);
        rvFile = filePopView.findViewById(R.id.rv_file);
        tvFileCancle = filePopView.findViewById(R.id.tv_cancle);
        tvFileCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFile.dissmiss();
            }
        });

        fileAdapter = new EventDetailFileAdapter(R.layout.item_event_file_layout2,fileList);
        fileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: an attachment named report.pdf gives mFileName report and mFileType
                // .pdf; downFile later joins the two back into the local file path.
                final String fullName = new File(fileList.get(position).getFileName()).getName();//fullName为文件名（包括扩展名）
                final String mFilePath = fileList.get(position).getFilePath();//mFilePath为文件路径
                final String mFileName = getFileName(fullName);//mFileName为文件名（不包括扩展名）
                final String mFileType = getFileType(fullName);//mFileType为文件扩展名（包括小数点符号）
                Log.i("chuyibo","haha");
                openFile(mFilePath,mFileName,mFileType);
            }
        });
        rvFile.setLayoutManager(new LinearLayoutManager(context));
        rvFile.setAdapter(fileAdapter);

    }

    private void initData() {
        // Tablets get four columns and phones two. getSpanSize repeats the same split, so
        // full-width items span every column.
        if (IsTabletUtils.isTablet(context)) {
            layoutManager = new GridLayoutManager(this, 4);
        } else {
            layoutManager = new GridLayoutManager(this, 2);
        }
        rvImage.setLayoutManager(layoutManager);
        imageData = new ArrayList<>();
        imageAdapter = new EventsDetailImageAdapter(imageData);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_photo:
                        showBigImage(position);
                        break;
                    case R.id.iv_photo2:
                        showBigImage(position);
                        break;
                    case R.id.ll_file:
                        showFilePop();
                        break;
                }
            }
        });
        // Items of type 1 and 2 span the whole row, type 3 takes one cell, and any other type
        // falls back to one cell. Example on a phone: three type-3 items fill one row of two and
        // one cell of the next row.
        imageAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int a = 1;
                if (imageData.get(position).getItemType() == 1) {
                    if (IsTabletUtils.isTablet(context)) {
                        a = 4;
                    } else {
                        a = 2;
                    }
                }
                if (imageData.get(position).getItemType() == 2) {
                    if (IsTabletUtils.isTablet(context)) {
                        a = 4;
                    } else {
                        a = 2;
                    }
                }
                if (imageData.get(position).getItemType() == 3) {
                    a = 1;
                }
                return a;
            }
        });
        // The head view holds the title, time, place and content, and the foot view holds the
        // counts and the detail link, so they frame the media grid above and below.
        imageAdapter.addHeaderView(headView);
        imageAdapter.addFooterView(foodView);
        rvImage.setAdapter(imageAdapter);
    }


    /**
     * Returns the extension including its dot, cut at the last dot, so archive.tar.gz gives .gz.
     * The name must contain a dot; otherwise lastIndexOf returns -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    public String getFileType(String fullName){
        return fullName.substring(fullName.lastIndexOf("."));
    }
    /**
     * Returns everything before the last dot, so archive.tar.gz gives archive.tar. It has the same
     * requirement that the name contain a dot.
     */
    public String getFileName(String fullName){
        return fullName.substring(0,fullName.lastIndexOf("."));
    }
    /**
     * 显示大图
     *
     * @param position
     */
    private void showBigImage(int position) {
        // Builds the viewer list only from medias whose public URL is non-blank after trimming,
        // then opens ViewLargeImageActivity read-only at the tapped position. It needs
        // eventDetail, which fillData sets.
        List<NotePicBean> photoList = new ArrayList<>();
        for (int i = 0; i < eventDetail.getMedias().size(); i++) {
            if (eventDetail.getMedias().get(i).getPublic_url() != null && !TextUtils.isEmpty(eventDetail.getMedias().get(i).getPublic_url().trim())) {
                NotePicBean notePicBean = new NotePicBean();
                notePicBean.setPublic_url(eventDetail.getMedias().get(i).getPublic_url());
                photoList.add(notePicBean);
            }
        }
        Intent intent = new Intent();
        intent.setClass(context, ViewLargeImageActivity.class);
        intent.putExtra("initialPosition", position);
        intent.putParcelableArrayListExtra("photoList", (ArrayList<? extends Parcelable>) photoList);
        intent.putExtra("canEdit", false);
        context.startActivityForResult(intent, 171);
    }

    private void initMenuPopWin() {
        // Inflated once; each showMenuPop call wraps this same view in a new popup.
        popWinMenuView = getLayoutInflater().inflate(R.layout.pop_event_detail_menu_layout, null);
        llMenuEdit = popWinMenuView.findViewById(R.id.ll_menu_edit);
        llMenuDelete = popWinMenuView.findViewById(R.id.ll_menu_delete);
        llMenuEdit.setOnClickListener(this);
        if (llMenuQr != null) {
            llMenuQr.setOnClickListener(this);
        }
        llMenuDelete.setOnClickListener(this);
    }

    private void initDeletePopWin() {
        popDeleteView = getLayoutInflater().inflate(R.layout.pop_event_detail_delete_layout, null);
        tvCancle = popDeleteView.findViewById(R.id.tv_cancle);
        tvSure = popDeleteView.findViewById(R.id.tv_yes);
        // Both buttons route to onClick by id. The attachment popup's cancel view shares the
        // tv_cancle id but has its own listener, so onClick only receives this one.
        tvCancle.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    public void showMenuPop() {

        // A new popup is built on every call and dropped below the title bar's right icon, which
        // is also the anchor that rightClick1 guards.
        popWindowMenu = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(popWinMenuView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setFocusable(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .setOutsideTouchable(true)
                .create()
                .showAsDropDown(getCommonTitleBar().getIvRight1(), -260, -20);
    }

    public void showDeletePop() {
        // Confirmation happens through tv_yes in onClick, which asks the presenter to delete.
        popWindowDelete = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(popDeleteView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAtLocation(rvImage, Gravity.CENTER, 0, 0);
    }


    @Override
    protected void initTitle(CommonTitleBar commonTitleBar) {
        // The left arrow mirrors the back key in onKeyDown, so both exits return the same result
        // code.
        commonTitleBar.getIvLeft().setImageResource(R.drawable.icon_back);
        commonTitleBar.getTvTitleName().setText(getResources().getString(R.string.event_detail));
        commonTitleBar.getIvRight1().setImageResource(R.drawable.icon_three_spot);
        commonTitleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                if (editEventFlag) {
                    editEventSuccess();
                } else {
                    finishAct(null, READ_EVENT_RESPONSE_CODE);
                }
            }

            @Override
            public void rightClick1() {
                super.rightClick1();
                // canShowPopMenu is false until fillData runs, so taps before the first load do
                // nothing.
                if (canShowPopMenu) {
                    showMenuPop();
                }
            }
        });
    }


    private void initView() {
        rvImage = findViewById(R.id.rv_image);
        btnNoticeParent = findViewById(R.id.btn_notice_parent);
        btnNoticeParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the eventId field, which fillData sets, rather than the id read from the
                // intent.
                mPresenter.sendEmailNotifica(eventId);
            }
        });
        // Inflated without a parent so the adapter can attach them as its header and footer.
        headView = getLayoutInflater().inflate(R.layout.event_detail_head_layout, null);
        foodView = getLayoutInflater().inflate(R.layout.event_detail_food_layout, null);
        initHeadView(headView);
        initFoodView(foodView);

    }

    private void initFoodView(View headView) {
        // Binds the vote and open-count views. llDetail routes to onClick, which opens the
        // response details.
        tvNo = headView.findViewById(R.id.tv_no);
        tvYes = headView.findViewById(R.id.tv_yes);
        tvOpenedAll = headView.findViewById(R.id.tv_opened_all);
        tvOpenedCome = headView.findViewById(R.id.tv_opened_come);
        llDetail = headView.findViewById(R.id.ll_detail);
        tvYesText = headView.findViewById(R.id.tv_yes_text);
        tvNoText = headView.findViewById(R.id.tv_no_text);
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

    @Override
    public int getSuccessView() {
        return R.layout.activity_events_detail_start_layout;
    }

    @Override
    public void loadData() {
        // Requests data for the intent's event id; onActivityResult calls this again after a
        // successful edit.
        mPresenter.getCenterAndClass(getEventId());
    }


    @Override
    protected EventDetailPresenter initPresenter() {
        return new EventDetailPresenter(context);
    }

    public static void startEventDetailAct(Activity activity, String eventId, String inputExportPdfLandlerscape, String ecallate) {
        // Only the event id goes into the intent, under EVENT_ID, and the screen starts with
        // START_EVENT_DETAIL_REQUEST.
        Intent intent = new Intent(activity, EventsDetailAct2.class);
        intent.putExtra(EVENT_ID, eventId);
        activity.startActivityForResult(intent, START_EVENT_DETAIL_REQUEST);
    }

    public List<CenterBean> getCenterDataList() {
        // Parses a JSON array stored under CENTER_DATA_LIST. Arrays.asList returns a fixed-size
        // list backed by the array, so add and remove throw UnsupportedOperationException.
        String centerDataListStr = getIntent().getStringExtra(CENTER_DATA_LIST);
        CenterBean[] centers = gson.fromJson(centerDataListStr, CenterBean[].class);
        return Arrays.asList(centers);
    }

    public List<RoomBean> getRoomDataList() {
        // Same parsing for rooms under ROOM_DATA_LIST, also returning a fixed-size list.
        String roomDataListStr = getIntent().getStringExtra(ROOM_DATA_LIST);
        RoomBean[] rooms = gson.fromJson(roomDataListStr, RoomBean[].class);
        return Arrays.asList(rooms);
    }

    //获取已选数据
    public void getSelectInfo() {
        // Owners walk centers, then groups, then enrollments; everyone else walks rooms, then
        // enrollments. A fully selected level adds only its own name and skips its children.
        // Example: a center with allSelect adds just the center name, while a center whose first
        // group is fully selected and whose second group has two children selected adds that
        // group's name and the two children's names.
        if (IsOwnerUtil.isOwner()) {
            if (centerBeanList != null) {
                for (int i = 0; i < centerBeanList.size(); i++) {
                    CenterBean centerBean = centerBeanList.get(i);
                    if (centerBean.isAllSelect()) {
                        selectSchoolName.add(centerBeanList.get(i).getName());
                    } else {
                        if (centerBean.getGroups() != null) {
                            for (int k = 0; k < centerBean.getGroups().size(); k++) {
                                CenterBean.GroupsBean groupsBean = centerBean.getGroups().get(k);
                                if (groupsBean.isAllSelect()) {
                                    selectClassName.add(groupsBean.getName());
                                } else {
                                    if (groupsBean.getEnrollments() != null) {
                                        for (int j = 0; j < groupsBean.getEnrollments().size(); j++) {
                                            CenterBean.GroupsBean.EnrollmentsBean enrollmentsBean = groupsBean.getEnrollments().get(j);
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
            // Room branch: a fully selected room adds its name; otherwise each selected enrollment
            // adds its display name.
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
     * Sets selection flags in passes whose order matters, because each pass reads the flags the
     * previous pass set. First, children whose id matches a selected child are flagged. Then
     * groups are flagged when every enrollment is selected, and centers when every group is. Flags
     * are only ever set to true, never cleared.
     */
    public void ergodicData(List<SelectChildChildBean> selectChildChildBean) {
        if (IsOwnerUtil.isOwner()) {
            if (centerBeanList != null) {
                for (int i = 0; i < centerBeanList.size(); i++) {
                    CenterBean centerBean = centerBeanList.get(i);
                    if (centerBean.getGroups() != null) {
                        for (int k = 0; k < centerBean.getGroups().size(); k++) {
                            CenterBean.GroupsBean groupsBean = centerBean.getGroups().get(k);
                            if (groupsBean.getEnrollments() != null) {
                                for (int j = 0; j < groupsBean.getEnrollments().size(); j++) {
                                    CenterBean.GroupsBean.EnrollmentsBean enrollmentsBean = groupsBean.getEnrollments().get(j);
                                    // Each enrollment is compared with every selected child, so
                                    // the work grows with the product of the two counts.
                                    for (int a = 0; a < selectChildChildBean.size(); a++) {
                                        if (enrollmentsBean.getId().equals(selectChildChildBean.get(a).getChildId())) {
                                            centerBeanList.get(i).getGroups().get(k).getEnrollments().get(j).setSelect(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (centerBeanList != null) {
                for (int i = 0; i < centerBeanList.size(); i++) {
                    CenterBean centerBean = centerBeanList.get(i);
                    if (centerBean.getGroups() != null) {
                        for (int k = 0; k < centerBean.getGroups().size(); k++) {
                            CenterBean.GroupsBean groupsBean = centerBean.getGroups().get(k);
                            if (groupsBean.getEnrollments() != null) {
                                int enrollmentSize = 0;
                                for (int j = 0; j < groupsBean.getEnrollments().size(); j++) {
                                    CenterBean.GroupsBean.EnrollmentsBean enrollmentsBean = groupsBean.getEnrollments().get(j);
                                    if (enrollmentsBean.isSelect()) {
                                        enrollmentSize++;
                                    }
                                }
                                // The nonzero check keeps a group with no enrollments from being
                                // marked. Example: 3 of 3 selected sets allSelect, while 2 of 3
                                // leaves the group unchanged.
                                if (enrollmentSize != 0) {
                                    if (enrollmentSize == groupsBean.getEnrollments().size()) {
                                        centerBeanList.get(i).getGroups().get(k).setAllSelect(true);
                                    }
                                }
                            }
                        }

                    }
                }
            }


            if (centerBeanList != null) {
                for (int i = 0; i < centerBeanList.size(); i++) {
                    CenterBean centerBean = centerBeanList.get(i);
                    if (centerBean.getGroups() != null) {
                        int classSize = 0;
                        for (int k = 0; k < centerBean.getGroups().size(); k++) {
                            CenterBean.GroupsBean groupsBean = centerBean.getGroups().get(k);
                            if (groupsBean.isAllSelect()) {
                                classSize++;
                            }
                        }
                        // Example: a center with two groups that are both allSelect becomes
                        // allSelect, while one of two leaves it unchanged. An empty groups list
                        // counts zero and is skipped.
                        if (classSize != 0) {
                            if (classSize == centerBean.getGroups().size()) {
                                centerBeanList.get(i).setAllSelect(true);
                            }
                        }
                    }
                }
            }
        } else {
            // The room branch needs only two passes: flag matching children, then flag rooms whose
            // enrollments are all selected.
            if (roomBeanList != null) {
                for (int i = 0; i < roomBeanList.size(); i++) {
                    RoomBean roomBean = roomBeanList.get(i);
                    if (roomBean.getEnrollments() != null) {
                        for (int j = 0; j < roomBean.getEnrollments().size(); j++) {
                            RoomBean.EnrollmentsBean enrollmentsBean = roomBean.getEnrollments().get(j);
                            for (int a = 0; a < selectChildChildBean.size(); a++) {
                                if (enrollmentsBean.getId().equals(selectChildChildBean.get(a).getChildId())) {
                                    roomBeanList.get(i).getEnrollments().get(j).setSelect(true);
                                }
                            }
                        }

                    }
                }
            }


            if (roomBeanList != null) {
                for (int i = 0; i < roomBeanList.size(); i++) {
                    RoomBean roomBean = roomBeanList.get(i);
                    if (roomBean.getEnrollments() != null) {
                        int enrollmentSize = 0;
                        for (int j = 0; j < roomBean.getEnrollments().size(); j++) {
                            RoomBean.EnrollmentsBean enrollmentsBean = roomBean.getEnrollments().get(j);
                            if (enrollmentsBean.isSelect()) {
                                enrollmentSize++;
                            }
                        }
                        // A room is marked only when at least one enrollment exists and all of
                        // them are selected.
                        if (enrollmentSize != 0) {
                            if (enrollmentSize == roomBean.getEnrollments().size()) {
                                roomBeanList.get(i).setAllSelect(true);
                            }
                        }
                    }
                }

            }
        }
    }

    //获取已选的孩子集合
    public List<SelectChildChildBean> getSelectChildList() {
        // Flattens the nested statistics into one entry per distinct child id, using childId to
        // remember ids already seen. A child listed under two groups keeps the first group's id
        // and name. It needs eventDetail, which fillData sets.
        List<String> childId = new ArrayList<>();
        List<SelectChildChildBean> selectChildChildBean = new ArrayList<>();
        if (eventDetail.getStatistics() != null) {
            for (int i = 0; i < eventDetail.getStatistics().size(); i++) {
                EventDetail.StatisticsBeanX statisticsBeanX = eventDetail.getStatistics().get(i);
                if (statisticsBeanX.getStatistics() != null) {
                    for (int j = 0; j < statisticsBeanX.getStatistics().size(); j++) {
                        EventDetail.StatisticsBeanX.StatisticsBean statisticsBean = statisticsBeanX.getStatistics().get(j);
                        if (statisticsBean.getEventDetail() != null) {
                            for (int k = 0; k < statisticsBean.getEventDetail().size(); k++) {
                                EventDetail.StatisticsBeanX.StatisticsBean.EventDetailBean eventDetailBean = statisticsBean.getEventDetail().get(k);
                                if (!childId.contains(eventDetailBean.getChildId())) {
                                    childId.add(eventDetailBean.getChildId());
                                    SelectChildChildBean selectChildChildBean1 = new SelectChildChildBean();
                                    selectChildChildBean1.setChildId(eventDetailBean.getChildId());
                                    selectChildChildBean1.setChildName(eventDetailBean.getChildName());
                                    selectChildChildBean1.setClassRoomId(statisticsBean.getGroupId());
                                    selectChildChildBean1.setClassRoomName(statisticsBean.getGroupName());
                                    selectChildChildBean.add(selectChildChildBean1);
                                }
                            }
                        }
                    }
                }
            }
        }
        Log.i("chuyibo", "size :" + selectChildChildBean.size());
        return selectChildChildBean;
    }


    public String getEventId() {
        // Reads the extra on every call; it returns null when the extra is absent.
        return getIntent().getStringExtra(EVENT_ID);
    }

    @Override
    public void fillData(EventDetail redata) {
        // The view callback for a loaded event. It fills the texts, rebuilds the media and
        // attachment items, and sets the menu visibility. It runs again after an edit, so every
        // list it fills is cleared first.
        eventId = redata.getId();
        if (redata.isIsRead()) {
            tvEventNew.setVisibility(View.GONE);
        } else {
            tvEventNew.setVisibility(View.VISIBLE);
        }
        // Only the status Ended shows the label, using the status text itself; null or any other
        // status hides it.
        if (redata.getStatue() != null && redata.getStatue().equals("Ended")) {
            tvOngoingFlag.setVisibility(View.VISIBLE);
            tvOngoingFlag.setText(redata.getStatue());
        } else {
            tvOngoingFlag.setVisibility(View.GONE);
        }

        // Once any detail has arrived, readEventFlag goes out with every finishAct result and the
        // menu becomes available.
        readEventFlag = true;
        canShowPopMenu = true;
        eventDetail = redata;
        tvEventTitle.setText("" + redata.getName());
        String times = DateAndTimeUtility.fromTimeAndToTime(context, redata.getFromAtLocal(), redata.getToAtLocal());
        tvEventTime.setText(times);
        tvEventAdd.setText(redata.getLocation());
        // A non-null link is appended on a new line after the payload.
        if (redata.getLink() != null) {
            tvEventContent.setText(redata.getPayload() + "\n" + redata.getLink());
        } else {
            tvEventContent.setText(redata.getPayload());
        }

        tvOpenedCome.setText("" + redata.getOpened());
        tvOpenedAll.setText("" + redata.getSum());
        // Counts and labels are written only when there are exactly two vote entries; otherwise
        // these views keep whatever text they already had.
        if (redata.getVote().size() == 2) {
            tvYes.setText("" + redata.getVote().get(0).getValue());
            tvYesText.setText(redata.getVote().get(0).getName());
            tvNo.setText("" + redata.getVote().get(1).getValue());
            tvNoText.setText(redata.getVote().get(1).getName());
        }
        imageData.clear();
        // One media gives a single EventDetailImageUrl item, two or more give one
        // EventDetailImage2Url per media, and none gives no media items. Example: three medias
        // give three items.
        if (redata.getMedias().size() == 1) {
            EventDetailImageUrl eventDetailImageUrl = new EventDetailImageUrl();
            eventDetailImageUrl.setUrl(redata.getMedias().get(0).getPublic_url());
            imageData.add(eventDetailImageUrl);
        }
        if (redata.getMedias().size() > 1) {
            for (int i = 0; i < redata.getMedias().size(); i++) {
                EventDetailImage2Url eventDetailImage2Url = new EventDetailImage2Url();
                eventDetailImage2Url.setUrl(redata.getMedias().get(i).getPublic_url());
                imageData.add(eventDetailImage2Url);
            }
        }
        //添加附件
        //先添加附件列表
        fileList.clear();
        // The null check sits in the loop condition, so a null attachment list leaves fileList
        // empty.
        for(int k = 0;redata.getAnnexMedias() != null && k<redata.getAnnexMedias().size();k++){
            EventDetailFiles2 eventDetailFiles = new EventDetailFiles2();
            eventDetailFiles.setSize(redata.getAnnexMedias().get(k).getSize());
            eventDetailFiles.setSnapshot(redata.getAnnexMedias().get(k).getSnapshot_url());
            eventDetailFiles.setFileName(redata.getAnnexMedias().get(k).getFileName());
            eventDetailFiles.setFilePath(redata.getAnnexMedias().get(k).getPublic_url());
            fileList.add(eventDetailFiles);
        }
        fileAdapter.notifyDataSetChanged();
        // A single summary item is appended after the media items. Its name and path come from the
        // first attachment and its size holds the attachment count. Tapping ll_file on it opens
        // the popup that lists fileList.
        if(redata.getAnnexMedias() != null && redata.getAnnexMedias().size()>0) {
            EventDetailFiles eventDetailFiles = new EventDetailFiles();
            eventDetailFiles.setFileName(redata.getAnnexMedias().get(0).getFileName());
            eventDetailFiles.setFilePath(redata.getAnnexMedias().get(0).getPublic_url());
            eventDetailFiles.setSize(redata.getAnnexMedias().size());
            imageData.add(eventDetailFiles);
        }

        // Old decorations are removed first because fillData runs again after an edit, and the
        // spacing would otherwise stack. The new decoration receives the media count and the
        // attachment count, which is 0 when the list is null.
        while (rvImage.getItemDecorationCount() > 0) {
            rvImage.removeItemDecorationAt(0);
        }
        rvImage.addItemDecoration(new EventDetailItemDecoration(context, redata.getMedias().size(),redata.getAnnexMedias() == null ? 0 : redata.getAnnexMedias().size()));
        imageAdapter.notifyDataSetChanged();

        // Edit and delete are shown or hidden from the event's own flags, and showMenuPop displays
        // whatever remains.
        if (eventDetail.isIsEdit()) {
            llMenuEdit.setVisibility(View.VISIBLE);
        } else {
            llMenuEdit.setVisibility(View.GONE);
        }
        if (eventDetail.isIsRemove()) {
            llMenuDelete.setVisibility(View.VISIBLE);
        } else {
            llMenuDelete.setVisibility(View.GONE);
        }

    }

    @Override
    public void deleteSuccess() {
        // Finishes with the delete code; finishAct still adds readEventFlag.
        finishAct(null, DELETE_EVENT_RESPONSE_CODE);
    }

    @Override
    public void editEventSuccess() {
        // Sends the current eventDetail, which after an edit holds the values reloaded by
        // fillData.
        Intent intent = new Intent();
        intent.putExtra(EVENT_DETAIL_KEY, gson.toJson(eventDetail));
        finishAct(intent, EDIT_EVENT_RESPONSE_CODE);
    }

    @Override
    public void setCenter(List<CenterBean> centerBeans) {
        // Copies into the existing list, so ergodicData and getSelectInfo keep reading the same
        // instance.
        centerBeanList.clear();
        centerBeanList.addAll(centerBeans);
    }

    @Override
    public void setRoom(List<RoomBean> rooms) {
        // Same in-place copy for the rooms used by the non-owner branches.
        roomBeanList.clear();
        roomBeanList.addAll(rooms);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_menu_edit:
                popWindowMenu.dissmiss();
                // ergodicData must set the flags before getSelectInfo reads them, and the name
                // lists are cleared in between because getSelectInfo only appends.
                ergodicData(getSelectChildList());
                selectSchoolName.clear();
                selectClassName.clear();
                selectStudentName.clear();
                getSelectInfo();
                // Joins school, then class, then student names with commas and drops the trailing
                // comma. Example: names A and B give A,B. At least one name must be collected,
                // since an empty string would make the substring end index -1.
                String ergodicData = "";
                for (int i = 0; i < selectSchoolName.size(); i++) {
                    ergodicData += selectSchoolName.get(i) + ",";
                }
                for (int i = 0; i < selectClassName.size(); i++) {
                    ergodicData += selectClassName.get(i) + ",";
                }
                for (int i = 0; i < selectStudentName.size(); i++) {
                    ergodicData += selectStudentName.get(i) + ",";
                }
                ergodicData = ergodicData.substring(0, ergodicData.length() - 1);
                // The editor receives the event JSON and the joined names. Its result returns
                // through onActivityResult under EVENT_EDIT_ACTIVITY_REQUEST_CODE.
                EventEditAct.startEventEditAct(context, EventEditAct.TYPE_EDIT, gson.toJson(eventDetail), ergodicData, "", false);
                break;
            case R.id.ll_menu_delete:
                popWindowMenu.dissmiss();
                showDeletePop();
                break;
            case R.id.tv_cancle:
                popWindowDelete.dissmiss();
                break;
            case R.id.tv_yes:
                // Deletes using the id from the intent; deleteSuccess then finishes the screen.
                mPresenter.deleteEvent(getEventId());
                break;
            case R.id.ll_detail:
                // Exactly one class opens RSPV2Act with the flattened child rows, the group id and
                // that class's statistics entry. Any other count opens RSPVAct with the whole
                // event.
                boolean flag = CheckHasOneClass();
                if (flag) {
                    RSPV2Act.startRSPV2Act(context,
                            gson.toJson(getClassInfo()),
                            gson.toJson(eventDetail),
                            getGroupId(),
                            gson.toJson(eventDetail.getStatistics().get(0).getStatistics().get(0)));

                } else {
                    RSPVAct.startREVPAct(context, gson.toJson(eventDetail));
                }
                break;
        }
    }

    /**
     * These contract callbacks do nothing on this screen.
     */
    @Override
    public void dimissTimeRemindPop() {

    }

    @Override
    public void showTimeRemindPop() {

    }

    @Override
    public void fillTimeData(List<CheckTimeResponse.ConflictEventsBean> conflictEvents) {

    }

    @Override
    public void finishAct2() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always ends the screen through finishAct. The method returns false for every key,
        // back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editEventFlag) {
                editEventSuccess();
            } else {
                finishAct(null, READ_EVENT_RESPONSE_CODE);
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying EDIT_EVENT_RESPONSE_CODE from the editor marks the event as
        // edited and reloads it; other results pass only through super.
        if (requestCode == EventEditAct.EVENT_EDIT_ACTIVITY_REQUEST_CODE) {
            if (resultCode == EventEditAct.EDIT_EVENT_RESPONSE_CODE) {
                editEventFlag = true;
                showLoadingView();
                loadData();
            }
        }
    }

    public void finishAct(Intent intent, int responseCode) {
        // A null intent is replaced with an empty one, so every result carries EVENT_READ_KEY.
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra(EVENT_READ_KEY, readEventFlag);
        setResult(responseCode, intent);
        finish();
    }

    public boolean CheckHasOneClass() {
        // Counts inner statistics entries across all outer entries and returns true only for
        // exactly one. Example: two outer entries with one inner entry each give 2, which is
        // false; null statistics give 0, which is also false.
        int a = 0;
        boolean flag;
        if (eventDetail.getStatistics() != null) {
            for (int i = 0; i < eventDetail.getStatistics().size(); i++) {
                EventDetail.StatisticsBeanX statisticsBeanX = eventDetail.getStatistics().get(i);
                for (int j = 0; j < statisticsBeanX.getStatistics().size(); j++) {
                    a = a + 1;

                }
            }
        }
        if (a == 1) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public String getGroupId() {
        // Takes the group id of the first inner entry of the first outer entry, or an empty string
        // when statistics is null.
        String groupId = "";
        if (eventDetail.getStatistics() != null) {
            EventDetail.StatisticsBeanX statisticsBeanX = eventDetail.getStatistics().get(0);
            groupId = statisticsBeanX.getStatistics().get(0).getGroupId();
        }
        return groupId;
    }
    /**
     * Holds the active download call; downFile sets it and onDestroy cancels and clears it.
     */
    Call call;
    /**
     * Download callbacks post here rather than touching views themselves. The no-argument
     * constructor binds the handler to the looper of the thread that creates the activity. Message
     * what 2 carries the saved path in obj; what 3 reports a failure.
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
                    String file_name = (String) msg.obj;
                    // Takes the extension without its dot. Example: a path ending in report.pdf
                    // gives pdf, which open matches.
                    String type = file_name.substring(file_name.lastIndexOf(".") + 1);
                    open(file_name,type);
                    Log.i("chuyibo", file_name);
                    break;
                case 3:
                    showToast(getResources().getString(R.string.down_fail));
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    popFile.dissmiss();
                    break;

            }
        }
    };

    public List<EventDetail.StatisticsBeanX.StatisticsBean.EventDetailBean> getClassInfo(){
        // Concatenates the child rows of every inner entry in order and skips any null level.
        classRoomList.clear();
        if(eventDetail.getStatistics()!=null) {
            for (int i = 0; i < eventDetail.getStatistics().size(); i++) {
                if(eventDetail.getStatistics().get(i).getStatistics()!=null) {
                    for (int j = 0; j < eventDetail.getStatistics().get(i).getStatistics().size(); j++) {
                        if(eventDetail.getStatistics().get(i).getStatistics().get(j).getEventDetail()!=null){
                            classRoomList.addAll(eventDetail.getStatistics().get(i).getStatistics().get(j).getEventDetail());
                        }
                    }
                }
            }
        }
        return classRoomList;
    }
    public void  openFile(String url,String fileName,String api){
        // Forwards to downFile; the second and third arguments are the base name and the dotted
        // extension.
        downFile(url,fileName,api);
    }
    //下载文件，完成后通过Handler打开本地文件
    public  void downFile(String url,String fileName,String api){
        // Each call creates a new dialog, which the handler dismisses on success or failure.
        progressDialog = new ProgressDialog(context);
         progressDialog.show();
         // DownloadUtil saves the file under a relative cache directory with the base name and
         // extension. The returned call is kept so onDestroy can cancel it.
         call = DownloadUtil.get().download(url, "LearningGenie/PdfCache", fileName,api, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                Log.i("chuyibo","下载成功");
                // Rebuilds the saved file's path from the external storage root, the same relative
                // directory, the base name and the dotted extension. It has to match the location
                // DownloadUtil writes to.
                String url = Environment.getExternalStorageDirectory() + "/"+ "LearningGenie/PdfCache/" +  fileName + api;
                Message locMsg = new Message();
                locMsg.obj = url;
                locMsg.what = 2;
                loadLandler.sendMessage(locMsg);
            }
            @Override
            public void onDownloading(int progress,String current,String total) {
            }
            @Override
            public void onDownloadFailed() {
                Message locMsg = new Message();
                locMsg.what = 3;
                loadLandler.sendMessage(locMsg);
                Log.i("chuyibo","下载失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the download, and clearing call makes the handler drop any message
        // still arriving.
        if (call != null) {
            call.cancel();
            call = null;
        }
        // Removes queued messages so none run against the destroyed activity.
        loadLandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    public void open(String url,String api){

        // Matches the extension exactly and case-sensitively to pick a viewer: doc or docx, xls or
        // xlsx, pdf, ppt or pptx. Any other extension, such as txt or PDF, starts nothing, even
        // though the popup is already dismissed.
        if(api.equals("doc")||api.equals("docx")){
            getWordFileIntent(url);
        }
        if(api.equals("xls")||api.equals("xlsx")){
            getExcelFileIntent(url);
        }
        if(api.equals("pdf")){
            getPDFFileIntent(url);
        }
        if(api.equals("ppt")||api.equals("pptx")){
            getPPTFileIntent(url);
        }
    }
    private void getWordFileIntent(String param) {
        File flie = new File(param);
        long fisrt = flie.length();
        // Each of the four viewer methods builds a VIEW intent with a file URI and a fixed MIME
        // type, so docx also gets msword. startActivity throws ActivityNotFoundException when no
        // installed app handles that type.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(flie);
        intent.setDataAndType(uri, "application/msword");
        startActivity(intent);
    }

    private void getPPTFileIntent(String param) {
        File flie = new File(param);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(flie);
        // pptx files are also sent with this ms-powerpoint type.
        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        startActivity(intent);
    }

    //Android获取一个用于打开Excel文件的intent
    private void getExcelFileIntent(String param) {
        File f = new File(param);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(f);
        // xlsx files are also sent with this ms-excel type.
        intent.setDataAndType(uri, "application/vnd.ms-excel");
        startActivity(intent);
    }

    //Android获取一个用于打开PDF文件的intent
    public  void getPDFFileIntent(String param) {
        File f = new File(param);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(f);
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
    }

}
