/*
 * Plays a local file or remote audio/video in a JZVideoPlayer-based view and can save that media
 * as a draft note. onCreate calls initData, which reads the extras, sets up the draft button and
 * audio image, then calls initPlayFile. initPlayFile plays a local file or an already cached
 * download. If neither exists, it calls playNetVideo, which checks the network and then
 * startPlayNetVideo streams the URL while downloading it to the cache. isMediaCached records
 * whether the cache file exists and decides whether saveDaft copies the local file or stores the
 * remote address.
 */
package com.lg.newbackend.ui.view.notes;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.imp.DownLoadFileListener;
import com.lg.newbackend.imp.FileDownModelImp;
import com.lg.newbackend.support.bus.EventBustManager;
import com.lg.newbackend.support.bus.RefreshNoteEvent;
import com.lg.newbackend.support.database.dao.DraftNoteDBDao;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.file.FileUtility;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.NetConnectUtil;
import com.lg.newbackend.support.utility.SaveDraftUtil;
import com.lg.newbackend.support.utility.UseDataUtil;
import com.lg.newbackend.ui.view.widget.easeui.BaseActivity;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayer extends BaseActivity {

    private HomeObservationVideoPlayer player;
    /**
     * Holds the local path or remote URL from the PATHORURL extra.
     */
    private String pathOrRul;
    private boolean isRecordImage = false;
    private String type;
    public static final String IS_RECORD_IMAGE = "isRecordImage";
    public static final String TYPE = "Type";//类型
    public static final String PATHORURL = "PathOrUrl";//地址url
    String content;
    private boolean isAudio;
    /**
     * Both paths are set only for recorded remote media in initPlayFile, and saveDaft reads them.
     */
    private String local_media_record_thumbnails;
    private String local_media_record;//录制的音频视频文件
    /**
     * Written in the download listener and read by the draft click, hence volatile.
     */
    private volatile boolean isMediaCached = false;
    private static final String TAG = "TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        player = (HomeObservationVideoPlayer) findViewById(R.id.videoplayer);
        initData();
    }


    /**
     * An empty address shows an error toast and nothing plays.
     */
    private void initPlayFile() {

        if (TextUtils.isEmpty(pathOrRul)) {
            ToastShowHelper.showSourceErrorToast(this,0,getString(R.string.play_video_error));
            return;
        }

        // Only the exact name "FILEPATH" picks the local branch; any other type is treated as
        // remote.
        if (type.equals(FileType.FILEPATH.toString())) {
            File file = new File(pathOrRul);
            // A local path that doesn't exist is passed to network playback unchanged.
            if (file.exists()) {
                player.setUp("" + file.getAbsolutePath(), 0, getString(R.string.button_back));//设置地址
                player.startButton.performClick();//播放视频
            } else {
                Log.d(TAG, "=====>play net");
                playNetVideo(pathOrRul);
            }
        } else {//远程
            // The hashed name matches the one startPlayNetVideo downloads to, so replaying the
            // same URL finds the cached file.
            String fileNameOnDisk = new HashCodeFileNameGenerator().generate(pathOrRul);//移动到应该有的文件夹里面去
            String filePathOnDisk = GlobalConstant.VIDEO_CACHE_PATH + fileNameOnDisk;
            File file = new File(filePathOnDisk);

            // A recorded clip's thumbnail is expected in the image cache under the same hash plus
            // ".jpg".
            if (isRecordImage) {
                local_media_record = file.getAbsolutePath();//获取实际文件

                String fileNameThumbnails = new HashCodeFileNameGenerator().generate(pathOrRul) + ".jpg";//移动到应该新建的文件夹里面去
                File old = new File(GlobalConstant.ACTIVITY_IMAGECACHE_PATH + fileNameThumbnails);//已经存在的
                local_media_record_thumbnails = old.getAbsolutePath();
            }
            Log.d(TAG, "video path:" + pathOrRul);
            if (file.exists()) {
                // An existing cache file counts as cached, so a draft can copy it without a new
                // download.
                isMediaCached = true;
                player.setUp("" + file.getAbsolutePath(), 0, getString(R.string.button_back));//设置地址
                player.startButton.performClick();//播放视频
            } else {
                Log.d(TAG, "=====>play net");
                playNetVideo(pathOrRul);
            }
        }
    }

    /**
     * Only FILEPATH is compared by name; WEBURL acts like any other non-matching type.
     */
    public enum FileType {
        FILEPATH,
        WEBURL,
    }

    /**
     * 初始化数据
     */
    private void initData() {
        isRecordImage = getIntent().getBooleanExtra(IS_RECORD_IMAGE, false);
        type = getIntent().getStringExtra(TYPE);
        content = getIntent().getStringExtra("content");
        isAudio = getIntent().getBooleanExtra("isAudio", false);
        // Unless the "saveDraft" extra is true, the draft listener is cleared.
        boolean isCanSaveDraft = getIntent().getBooleanExtra("saveDraft", false);//是否可以保存草稿
        Log.d(TAG, "播放的媒体类型为：" + type);
        pathOrRul = getIntent().getStringExtra(PATHORURL);//地址
        if (!TextUtils.isEmpty(content)) {
            player.setContentText(content);
        }


        if (isCanSaveDraft) {
            player.setOnDarftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDaft();
                }
            });
        } else {
            player.setOnDarftClickListener(null);
        }

        // A ".aac" address or the isAudio flag shows the current chat child's avatar, or an empty
        // string when there is no child.
        if ((pathOrRul != null && pathOrRul.endsWith(".aac")) || (pathOrRul != null && isAudio)) {

            String childAvatar = "";
            if (GlobalApplication.getInstance().getCurrentChatChildBean() != null) {
                childAvatar = GlobalApplication.getInstance().getCurrentChatChildBean().getChildAvatar();
            }
            player.setAudioImage(childAvatar);
        }

        initPlayFile();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player on pause so playback doesn't go on after the screen leaves the
        // foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only AUDIO_SERVICE comes from the application context; every other service goes through
        // the normal wrapper.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes back (for example when leaving full screen), the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 播放远程视频
     * 如果是wifi 直接播放，
     * 不是wifi 则提示用户，禁止不提示
     */
    private void playNetVideo(final String pathOrRul) {
        // With no network a toast is shown and nothing plays.
        if (!NetConnectUtil.isNetworkConnected(this)) {
            ToastShowHelper.showToast(R.string.network_not_connect, true, true);
            return;
        }
        // Off wifi a data-use dialog asks first: negative closes the screen, positive turns the
        // warning off and plays, and neutral or any other button just plays.
        if (!NetConnectUtil.isWifiConnected(this)) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE://取消
                            finish();
                            break;

                        case DialogInterface.BUTTON_POSITIVE://禁止提示
                            UserDataSPHelper.saveShouldShowUserDataDialog(false);
                            startPlayNetVideo(pathOrRul);
                            break;

                        case DialogInterface.BUTTON_NEUTRAL://继续
                        default:
                            startPlayNetVideo(pathOrRul);
                            break;
                    }
                }
            };
            UseDataUtil.showUseDataWarnDialog(this, listener);
        } else {
            startPlayNetVideo(pathOrRul);
        }
    }

    private void startPlayNetVideo(String pathOrRul) {
        // The cache name is built from the field, not the parameter; the callers here pass the
        // same value, so this is the path initPlayFile checks.
        String fileNameOnDisk = new HashCodeFileNameGenerator().generate(this.pathOrRul);//移动到应该有的文件夹里面去
        String filePathOnDisk = GlobalConstant.VIDEO_CACHE_PATH + fileNameOnDisk;//或许音频也在这个文件里面，算了，即使存放到文件夹里面，也没有什么不好
        FileDownModelImp imp = new FileDownModelImp();
        // The download runs while the player streams the same URL; a failed download leaves
        // isMediaCached unchanged.
        imp.downLoadFile(pathOrRul, filePathOnDisk, new DownLoadFileListener() {
            @Override
            public void onDownLoadSuccess(String respone) {
                isMediaCached = true;
            }

            @Override
            public void onDownLoadFail() {
            }
        });
        player.setUp(pathOrRul, 0, getString(R.string.chat_video));//设置地址
        player.startButton.performClick();//播放视频

    }

    /**
     * Nothing is saved without a current chat child. The draft gets a millisecond timestamp as its
     * identity, this child, the content text, and the user, group and center ids.
     */
    private void saveDaft() {

        ChildBean currentChatChildBean = GlobalApplication.getInstance().getCurrentChatChildBean();
        if (currentChatChildBean == null) {
            return;
        }

        ObservationBean observationBean = new ObservationBean();
        observationBean.setIdentifty(DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS"));
        observationBean.setIsDraft(true);
        observationBean.setType(NoteType.Normal);
        observationBean.clearAndSetChildren(currentChatChildBean.createChildInNote());//chindids

        observationBean.setPayload(TextUtils.isEmpty(content) ? "" : content);//content
        observationBean.setCreate_at(DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS"));

        observationBean.setUser_id(GlobalApplication.getInstance().getUserId_2());
        observationBean.setGroupId(GlobalApplication.getInstance().getGroupId());
        observationBean.setCenterIds(GlobalApplication.getInstance().getAccountBean().getCenter_Id());

        List<NotePicBean> localPaths = new ArrayList<>();
        NotePicBean notePicBean;
        // A recorded file with a fully downloaded cache file is copied to a hash name ending in
        // ".aac" or ".mp4". Only video gets thumbnail and snapshot paths. Any other case stores
        // the remote address.
        boolean isCopiedVideo = false;
        if (isRecordImage && !TextUtils.isEmpty(local_media_record) && isMediaCached) {

            String fileName = null;
            if (isAudio) {
                fileName = new HashCodeFileNameGenerator().generate(pathOrRul) + ".aac";//只是取文件上传的时候的地址，用于网络上传并没有什么用
            } else {
                fileName = new HashCodeFileNameGenerator().generate(pathOrRul) + ".mp4";//只是取文件上传的时候的地址，用于网络上传并没有什么用

            }
            String filePath = GlobalConstant.VIDEO_CACHE_PATH + fileName;
            // The copy keeps the cache file under its own name and gives the draft its own file
            // with an extension.
            FileUtility.copyFile(local_media_record, filePath);

            notePicBean = new NotePicBean(filePath);//本地文件
            if (!isAudio) {
                isCopiedVideo = true;
                notePicBean.setThumbnail_path(local_media_record_thumbnails);
                notePicBean.setSnapshot_url(local_media_record_thumbnails);
            } else {
                notePicBean.setThumbnail_path("");
                notePicBean.setSnapshot_url("");
            }
            notePicBean.setRecordVideo(true);//用于判断此时拍照还是录制视频

        } else {
            // Without a recorded, cached file the draft keeps the original address.
            notePicBean = new NotePicBean(pathOrRul);//云端地址
        }

        // A ".mp4" ending or a copied recorded video marks the media as video. Everything else is
        // stored as audio.
        if (pathOrRul.endsWith(".mp4") || isCopiedVideo) {
            notePicBean.setType("video");
        } else {
            notePicBean.setType("audio");

        }
        //添加媒体
        localPaths.add(notePicBean);
        observationBean.setMedia(localPaths);

        // The refresh event follows the insert so note lists reload with the new draft, then both
        // a toast and a save dialog confirm it.
        DraftNoteDBDao.insertOneDraftNote(observationBean);
        EventBustManager.post(new RefreshNoteEvent());
        Toast.makeText(this, this.getResources().getString(R.string.toast_save_successfully), Toast.LENGTH_SHORT).show();
        SaveDraftUtil.showSaveDraftSuccess(this);
    }
}
