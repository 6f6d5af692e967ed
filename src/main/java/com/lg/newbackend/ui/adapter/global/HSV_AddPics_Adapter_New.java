/*
 * Does the same job as the list-view tile adapter, but as a RecyclerView adapter. It turns a
 * note's NotePicBean list into photo, video and audio tiles, and null entries become "add" tiles.
 * onCreateViewHolder inflates a row and PhotoViewHolder caches its child views. onBindViewHolder
 * sets the child views' visibility by item type and wires the clicks. scanBigImage picks the tap
 * action: the large-image gallery for photos and videos, or Utility.scanAudio for audio. Add taps
 * go to OnAddPicListener, and delete taps send the bound position to OnHSVAddPhotosDeleteListener.
 * The list is kept by reference, so the caller must notify the adapter after changing it.
 */
package com.lg.newbackend.ui.adapter.global;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.learninggenie.publicmodel.utils.GlideUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.editvideo.ExtractVideoInfoUtil;
import com.lg.newbackend.support.editvideo.VideoEditActivity;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.interfaces.OnHSVAddPhotosDeleteListener;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.notes.VideoPlayer;
import com.lg.newbackend.ui.view.photoviewer.ViewLargeImageActivity;
import com.lg.newbackend.ui.view.widget.PressEffectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class HSV_AddPics_Adapter_New extends RecyclerView.Adapter {

    /**
     * Needs to be an activity because the gallery and video editor are started with
     * startActivityForResult, which returns their results here.
     */
    FragmentActivity context;
    DisplayImageOptions options;
    LayoutInflater inflater;
    /**
     * May hold null entries; each one is drawn as the add tile.
     */
    List<NotePicBean> list;
    /**
     * May be null; the add tile's click handler only calls it when it is set.
     */
    private OnAddPicListener listener;
    /**
     * Used without a null check in the delete handler, so it must be supplied whenever delete
     * buttons are visible.
     */
    OnHSVAddPhotosDeleteListener deleteListener;

    public HSV_AddPics_Adapter_New(FragmentActivity context, List<NotePicBean> list,
                                   OnHSVAddPhotosDeleteListener deleteListener) {
        this.context = context;
        this.list = list;
        this.deleteListener = deleteListener;
        inflater = LayoutInflater.from(context);
        options = ImageLoaderUtil.createListPicDisplayImageOptions();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent so its layout params apply, but not attached (false),
        // because RecyclerView attaches item views itself.
        return new PhotoViewHolder(inflater.inflate(R.layout.item_hsv_addphoto, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

        // Read straight from the shared list, so the position must be in range for the list's
        // current size.
        final NotePicBean item = list.get(position);
        // Holders are reused across items, and the audio and add branches hide this button, so
        // each bind starts by making it visible again.
        photoHolder.deletePhoto.setVisibility(View.VISIBLE);

        if (item != null) {
            // No type means a photo: only the picture and its layout are shown, and its thumbnail
            // is loaded asynchronously with the shared options.
            if (TextUtils.isEmpty(item.getType())) {
                photoHolder.editactivity_photo_layout.setVisibility(View.VISIBLE);
                photoHolder.videoPlay.setVisibility(View.GONE);
                photoHolder.editactivity_photo.setVisibility(View.VISIBLE);
                photoHolder.audio.setVisibility(View.GONE);
                String uriOrImgPath = item.getThumbnailsUriOrFilePath();
                Log.d("TAG", "需要显示的图片地址为" + uriOrImgPath);
                ImageLoaderUtil.getImageLoader().displayImage(uriOrImgPath, photoHolder.editactivity_photo, options);
                scanBigImage(photoHolder.editactivity_photo, item, position);

            } else {
                if ("audio".equals(item.getType())) {
                    photoHolder.editactivity_photo_layout.setVisibility(View.GONE);
                    // Audio tiles hide the picture layout and the delete button, leaving only the
                    // audio icon.
                    photoHolder.deletePhoto.setVisibility(View.GONE);
                    photoHolder.audio.setVisibility(View.VISIBLE);
                    // Setting the animated voice drawable now lets the tap handler cast the icon's
                    // drawable to AnimationDrawable when playback starts.
                    photoHolder.audio.setImageResource(R.drawable.voice_animation);
                    scanBigImage(photoHolder.audio, item, position);

                } else if ("video".equals(item.getType())) {
                    photoHolder.editactivity_photo_layout.setVisibility(View.VISIBLE);
                    photoHolder.videoPlay.setVisibility(View.VISIBLE);
                    photoHolder.editactivity_photo.setVisibility(View.VISIBLE);
                    photoHolder.audio.setVisibility(View.GONE);
                    // If the video exists only as a local file with no thumbnail, a frame is
                    // decoded from that file; otherwise the thumbnail URI or path goes through the
                    // image loader.
                    if (!TextUtils.isEmpty(item.getLocal_path()) && TextUtils.isEmpty(item.getThumbnailsUriOrFilePath())) {

                        photoHolder.editactivity_photo.setImageBitmap(NotePicBean.getBitmapForVideo(item.getLocal_path()));

                    } else {
                        String uriOrImgPath = item.getThumbnailsUriOrFilePath();
                        ImageLoaderUtil.getImageLoader().displayImage(
                                uriOrImgPath, photoHolder.editactivity_photo, options);
                    }
                    scanBigImage(photoHolder.editactivity_photo, item, position);
                }
            }
        } else {
            // The add tile shows the upload icon, has no delete button, and on tap calls
            // OnAddPicListener if one is set.
            photoHolder.editactivity_photo_layout.setVisibility(View.VISIBLE);
            photoHolder.videoPlay.setVisibility(View.GONE);
            photoHolder.audio.setVisibility(View.GONE);
            photoHolder.editactivity_photo.setVisibility(View.VISIBLE);
            photoHolder.deletePhoto.setVisibility(View.GONE);
            GlideUtils.setAddImage(context, R.drawable.btn_upload, photoHolder.editactivity_photo);
            photoHolder.editactivity_photo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddPic();
                    }
                }
            });
        }

        // Replaced on every bind, so the position passed to deleteOnePhoto is the one this holder
        // was last bound with.
        photoHolder.deletePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteListener.deleteOnePhoto(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when earlier items are added or removed.
        return position;
    }


    /**
     * Finds the row's child views once at creation so that binds only change their content and
     * visibility.
     */
    private final class PhotoViewHolder extends RecyclerView.ViewHolder {
        private PressEffectImageView editactivity_photo;
        private ImageView deletePhoto;
        private ImageView videoPlay;
        private ImageView audio;
        private RelativeLayout editactivity_photo_layout;

        PhotoViewHolder(View view) {
            super(view);

            editactivity_photo = (PressEffectImageView) view
                    .findViewById(R.id.editactivity_photo);
            deletePhoto = (ImageView) view
                    .findViewById(R.id.editactivity_delete_photo);
            videoPlay = (ImageView) view.findViewById(R.id.video_play);
            audio = (ImageView) view.findViewById(R.id.audio);
            editactivity_photo_layout = (RelativeLayout) view.findViewById(R.id.editactivity_photo_layout);
        }
    }

    /**
     * Sets the tap action for one item's view: the gallery for photos and videos, or playback for
     * audio. The list is scanned at tap time, so the gallery reflects the list's contents at that
     * moment.
     */
    private void scanBigImage(final View mediaLayout,
                              final NotePicBean picBean, final int position) {
        mediaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(picBean.getType())
                        || "video".equals(picBean.getType())) {
                    // view大图
                    ArrayList<NotePicBean> pictures = new ArrayList<>();
                    int initialPosition = 0;
                    // Only non-null items with an empty type or a "video" type (any case) go into
                    // the gallery. For [null, photo A, video C, audio B], a tap on A gives [A, C]
                    // with initialPosition 0.
                    for (int i = 0; i < list.size(); i++) {
                        NotePicBean bean = list.get(i);
                        if (bean == null) {
                            continue;
                        }
                        String type = bean.getType();
                        if (TextUtils.isEmpty(type) || type.equalsIgnoreCase("video")) {
                            // Matched by object identity, so the tapped bean is found even if
                            // another entry holds the same data.
                            if (bean == picBean) {
                                initialPosition = pictures.size();
                            }
                            pictures.add(bean);
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, ViewLargeImageActivity.class);
                    // initialPosition is the index of the tapped tile in photoList.
                    intent.putExtra("initialPosition", initialPosition);
                    intent.putParcelableArrayListExtra("photoList",
                            pictures);
                    intent.putExtra("canEdit", true);
                    // Unlike the list-view adapter, this one also tells the viewer that
                    // downloading is off, while editing stays on.
                    intent.putExtra("canDownLoad", false);
                    context.startActivityForResult(intent, RequestOrResultCodeConstant.REQUESTCODE_EDIT_PICTURE);
                } else if ("audio".equals(picBean.getType())) {
                    // 播放
                    AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) mediaLayout)
                            .getDrawable();
                    // The icon's drawable is the voice animation set during bind, and it is passed
                    // along so that playback can animate it.
                    Utility.scanAudio(context, picBean, animationDrawable);
                } else if ("video".equals(picBean.getType())) {
                    if (TextUtils.isEmpty(picBean.getPublic_url())) {

                        //获取视频的总长度
                        Long duration = Long.valueOf(new ExtractVideoInfoUtil(picBean.getLocal_path()).getVideoLength());
                        if (duration > 21000L) {
                            Intent intent = new Intent(context, VideoEditActivity.class);
                            intent.putExtra("path", picBean.getLocal_path());
                            context.startActivityForResult(intent, RequestOrResultCodeConstant.TO_EDIT_VIDEO_REQUSETCODE);
                        } else {
                            Intent intent = new Intent(context, VideoPlayer.class);
                            if (TextUtils.isEmpty(picBean.getPublic_url())) {
                                intent.putExtra("Type", VideoPlayer.FileType.FILEPATH.toString());
                                intent.putExtra("PathOrUrl", picBean.getLocal_path());
                            } else {
                                intent.putExtra("Type", VideoPlayer.FileType.WEBURL.toString());
                                intent.putExtra("PathOrUrl", picBean.getPublic_url());
                            }
                            context.startActivity(intent);
                        }

                    } else {
                        // 播放
                        Intent intent = new Intent(context, VideoPlayer.class);
                        if (TextUtils.isEmpty(picBean.getPublic_url())) {
                            intent.putExtra("Type", VideoPlayer.FileType.FILEPATH.toString());
                            intent.putExtra("PathOrUrl", picBean.getLocal_path());
                        } else {
                            intent.putExtra("Type", VideoPlayer.FileType.WEBURL.toString());
                            intent.putExtra("PathOrUrl", picBean.getPublic_url());
                        }
                        context.startActivity(intent);
                    }

                }
            }
        });
    }

    /**
     * Implemented by the owner to start adding media when the add tile is tapped.
     */
    public interface OnAddPicListener {
        void onAddPic();
    }

    public void setOnAddPicListener(OnAddPicListener listener) {
        this.listener = listener;
    }
}
