/*
 * Shows a note's photos and videos as square thumbnails in a RecyclerView and opens a full-screen
 * viewer on tap. Each bind sizes the thumbnail to a third of the screen width, then picks photo,
 * video or cleared display from the entry's type. Tapping a photo or video stops MediaUtil
 * playback and gathers only the photo and video entries from the current list. It then launches
 * ViewLargeImageActivity with that list and the tapped item's index within it. The delete icon of
 * the shared item layout is hidden when each holder is created.
 */
package com.lg.newbackend.ui.adapter.global;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.MeasureScreenUtils;
import com.lg.newbackend.ui.view.notes.VideoPlayer;
import com.lg.newbackend.ui.view.photoviewer.ViewLargeImageActivity;
import com.lg.newbackend.ui.view.widget.PressEffectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class NoteMediaAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list itself and sees
     * its changes after the next notify.
     */
    private List<NotePicBean> lists = new ArrayList<NotePicBean>();
    private DisplayImageOptions options;
    private Context context;

    public NoteMediaAdapter(Context context, List<NotePicBean> lists) {
        this.context = context;
        this.lists = lists;
        this.inflater = LayoutInflater.from(context);
        options = ImageLoaderUtil.createListPicDisplayImageOptions();
    }

    private final class EditViewHolder extends RecyclerView.ViewHolder {
        private PressEffectImageView editactivity_photo;
        private ImageView videoPlay;
        private ImageView deletePhoto;

        EditViewHolder(View convertView) {
            super(convertView);
            editactivity_photo = (PressEffectImageView) convertView.findViewById(R.id.editactivity_photo);
            deletePhoto = (ImageView) convertView.findViewById(R.id.editactivity_delete_photo);
            // Hidden once per holder because nothing in this adapter shows it again.
            deletePhoto.setVisibility(View.GONE);
            videoPlay = (ImageView) convertView.findViewById(R.id.video_play);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditViewHolder(inflater.inflate(R.layout.item_hsv_addphoto, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EditViewHolder viewHolder = (EditViewHolder) holder;
        NotePicBean picBean = lists.get(position);
        if (picBean != null) {
            //动态设置图片的宽高为屏幕宽度的三分之一
            ViewGroup.LayoutParams layoutParams = viewHolder.editactivity_photo.getLayoutParams();
            // Integer division makes a square. For example, a screen width of 1080 gives 360 for
            // both sides, and 1081 also gives 360.
            layoutParams.height = MeasureScreenUtils.getScreenWidth(context) / 3;
            layoutParams.width = MeasureScreenUtils.getScreenWidth(context) / 3;
            viewHolder.editactivity_photo.setLayoutParams(layoutParams);
            // An empty type means a photo, and exactly "video" means a video. Any other type clears
            // the row's image, play icon and click handler.
            if (TextUtils.isEmpty(picBean.getType())) {
                viewHolder.videoPlay.setVisibility(View.GONE);
                viewHolder.editactivity_photo.setVisibility(View.VISIBLE);
                String sm_url = picBean.getThumbnailsUriOrFilePath();
                Log.d("TAG", "需要显示的图片地址为" + sm_url);
                ImageLoaderUtil.getImageLoader().displayImage(sm_url, viewHolder.editactivity_photo, options);
                scanBigImage(viewHolder.editactivity_photo, picBean, position);
            } else if ("video".equals(picBean.getType())) {
                viewHolder.videoPlay.setVisibility(View.VISIBLE);
                viewHolder.editactivity_photo.setVisibility(View.VISIBLE);
                // A video with a local path but no thumbnail gets a frame taken from the local
                // file. Otherwise its thumbnail URI or path goes to the image loader.
                if (!TextUtils.isEmpty(picBean.getLocal_path()) && TextUtils.isEmpty(picBean.getThumbnailsUriOrFilePath())) {
                    viewHolder.editactivity_photo.setImageBitmap(NotePicBean.getBitmapForVideo(picBean.getLocal_path()));
                } else {
                    String sm_url = picBean.getThumbnailsUriOrFilePath();
                    ImageLoaderUtil.getImageLoader().displayImage(sm_url, viewHolder.editactivity_photo, options);
                }
                scanBigImage(viewHolder.editactivity_photo, picBean, position);
            } else {
                viewHolder.videoPlay.setVisibility(View.GONE);
                viewHolder.editactivity_photo.setImageDrawable(null);
                // Clearing the click handler stops a recycled view from opening the viewer for an
                // entry it no longer shows.
                viewHolder.editactivity_photo.setOnClickListener(null);
            }
        }
    }


    /**
     * The tap handler reads lists at tap time but uses the position captured at bind time.
     */
    private void scanBigImage(View view, NotePicBean picBean, int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever MediaUtil is playing is stopped before the viewer opens.
                MediaUtil.getInstance().stop();
                if (TextUtils.isEmpty(lists.get(position).getType()) || "video".equalsIgnoreCase(lists.get(position).getType())) {
                    //浏览图片和视频
                    ArrayList<NotePicBean> notePicBeens = new ArrayList<>();
                    // Only photos and videos go to the viewer. initialPosition is the tapped item's
                    // index in this filtered list.
                    int initialPosition = position;
                    for (int i = 0; i < lists.size(); i++) {
                        String type = lists.get(i).getType();
                        if (TextUtils.isEmpty(type) || "video".equalsIgnoreCase(type)) {
                            if (i == position) {
                                // For example, with entries photo, other, video and the video
                                // tapped at position 2, the filtered list has two entries and
                                // initialPosition becomes 1.
                                initialPosition = notePicBeens.size();
                            }
                            notePicBeens.add(lists.get(i));
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, ViewLargeImageActivity.class);
                    intent.putExtra("initialPosition", initialPosition);
                    intent.putExtra("canDownLoad", true);
                    // putParcelableArrayListExtra requires NotePicBean to be Parcelable for the
                    // viewer to receive the list.
                    intent.putParcelableArrayListExtra("photoList", notePicBeens);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends the local file path when one is recorded and the public URL otherwise, naming the
     * source kind through the FileType value as a string.
     */
    private void videoPlayer(NotePicBean picBean) {
        Intent intent = new Intent();
        intent.setClass(context, VideoPlayer.class);
        if (TextUtils.isEmpty(picBean.getLocal_path())) {
            intent.putExtra("Type", VideoPlayer.FileType.WEBURL.toString());
            intent.putExtra("PathOrUrl", picBean.getPublic_url());
        } else {
            intent.putExtra("Type", VideoPlayer.FileType.FILEPATH.toString());
            intent.putExtra("PathOrUrl", picBean.getLocal_path());
        }
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }
}
