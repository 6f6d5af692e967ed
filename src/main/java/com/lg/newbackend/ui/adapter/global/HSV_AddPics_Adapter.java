/*
 * Shows a note's media as tiles in a list view. Each NotePicBean becomes a photo, video or audio
 * tile, and a null entry becomes an "add" tile. getView reuses row views through a PhotoViewHolder
 * kept in the view's tag, sets which child views show for the item's type, and wires the clicks.
 * scanBigImage attaches the tap action: photo and video tiles open ViewLargeImageActivity for a
 * result, and audio tiles play through Utility.scanAudio. The add tile reports to
 * OnAddPicListener, and delete buttons report their position to OnHSVAddPhotosDeleteListener. The
 * list is held by reference, so the caller's edits to it are what getCount and getView read.
 */
package com.lg.newbackend.ui.adapter.global;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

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

public class HSV_AddPics_Adapter extends BaseAdapter {

    /**
     * Typed as FragmentActivity because the tap handlers call startActivityForResult on it, so
     * edit and trim results come back to this activity.
     */
    FragmentActivity context;
    DisplayImageOptions options;
    LayoutInflater inflater;
    /**
     * Null entries are allowed and render as the add tile rather than as media.
     */
    List<NotePicBean> list;
    /**
     * Optional; it may stay null, and the add tile's click handler checks for that before calling
     * it.
     */
    private OnAddPicListener listener;
    /**
     * Called with no null check when a delete button is tapped, so it must be non-null whenever
     * delete buttons can be shown.
     */
    OnHSVAddPhotosDeleteListener deleteListener;

    public HSV_AddPics_Adapter(FragmentActivity context, List<NotePicBean> list,
           OnHSVAddPhotosDeleteListener deleteListener) {
        this.context = context;
        this.list = list;
        this.deleteListener = deleteListener;
        inflater = LayoutInflater.from(context);
        // One set of display options is built here and reused for every thumbnail this adapter
        // loads.
        options = ImageLoaderUtil.createListPicDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NotePicBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever an item before it is inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder = null;
        // A new row inflates the layout once and caches its child views in a holder kept in the
        // tag; a reused row reads the holder back and skips the findViewById lookups.
        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = inflater.inflate(
                    R.layout.item_hsv_addphoto, null);
            holder.editactivity_photo = (PressEffectImageView) convertView
                    .findViewById(R.id.editactivity_photo);
            holder.deletePhoto = (ImageView) convertView
                    .findViewById(R.id.editactivity_delete_photo);
            holder.videoPlay = (ImageView) convertView.findViewById(R.id.video_play);
            holder.audio = (ImageView) convertView.findViewById(R.id.audio);
            holder.editactivity_photo_layout = (RelativeLayout) convertView.findViewById(R.id.editactivity_photo_layout);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        final NotePicBean item = getItem(position);
        // A reused row may come from an audio tile or the add tile, where the delete button was
        // hidden, so it is made visible again before the per-type branches run.
        holder.deletePhoto.setVisibility(View.VISIBLE);

        if (item != null) {
            // An empty type means a plain photo: the picture layout shows and the play badge and
            // audio icon are hidden.
            if (TextUtils.isEmpty(item.getType())) {
                holder.editactivity_photo_layout.setVisibility(View.VISIBLE);
                holder.videoPlay.setVisibility(View.GONE);
                holder.editactivity_photo.setVisibility(View.VISIBLE);
                holder.audio.setVisibility(View.GONE);
                String uriOrImgPath = item.getThumbnailsUriOrFilePath();
                Log.d("TAG","需要显示的图片地址为"+uriOrImgPath);
                // The image loader fetches the thumbnail asynchronously into the view, so a reused
                // row's old picture is replaced when loading finishes.
                ImageLoaderUtil.getImageLoader().displayImage(uriOrImgPath, holder.editactivity_photo, options);
                scanBigImage(holder.editactivity_photo, item, position);

            } else {
                if ("audio".equals(item.getType())) {
                    holder.editactivity_photo_layout.setVisibility(View.GONE);
                    // Audio tiles show only the audio icon: the picture layout and the delete
                    // button are hidden, so audio entries cannot be removed from this tile.
                    holder.deletePhoto.setVisibility(View.GONE);
                    holder.audio.setVisibility(View.VISIBLE);
                    // The animated voice drawable is set here so that the click handler can later
                    // cast the icon's drawable to AnimationDrawable.
                    holder.audio.setImageResource(R.drawable.voice_animation);
                    scanBigImage(holder.audio, item, position);

                } else if ("video".equals(item.getType())) {
                    holder.editactivity_photo_layout.setVisibility(View.VISIBLE);
                    holder.videoPlay.setVisibility(View.VISIBLE);
                    holder.editactivity_photo.setVisibility(View.VISIBLE);
                    holder.audio.setVisibility(View.GONE);
                    // When there is a local file but no thumbnail URI or path, a frame is taken
                    // from the local video with NotePicBean.getBitmapForVideo; otherwise the
                    // thumbnail is loaded like a photo.
                    if(!TextUtils.isEmpty(item.getLocal_path()) && TextUtils.isEmpty(item.getThumbnailsUriOrFilePath())) {

                        holder.editactivity_photo.setImageBitmap(NotePicBean.getBitmapForVideo(item.getLocal_path()));

                    } else {
                        String uriOrImgPath = item.getThumbnailsUriOrFilePath();
                        ImageLoaderUtil.getImageLoader().displayImage(
                                uriOrImgPath, holder.editactivity_photo, options);
                    }
                    scanBigImage(holder.editactivity_photo, item, position);
                }
            }
        } else {
            // A null item is the add tile: upload icon, no delete button, and a tap that asks the
            // listener to add media.
            holder.editactivity_photo_layout.setVisibility(View.VISIBLE);
            holder.videoPlay.setVisibility(View.GONE);
            holder.audio.setVisibility(View.GONE);
            holder.editactivity_photo.setVisibility(View.VISIBLE);
            holder.deletePhoto.setVisibility(View.GONE);
            GlideUtils.setAddImage(context, R.drawable.btn_upload, holder.editactivity_photo);
            holder.editactivity_photo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddPic();
                    }
                }
            });
        }

        // Set on every bind so that a reused row reports the position of the item it now shows,
        // not the one it showed before.
        holder.deletePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteListener.deleteOnePhoto(position);
            }
        });

        return convertView;
    }

    private class PhotoViewHolder {
        PressEffectImageView editactivity_photo;
        ImageView deletePhoto;
        ImageView audio;
        ImageView videoPlay;
        RelativeLayout editactivity_photo_layout;
    }

    /**
     * Puts the tap action on the given view for one item. Photo and video items open the gallery,
     * and audio items start playback. The list is read at tap time, not at bind time.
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
                    // Builds the gallery from non-null photos and videos only. For the list [photo
                    // A, audio B, null, video C], a tap on C gives pictures [A, C] and
                    // initialPosition 1.
                    for(int i=0;i<list.size();i++){
                        if (list.get(i) == null) continue;
                        String type = list.get(i).getType();
                        if(TextUtils.isEmpty(type)||type.equalsIgnoreCase("video")){
                            // Compared by reference, so the tapped bean is matched even when
                            // another entry holds equal data.
                            if (list.get(i) == picBean) initialPosition = pictures.size();
                            pictures.add(list.get(i));
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, ViewLargeImageActivity.class);
                    // initialPosition is the index of the tapped tile in the gallery list.
                    intent.putExtra("initialPosition", initialPosition);
                    intent.putParcelableArrayListExtra("photoList",
                            pictures);
                    // Opens the viewer in edit mode; its result returns to context under
                    // REQUESTCODE_EDIT_PICTURE.
                    intent.putExtra("canEdit", true);
                    context.startActivityForResult(intent, RequestOrResultCodeConstant.REQUESTCODE_EDIT_PICTURE);
                } else if ("audio".equals(picBean.getType())) {
                    // 播放
                    AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) mediaLayout)
                            .getDrawable();
                    // The cast holds because getView set voice_animation on this icon, and the
                    // drawable is passed so that playback can drive the animation.
                    Utility.scanAudio(context, picBean, animationDrawable);
                } else if ("video".equals(picBean.getType())){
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
     * Implemented by the screen that owns the adapter to start picking new media when the add tile
     * is tapped.
     */
    public interface OnAddPicListener {
        void onAddPic();
    }

    public void setOnAddPicListener(OnAddPicListener listener) {
        this.listener = listener;
    }
}
