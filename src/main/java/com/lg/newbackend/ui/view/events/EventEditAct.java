/*
 * Activity for creating or editing an event: name, description, web link, address, start and end
 * pickers, invited children, up to four images and up to four document attachments. onCreate reads
 * the mode from the intent, builds the form and its popups, and in edit mode fills everything from
 * the event JSON in the intent. The title bar's right button validates through getUploadInfo and
 * opens a preview popup, whose publish and draft buttons call upload, which hands local paths and
 * stored ids to EventEditPresenter, either directly or through a time-conflict check. The conflict
 * list returns through fillTimeData and showTimeRemindPop, and their confirm button uploads again
 * with the check skipped. Back and the left title button compare the form with its starting state
 * and ask for confirmation before discarding changes.
 */
package com.lg.newbackend.ui.view.events;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.album.LocalFileBean;
import com.lg.newbackend.bean.event.CheckTimeResponse;
import com.lg.newbackend.bean.event.EventDetail;
import com.lg.newbackend.bean.event.EventDetailImage2Url;
import com.lg.newbackend.bean.event.EventDetailSelectChildBean;
import com.lg.newbackend.bean.event.EventEditSelectFile;
import com.lg.newbackend.bean.event.EventEditSelectImage;
import com.lg.newbackend.bean.event.EventUpload;
import com.lg.newbackend.bean.event.PopEventDetail;
import com.lg.newbackend.bean.event.SelectChildChildBean;
import com.lg.newbackend.bean.event.Tags;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.contract.EventEditContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.utility.DensityUtil;
import com.lg.newbackend.framework.utils.SpacesItemDecoration;
import com.lg.newbackend.framework.widger.CommonPopWindow;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.events.EventEditPresenter;
import com.lg.newbackend.support.helper.TakePhotoHelper;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.adapter.event.EventEditFileAdapter;
import com.lg.newbackend.ui.adapter.event.EventEditSelectImageAdapter;
import com.lg.newbackend.ui.adapter.event.EventEditTimeRemindAdapter;
import com.lg.newbackend.ui.adapter.event.EventsDetailImageAdapter;
import com.lg.newbackend.ui.view.photoviewer.ViewLargeImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class EventEditAct extends MultistateActivity<EventEditPresenter> implements EventEditContract.View, View.OnClickListener {
    /**
     * Stays true until the end-time section is first opened. While it is true in add mode, every
     * change to the start pickers is also copied into tvToTime by showToData2, so the end equals
     * the start.
     */
    public Boolean fristStart = true;
    private EventEditFileAdapter adapterFile;
    private RecyclerView rvFile;
    private View headView;
    private View footView;
    private RecyclerView rvImage;
    /**
     * Backs the attachment list. initData puts an "add file" placeholder at index 0, so the real
     * attachment count is size() - 1 and the cap checks compare against SELECT_FILE_MAX_NUMBER +
     * 1.
     */
    private List<MultiItemEntity> selectFileList = new ArrayList<>();
    /**
     * Each entry holds either a local filePath (picked from the album or camera) or a fileUrl plus
     * fileId (already stored, loaded by fillData); upload sorts them by which one is set.
     */
    private List<EventEditSelectImage> selectImageList = new ArrayList<>();
    /**
     * Caps on attachments and images. The image cap also drives startAlbum's remaining count and
     * seleceImageListener's button state.
     */
    public static int SELECT_FILE_MAX_NUMBER = 4;
    public static int SELECT_IMAGE_MAX_NUMBER = 4;
    public static int GOOGLE_MAP_REQUEST_CODE = 100;
    public static int LOCATION_PERMISSION_REQUEST_CODE = 200;
    public static String FLAG_KEY = "ActivityType";
    public static String INVITE_FAMILIES = "inviteName";
    public static String ISDRAFT = "isDraft";
    public static String EVENT_DETALE_KEY = "EventDetale";
    public static int TYPE_EDIT = 1;
    public static int TYPE_ADD = 2;
    /**
     * Request code used by startEventEditAct. The next two are result codes that finishAct sets in
     * add mode and when editing a published event; DRAFT_HAS_OPTION_CODE further down covers
     * editing a draft.
     */
    public static int EVENT_EDIT_ACTIVITY_REQUEST_CODE = 660;
    public static int CREATE_EVENT_RESPONSE_CODE = 330;
    public static int EDIT_EVENT_RESPONSE_CODE = 440;
    private ImageView selectImagebtn;
    private ImageView selectCamerabtn;
    private String cameraPicName;
    /**
     * Children chosen in SelectChildAct or loaded in edit mode. fillChildInfo derives
     * selectChildId and selectGroupId from it, and getUploadInfo sends those two derived lists.
     */
    List<SelectChildChildBean> selectChildList = new ArrayList<>();
    private RelativeLayout rlSelectParents;
    private TextView tvFamilies;
    /**
     * Distinct classroom ids of the selected children, rebuilt by fillChildInfo. Duplicates are
     * skipped there.
     */
    List<String> selectGroupId = new ArrayList<>();
    List<String> selectChildId = new ArrayList<>();
    private EventEditSelectImageAdapter selectImageAdapter;
    private RelativeLayout rlFormTimeOnOff;
    private LinearLayout llFromTime;

    private DatePicker fromData;
    private TimePicker fromTime;
    private EditText etEventName;
    private EditText etDec;
    private DatePicker toData;
    private TimePicker toTime;
    private RelativeLayout rlToTimeOnOff;
    private RelativeLayout rlSelectAddress;
    private TextView tvFromTime;
    private TextView tvToTime;
    private EditText tvShowAddress;
    private LinearLayout llToTime;
    RelativeLayout rlShowPop;
    private EditText etWebLink;
    CommonPopWindow popEventDetailDialog;
    private RecyclerView rvTimeRemind;
    private ImageView ivArrowFrom;
    private ImageView ivArrowTo;
    private TextView tvCancle;
    private TextView tvConfirm;
    public static int SELECT_SYSTEM_FILE_SELECT_REQUEST_CODE = 300;
    /**
     * Conflicting events for the time-conflict popup. The adapter holds this same list object, so
     * fillTimeData refills it in place instead of replacing it.
     */
    List<CheckTimeResponse.ConflictEventsBean> timeRemindList = new ArrayList<>();
    private EventEditTimeRemindAdapter timeRemindAdapter;
    private View popTimeRemindView;
    View popTimeRemindHeasView;
    TextView tvHeadName;
    TextView tvHeadTime;
    CommonPopWindow popWindowTimeRemind;
    CommonPopWindow popWindowBack;
    private TextView tvBackCancle;
    private TextView tvBackTitle;
    private TextView tvBackContent;
    private TextView tvBackSure;
    private View popBackView;
    CommonPopWindow popUpdate;
    private View popUpdateView;
    /**
     * Overwritten in onCreate by getFunctionType from the intent. A missing extra yields 0, which
     * matches neither TYPE_ADD nor TYPE_EDIT, so every mode-specific branch in this class is
     * skipped.
     */
    private int functionType = TYPE_ADD;
    /**
     * Id of the event being edited, set by fillData and passed to the presenter's update calls. It
     * stays empty in add mode.
     */
    private String selectUploadEventId = "";
    PopupWindow detailWindow;
    View popEventDetail;
    RelativeLayout rlEventDetailParent;
    RecyclerView popeventDetailRv;
    EventsDetailImageAdapter popeventDetailRvAdapter;
    /**
     * Rebuilt from the form's images each time the preview opens. Its size chooses which preview
     * image layout fillDetailPop uses.
     */
    private List<EventDetailImage2Url> imageDataDetail = new ArrayList<>();
    private List<MultiItemEntity> EventsDetailData = new ArrayList<>();
    View eventDetailHeadView;
    View eventDetailFoodView;
    TextView tvResDetail;
    TextView tvEventTitlePopDetail;
    TextView tvEventTimePopDetail;
    TextView tvEventAddPopDetail;
    TextView tvEventContentPopDetail;
    ImageView detaltIv1;
    ImageView detaltIv2;
    ImageView detaltIv3;
    ImageView detaltIv4;
    ImageView detaltIv5;
    LinearLayout llFileDetail;
    TextView tvSizeDetail;
    ImageView ivFileTypeDetail;
    TextView tvFileNameDetail;
    TextView tvPublishDetail;
    TextView tvCancleDetail;
    /**
     * Set by the preview's draft or publish button before upload runs, and reported to the
     * presenter through optionDraft.
     */
    private boolean draft = false;
    /**
     * Copied into each EventUpload by getUploadInfo.
     */
    double latitude;
    double longitude;

    List<String> filterChildId = new ArrayList<>();
    /**
     * Request code for the storage permission asked before opening the file picker.
     * onRequestPermissionsResult matches it to reopen the picker.
     */
    private static int REQUESR_READ_WRITE_PERMISSION = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. initView looks up the widgets that initData and initTime use.
        // getFunctionType must run before initDetailPop, which hides the draft button by mode.
        // fillData runs last so the stored event overrides the default times and lists.
        initView();
        getFunctionType();
        initData();
        initTimePop();
        initBackPop();
        initUpdatePop();
        initTime(Calendar.getInstance());
        showSuccessView();
        showFromData();
        showToData();
        initDetailPop();
         // In edit mode the form is filled from the intent JSON. The save button is hidden
         // afterwards because the setText calls in fillData fire the text watchers, which make it
         // visible; any later user edit shows it again.
         if(functionType == TYPE_EDIT){
             fillData(getEventDetail());
             getCommonTitleBar().getRlRight1().setVisibility(View.GONE);
        }
    }


    /**
     * Tags come from the event detail in fillData or from the SelectChildAct result. In add mode
     * they stay null until children are chosen, and the value is passed unchanged to every
     * presenter save call.
     */
    public Tags getMtags() {
        return mtags;
    }

    /**
     * Builds the preview popup once. A RecyclerView carries a header (title, time, address,
     * content) and a footer (image slots, attachment row, draft and publish buttons).
     * showEventDetailPop dims the activity window to 0.7 alpha, and the dismiss listener here
     * restores it to 1.0.
     */
    private void initDetailPop() {

        popEventDetail = getLayoutInflater().inflate(R.layout.pop_event_detail_layout,null);
        rlEventDetailParent = popEventDetail.findViewById(R.id.rl_detail);
        eventDetailHeadView = getLayoutInflater().inflate(R.layout.head_show_detail_head_layout,null);
        eventDetailFoodView = getLayoutInflater().inflate(R.layout.food_show_detail_head_layout,null);
        popeventDetailRv = popEventDetail.findViewById(R.id.rv_show_detail);
        popeventDetailRvAdapter = new EventsDetailImageAdapter(EventsDetailData);
        popeventDetailRvAdapter.addHeaderView(eventDetailHeadView);
        popeventDetailRvAdapter.addFooterView(eventDetailFoodView);
        popeventDetailRv.setLayoutManager(new LinearLayoutManager(context));
        popeventDetailRv.setAdapter(popeventDetailRvAdapter);
         tvEventTitlePopDetail = eventDetailHeadView.findViewById(R.id.tv_event_title);
         tvEventTimePopDetail = eventDetailHeadView.findViewById(R.id.tv_event_time);
         tvEventAddPopDetail = eventDetailHeadView.findViewById(R.id.tv_event_add);
         tvEventContentPopDetail = eventDetailHeadView.findViewById(R.id.tv_content);
         tvCancleDetail = eventDetailFoodView.findViewById(R.id.tv_cancle_detail);
         // The draft button is hidden only when editing an event that is not a draft. Add mode and
         // editing a draft both keep it.
         if(functionType == TYPE_EDIT){
             if(!isDraft()){
                 tvCancleDetail.setVisibility(View.GONE);
             }
         }
         tvCancleDetail.setOnClickListener(this);
         tvPublishDetail = eventDetailFoodView.findViewById(R.id.tv_publish_detail);
         tvPublishDetail.setOnClickListener(this);
         tvResDetail = eventDetailFoodView.findViewById(R.id.tv_red_detail);
         detaltIv1 = eventDetailFoodView.findViewById(R.id.iv1);
         detaltIv2 = eventDetailFoodView.findViewById(R.id.iv2);
         // Slots iv2 to iv5 become squares sized by setImageSize for the grid layouts. iv1 keeps
         // its layout size and is used only when there is a single image.
         setImageSize(detaltIv2);
         detaltIv3 = eventDetailFoodView.findViewById(R.id.iv3);
         setImageSize(detaltIv3);
         detaltIv4 = eventDetailFoodView.findViewById(R.id.iv4);
         setImageSize(detaltIv4);
         detaltIv5 = eventDetailFoodView.findViewById(R.id.iv5);
         setImageSize(detaltIv5);
         llFileDetail = eventDetailFoodView.findViewById(R.id.ll_file);
         tvSizeDetail = eventDetailFoodView.findViewById(R.id.tv_size);
         ivFileTypeDetail = eventDetailFoodView.findViewById(R.id.iv_file_type);
         tvFileNameDetail = eventDetailFoodView.findViewById(R.id.tv_file_name);

        // Width is the screen width minus 100 px. The height given here is replaced by
        // WRAP_CONTENT on the next line, and the true flag makes the popup focusable.
        detailWindow = new PopupWindow(popEventDetail, DensityUtil.getScreenWhite(context)-100,
                DensityUtil.getScreenWhite(context), true);
        detailWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable together with outside-touchable lets a tap outside the
        // popup dismiss it, which then runs the alpha-restoring listener.
        detailWindow.setBackgroundDrawable(new ColorDrawable(0));
        detailWindow.setOutsideTouchable(true);
        detailWindow.setTouchable(true);
        detailWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                //1.0认为是不透明(默认),0.0为透明
                params.alpha = 1.0f;
                window.setAttributes(params);
            }
        });


    }

    /**
     * Fills the preview from a snapshot of the form. The time line uses the same from/to formatter
     * as the conflict popup header.
     */
    private void fillDetailPop(PopEventDetail data) {
        tvEventTitlePopDetail.setText(data.getEventName());
        tvEventTimePopDetail.setText(getResources().getString(R.string.event)+":"+DateAndTimeUtility.fromTimeAndToTime2(context,data.getFormTime(),data.getToTime()));
        tvEventAddPopDetail.setText(data.getAdd());
        // The web link is appended on its own line under the description only when it is
        // non-blank.
        if(data.getWebLink() == null || TextUtils.isEmpty(data.getWebLink())){
            tvEventContentPopDetail.setText(data.getEventDec());
        }else {
            tvEventContentPopDetail.setText(data.getEventDec()+"\n"+data.getWebLink());
        }

        imageDataDetail.clear();
        // Each form image becomes an EventDetailImage2Url, copying the path and the url only when
        // they are non-empty, so the has*Image methods can test each one separately.
        for (int i = 0; i <data.getImage().size() ; i++) {
            EventDetailImage2Url eventDetailImage2Url = new EventDetailImage2Url();
           if(!TextUtils.isEmpty(data.getImage().get(i).getFilePath())){
               eventDetailImage2Url.setPath(data.getImage().get(i).getFilePath());
           }
            if(!TextUtils.isEmpty(data.getImage().get(i).getFileUrl())){
                eventDetailImage2Url.setUrl(data.getImage().get(i).getFileUrl());
            }
            imageDataDetail.add(eventDetailImage2Url);
        }

        // The image count picks the layout: 0 hides every slot, 1 uses the wide iv1, and 2 to 4
        // fill the grid slots iv2 to iv5 in order. A count above four matches no branch and leaves
        // the slots as the previous preview set them.
        if(imageDataDetail.size() == 0){
           dimissAllImage();
        }
        if(imageDataDetail.size() ==1){
            hasOneImage(imageDataDetail);
        }
        if(imageDataDetail.size() ==2){
            hasTwoImage(imageDataDetail);
        }
        if(imageDataDetail.size() ==3){
            hasThreeImage(imageDataDetail);
        }
        if(imageDataDetail.size() ==4){
            hasFourImage(imageDataDetail);
        }

       // A list size below 2 means only the placeholder is present, so the attachment row is
       // hidden. Otherwise the row shows the first real attachment, at index 1.
       if(selectFileList.size()<2){
           llFileDetail.setVisibility(View.GONE);
       }else {
           EventEditSelectFile item =(EventEditSelectFile) selectFileList.get(1);
           llFileDetail.setVisibility(View.VISIBLE);
           // The count excludes the placeholder. For example, placeholder plus three files gives
           // size 4 and shows "3" followed by the attach_file text.
           tvSizeDetail.setText(selectFileList.size()-1+" "+getResources().getString(R.string.attach_file));
           tvFileNameDetail.setText(item.getFileName());
          String type = getFileType(item.getFileName());
           if (type.equals("doc")) {
           }

           if (type.equals("docx")) {
           }

           // The icon defaults to the word drawable, which covers doc, docx and any other
           // extension. xls/xlsx, pdf and ppt/pptx replace it with their own drawables.
           int imageRs =  R.drawable.ic_word;
           if (type.equals("xls")) {
                imageRs =  R.drawable.ic_exce;
           }
           if (type.equals("xlsx")) {
                imageRs =  R.drawable.ic_exce;
           }
           if (type.equals("pdf")) {
               imageRs =  R.drawable.ic_pdf;
           }
           if (type.equals("ppt")) {
               imageRs =  R.drawable.ic_ppt;
           }
           if (type.equals("pptx")) {
               imageRs =  R.drawable.ic_ppt;
           }
           Glide.with(context).load(imageRs).into(ivFileTypeDetail);
       }


    }

    /**
     * Returns the text after the last dot, e.g. "plan.v2.pdf" gives "pdf". A name without a dot
     * has lastIndexOf -1, so the whole name is returned.
     */
    public String getFileType(String fileName) {
       Log.i("jdoe", fileName);
        return fileName.substring(fileName.lastIndexOf(".")+1);
    }

    /**
     * Shows one image in the wide slot after hiding all slots. The url is loaded first and the
     * local path second, so when both are set the later file request targets the same view.
     */
    public void hasOneImage(List<EventDetailImage2Url> imageDataDetail) {
        dimissAllImage();
        detaltIv1.setVisibility(View.VISIBLE);

        if(!TextUtils.isEmpty(imageDataDetail.get(0).getUrl())){
            Glide.with(context).load(imageDataDetail.get(0).getUrl()).into(detaltIv1);
        }
        // A picked image has only a path and a stored image only a url, so usually just one of
        // these two loads runs.
        if(!TextUtils.isEmpty(imageDataDetail.get(0).getPath())){
            Glide.with(context).load(new File(imageDataDetail.get(0).getPath())).into(detaltIv1);
        }


    }
    /**
     * Two images go into grid slots iv2 and iv3, each loaded from its url or local file as in
     * hasOneImage.
     */
    public void hasTwoImage(List<EventDetailImage2Url> imageDataDetail) {
        dimissAllImage();
        detaltIv2.setVisibility(View.VISIBLE);
        detaltIv3.setVisibility(View.VISIBLE);

        if(!TextUtils.isEmpty(imageDataDetail.get(0).getUrl())){
            Glide.with(context).load(imageDataDetail.get(0).getUrl()).into(detaltIv2);
        }
        if(!TextUtils.isEmpty(imageDataDetail.get(0).getPath())){
            Glide.with(context).load(new File(imageDataDetail.get(0).getPath())).into(detaltIv2);
        }
        if(!TextUtils.isEmpty(imageDataDetail.get(1).getUrl())){
            Glide.with(context).load(imageDataDetail.get(1).getUrl()).into(detaltIv3);
        }
        if(!TextUtils.isEmpty(imageDataDetail.get(1).getPath())){
            Glide.with(context).load(new File(imageDataDetail.get(1).getPath())).into(detaltIv3);
        }
    }
    /**
     * Three images fill iv2 to iv4, in list order.
     */
    public void hasThreeImage(List<EventDetailImage2Url> imageDataDetail) {
        dimissAllImage();
        detaltIv2.setVisibility(View.VISIBLE);
        detaltIv3.setVisibility(View.VISIBLE);
        detaltIv4.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(imageDataDetail.get(0).getUrl())){
            Glide.with(context).load(imageDataDetail.get(0).getUrl()).into(detaltIv2);
        }
        if(!TextUtils.isEmpty(imageDataDetail.get(0).getPath())){
            Glide.with(context).load(new File(imageDataDetail.get(0).getPath())).into(detaltIv2);
        }
        if(!TextUtils.isEmpty(imageDataDetail.get(1).getUrl())){
            Glide.with(context).load(imageDataDetail.get(1).getUrl()).into(detaltIv3);
        }
        if(!TextUtils.isEmpty(imageDataDetail.get(1).getPath())){
            Glide.with(context).load(new File(imageDataDetail.get(1).getPath())).into(detaltIv3);
        }
        if(!TextUtils.isEmpty(imageDataDetail.get(2).getUrl())){
            Glide.with(context).load(imageDataDetail.get(2).getUrl()).into(detaltIv4);
        }
        if(!TextUtils.isEmpty(imageDataDetail.get(2).getPath())){
            Glide.with(context).load(new File(imageDataDetail.get(2).getPath())).into(detaltIv4);
        }
    }
    /**
     * Four images fill all grid slots with animation disabled. The third and fourth slots also
     * show the launcher icon as placeholder and as error image.
     */
    public void hasFourImage(List<EventDetailImage2Url> imageDataDetail) {
        dimissAllImage();
        detaltIv2.setVisibility(View.VISIBLE);
        detaltIv3.setVisibility(View.VISIBLE);
        detaltIv4.setVisibility(View.VISIBLE);
        detaltIv5.setVisibility(View.VISIBLE);

        if(!TextUtils.isEmpty(imageDataDetail.get(0).getUrl())){
            Glide.with(context).load(imageDataDetail.get(0).getUrl()).dontAnimate().into(detaltIv2);
        }
        if(!TextUtils.isEmpty(imageDataDetail.get(0).getPath())){
            Glide.with(context).load(new File(imageDataDetail.get(0).getPath())).dontAnimate().into(detaltIv2);
        }
        if(!TextUtils.isEmpty(imageDataDetail.get(1).getUrl())){
            Glide.with(context).load(imageDataDetail.get(1).getUrl()).dontAnimate().into(detaltIv3);
        }
        if(!TextUtils.isEmpty(imageDataDetail.get(1).getPath())){
            Glide.with(context).load(new File(imageDataDetail.get(1).getPath())).dontAnimate().into(detaltIv3);
        }
        if(!TextUtils.isEmpty(imageDataDetail.get(2).getUrl())){
            Glide.with(context).load(imageDataDetail.get(2).getUrl()).dontAnimate().into(detaltIv4);
        }
        if(!TextUtils.isEmpty(imageDataDetail.get(2).getPath())){
            String path = imageDataDetail.get(2).getPath();

            // Wrapping the path with Uri.fromFile and reading getPath gives back the file path
            // string, which Glide then loads as a string model.
            Uri uri = Uri.fromFile(new File(path));
            String path1 = uri.getPath();
            Glide.with(context).load(uri.getPath())
                    .error(R.drawable.ic_launcher)
                    .placeholder(R.drawable.ic_launcher).dontAnimate().into(detaltIv4);
        }
        if(!TextUtils.isEmpty(imageDataDetail.get(3).getUrl())){
            Glide.with(context).load(imageDataDetail.get(3).getUrl())
                    .error(R.drawable.ic_launcher)
                    .placeholder(R.drawable.ic_launcher).dontAnimate().into(detaltIv5);
        }
        if(!TextUtils.isEmpty(imageDataDetail.get(3).getPath())){
            Glide.with(context).load(new File(imageDataDetail.get(3).getPath()))
                    .error(R.drawable.ic_launcher)
                    .placeholder(R.drawable.ic_launcher).dontAnimate().into(detaltIv5);
        }
    }
    /**
     * Resets every image slot to GONE. Each has*Image method calls this first so slots left over
     * from an earlier preview with more images disappear.
     */
    public void dimissAllImage(){
        detaltIv1.setVisibility(View.GONE);
        detaltIv2.setVisibility(View.GONE);
        detaltIv3.setVisibility(View.GONE);
        detaltIv4.setVisibility(View.GONE);
        detaltIv5.setVisibility(View.GONE);
    }
    /**
     * Snapshots the current form text for the preview: name, formatted from/to labels, address,
     * description, link and the live image list.
     */
    private PopEventDetail getPopEventDetail(){
        PopEventDetail popEventDetail = new PopEventDetail();
        popEventDetail.setEventName(etEventName.getText().toString().trim());
        popEventDetail.setFormTime(tvFromTime.getText().toString().trim());
        popEventDetail.setToTime(tvToTime.getText().toString().trim());
        popEventDetail.setAdd(tvShowAddress.getText().toString().trim());
        popEventDetail.setEventDec(etDec.getText().toString().trim());
        popEventDetail.setWebLink(etWebLink.getText().toString().trim());
        popEventDetail.setImage(selectImageList);
        return popEventDetail;
    }
    /**
     * The popup is filled before it is shown, so it reflects the form at the moment of the click.
     * The window alpha set here is undone by the dismiss listener from initDetailPop.
     */
    public void showEventDetailPop(){
        fillDetailPop(getPopEventDetail());
        detailWindow.showAtLocation(rlShowPop, Gravity.CENTER,0,0);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.7f;
        window.setAttributes(params);

    }

    /**
     * Inflates the discard-changes popup once. Its no button only dismisses it, and its yes button
     * finishes the activity without saving.
     */
    private void initUpdatePop() {
        popUpdateView = getLayoutInflater().inflate(R.layout.pop_event_upload_layout, null);
        TextView tvUpdateNo = popUpdateView.findViewById(R.id.tv_update_no);
        TextView tvUpdateYes = popUpdateView.findViewById(R.id.tv_update_yes);
        tvUpdateNo.setOnClickListener(this);
        tvUpdateYes.setOnClickListener(this);
    }
    /**
     * A new CommonPopWindow is built around the same inflated view on every call, centered on
     * rvImage with a 0.7 background dim. popUpdate holds the latest one for tv_update_no to
     * dismiss.
     */
    public void showUpdatePop() {
        popUpdate = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(popUpdateView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAtLocation(rvImage, Gravity.CENTER, 0, 0);
    }

    /**
     * Inflates a confirmation popup once. Its yes button validates and uploads with the conflict
     * check, and its cancel button dismisses it.
     */
    private void initBackPop() {
        popBackView = getLayoutInflater().inflate(R.layout.pop_event_edit_back_layout, null);
         tvBackCancle = popBackView.findViewById(R.id.tv_back_cancle);
         tvBackTitle = popBackView.findViewById(R.id.tv_back_title);
         tvBackContent = popBackView.findViewById(R.id.tv_back_content);
         tvBackSure = popBackView.findViewById(R.id.tv_back_yes);
        tvBackCancle.setOnClickListener(this);
        tvBackSure.setOnClickListener(this);
    }

    /**
     * Builds and shows the confirmation popup from initBackPop. tv_back_cancle and tv_back_yes
     * dismiss popWindowBack, so they depend on this method having run first.
     */
    public void showDeletePop() {
        popWindowBack = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(popBackView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAtLocation(rvImage, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds the time-conflict popup. Its header row, filled by showTimeRemindPop, shows this
     * event's name and time above the list of conflicting events. Cancel only dismisses, while
     * confirm uploads with timeChecked true.
     */
    private void initTimePop() {
        popTimeRemindView = getLayoutInflater().inflate(R.layout.pop_event_edit_time_remind_layout, null);
        popTimeRemindHeasView = getLayoutInflater().inflate(R.layout.item_event_edit_time_remind_head_layout, null);

        tvHeadName = popTimeRemindHeasView.findViewById(R.id.tv_name);
        tvHeadTime = popTimeRemindHeasView.findViewById(R.id.tv_time);
        rvTimeRemind = popTimeRemindView.findViewById(R.id.rv_time_remind);
        tvCancle = popTimeRemindView.findViewById(R.id.tv_cancle);
        tvConfirm = popTimeRemindView.findViewById(R.id.tv_confirm);
        timeRemindAdapter = new EventEditTimeRemindAdapter(R.layout.item_event_edit_time_remind_layout, timeRemindList);
        timeRemindAdapter.addHeaderView(popTimeRemindHeasView);
        rvTimeRemind.setLayoutManager(new LinearLayoutManager(context));
        rvTimeRemind.setAdapter(timeRemindAdapter);
        tvCancle.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    /**
     * Wires the attachment list and the image strip. The placeholder is added after the adapter is
     * built, and the adapter still sees it because both use the same list object. The form header
     * and footer views are attached to this adapter, so the whole form scrolls as one list.
     */
    private void initData() {
        //file list init
        adapterFile = new EventEditFileAdapter(selectFileList);
        adapterFile.addHeaderView(headView);
        adapterFile.addFooterView(footView);
        // first entry is the "add file" item
        selectFileList.add(new EventEditSelectFile(2));
        rvFile.setLayoutManager(new LinearLayoutManager(context));
        rvFile.setAdapter(adapterFile);
        adapterFile.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 under the cap opens the file picker. Below the cap means size < 5
                // (placeholder plus up to three files). Permission is requested only when both
                // READ and WRITE storage are denied; otherwise the picker opens at once. After a
                // grant, onRequestPermissionsResult opens it.
                if (position == 0 && selectFileList.size() < (SELECT_FILE_MAX_NUMBER+1)) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED&&
                            ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                context,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                               REQUESR_READ_WRITE_PERMISSION);

                    } else {
                        openFileSelect();
                    }
                }
                // At exactly five entries (placeholder plus four files) a tap on the add item only
                // shows the max-files toast.
                if (position == 0 && selectFileList.size() == SELECT_FILE_MAX_NUMBER+1) {
                    showToast(getResources().getString(R.string.max_select_file));
                }

            }
        });
        adapterFile.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // Removes the attachment and shows the save button again, since the list
                        // now differs from what was loaded.
                        selectFileList.remove(position);
                        adapter.notifyDataSetChanged();
                        getCommonTitleBar().getRlRight1().setVisibility(View.VISIBLE);
                        break;

                    default:

                        break;
                }

            }
        });
        //image list init
        selectImageAdapter = new EventEditSelectImageAdapter(R.layout.item_event_edit_selece_image_layout, selectImageList);
        // Images scroll horizontally with an 8-unit gap between items. Taps on the delete and
        // image child views are routed below.
        rvImage.addItemDecoration(new SpacesItemDecoration(8));
        rvImage.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        rvImage.setAdapter(selectImageAdapter);
        selectImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // deleteSelectImage also re-runs seleceImageListener, so the album and
                        // camera buttons come back once the count drops below four.
                        deleteSelectImage(position);
                        getCommonTitleBar().getRlRight1().setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_image:
                        showBigImage(position);
                        break;
                    default:
                        break;
                }
            }
        });

        selectImagebtn.setOnClickListener(this);
        selectCamerabtn.setOnClickListener(this);

        rlFormTimeOnOff.setOnClickListener(this);
        rlToTimeOnOff.setOnClickListener(this);
        rlSelectParents.setOnClickListener(this);
        rlSelectAddress.setOnClickListener(this);


    }

    /**
     * Default start state: both date pickers show the next day, both time pickers show the current
     * hour with minute 0, and neither date picker accepts a date before now. For example, at 14:37
     * the pickers show the next day at 14:00.
     */
    private void initTime(Calendar calendar) {

        // The start-date listener refreshes tvFromTime and, in add mode before the end section is
        // opened, mirrors the start into tvToTime through showToData2.
        fromData.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)+1, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                showFromData();
                if(fristStart){
                    if(functionType == TYPE_ADD){
                        showToData2();
                    }
                }
            }
        });
        toData.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)+1, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                showToData();
            }
        });
        fromTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                showFromData();
                if(fristStart){
                    if(functionType == TYPE_ADD){
                        showToData2();
                    }
                }
            }
        });
        toTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // The end-time listener updates tvToTime only after the end section has been
                // opened, except in edit mode, where it always updates.
                if(fristStart){
                   if(functionType == TYPE_EDIT){
                       showToData();
                   }
                }else {
                    showToData();
                }
            }
        });
        // The hour comes from the given calendar and the minute is zeroed, so defaults land on a
        // whole hour.
        fromTime.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        fromTime.setCurrentMinute(0);
        toTime.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        toTime.setCurrentMinute(0);
        // The minimum date is the calendar's instant, which blocks picking past days in both
        // pickers.
        fromData.setMinDate(calendar.getTimeInMillis());
        toData.setMinDate(calendar.getTimeInMillis());

    }
    /**
     * Same wiring as initTime, but without the extra day and keeping the exact minute. Opening the
     * end section calls it with the parsed start time, so both pickers jump to the start time and
     * that time becomes their new minimum date. The listeners are replaced, not added.
     */
    private void initTime2(Calendar calendar) {

        fromData.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                showFromData();
                if(fristStart){
                    if(functionType == TYPE_ADD){
                        showToData2();
                    }
                }
            }
        });
        toData.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                showToData();
            }
        });
        fromTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                showFromData();
                if(fristStart){
                    if(functionType == TYPE_ADD){
                        showToData2();
                    }
                }
            }
        });
        toTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if(fristStart){
                    if(functionType == TYPE_EDIT){
                        showToData();
                    }
                }else {
                    showToData();
                }
            }
        });
        fromTime.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        fromTime.setCurrentMinute(calendar.get(Calendar.MINUTE));
        toTime.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        toTime.setCurrentMinute(calendar.get(Calendar.MINUTE));
        fromData.setMinDate(calendar.getTimeInMillis());
        toData.setMinDate(calendar.getTimeInMillis());

    }
    /**
     * Used by fillData in edit mode to place the stored start and end times on the pickers. The
     * minimum dates set by initTime stay in place.
     */
    private void initTime2(Calendar from,Calendar to) {


        int fromYear = from.get(Calendar.YEAR);
        int fromMonth = from.get(Calendar.MONTH);
        int fromDayOfMonth = from.get(Calendar.DAY_OF_MONTH);
        int toYear = to.get(Calendar.YEAR);
        int toMonth = to.get(Calendar.MONTH);
        int toDayOfMonth = to.get(Calendar.DAY_OF_MONTH);
        fromData.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        toData.updateDate(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));


        fromTime.setCurrentHour(from.get(Calendar.HOUR_OF_DAY));
        fromTime.setCurrentMinute(from.get(Calendar.MINUTE));
        toTime.setCurrentHour(to.get(Calendar.HOUR_OF_DAY));
        toTime.setCurrentMinute(to.get(Calendar.MINUTE));


    }

    /**
     * Left button: edit mode checks chickChange and add mode checks chickEdit; if something
     * changed the discard popup shows, otherwise the activity finishes. Right button: sets the
     * preview notice text for the mode, then opens the preview only if validation passes.
     */
    @Override
    protected void initTitle(CommonTitleBar commonTitleBar) {
        commonTitleBar.getIvLeft().setImageResource(R.drawable.icon_back);
        commonTitleBar.getIvRight1().setImageResource(R.drawable.btn_ok);
        commonTitleBar.getTvTitleName().setText(getResources().getString(R.string.event));
        commonTitleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                if(functionType == TYPE_EDIT){
                    if (chickChange()){
                        showUpdatePop();
                    }else {
                        finish();
                    }
                }
                if (functionType == TYPE_ADD){
                    if(chickEdit()){
                        showUpdatePop();
                    }else {
                        finish();
                    }
                }
            }

            @Override
            public void rightClick1() {
                super.rightClick1();

                if(functionType == TYPE_EDIT){
                    // Edit mode and add mode use different publish notice strings, shown in the
                    // preview footer.
                    tvResDetail.setText(getResources().getString(R.string.once_you_publish));

                }
                if(functionType == TYPE_ADD){
                    tvResDetail.setText(getResources().getString(R.string.once_you_publish2));

                }

                // getUploadInfo is called here only to validate and show the toast for the first
                // problem. The built object is discarded, and upload builds a fresh one later.
                if(getUploadInfo() != null){
                  showEventDetailPop();
                }
            }
        });

    }
    /**
     * Add-mode dirty check: true as soon as any text field, including the invited-families label,
     * is non-blank, any attachment beyond the placeholder exists, or any image is selected.
     */
    public  boolean chickEdit(){
        if(!TextUtils.isEmpty(etEventName.getText().toString().trim())){
            return true;
        }
        if(!TextUtils.isEmpty(etDec.getText().toString().trim())){
            return true;
        }
        if(!TextUtils.isEmpty(tvShowAddress.getText().toString().trim())){
            return true;
        }
        if(!TextUtils.isEmpty(tvFamilies.getText().toString().trim())){
            return true;
        }
        if(!TextUtils.isEmpty(etWebLink.getText().toString().trim())){
            return true;
        }

        if(selectFileList.size()>1){
            return true;
        }
        if(selectImageList.size()>0){
            return true;
        }
        return false;
    }
    /**
     * Edit-mode dirty check against the event JSON in the intent, which is re-parsed on every
     * getEventDetail call. Stored fields that are null are skipped, and the first difference
     * returns true.
     */
    public  boolean chickChange(){
        if(getEventDetail().getName() != null){
            if(!getEventDetail().getName().equals(etEventName.getText().toString().trim())){
                return true;
            }
        }
        if(getEventDetail().getPayload() != null){
            if(!getEventDetail().getPayload().equals(etDec.getText().toString().trim())){
                return true;
            }
        }

        if(getEventDetail().getLink() != null){
            if(!getEventDetail().getLink().equals(etWebLink.getText().toString().trim())){
                return true;
            }
        }

        if(getEventDetail().getLocation() != null){
            if(!getEventDetail().getLocation().equals(tvShowAddress.getText().toString().trim())){
                return true;
            }
        }

        // The invite text is compared without a null check, so this needs the INVITE_FAMILIES
        // extra, which edit mode always receives through startEventEditAct.
        if(!getInviteName().equals(tvFamilies.getText().toString().trim())){
            return true;
        }
        // Stored times are converted to the same display format as the from/to labels before the
        // string comparison.
        String locationFromTime = DateAndTimeUtility.paseServiceTimeToLoacationTime(context,getEventDetail().getFromAtLocal());
        String locationToTime = DateAndTimeUtility.paseServiceTimeToLoacationTime(context,getEventDetail().getToAtLocal());
        if(!locationFromTime.equals(tvFromTime.getText().toString().trim())){
            return true;
        }
        if(!locationToTime.equals(tvToTime.getText().toString().trim())){
            return true;
        }
        // Attachments and images are compared by count only. For example, swapping one image for
        // another keeps the count equal and reads as unchanged here.
        if(getEventDetail().getAnnexMedias() != null){
            if(getEventDetail().getAnnexMedias().size() != selectFileList.size()-1){
                return true;
            }
        }
        if(getEventDetail().getMedias() != null){
            if(getEventDetail().getMedias().size() != selectImageList.size()){
                return true;
            }
        }
        return false;

    }

    /**
     * Builds the payload with getUploadInfo, which callers have already checked for null, then
     * adds the media lists. New local files go out as paths for the presenter, and already-stored
     * ones as ids inside the payload.
     */
    @Override
    public void upload(boolean timeChecked ,boolean draft) {
        List<String> filePath = new ArrayList<>();
        List<String> imagePath = new ArrayList<>();
        EventUpload upload = getUploadInfo();
        upload.setDraft(draft);

        // Every entry, the index-0 placeholder included, is cast to EventEditSelectFile. Only
        // non-null paths and ids are collected.
        for (int i = 0; i < selectFileList.size(); i++) {
            EventEditSelectFile item = (EventEditSelectFile) selectFileList.get(i);
            if (item.getFilePath() != null) {
                filePath.add(item.getFilePath());
            }
            if (item.getFileId() != null) {
                upload.getAnnexMedias().add(item.getFileId());
            }
        }
        for (int i = 0; i < selectImageList.size(); i++) {
            EventEditSelectImage item = selectImageList.get(i);
            if (item.getFilePath() != null) {
                imagePath.add(item.getFilePath());
            }
            if (item.getFileId() != null) {
                upload.getMedias().add(item.getFileId());
            }
        }




        // Drafts skip the time-conflict check: add mode creates and edit mode updates using
        // selectUploadEventId.
        if(draft){
            if(upload != null&&functionType ==  TYPE_ADD){
                    mPresenter.createEvent(upload, filePath, imagePath,getMtags());
            }
            if(upload != null&&functionType ==  TYPE_EDIT){
                mPresenter.uploadEvent(selectUploadEventId, upload, filePath, imagePath,getMtags());
            }
        }

        // Publishing without a prior confirmation goes through the WithCheckTime presenter calls,
        // tagged CREATE or UPLOAD. When the user confirms the conflict popup, tv_confirm calls
        // upload(true, draft), which takes the direct path.
        if(!draft){
            // once the time conflicts were confirmed, save without checking them again
            if(timeChecked){
                if(upload != null&&functionType ==  TYPE_ADD){
                    mPresenter.createEvent(upload, filePath, imagePath,getMtags());
                }
                if(upload != null&&functionType ==  TYPE_EDIT){
                    mPresenter.uploadEvent(selectUploadEventId, upload, filePath, imagePath,getMtags());
                }
            }else {
                if(upload != null&&functionType ==  TYPE_ADD){
                    mPresenter.createEventWithCheckTime(upload, filePath, imagePath,EventEditPresenter.CREATE,getMtags());
                }
                if(upload != null&&functionType ==  TYPE_EDIT){
                    mPresenter.uploadEventWithCheckTime(selectUploadEventId,upload, filePath, imagePath,EventEditPresenter.UPLOAD,getMtags());
                }

            }
        }
    }

    /**
     * Refills the shared list in place so the adapter created in initTimePop sees the new
     * conflicts.
     */
    @Override
    public void fillTimeData(List<CheckTimeResponse.ConflictEventsBean> datas) {
        timeRemindList.clear();
        timeRemindList.addAll(datas);
        timeRemindAdapter.notifyDataSetChanged();
    }

    /**
     * The header shows the current name and the same formatted time span as the preview before the
     * popup opens centered on rvImage.
     */
    @Override
    public void showTimeRemindPop() {
        tvHeadName.setText(etEventName.getText());
         tvHeadTime.setText(DateAndTimeUtility.fromTimeAndToTime2(context,tvFromTime.getText().toString().trim(),tvToTime.getText().toString().trim()));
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
     * Only valid after showTimeRemindPop has created popWindowTimeRemind; before that the field is
     * null.
     */
    @Override
    public void dimissTimeRemindPop() {
         popWindowTimeRemind.dissmiss();
    }

    /**
     * Reports the last choice made in the preview: true after the draft button, false after
     * publish.
     */
    @Override
    public boolean optionDraft() {
        return draft;
    }


    /**
     * Loads an existing event into the form. Stored images become url-plus-id entries, and stored
     * attachments become type-1 file entries after the placeholder. The pickers are set to the
     * stored times, and the selected children are rebuilt from the intent's child JSON.
     */
    public void fillData(EventDetail detail) {
        mtags = detail.getEventTags();
        filterChildId.clear();
        selectUploadEventId = detail.getId();
        etEventName.setText(detail.getName());
        etDec.setText(detail.getPayload());
        tvShowAddress.setText(detail.getLocation());
        etWebLink.setText(detail.getLink());

        tvFamilies.setText(getInviteName());
        // medias is iterated without a null check, while annexMedias below has a null guard in its
        // loop condition.
        for (int i = 0; i < detail.getMedias().size(); i++) {
            EventEditSelectImage item = new EventEditSelectImage();
            item.setFileUrl(detail.getMedias().get(i).getPublic_url());
            item.setFileId(detail.getMedias().get(i).getId());
            selectImageList.add(item);
        }
        // Loaded attachments carry an id but no local path, so upload sends them back through
        // annexMedias and not as files to upload.
        for (int i = 0; detail.getAnnexMedias() != null && i < detail.getAnnexMedias().size(); i++) {
            EventEditSelectFile item = new EventEditSelectFile(1);
            item.setFileId(detail.getAnnexMedias().get(i).getId());
            item.setFileName(detail.getAnnexMedias().get(i).getFileName());
            item.setFileSize(detail.getAnnexMedias().get(i).getSize());
            item.setTime(detail.getAnnexMedias().get(i).getCreateAtUtc());
            selectFileList.add(item);
        }

        // Both stored local times are parsed into calendars and pushed onto the pickers by the
        // two-argument initTime2.
        initTime2(DateAndTimeUtility.paseServiceTimeToDate(detail.getFromAtLocal()),DateAndTimeUtility.paseServiceTimeToDate(detail.getToAtLocal()));
        selectChildList.clear();
        selectChildList.addAll(getSelectChildList(detail));

        fillChildInfo();
        seleceImageListener();
    }

    /**
     * Maps each child from the intent's JSON (via getEventDetailSelectChilds) into a
     * SelectChildChildBean, copying the child and classroom ids and names.
     */
    public List<SelectChildChildBean> getSelectChildList(EventDetail detail) {
        List<EventDetailSelectChildBean> eventDetailSelectChildBeans = getEventDetailSelectChilds();
        List<SelectChildChildBean> selectChildChildBeans = new ArrayList<>();
        for (int i = 0; i < eventDetailSelectChildBeans.size(); i++) {
            SelectChildChildBean selectChildChildBean = new SelectChildChildBean();
            selectChildChildBean.setChildId(eventDetailSelectChildBeans.get(i).getChildId());
            selectChildChildBean.setChildName(eventDetailSelectChildBeans.get(i).getChildName());
            selectChildChildBean.setClassRoomId(eventDetailSelectChildBeans.get(i).getClassRoomId());
            selectChildChildBean.setClassRoomName(eventDetailSelectChildBeans.get(i).getClassRoomName());
            selectChildChildBeans.add(selectChildChildBean);

        }
        return selectChildChildBeans;
    }


    @Override
    public int getSuccessView() {
        return R.layout.act_event_edit_layout;
    }

    @Override
    protected EventEditPresenter initPresenter() {
        return new EventEditPresenter(context);
    }

    @Override
    public void loadData() {

    }

    /**
     * Validates the form in a fixed order: name, description, from, to, address, invited families,
     * start against now, then start against end. The first failure shows its toast and returns
     * null, so no later check runs. For example, a blank description stops at the second check.
     */
    public EventUpload getUploadInfo() {
        EventUpload upload = new EventUpload();
        if (TextUtils.isEmpty(etEventName.getText().toString().trim())) {
            showToast(getResources().getString(R.string.event_name_empty));
            return null;
        }
        if (TextUtils.isEmpty(etDec.getText().toString().trim())) {
            showToast(getResources().getString(R.string.event_description_empty));
            return null;
        }
        if (TextUtils.isEmpty(tvFromTime.getText().toString().trim())) {
            showToast(getResources().getString(R.string.from_time_empty));
            return null;
        }
        if (TextUtils.isEmpty(tvToTime.getText().toString().trim())) {
            showToast(getResources().getString(R.string.to_time_empty));
            return null;
        }
        if (TextUtils.isEmpty(tvShowAddress.getText().toString().trim())) {
            showToast(getResources().getString(R.string.location_empty));
            return null;
        }
        if (TextUtils.isEmpty(tvFamilies.getText().toString().trim())) {
            showToast(getResources().getString(R.string.invite_families_empty));
            return null;
        }


        // The start time text is compared with the current system time through DateAndTimeUtility,
        // and the start and end are then compared with each other.
        if(!DateAndTimeUtility.compareFromTimeToSysTime(context,tvFromTime.getText().toString().trim())){
            showToast(getResources().getString(R.string.time_after_ten));
            return null;
        }
        if(!DateAndTimeUtility.compareFromTimeToTime(context,tvFromTime.getText().toString().trim(),tvToTime.getText().toString().trim())){
            showToast(getResources().getString(R.string.event_select_time_error));
            return null;
        }
        upload.setName(etEventName.getText().toString().trim());
        upload.setPayload(etDec.getText().toString().trim());
        // The link is set only when non-blank, so an empty field leaves the payload's link unset.
        if (!TextUtils.isEmpty(etWebLink.getText().toString().trim())) {
            upload.setLink(etWebLink.getText().toString().trim());
        }
        upload.setFrom(DateAndTimeUtility.paseLocationTimeToServiceTime(context,tvFromTime.getText().toString().trim()));
        upload.setTo(DateAndTimeUtility.paseLocationTimeToServiceTime(context,tvToTime.getText().toString().trim()));
        upload.setLongitude(longitude);
        upload.setLatitude(latitude);
        upload.setLocation(tvShowAddress.getText().toString().trim());

        // Groups and children come from the lists fillChildInfo derived from selectChildList.
        for (String groupId : selectGroupId
        ) {
            upload.getGroups().add(groupId);
        }
        for (String childId : selectChildId
        ) {
            upload.getChildren().add(childId);
        }



        // Add mode stamps a creation time and edit mode an update time, both from the local system
        // clock in service format.
        if(functionType == TYPE_ADD){
            upload.setCreateTime(DateAndTimeUtility.locationSysTimePaseServiceTime());
        }
        if(functionType == TYPE_EDIT){


            String time = DateAndTimeUtility.locationSysTimePaseServiceTime();
            upload.setUpdateTime(DateAndTimeUtility.locationSysTimePaseServiceTime());
        }

        // Besides the service-format from/to, the payload also carries both times converted to
        // UTC.
        upload.setFromAtUtc(DateAndTimeUtility.locationTimeToUTCTime(context,tvFromTime.getText().toString().trim()));
        upload.setToAtUtc(DateAndTimeUtility.locationTimeToUTCTime(context,tvToTime.getText().toString().trim()));
        if (TextUtils.isEmpty(tvShowAddress.getText().toString().trim())) {
            upload.setLocation(tvShowAddress.getText().toString().trim());
        }

        return upload;
    }


    /**
     * The form header and footer are inflated on their own and attached to the file adapter in
     * initData, so most form widgets are found in these views and not in the activity layout.
     */
    private void initView() {
        headView = getLayoutInflater().inflate(R.layout.head_event_edit_layout, null);
        footView = getLayoutInflater().inflate(R.layout.foot_event_edit_layout, null);
        rvFile = (RecyclerView) findViewById(R.id.rv);
        initHeadView(headView);
        initFootView(footView);
        rlShowPop = (RelativeLayout) findViewById(R.id.rl_parent);

    }

    /**
     * A missing extra yields 0, which is neither TYPE_ADD nor TYPE_EDIT.
     */
    public void getFunctionType() {
        functionType = getIntent().getIntExtra(FLAG_KEY, 0);
    }

    /**
     * Binds the time, families and address widgets from the list footer.
     */
    private void initFootView(View view) {
        fromData = (DatePicker) view.findViewById(R.id.from_date);
        fromTime = (TimePicker) view.findViewById(R.id.from_time);
        toData = (DatePicker) view.findViewById(R.id.to_date);
        toTime = (TimePicker) view.findViewById(R.id.to_time);
        llFromTime = (LinearLayout) view.findViewById(R.id.ll_from_time);
        llToTime = (LinearLayout) view.findViewById(R.id.ll_to_time);
        ivArrowFrom = (ImageView) view.findViewById(R.id.iv_arrow_from);
        ivArrowTo = (ImageView) view.findViewById(R.id.iv_arrow_to);
        tvFamilies = (TextView) view.findViewById(R.id.tv_families);
        rlFormTimeOnOff = (RelativeLayout) view.findViewById(R.id.rl_from_time_on_off);
        rlToTimeOnOff = (RelativeLayout) view.findViewById(R.id.rl_to_time_on_off);
        rlSelectParents = (RelativeLayout) view.findViewById(R.id.rl_select_parents);
        tvFromTime = (TextView) view.findViewById(R.id.tv_from_time);
        // Any change to the start label, whether typed or written by a picker listener, shows the
        // save button.
        tvFromTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {

                getCommonTitleBar().getRlRight1().setVisibility(View.VISIBLE);
            }
        });
        tvToTime = (TextView) view.findViewById(R.id.tv_to_time);
        tvToTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {

                getCommonTitleBar().getRlRight1().setVisibility(View.VISIBLE);
            }
        });
        rlSelectAddress = (RelativeLayout) view.findViewById(R.id.rl_select_address);
        tvShowAddress = view.findViewById(R.id.tv_show_address);
        // The address is capped at 120 characters, which matches the 120 branch of the limit
        // toast.
        limitEditTextLength(tvShowAddress, 120);

    }

    private void initHeadView(View view) {
        rvImage = (RecyclerView) view.findViewById(R.id.rv_image);
        etEventName = (EditText) view.findViewById(R.id.et_event_name);
        // Limits of 150 for the name and link and 2000 for the description match the toast
        // branches in limitEditTextLength; any other limit would truncate without a toast.
        limitEditTextLength(etEventName, 150);
        etDec = (EditText) view.findViewById(R.id.et_dec);
        limitEditTextLength(etDec, 2000);
        selectImagebtn = (ImageView) view.findViewById(R.id.iv_picture);
        selectCamerabtn = (ImageView) view.findViewById(R.id.iv_camera);
        etWebLink = (EditText) view.findViewById(R.id.et_web_link);
        limitEditTextLength(etWebLink, 150);

    }

    /**
     * Passes the event JSON, the mode, the invited-families display text, the draft flag and the
     * selected-children JSON. It starts for a result with request code 660, and finishAct answers
     * with 330, 440 or 5500.
     */
    public static void startEventEditAct(Activity activity, int functionType, String eventDetail,
                                         String familiesNamesText,String eventDetailSelectChildBeans,boolean isDraft) {
        Intent intent = new Intent(activity, EventEditAct.class);
        intent.putExtra(EVENT_DETALE_KEY, eventDetail);
        intent.putExtra(FLAG_KEY, functionType);
        intent.putExtra(INVITE_FAMILIES, familiesNamesText);
        intent.putExtra(ISDRAFT, isDraft);
        intent.putExtra("eventDetailChilds",eventDetailSelectChildBeans);
        activity.startActivityForResult(intent, EVENT_EDIT_ACTIVITY_REQUEST_CODE);
    }
    /**
     * Draft flag from the intent, false when absent. It decides the draft button's visibility and
     * finishAct's result code in edit mode.
     */
    public boolean isDraft() {
        return  getIntent().getBooleanExtra(ISDRAFT,false);
    }

    /**
     * Parses the children JSON array from the intent. Only fillData calls this, so add mode never
     * reads the extra. The returned list is a fixed-size view over the parsed array.
     */
    public  List<EventDetailSelectChildBean> getEventDetailSelectChilds() {
        String jsonText = getIntent().getStringExtra("eventDetailChilds");
        EventDetailSelectChildBean[] s = gson.fromJson(jsonText, EventDetailSelectChildBean[].class);
        return Arrays.asList(s);

    }
    public String getInviteName() {
        return getIntent().getStringExtra(INVITE_FAMILIES);
    }

    /**
     * Re-parses the intent JSON on every call, so each caller gets a fresh object.
     */
    public EventDetail getEventDetail() {
        String eventDetailString = getIntent().getStringExtra(EVENT_DETALE_KEY);
        return gson.fromJson(eventDetailString, EventDetail.class);
    }

    /**
     * Removes the image, refreshes the strip and updates the picker buttons for the new count.
     */
    public void deleteSelectImage(int position) {
        selectImageList.remove(position);
        selectImageAdapter.notifyDataSetChanged();
        seleceImageListener();
    }

    /**
     * Event tags, replaced by fillData and by selectChildBack, and forwarded to every presenter
     * save call.
     */
    public Tags mtags;
    @Override
    public void onClick(View v) {
        // Central click handler for the form rows, image buttons and every popup button registered
        // in the init methods.
        switch (v.getId()) {
            case R.id.iv_picture:
                startAlbum();
                break;
            case R.id.iv_camera:
                startCamera();
                break;
            case R.id.rl_from_time_on_off:
                fromDataLayoutOffOn();
                break;
            case R.id.rl_to_time_on_off:
                // First opening of the to section. Outside edit mode the pickers are reset to the
                // current from time; edit mode keeps the stored end time. fristStart is cleared so
                // later from-picker changes stop overwriting the end time. showToData then writes
                // the starting end time, which outside edit mode equals the from time.
                if(fristStart){
                    if(functionType != TYPE_EDIT){
                        initTime2(DateAndTimeUtility.paseServiceTimeToDate2(context,tvFromTime.getText().toString().trim()));
                    }
                    fristStart =false;
                    showToData();
                }
                toDataLayoutoffOn();
                break;
            // The current selection goes to SelectChildAct as JSON so it opens pre-checked. The
            // result returns through onActivityResult with SELECTCHILDACT_STARY.
            case R.id.rl_select_parents:
                SelectChildAct.startSelectAct(context, gson.toJson(selectChildList));
                break;
            case R.id.rl_select_address:
                // The address row is disabled before the location flow starts and re-enabled in
                // onResume, which blocks a double tap from starting it twice.
                rlSelectAddress.setClickable(false);
                startGoogleMap();

                break;
            case R.id.tv_back_cancle:
                popWindowBack.dissmiss();
                break;
            case R.id.tv_cancle:
                dimissTimeRemindPop();
                break;
            // The user accepted the listed conflicts, so the form is revalidated and saved with
            // timeChecked true, keeping the draft choice made in the preview.
            case R.id.tv_confirm:
                dimissTimeRemindPop();
                if(getUploadInfo() != null){
                    upload(true,draft);
                }

                break;
            // Revalidates and uploads with timeChecked false, so a non-draft save goes through the
            // conflict check.
            case R.id.tv_back_yes:
                popWindowBack.dissmiss();
                if(getUploadInfo() != null){
                    upload(false,draft);
                }
                break;
            // Saving as a draft: draft is set before upload so optionDraft reports it. Both modes
            // make the same call, and a draft upload skips the conflict check.
            case R.id.tv_cancle_detail:
                draft = true;
                if(detailWindow != null){
                    detailWindow.dismiss();
                }

                if(functionType == TYPE_EDIT){
                    if(getUploadInfo() != null){
                        upload(false,true);
                    }
                }

                if(functionType == TYPE_ADD){
                    if(getUploadInfo() != null){
                        upload(false,true);
                    }
                }

                break;
            // Publishing: draft is cleared and upload runs with timeChecked false, so the conflict
            // check comes first.
            case R.id.tv_publish_detail:
                draft = false;
                if(detailWindow != null){
                    detailWindow.dismiss();
                }

                if(functionType == TYPE_EDIT){
                    if(getUploadInfo() != null){
                        upload(false,false);
                    }
                }

                if(functionType == TYPE_ADD){
                    if(getUploadInfo() != null){
                        upload(false,false);
                    }
                }

                break;
            case R.id.tv_update_no:
                popUpdate.dissmiss();
                break;
            // Confirms discarding changes: finishes without saving and without setting a result.
            case R.id.tv_update_yes:
                finish();
                break;

            default:

                break;

        }
    }

    /**
     * Re-enables the address row disabled in onClick once the activity is back in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        rlSelectAddress.setClickable(true);

    }

    /**
     * Routes each returned screen by request code. The album, camera and map branches run whatever
     * the result code is: album relies on data being null when cancelled, and camera relies on an
     * empty photo file. The file and child branches require their success codes. Every branch
     * except the image viewer shows the save button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // album picker result
        if (requestCode == RequestOrResultCodeConstant.REQUSETCODE_SELECTIMAGE) {
            getCommonTitleBar().getRlRight1().setVisibility(View.VISIBLE);
            selectAlubmBack(data);
        }
        // camera result
        if (requestCode == RequestOrResultCodeConstant.REQUESTCODE_CAMERA) {
            getCommonTitleBar().getRlRight1().setVisibility(View.VISIBLE);
            selectCameraBack();
        }
        if (requestCode == GOOGLE_MAP_REQUEST_CODE) {
            getCommonTitleBar().getRlRight1().setVisibility(View.VISIBLE);
            selectMapBack(data);
        }
        // large image viewer result
        if (requestCode == RequestOrResultCodeConstant.REQUESTCODE_EDIT_PICTURE) {
            editPhotoBack(data);
        }
        if (requestCode == SELECT_SYSTEM_FILE_SELECT_REQUEST_CODE && resultCode == RESULT_OK) {
            getCommonTitleBar().getRlRight1().setVisibility(View.VISIBLE);
            selectFileBack(data);
        }
        if (requestCode == SelectChildAct.SELECTCHILDACT_STARY && resultCode == SelectChildAct.SELECTCHILDACT_RESULT) {
            getCommonTitleBar().getRlRight1().setVisibility(View.VISIBLE);
            selectChildBack(data);
        }

    }


    /**
     * Appends the picked album images that have an allowed extension. Unsupported ones each show a
     * toast and are skipped. The count is limited by the remaining number that startAlbum passed
     * to the picker.
     */
    public void selectAlubmBack(Intent data) {
        if (data == null) {
            return;
        }
        ArrayList<LocalFileBean> tempList =
                data.getParcelableArrayListExtra("checkItems");


        for (int i = 0; i < tempList.size(); i++) {

            String fileName = new File(tempList.get(i).getFilePath()).getName();
            String type = fileName.substring(fileName.lastIndexOf(".") + 1);


            // The extension check is case-sensitive: "IMG_1.JPG" yields "JPG", which matches none
            // of the four, so it gets the unsupported-type toast.
            if (!type.equals("jpeg")
                    &&!type.equals("png")
                    &&!type.equals("jpg")
                    &&!type.equals("bmp")) {
                showToast(getResources().getString(R.string.support_image_type));

            } else {
                EventEditSelectImage eventEditSelectImage = new EventEditSelectImage();
                eventEditSelectImage.setFilePath(tempList.get(i).getFilePath());
                selectImageList.add(eventEditSelectImage);
            }

        }

        selectImageAdapter.notifyDataSetChanged();

        seleceImageListener();

    }


    /**
     * Uses the file name stored by startCamera. A missing or empty file has length 0 and is
     * treated as a cancelled capture, so nothing is added.
     */
    public void selectCameraBack() {
        String realPath = TakePhotoHelper.buildUpPicpath(cameraPicName);
        File file = new File(realPath);
        // File.length() returns 0 both for an empty file and for one that does not exist.
        if (file.length() == 0) {
            return;
        }


        EventEditSelectImage eventEditSelectImage = new EventEditSelectImage();
        eventEditSelectImage.setFilePath(realPath);
        selectImageList.add(eventEditSelectImage);
        selectImageAdapter.notifyDataSetChanged();
        seleceImageListener();
    }

    /**
     * Applies the image viewer's edits. Entries with a local path become new path entries, and
     * url-only entries reuse the matching old item so their fileId is kept. A url found in no old
     * item is dropped.
     */
    public void editPhotoBack(Intent data) {
        if (data == null) {
            return;
        }

        ArrayList<NotePicBean> tempList = data.getParcelableArrayListExtra("photoList");

        // The viewer's returned list replaces selectImageList completely. Entries with a
        // non-blank local path are kept, and url-only entries keep their earlier item.
        List<EventEditSelectImage> oldImageList = new ArrayList<>(selectImageList);
        selectImageList.clear();
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).getLocal_path() != null && !TextUtils.isEmpty(tempList.get(i).getLocal_path().trim())) {

                EventEditSelectImage eventEditSelectImage = new EventEditSelectImage();
                String localPath = tempList.get(i).getLocal_path();
                if (localPath.indexOf("file:") == 0) {
                    String substring = Uri.parse(localPath).getPath();
                    eventEditSelectImage.setFilePath(Uri.parse(localPath).getPath());
                } else {
                    eventEditSelectImage.setFilePath(tempList.get(i).getLocal_path());
                }

                selectImageList.add(eventEditSelectImage);
            } else if (tempList.get(i).getPublic_url() != null) {
                for (EventEditSelectImage oldImage : oldImageList) {
                    if (tempList.get(i).getPublic_url().equals(oldImage.getFileUrl())) {
                        selectImageList.add(oldImage);
                        break;
                    }
                }
            }


        }

        selectImageAdapter.notifyDataSetChanged();
        seleceImageListener();


    }

    /**
     * Replaces the tags, the families label and the whole child selection with the SelectChildAct
     * result, then rebuilds the derived id lists.
     */
    public void selectChildBack(Intent data) {
        String jsonData = data.getStringExtra(SelectChildAct.SELECTCHILDACT_RESULT_DATA);
        String showData = data.getStringExtra(SelectChildAct.SELECTINFOSHOWTEXT);
        String tagsString = data.getStringExtra("tags");
       mtags =  gson.fromJson(tagsString,Tags.class);
        tvFamilies.setText(showData);

        SelectChildChildBean[] selectChildChildBeans = gson.fromJson(jsonData, SelectChildChildBean[].class);
        int initMemberCount = Arrays.asList(selectChildChildBeans).size();
        selectChildList.clear();
        selectChildList.addAll(Arrays.asList(selectChildChildBeans));
        fillChildInfo();


    }

    /**
     * Appends picked documents until the cap. For example, with three attachments (size 4) and two
     * valid picks, the first brings size to 5 and the second hits the cap check, shows the toast
     * and stops the loop.
     */
    public void selectFileBack(Intent data) {

        List<String> fileNameList = data.getStringArrayListExtra("paths");


        for (int i = 0; i < fileNameList.size(); i++) {
            // The cap is checked before the extension, so once full every remaining pick is
            // ignored.
            if (selectFileList.size() >= SELECT_FILE_MAX_NUMBER + 1) {
                showToast(getResources().getString(R.string.max_select_file));
                break;
            }
            String filePath = fileNameList.get(i);
            String substring = filePath.substring(filePath.lastIndexOf(".") + 1);

            // Case-sensitive whitelist of document extensions. A rejected file shows a toast and
            // the loop moves on to the next one.
            if (!substring.equals("doc")
                    && !substring.equals("docx")
                    && !substring.equals("xls")
                    && !substring.equals("xlsx")
                    && !substring.equals("pdf")
                    && !substring.equals("ppt")
                    && !substring.equals("pptx")) {
                showToast(getResources().getString(R.string.support_file_type));
                continue;
            } else {
                EventEditSelectFile item = new EventEditSelectFile(1);
                item.setFilePath(filePath);
                item.setFileName(new File(filePath).getName());
                selectFileList.add(item);
                adapterFile.notifyDataSetChanged();
            }

        }


    }

    /**
     * Looks up the MediaStore DATA column for the uri and returns the first row's value, or null
     * when the query gives no cursor or no rows.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            result = cursor.getString(column_index);
            cursor.close();
        } else {
            result = null;
        }
        return result;
    }


    /**
     * Formats the start pickers into tvFromTime, passing the DatePicker's month unchanged to
     * paseYearMonthDayHourMinute. getUploadInfo and the previews read this label, not the pickers.
     */
    public void showFromData() {
        int fromYear = fromData.getYear();
        int fromMonth = fromData.getMonth();
        int fromDayOfMonth = fromData.getDayOfMonth();
        int fromhour = fromTime.getCurrentHour();
        int fromminute = fromTime.getCurrentMinute();
        String fromShowData = DateAndTimeUtility.paseYearMonthDayHourMinute(context,fromYear, fromMonth, fromDayOfMonth, fromhour, fromminute );
        tvFromTime.setText(fromShowData );
    }

    /**
     * Writes the start pickers' values into the end label, so in add mode the end equals the start
     * until the end section is opened.
     */
    public void showToData2() {

        int toYear = fromData.getYear();
        int toMonth = fromData.getMonth();
        int toDayOfMonth = fromData.getDayOfMonth();
        int tohour = fromTime.getCurrentHour();
        int tominute = fromTime.getCurrentMinute();

        String tpShowData = DateAndTimeUtility.paseYearMonthDayHourMinute(context,toYear, toMonth, toDayOfMonth, tohour, tominute);
        tvToTime.setText(tpShowData  );
    }

    /**
     * Formats the end pickers into tvToTime.
     */
    public void showToData() {

        int toYear = toData.getYear();
        int toMonth = toData.getMonth();
        int toDayOfMonth = toData.getDayOfMonth();
        int tohour = toTime.getCurrentHour();
        int tominute = toTime.getCurrentMinute();

        String tpShowData = DateAndTimeUtility.paseYearMonthDayHourMinute(context,toYear, toMonth, toDayOfMonth, tohour, tominute);
        tvToTime.setText(tpShowData  );
    }


    /**
     * Requests coarse and fine location only when both are denied. After a grant,
     * onRequestPermissionsResult calls this method again.
     */
    public void startGoogleMap() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    context,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    public void selectMapBack(Intent data) {
    }

    /**
     * Each request code re-runs its action only if every result is granted. An empty result array
     * leaves the flag true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            Boolean requeRs = true;
            // The loop ANDs all results, so one denial out of two permissions blocks the action.
            for (int i = 0; i < grantResults.length; i++) {
                requeRs = requeRs && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (requeRs) {
                startGoogleMap();
            }
        }
        if (requestCode == REQUESR_READ_WRITE_PERMISSION) {
            Boolean requeRs = true;
            for (int i = 0; i < grantResults.length; i++) {
                requeRs = requeRs && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (requeRs) {
                openFileSelect();
            }
        }
    }

    /**
     * Passes the number of free slots, e.g. one selected image lets the picker return up to three.
     */
    private void startAlbum() {
        int maxNumber = SELECT_IMAGE_MAX_NUMBER - selectImageList.size();
        TakePhotoHelper.choosePhoto(context, maxNumber, -1);
    }

    /**
     * The generated name is kept in a field because selectCameraBack rebuilds the photo path from
     * it.
     */
    private void startCamera() {
        cameraPicName = TakePhotoHelper.createPicNameByDate();
        TakePhotoHelper.takeOnePhoto(context, cameraPicName);
    }


    /**
     * Toggles the start pickers and flips the arrow icon. isShown is also false when an ancestor
     * is hidden, so in that case this opens the section.
     */
    private void fromDataLayoutOffOn() {
        if (llFromTime.isShown()) {
            llFromTime.setVisibility(View.GONE);
            ivArrowFrom.setImageResource(R.drawable.icon_arrow_gray_right);
        } else {
            llFromTime.setVisibility(View.VISIBLE);
            ivArrowFrom.setImageResource(R.drawable.icon_arrow_gray_down);
        }

    }

    private void toDataLayoutoffOn() {
        if (llToTime.isShown()) {
            llToTime.setVisibility(View.GONE);
            ivArrowTo.setImageResource(R.drawable.icon_arrow_gray_right);
        } else {
            llToTime.setVisibility(View.VISIBLE);
            ivArrowTo.setImageResource(R.drawable.icon_arrow_gray_down);
        }

    }

    /**
     * Below four images both add buttons stay clickable with their normal icons. At four or more
     * both are disabled and greyed, which keeps startAlbum's remaining count from going below
     * zero.
     */
    private void seleceImageListener() {
        if (selectImageList.size() < SELECT_IMAGE_MAX_NUMBER) {
            selectImagebtn.setClickable(true);
            selectCamerabtn.setClickable(true);
            selectImagebtn.setImageResource(R.drawable.gallery_selctor);
            selectCamerabtn.setImageResource(R.drawable.camera_selector);
        } else {
            selectImagebtn.setClickable(false);
            selectCamerabtn.setClickable(false);
            selectImagebtn.setImageResource(R.drawable.btn_add_picture_no);
            selectCamerabtn.setImageResource(R.drawable.btn_add_camera_no);
        }
    }


    /**
     * The viewer gets local paths and public urls as NotePicBean entries, opens at position, and
     * may edit. Its result comes back under REQUESTCODE_EDIT_PICTURE to editPhotoBack.
     */
    private void showBigImage(int position) {
        // Each image contributes a path bean or a url bean, whichever fields are non-blank.
        // editPhotoBack later reads the edited list back in the same bean form.
        ArrayList<NotePicBean> tempPhotoList = new ArrayList<>();
        for (int i = 0; i < selectImageList.size(); i++) {
            if (selectImageList.get(i).getFilePath() != null && !TextUtils.isEmpty(selectImageList.get(i).getFilePath().trim())) {
                tempPhotoList.add(new NotePicBean(selectImageList.get(i).getFilePath()));
            }
            if (selectImageList.get(i).getFileUrl() != null && !TextUtils.isEmpty(selectImageList.get(i).getFileUrl().trim())) {
                NotePicBean notePicBean = new NotePicBean();
                notePicBean.setPublic_url(selectImageList.get(i).getFileUrl());
                tempPhotoList.add(notePicBean);
            }
        }
        Intent intent = new Intent();
        intent.setClass(context, ViewLargeImageActivity.class);
        intent.putExtra("initialPosition", position);
        intent.putParcelableArrayListExtra("photoList", tempPhotoList);
        intent.putExtra("canEdit", true);
        context.startActivityForResult(intent, RequestOrResultCodeConstant.REQUESTCODE_EDIT_PICTURE);
    }

    /**
     * Opens the library file picker in the Download folder. The result returns under
     * SELECT_SYSTEM_FILE_SELECT_REQUEST_CODE, and selectFileBack reads it from the "paths" extra.
     */
    public void openFileSelect() {
        new LFilePicker()
                .withActivity(context)
                .withRequestCode(SELECT_SYSTEM_FILE_SELECT_REQUEST_CODE)
                .withStartPath("/storage/emulated/0/Download")
                .withIsGreater(true)
                .start();
    }


    /**
     * Rebuilds the id lists from the selection. For example, children A and B in classroom X plus
     * C in classroom Y give child ids [A, B, C] and group ids [X, Y].
     */
    public void fillChildInfo() {
        selectGroupId.clear();
        selectChildId.clear();
        for (int i = 0; i < selectChildList.size(); i++) {
            selectChildId.add(selectChildList.get(i).getChildId());
            String classRoomId = selectChildList.get(i).getClassRoomId();
            if (!selectGroupId.contains(classRoomId)) {
                selectGroupId.add(classRoomId);
            }

        }
    }

    /**
     * Tells the caller what happened: 330 after a create, and in edit mode 5500 for a draft event
     * or 440 otherwise. Mode 0 finishes without setting a result.
     */
    @Override
    public void finishAct() {
        if(functionType == TYPE_ADD){
            setResult(CREATE_EVENT_RESPONSE_CODE);
        }
        if(functionType == TYPE_EDIT){
            if(isDraft()){
                setResult(DRAFT_HAS_OPTION_CODE );
            }else {
                setResult(EDIT_EVENT_RESPONSE_CODE);
            }
        }
        finish();

    }

    /**
     * Result code finishAct uses after editing an event that was opened as a draft.
     */
    public static int DRAFT_HAS_OPTION_CODE = 5500;
    /**
     * The back key runs the same dirty checks and discard popup as the left title button. The
     * method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if(functionType == TYPE_EDIT){
                if (chickChange()){
                    showUpdatePop();
                }else {
                    finish();
                }
            }
            if (functionType == TYPE_ADD){
                if(chickEdit()){
                    showUpdatePop();
                }else {
                    finish();
                }
            }

        }
            return false;
    }

    /**
     * Caps an EditText at maxLength characters. onTextChanged keeps the first maxLength characters
     * when an insertion overflows, and afterTextChanged writes them back with a toast. Every
     * change, truncated or not, shows the save button.
     */
    private void limitEditTextLength(EditText editText, final int maxLength) {

        editText.addTextChangedListener(new TextWatcher() {

            private CharSequence afterSeq;
            private int limitSeqCount = maxLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only growing edits are checked. For example, pasting 200 characters into a field
                // holding 10 with limit 150 stores the first 150 of the new text.
                if (count > before) {
                    int seqLength = s.length();
                    if (seqLength > limitSeqCount) {
                        afterSeq = s.subSequence(0, limitSeqCount);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                getCommonTitleBar().getRlRight1().setVisibility(View.VISIBLE);

                // setText here re-enters this watcher. The text is now exactly at the limit, so
                // the second pass does nothing.
                if (s.length() > limitSeqCount) {
                    if (maxLength == 150) {
                        showToast(getResources().getString(R.string.max_length_150));
                    } else if (maxLength == 2000) {
                        showToast(getResources().getString(R.string.max_length_2000));
                    }else if (maxLength == 120) {
                        showToast(getResources().getString(R.string.max_length_120));
                    }
                    editText.setText(afterSeq);

                }

            }
        });
    }

    /**
     * Makes the image a square of (screen width - 150) / 2 px, e.g. 465 px on a 1080 px wide
     * screen.
     */
    public void setImageSize(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = (DensityUtil.getScreenWhite(context)-150)/2;
        layoutParams.width = (DensityUtil.getScreenWhite(context)-150)/2;
        imageView.setLayoutParams(layoutParams);
    }


}
