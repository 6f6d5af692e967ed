/*
 * Shows a strip of attached media in a RecyclerView. Pictures, videos and audio clips each get
 * their own look, and a null entry becomes an "add" tile. The adapter shares its list with the
 * caller: deleting an item removes it from that list and then tells the host activity which media
 * type was freed. The context is cast to HomeObservationActivity for the add and delete actions,
 * and to FragmentActivity for audio playback, so it must be that activity. Tapping a picture opens
 * the large-image viewer with every picture in the list, and tapping a video opens VideoPlayer
 * with its file path.
 */
package com.lg.newbackend.ui.adapter.communication;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.notes.VideoPlayer;
import com.lg.newbackend.ui.view.photoviewer.ViewLargeImageActivity;
import com.lg.newbackend.ui.view.widget.easeui.HomeObservationActivity;
import com.linj.camera.view.MediaBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class MediaViewAdapter extends RecyclerView.Adapter<MediaViewAdapter.MeidaViewHolder> implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * A shared, mutable list. The delete handler removes entries from it directly, and a null
     * element marks the add-photo tile.
     */
    private List<MediaBean> list;
    DisplayImageOptions options;

    public MediaViewAdapter(Context context, List<MediaBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        options = ImageLoaderUtil.createAvatarDisplayImageOptions();
    }

    @Override
    public MeidaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_hsv_addphoto, null, false);
        MeidaViewHolder holder = new MeidaViewHolder(view);
        // The root view listens to this adapter, whose onClick does nothing. Real taps are handled
        // by the listeners on the child views set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MeidaViewHolder holder, int position) {
        final MediaBean bean = list.get(position);
        // A null entry is the add tile. A non-null entry is real media that shows a delete button.
        if (bean != null) {
            if ("picture".equals(bean.getType())) {
                holder.videoPlay.setVisibility(View.GONE);
                holder.editactivity_photo.setVisibility(View.VISIBLE);
                holder.audio.setVisibility(View.GONE);
                ImageLoaderUtil.getImageLoader().displayImage(bean.getFilePath(), holder.editactivity_photo, options);

            } else if ("video".equals(bean.getType())) {
                holder.videoPlay.setVisibility(View.VISIBLE);
                holder.editactivity_photo.setVisibility(View.VISIBLE);
                holder.audio.setVisibility(View.GONE);
                // A frame taken from the video file is shown right away. The image loader then
                // replaces it with the thumbnail once that loads.
                holder.editactivity_photo.setImageBitmap(NotePicBean.getBitmapForVideo(bean.getFilePath()));
                ImageLoaderUtil.getImageLoader().displayImage(bean.thumbnailPath, holder.editactivity_photo, options);

            } else if ("audio".equals(bean.getType())) {
                holder.videoPlay.setVisibility(View.GONE);
                holder.editactivity_photo.setVisibility(View.GONE);
                holder.audio.setVisibility(View.VISIBLE);
                holder.audio.setImageResource(R.drawable.voice_animation);
                // The cast assumes voice_animation is a frame animation. The captured animation
                // tells the handler whether a clip is playing: if it is running the tap stops
                // playback, otherwise the clip starts through Utility.scanAudio, which gets the
                // same animation.
                final AnimationDrawable frameAnimatio = (AnimationDrawable) holder.audio.getDrawable();
                holder.audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (frameAnimatio != null && frameAnimatio.isRunning()) {
                            MediaUtil.getInstance().stop();
                        } else {
                            NotePicBean noteBean = new NotePicBean(bean.filePath);
                            Utility.scanAudio((FragmentActivity) context, noteBean, frameAnimatio);
                        }
                    }
                });
            }

            // The preview listener is attached for every media type. For audio the photo view is
            // GONE, so it cannot be tapped.
            scanImageView(holder.editactivity_photo, bean);
            holder.deletePhoto.setVisibility(View.VISIBLE);
            // The scale type is set on every bind because holders are reused. Media uses
            // CENTER_CROP and the add tile uses FIT_XY.
            holder.editactivity_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.deletePhoto.setVisibility(View.GONE);
            holder.videoPlay.setVisibility(View.GONE);
            holder.audio.setVisibility(View.GONE);
            holder.editactivity_photo.setVisibility(View.VISIBLE);
            holder.editactivity_photo.setImageResource(R.drawable.add_child);
            holder.editactivity_photo.setScaleType(ImageView.ScaleType.FIT_XY);
            // The add tile asks the host activity to take a picture, so the context must be a
            // HomeObservationActivity.
            holder.editactivity_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeObservationActivity) context).takePicture();
                }
            });
        }
        // The listener is also set on the add tile, but there the button is GONE, so bean is never
        // null when it fires.
        holder.deletePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // remove(bean) drops the first equal element. If only the add placeholder is left,
                // it is removed too. For example, [photo, null] becomes [null] and then [], so the
                // strip empties.
                list.remove(bean);
                if (list.size() == 1 && list.get(0) == null) {
                    list.remove(null);
                }
                MediaViewAdapter.this.notifyDataSetChanged();
                ((HomeObservationActivity) context).setChoseMediaButtonStatus(bean.getType());
            }
        });
        // The tag holds the bound position on the item view. This adapter never reads it back.
        holder.itemView.setTag(position);
    }

    private void scanImageView(ImageView editactivity_photo, final MediaBean bean) {
        editactivity_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if ("picture".equals(bean.getType())) {
                    Intent i = new Intent();
                    i.setClass(context, ViewLargeImageActivity.class);
                    // The start index and the list use the same filter, so they line up. For
                    // example, [video, picA, null, picB] with picB tapped gives index 1 and the
                    // list [picA, picB].
                    i.putExtra("initialPosition", getPicIndex(bean));
                    i.putParcelableArrayListExtra("photoList", getNotePicList());
                    i.putExtra("canEdit", false);
                    context.startActivity(i);
                } else if ("video".equals(bean.getType())) {
                    videoPlayer(bean);
                }
            }
        });
    }

    /**
     * Builds the viewer's list by skipping null entries and every non-picture entry, then wrapping
     * each picture's file path in a NotePicBean.
     */
    private ArrayList<NotePicBean> getNotePicList() {
        ArrayList<NotePicBean> list1 = new ArrayList<>();
        for (MediaBean bean : list) {
            if (bean == null || !"picture".equals(bean.getType())) {
                continue;
            }
            NotePicBean noteBean = new NotePicBean(bean.filePath);
            noteBean.setType("picture");
            list1.add(noteBean);
        }
        return list1;
    }

    /**
     * Counts the pictures that come before the target, compared by reference. If the target is
     * absent, the result is the total number of pictures.
     */
    private int getPicIndex(MediaBean target) {
        int index = 0;
        for (MediaBean item : list) {
            if (item == target) {
                break;
            }
            if (item != null && "picture".equals(item.getType())) {
                index++;
            }
        }
        return index;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MeidaViewHolder extends RecyclerView.ViewHolder {
        ImageView editactivity_photo;
        ImageView deletePhoto;
        ImageView audio;
        ImageView videoPlay;

        public MeidaViewHolder(View itemView) {
            super(itemView);
            editactivity_photo = (ImageView) itemView.findViewById(R.id.editactivity_photo);
            deletePhoto = (ImageView) itemView.findViewById(R.id.editactivity_delete_photo);
            videoPlay = (ImageView) itemView.findViewById(R.id.video_play);
            audio = (ImageView) itemView.findViewById(R.id.audio);
        }
    }

    private void videoPlayer(MediaBean mediaBean) {
        Intent localIntent = new Intent();
        localIntent.setClass(context, VideoPlayer.class);
        // The file-path type tells the player that PathOrUrl holds a local file path.
        localIntent.putExtra("Type", VideoPlayer.FileType.FILEPATH.toString());
        localIntent.putExtra("PathOrUrl", mediaBean.filePath);
        context.startActivity(localIntent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }
}
