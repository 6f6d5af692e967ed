/*
 * Drives the screen for writing an activity report: a text entry, up to pictureCountMax photos and
 * videos together, and at most one voice clip, all kept in lists inherited from
 * AbstractReportActivity. Each way of adding media (camera, gallery picker, video recorder, voice
 * dialog) adds the same NotePicBean to picList, originalPicList and originalPicList_update. After
 * each change the code moves a video to the front, rebuilds the grid list without audio, notifies
 * the adapter and calls onAddPhotos to show or hide the add buttons. On save, the base class calls
 * getToBeAddData or getToBeUpdateData, which pack the text and picList into responseBean.
 */
package com.lg.newbackend.ui.view.reports;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.learninggenie.publicmodel.utils.PermissionUtils;
import com.learninggenie.publicmodel.utils.ShowerUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.TakePhotoHelper;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.interfaces.OnHSVAddPhotosDeleteListener;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.ImageUtility;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.global.HSV_AddPics_Adapter_New;
import com.lg.newbackend.ui.view.photoviewer.VideoActivity;
import com.lg.newbackend.ui.view.widget.RecordVoiceDilog;
import com.lg.newbackend.ui.view.widget.VoiceToTextImageView;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.arvin.selector.SelectorHelper;
import net.arvin.selector.data.Media;
import net.arvin.selector.data.MediaType;

/**
 * Implements the grid's delete and add callbacks itself. picListShow (audio removed) is what the
 * adapter displays, while picList is the full media list that is counted and submitted.
 */
public class ActivityActivity extends AbstractReportActivity implements View.OnClickListener, OnHSVAddPhotosDeleteListener, HSV_AddPics_Adapter_New.OnAddPicListener {
    private ImageView takeVideoBtn, takePhotoBtn, choosePhotoBtn, takeVoiceBtn;
    private TextView currentPicNumTV;
    private TextView add_photo_textview;
    private TextView tv_audio_duration;
    private HSV_AddPics_Adapter_New addphotoAdapter;
    private EditText contentEditText = null;
    private RelativeLayout rl_added_audio;
    private LinearLayout add_photo_btn_layout;

    private LinearLayout numberLayout;
    /**
     * Container for the added media.
     */
    private RelativeLayout photoLayout;// 添加图片
    private ImageView iv_added_audio;
    private ImageView iv_delete_audio;
    /**
     * Set as a side effect of getAudioSum to the first audio entry in picList;
     * editActivityShowAudio reads it only after calling getAudioSum.
     */
    private NotePicBean audioBean ;
    /**
     * File name for the photo being taken; saved in onSaveInstanceState so the camera result can
     * still rebuild the path if the activity is recreated, and also passed to
     * ImageUtility.formatImage as the output name in formatImage.
     */
    private String picName;
    /**
     * Snapshot of the media list at load time in update mode, used by shouldShowExitWarn to detect
     * changes. In Cn builds a null entry is appended when there are fewer than 9 items.
     */
    private ArrayList<NotePicBean> tempPicList = new ArrayList<>();
    /**
     * Report text at load time, compared with the current text when deciding whether to warn on
     * exit.
     */
    private String temp_content;
    /**
     * Cap on photos plus videos together; audio entries are not counted against it.
     */
    private int pictureCountMax = 4;
    /**
     * Receives the empty message sent at the end of the picker's background thread. The Handler is
     * built during construction on the main thread, so this runs there and can touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the loading dialog opened before the background thread started.
            ProgressDialogUtil.dismissDialog(getProgressDialog());
            sortVideoToFirst();
            addphotoAdapter.notifyDataSetChanged();
            onAddPhotos();
        }
    };
    private VoiceToTextImageView voiceBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the base setup first; buildLayout and initData are not called here.
        super.onCreate(savedInstanceState);
        LogUtil.i("\u8c03\u7528\u4e86 onCreate() \u65b9\u6cd5 \uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
        SelectorHelper.init(null);
        if (!PropertyUtil.isCn()) {
            pictureCountMax = 4;
        }
    }

    @Override
    protected void buildLayout() {
        currentPicNumTV = (TextView) findViewById(R.id.addphoto_current_count);
        add_photo_textview = (TextView) findViewById(R.id.add_photo_textview);
        numberLayout = (LinearLayout) findViewById(R.id.number_layout);
        contentEditText = (EditText) findViewById(R.id.edit_payload);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.addphotos_gallery);
        // Three media thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        add_photo_btn_layout = (LinearLayout) findViewById(R.id.add_photo_btn_layout);

        // 添加图片
        resetPicListShow();
        addphotoAdapter = new HSV_AddPics_Adapter_New(this, picListShow, this);
        addphotoAdapter.setOnAddPicListener(this);
        recyclerView.setAdapter(addphotoAdapter);
        takeVideoBtn = (ImageView) findViewById(R.id.takeVideo_btn);
        takeVideoBtn.setOnClickListener(this);
        takePhotoBtn = (ImageView) findViewById(R.id.takePhotos_btn);
        takePhotoBtn.setOnClickListener(this);
        choosePhotoBtn = (ImageView) findViewById(R.id.choosePhotos_btn);
        choosePhotoBtn.setOnClickListener(this);
        takeVoiceBtn = (ImageView) findViewById(R.id.takeVoice_btn);
        takeVoiceBtn.setOnClickListener(this);

        tv_audio_duration = (TextView) findViewById(R.id.tv_audio_duration);
        rl_added_audio = (RelativeLayout) findViewById(R.id.rl_added_audio);
        iv_delete_audio = (ImageView) findViewById(R.id.iv_delete_audio);
        iv_delete_audio.setOnClickListener(this);
        iv_added_audio = (ImageView) findViewById(R.id.iv_added_audio);
        iv_added_audio.setOnClickListener(this);


        voiceBtn = (VoiceToTextImageView) findViewById(R.id.voice);
        // The voice-to-text button is wired to the text field but hidden; it still receives every
        // activity result in onActivityResult.
        voiceBtn.init(this, contentEditText);
        voiceBtn.setVisibility(View.GONE);

        contentEditText.setHint(R.string.activity_text_hint);

        final ScrollView scrollViewLayout = (ScrollView) findViewById(R.id.scroll_view_layout);
        Utility.isDemoClass();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base class inflates the menu; this only adjusts the save-draft item afterwards.
        boolean result = super.onCreateOptionsMenu(menu);

        MenuItem item = menu.findItem(R.id.save_draft);
        // Icon chosen by display language.
        if (Utility.isChinese()) {
            item.setIcon(R.drawable.ic_actionbar_fast_savedraft);
        } else {
            item.setIcon(R.drawable.ic_actionbar_fast_savedraft_en);
        }

        // The draft button is shown when adding, and when editing only if the report being edited
        // is still a draft; editing a published report hides it.
        if (getIsUpdate()) {
            if (responseBean != null && responseBean.getIsDraft()) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        } else {
            item.setVisible(true);
        }
        return result;
    }

    @Override
    protected void buildActionBar() {
        headBarInit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Restored after recreation: only picName and the loaded text come back here, and the
        // buttons are refreshed from whatever picList holds.
        if (savedInstanceState != null) {
            picName = savedInstanceState.getString("picName");
            onAddPhotos();
            if (responseBean != null) {
                temp_content = responseBean.getPayload();
            }
        } else {
            // 如果responseBean不为空，则是update操作
            if (responseBean != null) {
                // The same media objects are shared by all four lists, so removing by object later
                // finds them in each.
                picList.addAll(responseBean.getMedia());
                tempPicList.addAll(picList);
                originalPicList.addAll(picList);
                originalPicList_update.addAll(picList);
                if (PropertyUtil.isCn()) {
                    if (tempPicList.size() < 9) {
                        tempPicList.add(null);
                    }
                }
                temp_content = responseBean.getPayload();
                contentEditText.setText(temp_content);
                // Only update mode shows the existing voice clip row.
                if(getIsUpdate()){
                    editActivityShowAudio();
                }
                // Sort and notify must follow the list fill so the grid shows the loaded media
                // with any video first.
                sortVideoToFirst();
                addphotoAdapter.notifyDataSetChanged();
                onAddPhotos();
            } else {
                if (PropertyUtil.isCn()) {
                    tempPicList.add(null);
                }
            }
        }
    }

    /*修改活动日志的语音状态*/
    private void editActivityShowAudio() {
        // getAudioSum also sets audioBean, which the lines below depend on.
        if (getAudioSum() > 0) {
            Log.i("chuyibo","rl_added_audio.setVisibility1");
            rl_added_audio.setVisibility(View.VISIBLE);
            // Drafts carry the duration in the audio entry; published reports carry it in the
            // report's voice time.
            if(responseBean.getIsDraft()){
                if(!TextUtils.isEmpty(audioBean.getAudioDraftDuration())){
                    tv_audio_duration.setText(audioBean.getAudioDraftDuration()+"s");
                }
            }else{
                if(!TextUtils.isEmpty(responseBean.getVoiceTime())){
                    tv_audio_duration.setText(responseBean.getVoiceTime()+"s");
                }else{
                    // With no stored time, the length is read by preparing the remote file
                    // synchronously on this thread; for example a duration of 12500 ms shows "12s"
                    // through integer division.
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(audioBean.getPublic_url());
                        mediaPlayer.prepare();
                        tv_audio_duration.setText(mediaPlayer.getDuration()/1000+"s");
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Released in finally so the player is freed whether or not prepare fails;
                        // on failure the duration text is left unchanged.
                        mediaPlayer.release();
                    }
                }
            }
        }else{
            Log.i("chuyibo","rl_added_audio.setVisibility2");
            rl_added_audio.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picName", picName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request codes match the ones used in onClick: 6 video, 7 camera, 10 voice, 0 file
        // access. Permissions are checked again rather than reading grantResults, and the action
        // runs only if nothing is still missing.
        if (requestCode == 6) {
            List<String> needExemptionPermissionList = PermissionUtils.checkVideoPermission(getApplicationContext());
            if (needExemptionPermissionList.size() == 0) {
                takeVideo();
            }
        } else if (requestCode == 7) {
            List<String> needExemptionPermissionList = PermissionUtils.checkCameraPermission(getApplicationContext());
            if (needExemptionPermissionList.size() == 0) {
                takePhotos();
            }
        } else if (requestCode == 10) {
            List<String> needExemptionPermissionList = PermissionUtils.checkVoicePermission(getApplicationContext());
            if (needExemptionPermissionList.size() == 0) {
                takeVoice();
            }
        } else if (requestCode == 0) {
            List<String> needExemptionPermissionList = PermissionUtils.checkFilePermission(getApplicationContext());
            if (needExemptionPermissionList.size() == 0) {
                choosePhotos();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choosePhotos_btn:
                // From Android 6.0 permissions are granted at run time, so missing ones are
                // requested first and the action resumes in onRequestPermissionsResult; older
                // versions proceed directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> needExemptionPermissionList = PermissionUtils.checkFilePermission(getApplicationContext());
                    if (needExemptionPermissionList.size() == 0) {
                        choosePhotos();
                    } else {
                        String[] permissionStrArray = new String[needExemptionPermissionList.size()];
                        permissionStrArray = needExemptionPermissionList.toArray(permissionStrArray);
                        requestPermissions(permissionStrArray, 0);
                    }
                } else {
                    choosePhotos();
                }
                break;
            case R.id.iv_added_audio:
                // A running animation means a clip is playing, so a tap stops it instead of
                // starting it again.
                AnimationDrawable anim = (AnimationDrawable) iv_added_audio.getDrawable();
                if (anim != null && anim.isRunning()) {
                    MediaUtil.getInstance().stop();
                } else {
                    NotePicBean picBean = null;
                    int size = picList.size();
                    // The loop does not break, so if several audio entries existed the last one
                    // would be played.
                    for(int i=0; i<size; i++){
                        NotePicBean bean = picList.get(i);
                        if(bean.getType().equalsIgnoreCase("audio")){
                            picBean = bean;
                        }
                    }
                    if(picBean == null){
                        return;
                    }
                    Utility.scanAudio(ActivityActivity.this,picBean,anim);
                }
                break;
            case R.id.iv_delete_audio:
                // Removing the clip makes recording possible again.
                takeVoiceBtn.setVisibility(View.VISIBLE);
                MediaUtil.getInstance().stop();
                //picList
                for(int i = 0; i < picList.size(); i++){
                    NotePicBean bean = picList.get(i);
                    String type = bean.getType();
                    if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("audio")){
                        picList.remove(i);
                        break;
                    }
                }
                //originalPicList
                for(int i = 0; i < originalPicList.size(); i++){
                    NotePicBean bean = originalPicList.get(i);
                    String type = bean.getType();
                    if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("audio")){
                        originalPicList.remove(i);
                        break;
                    }
                }
                //originalPicList_update
                for(int i = 0; i < originalPicList_update.size(); i++){
                    NotePicBean bean = originalPicList_update.get(i);
                    String type = bean.getType();
                    if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("audio")){
                        originalPicList_update.remove(i);
                        break;
                    }
                }
                // Audio is not in picListShow, but the grid is rebuilt anyway so the show list
                // matches picList.
                sortVideoToFirst();
                addphotoAdapter.notifyDataSetChanged();
                rl_added_audio.setVisibility(View.GONE);
                break;
            case R.id.takePhotos_btn:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> needExemptionPermissionList = PermissionUtils.checkCameraPermission(getApplicationContext());
                    if (needExemptionPermissionList.size() == 0) {
                        takePhotos();
                    } else {
                        String[] permissionStrArray = new String[needExemptionPermissionList.size()];
                        permissionStrArray = needExemptionPermissionList.toArray(permissionStrArray);
                        requestPermissions(permissionStrArray, 7);
                    }
                } else {
                    takePhotos();
                }
                break;
            case R.id.takeVideo_btn:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> needExemptionPermissionList = PermissionUtils.checkVideoPermission(getApplicationContext());
                    if (needExemptionPermissionList.size() == 0) {
                        takeVideo();
                    } else {
                        String[] permissionStrArray = new String[needExemptionPermissionList.size()];
                        permissionStrArray = needExemptionPermissionList.toArray(permissionStrArray);
                        requestPermissions(permissionStrArray, 6);
                    }
                } else {
                    takeVideo();
                }
                break;
            case R.id.takeVoice_btn:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> needExemptionPermissionList = PermissionUtils.checkVoicePermission(getApplicationContext());
                    if (needExemptionPermissionList.size() == 0) {
                        takeVoice();
                    } else {
                        String[] permissionStrArray = new String[needExemptionPermissionList.size()];
                        permissionStrArray = needExemptionPermissionList.toArray(permissionStrArray);
                        requestPermissions(permissionStrArray, 10);
                    }
                } else {
                    takeVoice();
                }
                break;
        }
    }

    /**
     * Opens the recording dialog; on success one audio entry is added to all three lists with the
     * duration stored both as draft duration and voice time.
     */
    private void takeVoice() {
        RecordVoiceDilog dialog = new RecordVoiceDilog();
        dialog.setCallBack(new RecordVoiceDilog.OnRecordFinishListener() {
            @Override
            public void onRecordSuceess(String path, long duration) {
                NotePicBean picBean = new NotePicBean(path);
                picBean.setType("audio");
                picBean.setAudioDraftDuration(String.valueOf(duration));
                picBean.setVoiceTime(String.valueOf(duration));
                picList.add(picBean);
                originalPicList.add(picBean);
                originalPicList_update.add(picBean);
                // onAddPhotos below then hides the record button, since picList now holds audio.
                // The grid is not notified because picListShow never contains audio.
                tv_audio_duration.setText(String.valueOf(duration) + "s");
                rl_added_audio.setVisibility(View.VISIBLE);
                onAddPhotos();
            }

            @Override
            public void onRecordFail() {

            }
        });
        // showAllowingStateLoss lets the dialog appear even if the activity state has already been
        // saved.
        dialog.showAllowingStateLoss(getSupportFragmentManager(), RecordVoiceDilog.class.getSimpleName());
    }

    /**
     * 选择相册中的照片/视频
     */
    private void choosePhotos() {
        // Example with a cap of 4: picList with 1 photo, 1 video and 1 audio gives a sum of 2, so
        // the picker allows 2 more items and is told 1 video is already chosen.
        if (getPictureAndVideoSum() < pictureCountMax) {
            int remainingNum = pictureCountMax - getPictureAndVideoSum();
            Log.d("AbstractReportActivity", "还可以选择的图片个数为：" + remainingNum);
            SelectorHelper.Builder builder =
                    new SelectorHelper.Builder()
                            .setChooseSize(remainingNum)
                            .setReportSelectMedia(true)
                            .setSelectedVideoNum(getVideoSum())
                            .setMediaType(null);
            SelectorHelper selectorHelper = builder.build();
            selectorHelper.forResult(this, RequestOrResultCodeConstant.REQUSETCODE_SELECTIMAGE);
        } else {
            // Both branches show the same limit message.
            if (PropertyUtil.isCn()) {
                ToastShowHelper.showToast(R.string.toast_4Photos_limited, true, false);
            } else {
                ToastShowHelper.showToast(R.string.toast_4Photos_limited, true, false);
            }
        }
    }


    /**
     * 拍照
     */
    private void takePhotos() {
        // The photo name is stored before launching the camera so onActivityResult can rebuild the
        // file path from it.
        if (getPictureAndVideoSum() < pictureCountMax) {
            picName = TakePhotoHelper.createPicNameByDate();
            TakePhotoHelper.takeOnePhoto(this, picName);
        } else {
            if (PropertyUtil.isCn()) {
                ToastShowHelper.showToast(R.string.toast_4Photos_limited, true, false);
            } else {
                ToastShowHelper.showToast(R.string.toast_4Photos_limited, true, false);
            }
        }
    }

    /**
     * 获取到目前为止 选择的视频与图片的总和
     *
     * @return
     */
    private int getPictureAndVideoSum() {
        int photoNum = 0;
        int videoNum = 0;
        for (int i = 0; i < picList.size(); i++) {
            NotePicBean noteBean = picList.get(i);
            String type = noteBean.getType();
            // Audio is skipped; an entry with an empty or null type counts as a photo. Example:
            // types "", "video", "audio", null give 2 photos + 1 video = 3.
            if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("audio")) {
                // 语音不计入
                continue;
            } else if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("video")) {
                videoNum++;
            } else {
                // 从服务器 读取出来的视频和图片的type 都为空
                photoNum++;
            }
        }
        return photoNum + videoNum;
    }

    /**
     * 获取到目前为止 选择的视频总和
     *
     * @return
     */
    private int getVideoSum() {
        int videoNum = 0;
        for (int i = 0; i < picList.size(); i++) {
            NotePicBean noteBean = picList.get(i);
            String type = noteBean.getType();
            if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("video")) {
                videoNum++;
            }
        }
        return videoNum;
    }

    /**
     * Returns 0 or 1, stopping at the first audio entry and storing it in audioBean.
     */
    private int getAudioSum() {
        Log.i("chuyibo","size : " + picList.size());
        int audioSum = 0;
        for (int i = 0; i < picList.size(); i++) {
            NotePicBean noteBean = picList.get(i);
            String type = noteBean.getType();
            if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("audio")) {
                audioSum = 1;
                audioBean =noteBean;
                break;
            }
        }
        return audioSum;
    }

    /**
     * 将Video排序到第一个选择
     */
    private void sortVideoToFirst() {
        for (int i = 0; i < picList.size(); i++) {
            NotePicBean noteBean = picList.get(i);
            if (getVideoSum() > 0) {
                if (noteBean.getType().equalsIgnoreCase("video")) {
                    NotePicBean videoPath = picList.remove(i);
                    picList.add(0, videoPath);
                    break;
                }
            }
        }
        // Runs even when nothing moved, so every caller also gets a fresh audio-free show list.
        resetPicListShow();
    }


    /**
     * 调用视频录制，非系统
     */
    private void takeVideo() {
        // Starts the in-app video recorder; its result arrives in onActivityResult under
        // REQUESTCODE_TAKEVOID.
        Intent intent = new Intent();
        intent.setClass(this, VideoActivity.class);
        intent.putExtra("type", "video");
        startActivityForResult(intent, RequestOrResultCodeConstant.REQUESTCODE_TAKEVOID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first offered to the voice-to-text button, whatever its request code.
        voiceBtn.perforemActivityResult(requestCode, resultCode, data);

        ContentResolver resolver = getContentResolver();
        if (requestCode == RequestOrResultCodeConstant.REQUESTCODE_CAMERA) { // 调用相机的返回值处理
            // Relies on picName, which was set in takePhotos or restored from saved state.
            String picPath = TakePhotoHelper.buildUpPicpath(picName);
            if (TextUtils.isEmpty(picPath)) {
                return;
            }
            File file = new File(picPath);
            Log.d("AbstractReportActivity", "照相返回的文件名为：" + picName);
            // An empty or missing file means the camera was cancelled or failed, and nothing is
            // added.
            if (file.exists() && file.length() > 0) {
                // Formatting runs off the main thread; the new entry is added to the lists only in
                // the callback, which runs back on the main thread.
                formatImage(picPath, new OnFormatPhotoListener() {
                    @Override
                    public void onFormatResult(String resultPath) {
                        NotePicBean picBean = new NotePicBean(resultPath);
                        picList.add(picBean);
                        originalPicList.add(picBean);
                        originalPicList_update.add(picBean);
                        sortVideoToFirst();
                        addphotoAdapter.notifyDataSetChanged();
                        onAddPhotos();
                    }
                });
            }
        } else if (requestCode == RequestOrResultCodeConstant.REQUSETCODE_SELECTIMAGE) {
            if (data != null) {
                try {
                    // Media chosen in the picker are returned under the "backMedia" extra.
                    final ArrayList<Media> backMedia = data.getParcelableArrayListExtra("backMedia");

                    ProgressDialogUtil.showLoading(getProgressDialog());
                    // Image formatting and list building run off the main thread. If any picked
                    // item has no path (empty or the text "null"), the loop stops and the refresh
                    // message is still sent. Items added before that item stay in all three lists.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            for (int i = 0; i < backMedia.size(); i++) {
                                Media media = backMedia.get(i);
                                String path = media.getFilePath();
                                if (TextUtils.isEmpty(path) || "null".equalsIgnoreCase(path.toString())) {
                                    break;
                                }
                                String mediaType = "";
                                // Images are reformatted into a new date-based file name; videos
                                // keep their path and get the "video" type; any other kind gets an
                                // empty type and is counted as a photo.
                                if (MediaType.isImage(media.getMimeType())) {
                                    path = ImageUtility.formatImage(path, TakePhotoHelper.createPicNameByDate());
                                } else if (MediaType.isVideo(media.getMimeType())) {
                                    mediaType = "video";
                                }
                                NotePicBean picbean = new NotePicBean(path);
                                Log.d("AbstractReportActivity", "选择的文件类型为：" + media.getMimeType());
                                picbean.setType(mediaType);
                                picList.add(picbean);
                                originalPicList.add(picbean);
                                originalPicList_update.add(picbean);
                            }
                            // Sent once after the loop, whether it finished or stopped early, so
                            // the handler always closes the dialog and refreshes.
                            handler.sendEmptyMessage(0);

                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("AbstractReportActivity", "错误信息为：" + e.getMessage());
                }

            }
        } else if (requestCode == RequestOrResultCodeConstant.REQUESTCODE_GALLERY) {// 调用相册的返回值处理
            Uri photoUri = null;
            try {
                if (data != null) {
                    photoUri = data.getData();
                }
                if (photoUri != null) {
                    // A URI that cannot be turned into a file path is ignored; the added entry
                    // keeps no type, so it counts as a photo.
                    String realpath = ImageUtility.parsePathFromUri(resolver, photoUri);
                    if (TextUtils.isEmpty(realpath)) {
                        return;
                    }
                    NotePicBean picbean = new NotePicBean(realpath);
                    picList.add(picbean);
                    originalPicList.add(picbean);
                    originalPicList_update.add(picbean);
                    sortVideoToFirst();
                    addphotoAdapter.notifyDataSetChanged();
                    onAddPhotos();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("AbstractReportActivity", "选择图片异常，错误信息为" + e.getMessage());
            }
        } else if (requestCode == RequestOrResultCodeConstant.REQUESTCODE_TAKEVOID || resultCode == RequestOrResultCodeConstant.EDTI_VIDEO_SUCCESS_RESULTCODE) { // 调用视频录制结束后的返回
            Log.d("TAG", "录像返回了");
            if (data != null) {
                // 预览视频的地址
                String path ;
                // An edited video reports its file under "resultPath", a fresh recording under
                // "path".
                if (resultCode == RequestOrResultCodeConstant.EDTI_VIDEO_SUCCESS_RESULTCODE){
                    path = data.getStringExtra("resultPath");
                }else {
                    path = data.getStringExtra("path");
                }
                Log.d("TAG", "录像保存的地址为：" + path);
                dealWithEditVideo(path, ImageUtility.getNameForPath(path));
            }
        } else if (requestCode == RequestOrResultCodeConstant.REQUESTCODE_EDIT_PICTURE) {
            //获取滤镜后的返回图集
            if (data == null) return;
            // Marks that the filter screen was used so getToBeUpdateData sends the private-filter
            // flag.
            hadEnterFilterActivity = true;
            ArrayList<NotePicBean> photoList = data.getParcelableArrayListExtra("photoList");
            String newPicpath = data.getStringExtra("path");
            // A returned list with the same size as picList replaces it whole; otherwise a single
            // returned path replaces everything with one photo. Only picList changes here; the two
            // original lists are left as they were.
            if (photoList != null && photoList.size() == picList.size()) {
                picList.clear();
                picList.addAll(photoList);
                sortVideoToFirst();//排序视频到最前面
                addphotoAdapter.notifyDataSetChanged();
            } else if (!TextUtils.isEmpty(newPicpath)) {
                picList.clear();
                NotePicBean picbean = new NotePicBean();
                picbean.setLocal_path(newPicpath);
                picList.add(picbean);
                sortVideoToFirst();//排序视频到最前面
                addphotoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing when the name derived from the path is empty or the file is missing or empty;
     * otherwise registers the video with the media store, makes a local thumbnail and adds a video
     * entry to all three lists.
     */
    public void dealWithEditVideo(String path, String name) {
        // 存至内容提供器
        if (TextUtils.isEmpty(name)) {
            return;
        }
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            ImageUtility.insertVideoToContentProbider(this, name, path);
            String thumbnailUri = ImageUtility.getVideoThum(path);// 本地的视频缩略图
            NotePicBean videoPath = new NotePicBean(path);
            videoPath.setType("video");
            videoPath.setThumbnail_path(thumbnailUri);
            picList.add(videoPath);
            originalPicList.add(videoPath);
            originalPicList_update.add(videoPath);
            sortVideoToFirst();
            addphotoAdapter.notifyDataSetChanged();
            onAddPhotos();
        }
    }

    @Nullable
    private void formatImage(String path, final OnFormatPhotoListener listener) {
        // onPreExecute and onPostExecute run on the main thread and show and close the loading
        // dialog; doInBackground does the file work.
        new AsyncTask<String, Integer, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ProgressDialogUtil.showLoading(getProgressDialog());
            }

            @Override
            protected String doInBackground(String... strings) {
                String path = strings[0];
                // The output name is the picName field as read when the task runs, not a value
                // captured at the call.
                path = ImageUtility.formatImage(path, picName);
                return path;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The listener runs before the dialog is closed, so the new entry is already in
                // the lists when loading ends.
                listener.onFormatResult(s);
                ProgressDialogUtil.dismissDialog(getProgressDialog());
            }
        }.execute(path);
    }

    @Override
    public void deleteOnePhoto(int position) {
        // Stops any playing clip first.
        MediaUtil.getInstance().stop();
        // An out-of-range position removes nothing but still refreshes the grid and buttons.
        if (picListShow.size() > position) {
            NotePicBean bean = picListShow.get(position);
            originalPicList_update.remove(bean);
            originalPicList.remove(bean);
            picList.remove(bean);
        }
        sortVideoToFirst();
        addphotoAdapter.notifyDataSetChanged();
        onAddPhotos();
    }

    /**
     * 在切换图集之后要跟着刷新操作
     */
    private void onAddPhotos() {
        int photoNum = 0;
        int videoNum = 0;
        int audioNum = 0;
        for (int i = 0; i < picList.size(); i++) {
            NotePicBean noteBean = picList.get(i);
            String type = noteBean.getType();
            if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("audio")) {
                audioNum++;

            } else if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("video")) {
                videoNum++;
            } else {
                // 从服务器 读取出来的视频和图片的type 都为空
                photoNum++;
            }
        }
        if (audioNum == 0) {
            takeVoiceBtn.setVisibility(View.VISIBLE);
        } else {
            takeVoiceBtn.setVisibility(View.GONE);
        }

        // Only one video is offered: the button hides once a video exists or when photos alone
        // fill the cap.
        if (videoNum == 1 || photoNum == pictureCountMax) {
            takeVideoBtn.setVisibility(View.GONE);
        } else {
            takeVideoBtn.setVisibility(View.VISIBLE);
        }

        // 图片和视频总数达到上限时隐藏添加按钮
        int currentNum = photoNum + videoNum;
        // Uses equality with the cap, so the buttons hide only when the total is exactly
        // pictureCountMax.
        if (currentNum == pictureCountMax) {
            takePhotoBtn.setVisibility(View.GONE);
            choosePhotoBtn.setVisibility(View.GONE);
        } else {
            takePhotoBtn.setVisibility(View.VISIBLE);
            choosePhotoBtn.setVisibility(View.VISIBLE);
        }
        currentPicNumTV.setText(String.valueOf(currentNum));
    }

    /**
     * Receives the formatted image path from formatImage, called on the main thread.
     */
    public interface OnFormatPhotoListener {
        void onFormatResult(String resultPath);
    }

    @Override
    protected void getToBeAddData() {
        // One timestamp fills all three time fields of the new report.
        String currentTime = getCreateTime();
        // picList is passed as the media, so a recorded voice clip is submitted with the photos
        // and videos.
        responseBean = new ReportBean(NoteType.Activity, getPayload(), currentTime, currentTime, currentTime, null, this.picList);
        commentAdd();
    }

    @Override
    protected void getToBeUpdateData() {
        responseBean.setPayload(getPayload());
        responseBean.setMedia(this.picList);
        // The private media come from originalPicList_update, the list that every add and delete
        // in this screen keeps in step.
        responseBean.setPrivateMedias(originalPicList_update);  //保存选择的图片
        // Only ever turns the flag on; an edit that never opened the filter screen leaves the
        // report's existing value.
        if( hadEnterFilterActivity){
            responseBean.setPrivateFilter(true);
        }
        commentUpdate();
    }

    private String getPayload() {
        return contentEditText.getText().toString().trim();
    }

    @Override
    protected boolean isCouldSubmit() {
        // The text field must not be empty, and at least one child must be chosen before the
        // report can be sent.
        if (!Utility.checkEdittextIsNotEmpty(this, contentEditText)) {
            return false;
        } else if (getChildrenList().size() == 0) {
            ToastShowHelper.showToast(R.string.toast_addKids, true, false);
            return false;
        }
        return true;
    }

    private void headBarInit(){
        // Add mode and edit mode use different action bar layouts.
        if(getIsUpdate()==false){
            ActionBarUtil.configAddActivity(this);
        }else{
            ActionBarUtil.configUpdateActivity(this);
        }
    }

    @Override
    protected boolean shouldShowExitWarn() {
        // Any text in the field triggers the warning in either mode.
        if (!TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
            return true;
        }
        if (!getIsUpdate()) { // 添加模式
            // In add mode, selected children alone are enough to warn.
            if (getChildrenList().size() > 0) {
                return true;
            }
        } else {// 修改模式
            if (!contentEditText.getText().toString().trim().equals(temp_content)) {
                return true;
            }
            // In edit mode the media count is compared first, then each loaded entry is looked for
            // in picList using the beans' equals.
            if (tempPicList.size() != picList.size()) {
                return true;
            }
            for (NotePicBean path : tempPicList) {
                if (!picList.contains(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected int getlayoutResId() {
        return R.layout.activity_report_editactivity;
    }


    public void showShower() {
        // Posted to the main looper with a 100 ms delay, and shown only when the text field, media
        // buttons and select-all view are all present.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (contentEditText != null && add_photo_btn_layout != null && getSelectAllChildren() != null) {
                    // Three spotlight steps in order: the text field, the media buttons, then the
                    // child selector.
                    SpotlightSequence.getInstance(ActivityActivity.this, ShowerUtils.getConfig())
                            .addSpotlight(contentEditText, "内容详情", "填写记录内容", "edit_activity")
                            .addSpotlight(add_photo_btn_layout, "添加多媒体 ", "添加图片或视频", "add_media")
                            .addSpotlight(getSelectAllChildren(), "添加学生 ", "选择单个或多个学生", "select_child")
                            .startSequence();
                }
            }
        }, 100);
    }

    private void showGuide() {
        // Same three targets as showShower, shown as three guide pages under one label with
        // alwaysShow(false).
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NewbieGuide.with(ActivityActivity.this).setLabel("add_activity_shower")//设置引导层标示区分多个引导层
                        .alwaysShow(false)
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(contentEditText, HighLight.Shape.ROUND_RECTANGLE, 5, 1)//添加高亮的view
                                .setBackgroundColor(getResources().getColor(R.color.shower_back))//设置背景色
                                .setLayoutRes(R.layout.add_activity_view_guide_1, R.id.imv_shower_next, R.id.imv_shower_close))
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(add_photo_btn_layout, HighLight.Shape.ROUND_RECTANGLE, 5, 1)
                                .setBackgroundColor(getResources().getColor(R.color.shower_back))//设置背景色
                                .setLayoutRes(R.layout.add_activity_view_guide_2, R.id.imv_shower_next, R.id.imv_shower_close))
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(getSelectAllChildren(), HighLight.Shape.ROUND_RECTANGLE, 5, 1)//添加高亮的view
                                .setBackgroundColor(getResources().getColor(R.color.shower_back))//设置背景色
                                .setLayoutRes(R.layout.add_activity_view_guide_3, R.id.imv_shower_next, R.id.imv_shower_close))
                        .show(R.id.imv_shower_close);
            }
        }, 100);
    }


    @Override
    public void onAddPic() {

    }

    /**
     * Keeps every non-audio entry in picList order; an entry with a null type is kept because the
     * comparison starts from the "audio" constant.
     */
    private void resetPicListShow() {
        // Cleared in place rather than replaced, because the adapter holds this same list object.
        picListShow.clear();
        for(int i = 0; i < picList.size(); i++){
            if(!"audio".equalsIgnoreCase(picList.get(i).getType())){
                picListShow.add(picList.get(i));
            }
        }
    }
}
