/*
 * Displays one NotePicBean page inside the large-image pager: an item with an empty type is loaded
 * as a zoomable image, and any other type is shown in the video player. The host sets the item,
 * the edit flag and the edit listener through the setters before the view is created; with no
 * item, the layout is returned empty. Visibility hints from the pager decide when a video is
 * prepared and when playback stops. A video plays from its local file, from a cached copy named by
 * hashing its URL, or is streamed after network checks while a copy downloads into that cache.
 */
package com.lg.newbackend.ui.view.photoviewer;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.imp.DownLoadFileListener;
import com.lg.newbackend.imp.FileDownModelImp;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.libs.photoviewer.PhotoView;
import com.lg.newbackend.support.libs.photoviewer.PhotoViewAttacher;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.NetConnectUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.UseDataUtil;
import com.lg.newbackend.ui.view.notes.HomeObservationVideoPlayer;
import com.lg.newbackend.ui.view.notes.VideoPlayer;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ViewLargeImageFragment extends Fragment {
    /**
     * Set by setNotePhoto; onCreateView and setUserVisibleHint both branch on its type, and in
     * both an empty type means an image.
     */
    private NotePicBean notePhoto;
    private boolean canEdit;
    private PhotoView imageView;
    private ProgressBar progressbar;
    private HomeObservationVideoPlayer videoPlayer;
    private DisplayImageOptions options;
    private Button btnEditPhone;
    StartEditPhoto startEditPhoto;

    public ViewLargeImageFragment() {

    }

    /**
     * Keeps the latest visibility hint, because the pager can send it before the view exists;
     * onCreateView then uses it to start the video of a page that is already visible.
     */
    private boolean isShowCurrent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Callback fired by the edit button; the host installs it with setStartEditListener.
     */
    public interface StartEditPhoto {
        void selectPhoto();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without an item, the inflated layout is returned as it is and videoPlayer stays null,
        // which makes later visibility hints return early.
        View view = inflater.inflate(R.layout.fragment_view_large_image, null);
        if (notePhoto == null) {
            return view;
        }
        imageView = (PhotoView) view.findViewById(R.id.vlif_image);
        progressbar = (ProgressBar) view.findViewById(R.id.vlif_loading);
        videoPlayer = (HomeObservationVideoPlayer) view.findViewById(R.id.videoPlayer);
        btnEditPhone = ((Button) view.findViewById(R.id.edit_photo));
        btnEditPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startEditPhoto.selectPhoto();
            }
        });
        // An empty type shows the PhotoView and hides the player; any non-empty type does the
        // reverse.
        if (TextUtils.isEmpty(notePhoto.getType())) {
            imageView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
        }


        if (TextUtils.isEmpty(notePhoto.getType())) {
            options = ImageLoaderUtil
                    .createViewPagerLargeDisplayImageOptions();
            Log.d("TAG", "图片地址:" + notePhoto.getThumbnailsUriOrFilePath());
            ImageLoaderUtil.getImageLoader().displayImage(notePhoto.getThumbnailsUriOrFilePath(),
                    imageView, options, new ImageLoadingListener() {
                        public void onLoadingStarted(String imageUri, View view) {
                            // The edit button stays hidden while loading, on failure and on
                            // cancel, and can appear only once the image has loaded.
                            progressbar.setVisibility(View.VISIBLE);
                            if (null != btnEditPhone)
                                btnEditPhone.setVisibility(View.GONE);
                        }

                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            progressbar.setVisibility(View.GONE);
                            if (null != btnEditPhone)
                                btnEditPhone.setVisibility(View.GONE);
                        }

                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressbar.setVisibility(View.GONE);
                            // 可编辑且非部分国家显示可编辑按钮
                            if (null != btnEditPhone
                                    && canEdit && !PropertyUtil.isCn())
                                btnEditPhone.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressbar.setVisibility(View.GONE);
                            if (null != btnEditPhone)
                                btnEditPhone.setVisibility(View.GONE);
                        }
                    });

            // Tapping the image closes the whole viewer activity, not just this page.
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    getActivity().finish();
                }
            });
        } else {
            // A video page created while already visible loads its video here, because the earlier
            // hint had no player to work with.
            if (isShowCurrent) {
                initPlayFile();
            }
        }

        return view;
    }

    /**
     * Called by the pager as pages change. Leaving a page while its video plays pauses it and
     * releases all players. Showing a page loads the video again.
     */
    @Override
    public void setUserVisibleHint(boolean isShowCurrent) {
        super.setUserVisibleHint(isShowCurrent);
        this.isShowCurrent = isShowCurrent;
        if (videoPlayer == null) {
            return;
        }
        // Image pages need no playback handling.
        if (TextUtils.isEmpty(notePhoto.getType())) {
            return;
        }
        JZVideoPlayer videoPlayer = JZVideoPlayerManager.getCurrentJzvd();
        if (!isShowCurrent && videoPlayer != null && videoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {//slide to next video will stop and release
            JZVideoPlayer.goOnPlayOnPause();
            JZVideoPlayer.releaseAllVideos();
        } else if (isShowCurrent) {
            //设置选中后，自动播放
            if (!TextUtils.isEmpty(notePhoto.getType())) {
                initPlayFile();
            }
        }

    }

    /**
     * 加载视频文件
     */
    private void initPlayFile() {
        // Picks the source: with no public URL, the local path is played as a file; otherwise the
        // URL is used. An empty source or a missing local file shows the play-error toast instead.
        // For a URL, the file under VIDEO_CACHE_PATH named by HashCodeFileNameGenerator is played
        // when it exists. That is the same name startPlayNetVideo downloads to, so a streamed
        // video plays from disk on later visits.
        btnEditPhone.setVisibility(View.GONE);
        String mediaPath;
        String playType;
        if (TextUtils.isEmpty(notePhoto.getPublic_url())) {
            mediaPath = notePhoto.getLocal_path();
            playType = VideoPlayer.FileType.FILEPATH.toString();
        } else {
            mediaPath = notePhoto.getPublic_url();
            playType = VideoPlayer.FileType.WEBURL.toString();
        }
        if (TextUtils.isEmpty(mediaPath)) {// 播放失败
            ToastShowHelper.showSourceErrorToast(getActivity(), 0,
                    GlobalApplication.getInstance().getApplicationContext().getString(R.string.play_video_error));
            return;
        }
        if (playType.equals(VideoPlayer.FileType.FILEPATH.toString())) {
            File file = new File(mediaPath);
            if (file.exists()) {
                videoPlayer.setUp("" + file.getAbsolutePath(),
                        0, getString(R.string.button_back));
            } else {
                // The local file is missing, so the video cannot be played.
                ToastShowHelper.showSourceErrorToast(getActivity(), 0,
                        GlobalApplication.getInstance().getApplicationContext().getString(R.string.play_video_error));
            }
        } else {
            HashCodeFileNameGenerator hashCodeFileNameGenerator = new HashCodeFileNameGenerator();
            String fileName = hashCodeFileNameGenerator
                    .generate(mediaPath);
            String filePath = GlobalConstant.VIDEO_CACHE_PATH
                    + fileName;
            File file = new File(filePath);
            Log.d("TAG", "video path:" + mediaPath);
            if (file.exists()) {
                videoPlayer.setUp("" + file.getAbsolutePath(),
                        0, getString(R.string.button_back));
            } else {
                //无网，不可浏览网络视频；有网判断wifi，非wifi，弹窗，弹窗点击运营商继续播放，则按钮切换为中国时，wifi可播放
                Log.d("TAG", "=====>play net");
                playNetVideo(mediaPath);
            }
        }
    }

    /**
     * 播放网络文件
     *
     * @param filePath
     */
    private void playNetVideo(final String filePath) {
        // With no network this stops with a toast; on wifi it plays at once; on any other
        // connection it goes through the mobile-data warning dialog first.
        if (!NetConnectUtil.isNetworkConnected(getActivity())) {//无网，提示不可播放
            ToastShowHelper.showToast(R.string.network_not_connect, true, true);
            return;
        }
        if (!NetConnectUtil.isWifiConnected(getActivity())) {//运营商网络,弹框二次确认；不再提示，直接播放
            UseDataUtil.showUseDataWarnDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position) {
                    switch (position) {

                        // The positive button saves the do-not-ask-again choice, then falls
                        // through to the neutral case to play. The negative button closes the
                        // viewer, and any other button also plays.
                        case DialogInterface.BUTTON_POSITIVE:
                            //不再提示
                            UserDataSPHelper.saveShouldShowUserDataDialog(false);
                        case DialogInterface.BUTTON_NEUTRAL:
                            startPlayNetVideo(filePath);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            getActivity().finish();
                            break;

                        default:
                            startPlayNetVideo(filePath);
                            break;

                    }
                }
            });
        } else { //直接播放
            startPlayNetVideo(filePath);
        }

    }

    private void startPlayNetVideo(final String filePath) {
        //播放网络视频，并缓存文件
        HashCodeFileNameGenerator hashCodeFileNameGenerator = new HashCodeFileNameGenerator();
        String fileName = hashCodeFileNameGenerator
                .generate(filePath);
        String filePath2 = GlobalConstant.VIDEO_CACHE_PATH
                + fileName;
        FileDownModelImp netmodel = new FileDownModelImp();
        netmodel.downLoadFile(filePath, filePath2, new DownLoadFileListener() {
            @Override
            public void onDownLoadSuccess(String path) {

            }

            @Override
            public void onDownLoadFail() {

            }
        });
        videoPlayer.setUp(filePath, 0, getString(R.string.chat_video));
        videoPlayer.startButton.performClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page releases every player, so no video keeps playing in the background.
        JZVideoPlayer.releaseAllVideos();
    }

    public void setNotePhoto(NotePicBean notePhoto) {

        // Must be called before the fragment's view is created, because onCreateView reads the
        // item only once.
        this.notePhoto = notePhoto;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setEditView(View view) {

    }

    public void setStartEditListener(StartEditPhoto startEditPhoto) {
        // The edit button's click handler calls this listener's selectPhoto.
        this.startEditPhoto = startEditPhoto;
    }
}
