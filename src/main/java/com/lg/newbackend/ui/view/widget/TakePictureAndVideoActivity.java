/*
 * Runs a full-screen capture screen where the user takes photos or records a video through a
 * CameraContainer, and the results gather in the container's media list, which a preview grid
 * shows. A horizontal mode picker calls switchMode. That method swaps which shutter buttons are
 * visible, tells the container which mode to use and clears the list. Shutter clicks go through
 * onClick, and finished photos come back through the TakePictureListener callbacks. When only one
 * photo is allowed, each shot opens a preview screen whose result either returns the list or
 * discards it. The flags isRecordingVideo and isRecordingAudio are shared by onClick, switchMode,
 * save and onBackPressed, and each of those checks a flag before stopping a recording.
 */
package com.lg.newbackend.ui.view.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.R;
import com.lg.newbackend.support.communication.RecorderUtil;
import com.lg.newbackend.support.enums.MediaType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.NewCameraUtil;
import com.lg.newbackend.ui.adapter.global.ModeAdapter;
import com.lg.newbackend.ui.view.camera.GridViewAdapter;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.widget.easeui.ui.EaseShowImageActivity;
import com.linj.camera.view.CameraContainer;
import com.linj.camera.view.CameraView;
import com.linj.camera.view.MediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class TakePictureAndVideoActivity extends BaseActivity implements View.OnClickListener, CameraContainer.TakePictureListener {
    public static final String TAG = ("CameraAty");

    private CameraContainer mContainer;
    private ImageView mFlashView;
    private ImageView mSwitchCameraView;
    private ImageButton mCameraShutterButton;
    private ImageButton mRecordShutterButton;
    private ImageButton mAudioShutterButton;
    private ImageView mVideoIconView;
    private ImageView mSwitchModeButton;
    private RecorderUtil recordAudioUtil;
    private static final int MODE_PICTURE = 0;
    private static final int MODE_VIDEO = 1;
    private View mHeaderBar;
    private View audio_view;
    private View cancel_layout;
    private View save_draft_layout;
    private TextView save_text_view;
    private ImageView mcphone;
    private Chronometer chronometer;
    private GridView preview_gridview;
    private GridViewAdapter adapter;
    private String mSaveRoot;
    /**
     * Static, so one value is shared by every instance in the process; initData overwrites it on
     * each creation and it defaults to 1. Only the picture count check, its toast and
     * onTakePictureEnd read it.
     */
    private static int MAX_NUM = 1;//最多可拍摄的照片数
    private boolean isRecordingVideo = false;
    private boolean isRecordingAudio = false;//正在录制音频
    private AutoLocateHorizontalView modeView;
    private ModeAdapter modeAdapter;
    /**
     * Holds the list returned by mContainer.getMediaList(); the adapter is built over this same
     * reference, so every add or clear here is followed by notifyDataSetChanged to refresh the
     * grid.
     */
    private ArrayList<MediaBean> mediaList;

    private MediaType mediaType = MediaType.PICTURE;
    /**
     * Takes the picker position directly in switchMode, so MODE_PICTURE and MODE_VIDEO must stay
     * equal to the positions of the picture and video labels.
     */
    private int currentMode = MODE_VIDEO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this and the
        // fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.camera);
        // findViews must run before initListeners and initData, because both dereference the view
        // fields it fills.
        findViews();
        initListeners();

        initData(savedInstanceState);

    }

    //获取数据
    public void initData(Bundle savedInstanceState) {
        //最多几张照片
        if (savedInstanceState == null) {
            // On first launch the limit comes from the caller's "max_num" extra; on recreation it
            // comes from the value written in onSaveInstanceState.
            MAX_NUM = getIntent().getIntExtra("max_num", 1);
        } else {
            MAX_NUM = savedInstanceState.getInt("max_num", 1);
        }

        //下边拍摄的照片列表
        mediaList = mContainer.getMediaList();
        // Built over mediaList, so the grid shows whatever the container and this activity add to
        // or remove from that list.
        adapter = new GridViewAdapter(this, mediaList);
        preview_gridview.setAdapter(adapter);

        mSaveRoot = "test";
        // Files are saved under the fixed root string "test".
        mContainer.setRootPath(mSaveRoot);//设置文件保存文件夹路径

        // Messages from the container with what == 1 end video recording; stopRecord does nothing
        // when no video is recording.
        mContainer.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    stopRecord();//时间到了
                }
            }
        });

        // Label order matters: index 0 is the photo label and index 1 the video label, which match
        // MODE_PICTURE and MODE_VIDEO when switchMode receives the position.
        String[] arr = {getResources().getString(R.string.chat_photo2), getResources().getString(R.string.chat_video)};
        modeAdapter = new ModeAdapter(this, Arrays.asList(arr));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置 recyclerview 布局方式为横向布局
        modeView.setLayoutManager(linearLayoutManager);
        modeView.setInitPos(0);
        modeView.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {

            @Override
            public void selectedPositionChanged(int position) {
                switchMode(position);
            }
        });
        modeView.setAdapter(modeAdapter);
        // A click only scrolls the picker to the item; the mode change itself happens in the
        // selection listener above.
        modeAdapter.setOnItemClickListener(new ModeAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                modeView.moveToPosition(position);//Locate 到当前位置
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("max_num", MAX_NUM);
    }

    public void initListeners() {
        PackageManager pm = getPackageManager();
        // Devices without a flash hide the flash button, though its click listener is still
        // attached below.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            mFlashView.setVisibility(View.GONE);
        }
        mCameraShutterButton.setOnClickListener(this);
        mRecordShutterButton.setOnClickListener(this);
        mAudioShutterButton.setOnClickListener(this);
        mFlashView.setOnClickListener(this);
        mSwitchModeButton.setOnClickListener(this);
        mSwitchCameraView.setOnClickListener(this);
        cancel_layout.setOnClickListener(this);
        save_draft_layout.setOnClickListener(this);

    }

    public void findViews() {
        mHeaderBar = findViewById(R.id.camera_header_bar);
        mContainer = (CameraContainer) findViewById(R.id.container);
        mVideoIconView = (ImageView) findViewById(R.id.videoicon);
        mCameraShutterButton = (ImageButton) findViewById(R.id.btn_shutter_camera);
        mRecordShutterButton = (ImageButton) findViewById(R.id.btn_shutter_record);
        mAudioShutterButton = (ImageButton) findViewById(R.id.btn_shutter_audio);
        mSwitchCameraView = (ImageView) findViewById(R.id.btn_switch_camera);
        mFlashView = (ImageView) findViewById(R.id.btn_flash_mode);
        mSwitchModeButton = (ImageView) findViewById(R.id.btn_switch_mode);
        preview_gridview = (GridView) findViewById(R.id.preview_gridview);
        cancel_layout = findViewById(R.id.cancel_layout);
        save_draft_layout = findViewById(R.id.save_draft_layout);
        save_text_view = (TextView) findViewById(R.id.tv_save);
        modeView = (AutoLocateHorizontalView) findViewById(R.id.recyleview);
        audio_view = findViewById(R.id.audio_view);
        mcphone = (ImageView) audio_view.findViewById(R.id.mcphone);
        chronometer = (Chronometer) audio_view.findViewById(R.id.chronometer);
        audio_view.setVisibility(View.GONE);
        save_text_view.setText(R.string.save);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_flash_mode:// 切换闪光灯模式
                // Cycles ON → OFF → AUTO → TORCH → ON and updates the icon to match; any other
                // mode leaves both unchanged.
                if (mContainer.getFlashMode() == CameraView.FlashMode.ON) {
                    mContainer.setFlashMode(CameraView.FlashMode.OFF);
                    mFlashView.setImageResource(R.drawable.btn_flash_off);
                } else if (mContainer.getFlashMode() == CameraView.FlashMode.OFF) {
                    mContainer.setFlashMode(CameraView.FlashMode.AUTO);
                    mFlashView.setImageResource(R.drawable.btn_flash_auto);
                } else if (mContainer.getFlashMode() == CameraView.FlashMode.AUTO) {
                    mContainer.setFlashMode(CameraView.FlashMode.TORCH);
                    mFlashView.setImageResource(R.drawable.btn_flash_torch);
                } else if (mContainer.getFlashMode() == CameraView.FlashMode.TORCH) {
                    mContainer.setFlashMode(CameraView.FlashMode.ON);
                    mFlashView.setImageResource(R.drawable.btn_flash_on);
                }
                break;
            case R.id.btn_shutter_audio:// 点击音频录制
                if (isRecordingAudio) {
                    stopRcordAudio();
                } else {
                    startRcordAudio();
                }
                break;
            case R.id.btn_shutter_camera:// 点击拍照按钮
                // The photo shutter is ignored outside picture mode.
                if (currentMode != MODE_PICTURE) {
                    break;
                }

                // For example, with MAX_NUM 3 and three pictures already in the list, the count is
                // not below 3, so the toast shows the limit instead. Otherwise the shutter and
                // camera switch stay unclickable until onTakePictureEnd, so a second capture or a
                // camera switch cannot start mid-shot.
                if (NewCameraUtil.getMediaNum(mediaList, MediaType.PICTURE.getName()) < MAX_NUM) {
                    mCameraShutterButton.setClickable(false);// 禁用拍照按钮
                    mSwitchCameraView.setClickable(false);// 禁用前后切换按钮
                    mContainer.takePicture(this);// 进行拍照
                } else {
                    ToastShowHelper.showToast(getString(R.string.dialog_max_four_picture, MAX_NUM), true, false);
                }
                break;
            case R.id.btn_shutter_record:// 开始录像
                // The record shutter does anything only when Utility.verifyClickTime() returns
                // true, and only in video mode.
                if (Utility.verifyClickTime()) {
                    if (currentMode != MODE_VIDEO) {
                        break;
                    }
                    // Only one video may be held; once the list has one, further record taps only
                    // show the toast.
                    if (NewCameraUtil.getMediaNum(mediaList, MediaType.VIDEO.getName()) >= 1) {
                        ToastShowHelper.showToast(getString(R.string.dialog_max_one_video), true, false);
                        break;
                    }
                    if (!isRecordingVideo) {
                        // The flag takes the container's result, so when the start fails the
                        // camera, flash and mode controls stay enabled.
                        isRecordingVideo = mContainer.startRecord();
                        if (isRecordingVideo) {
                            mSwitchCameraView.setEnabled(false);// 禁用前后切换
                            mFlashView.setEnabled(false);// 禁用闪光灯切换
                            mSwitchModeButton.setEnabled(false);// 禁用模式切换
                            mRecordShutterButton.setBackgroundResource(R.drawable.btn_shutter_recording);
                        }
                    } else {
                        stopRecord();
                    }
                }
                break;
            case R.id.btn_switch_camera:
                // While a video is recording the front and back cameras cannot be switched; return
                // and break have the same effect here.
                if (isRecordingVideo) return;// 正在录像的时候禁止切换前后置摄像头
                mContainer.switchCamera();
                break;
            case R.id.cancel_layout:
                // Cancel goes through onBackPressed, so unsaved media still triggers the save or
                // discard dialog.
                onBackPressed();
                break;
            case R.id.save_draft_layout:
                save();
                break;
            default:
                break;
        }
    }


    /**
     * 停止录制音频
     */
    private void stopRcordAudio() {
        // The flag is cleared first, even when no recorder was ever created.
        isRecordingAudio = false;
        if (recordAudioUtil != null) {
            recordAudioUtil.stopRecording();
            //选择第一帧动画
            AnimationDrawable animationDrawable = (AnimationDrawable) mcphone.getDrawable();
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            //计时停止
            com.lg.newbackend.support.utility.Utility.timerStop(chronometer);
            //文件路径
            File f = new File(recordAudioUtil.getFilePath());
            // Only a recording file that exists and is non-empty is added, with type "audio".
            if (f.exists() && f.length() > 0) {
                MediaBean mediaBean = new MediaBean();
                mediaBean.setType("audio");
                mediaBean.setFilePath(recordAudioUtil.getFilePath());
                mediaList.add(mediaBean);
                adapter.notifyDataSetChanged();

            }
        }
    }

    private void startRcordAudio() {
        if (recordAudioUtil == null) {
            // The recorder is created on the first recording and reused afterwards.
            recordAudioUtil = new RecorderUtil(".aac");
        }
        isRecordingAudio = true;
        //其他设置
        mAudioShutterButton.setBackgroundResource(R.drawable.btn_shutter_recording);
        //录制音频
        recordAudioUtil.startRecording();
        //动画
        AnimationDrawable animationDrawable = (AnimationDrawable) mcphone.getDrawable();
        animationDrawable.start();
        //启动计时器
        com.lg.newbackend.support.utility.Utility.timerStart(chronometer);
    }

    private void switchMode(int position) {

        // The picker position is stored unchanged as the current mode.
        currentMode = position;
        if (position == MODE_PICTURE) {
            audio_view.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);
            mSwitchModeButton.setImageResource(R.drawable.ic_switch_camera);
            mCameraShutterButton.setVisibility(View.VISIBLE);
            mRecordShutterButton.setVisibility(View.GONE);
            mAudioShutterButton.setVisibility(View.GONE);
            mHeaderBar.setVisibility(View.VISIBLE);
            mContainer.switchMode(0);// 拍照模式

            // Any active recording is stopped before the list is cleared. Switching modes
            // therefore discards everything captured so far, photos included.
            if (isRecordingVideo)
                stopRecord();
            else if (isRecordingAudio)
                stopRcordAudio();

            // Both flags are reset here even though the stop methods already clear them.
            isRecordingVideo = false;
            isRecordingAudio = false;

            mediaList.clear();
            mediaType = MediaType.PICTURE;
            adapter.setMediaMode(mediaType.getIndex());
            adapter.notifyDataSetChanged();
        } else if (position == MODE_VIDEO) {
            audio_view.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);
            mSwitchModeButton.setImageResource(R.drawable.ic_switch_video);
            mCameraShutterButton.setVisibility(View.GONE);
            mRecordShutterButton.setVisibility(View.VISIBLE);
            mAudioShutterButton.setVisibility(View.GONE);
            mHeaderBar.setVisibility(View.VISIBLE);

            if (isRecordingAudio)
                stopRcordAudio();

            isRecordingAudio = false;

            // The container gets 5 for video mode, where picture mode passes 0.
            mContainer.switchMode(5);// 录像模式
            mediaList.clear();
            mediaType = MediaType.VIDEO;
            adapter.setMediaMode(mediaType.getIndex());
            adapter.notifyDataSetChanged();
        }
    }


    protected void save() {
        // Active recordings are stopped before the list is packed, so a recording in progress ends
        // before the list is returned.
        if (isRecordingVideo) stopRecord();//停止录像
        if (isRecordingAudio) stopRcordAudio();//停止录音
        //数据
        Intent intent = new Intent();
        // The caller gets the whole media list as "media_list" with RESULT_OK; the list may be
        // empty.
        intent.putExtra("media_list", mediaList);
        setResult(RESULT_OK, intent);//返回媒体列表
        finish();
    }

    /**
     * 停止录像，停止计时器
     */
    private void stopRecord() {
        // This does nothing unless a video is recording, so the handler, switchMode, save and
        // onBackPressed can all call it without checking.
        if (isRecordingVideo) {
            mContainer.stopRecord(this);
            isRecordingVideo = false;
            mSwitchCameraView.setEnabled(true);// 启用前后切换
            mFlashView.setEnabled(true);// 启用闪光灯切换
            mSwitchModeButton.setEnabled(true);// 启用模式切换
            mRecordShutterButton.setBackgroundResource(R.drawable.btn_shutter_record);
        }
    }

    @Override
    public void onTakePictureEnd(Bitmap bm) {
        // Re-enables the controls that the photo shutter disabled before the capture.
        mCameraShutterButton.setClickable(true);
        mSwitchCameraView.setClickable(true);
        // In single-photo mode each capture goes straight to the preview screen.
        if (MAX_NUM == 1) {
            previewPicture();
        }

    }

    //浏览图片
    private void previewPicture() {
        // Previews the first item's file path; request code 180 is handled in onActivityResult.
        if (mediaList != null && mediaList.size() > 0) {
            Intent intent = new Intent(this, EaseShowImageActivity.class);
            intent.putExtra("localUrl", mediaList.get(0).filePath);
            startActivityForResult(intent, 180);
        }
    }

    @Override
    public void onAnimtionEnd(Bitmap animBitmap, boolean confirm) {
        // The grid is refreshed once the container's capture animation ends, so the new item
        // appears.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        if (!mediaList.isEmpty()) {
            // With media in the list, back asks the user first. Saving returns the list through
            // save(). Discarding finishes without setting a result, so the caller gets no
            // "media_list".
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_titile_warning)
                    .setMessage(R.string.dialog_media_not_save)
                    .setPositiveButton(R.string.nemu_save_draft, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            save();
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.dialog_titile_discard, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .create().show();
        } else {
            // With an empty list, back during video recording only stops the recording; a second
            // back leaves the screen.
            if (isRecordingVideo)
                stopRecord();
            else
                super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 180:// 图片预览返回
                // Any result other than RESULT_OK clears the list, which drops the single photo
                // and keeps the user on the camera; RESULT_OK returns the list to the caller
                // through save().
                if (resultCode != RESULT_OK) {
                    mediaList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    save();
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after teardown; the VM is free to ignore the request.
        System.gc();
    }
}
