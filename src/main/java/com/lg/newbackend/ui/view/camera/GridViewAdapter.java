/*
 * Shows a camera screen's captured media as grid cells, listing only the items whose type matches
 * the current media mode. getCount and getItem ask NewCameraUtil for the type-filtered view of the
 * shared mediaList on every call, so each position refers to the filtered list and not the full
 * one. getView fills a reusable cell: audio items get a play/stop animation and their own delete
 * button, while pictures and videos get a Glide thumbnail. Delete buttons remove the bean from the
 * shared list and refresh the grid. When the list empties inside CameraAty, that activity's mode
 * view is shown again.
 */
package com.lg.newbackend.ui.view.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.enums.MediaType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.NewCameraUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.notes.VideoPlayer;
import com.lg.newbackend.ui.view.photoviewer.ViewLargeImageActivity;
import com.linj.camera.view.MediaBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

	/**
	 * Public and never read or written here.
	 */
	public ArrayList<MediaBean> tempList ;
	private Context context;
	/**
	 * Holds every media type together. Deletes change this list in place, so the caller that
	 * passed it sees the removals.
	 */
	private ArrayList<MediaBean> mediaList;
	/**
	 * Compared against MediaType indexes to choose which type is shown. It can be changed through
	 * setMediaMode, and the caller must call notifyDataSetChanged for the grid to pick up the
	 * change.
	 */
	private int mediaMode = 1;
	private ImageLoader mImageLoader ;
	private DisplayImageOptions mOptions;

	public GridViewAdapter( Context context, ArrayList<MediaBean> mediaList) {
		this.context = context;
		this.mediaList = mediaList;
		mImageLoader = ImageLoaderUtil.getImageLoader();
		mOptions = ImageLoaderUtil.createListPicDisplayImageOptions();
	}

	@Override
	public int getCount() {
		// The count stays 0 when mediaMode matches none of the three indexes. For example, with 3
		// pictures and 2 videos in mediaList and mediaMode set to VIDEO's index, the count is 2.
		int count = 0;
		if(mediaMode == MediaType.PICTURE.getIndex()){
			count = NewCameraUtil.getMediaNum(mediaList,MediaType.PICTURE.getName());
		}else if(mediaMode == MediaType.VIDEO.getIndex()){
			count = NewCameraUtil.getMediaNum(mediaList,MediaType.VIDEO.getName());
		}else if(mediaMode == MediaType.AUDIO.getIndex()){
			count = NewCameraUtil.getMediaNum(mediaList,MediaType.AUDIO.getName());
		}
		LogUtil.i("========>count :"+ count);
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The filtered list is rebuilt on every call, so this costs a pass over mediaList each
		// time.
		return NewCameraUtil.getOneTypeInMediaList(mediaList,MediaType.getName(mediaMode)).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
   
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is stored as the view's tag, so a recycled cell skips the findViewById
		// lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);

			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			holder.videoicon = (ImageView) convertView.findViewById(R.id.videoicon);
			holder.audio_view = (ImageView) convertView.findViewById(R.id.audio_view);
			holder.editactivity_photo_layout = convertView.findViewById(R.id.editactivity_photo_layout);
			holder.audio_view_layout = convertView.findViewById(R.id.audio_view_layout);
			holder.delete_audio = convertView.findViewById(R.id.delete_audio);
			holder.tv_audio_duration = (TextView)convertView.findViewById(R.id.tv_audio_duration);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Uses the same type filter as getCount, so the position indexes the filtered list.
		final MediaBean bean = NewCameraUtil.getOneTypeInMediaList(mediaList,MediaType.getName(mediaMode)).get(position);

		Log.d("TAG","getView"+position+" bean:"+GsonParseUtil.getGson().toJson(bean));

		if ("audio".equals(bean.getType())){
			holder.editactivity_photo_layout.setVisibility(View.GONE);
			holder.audio_view_layout.setVisibility(View.VISIBLE);
			holder.tv_audio_duration.setVisibility(View.VISIBLE);
			//播放
			final AnimationDrawable frameAnimation = (AnimationDrawable) holder.audio_view.getDrawable();
			// 停止播放并显示第一帧
			frameAnimation.stop();
			// A recycled cell may still have a running animation from another item, so it is reset
			// to the first frame before reuse.
			frameAnimation.selectDrawable(0);
			holder.tv_audio_duration.setText(bean.getAudioDraftDuration());
			holder.audio_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A running animation is treated as "this item is playing", so the click stops
					// playback. Otherwise playback is started through Utility.scanAudio, which
					// receives the animation to drive. That call needs context to be a
					// FragmentActivity.
					if (null != frameAnimation && frameAnimation.isRunning()){
						MediaUtil.getInstance().stop();
					}else{
						NotePicBean notePicBean = new NotePicBean(bean.filePath);
						notePicBean.setType("audio");
						Utility.scanAudio((FragmentActivity)context,notePicBean,frameAnimation);
					}
				}
			});
			holder.delete_audio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The bean is removed from the full list by identity. After
					// notifyDataSetChanged, getCount recounts the remaining items.
					mediaList.remove(bean);
					MediaUtil.getInstance().stop();
					if (mediaList.isEmpty() && context instanceof CameraAty){
						((CameraAty)context).setModeViewVisable(true);
					}
					notifyDataSetChanged();
				}
			});

		}else{
			holder.editactivity_photo_layout.setVisibility(View.VISIBLE);
			holder.audio_view_layout.setVisibility(View.GONE);
			Glide.with(context)
					.load(bean.getThumbnailPath()).diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.default_image)
					.error(R.drawable.default_image)
					.into(holder.photo);
		}
		// This runs for every type, so a recycled cell never keeps the video badge of an earlier
		// item.
		if (MediaType.VIDEO.getName().equals(bean.getType())) {
			holder.videoicon.setVisibility(View.VISIBLE);
		} else {
			holder.videoicon.setVisibility(View.GONE);
		}

		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaList.remove(bean);
				if (mediaList.isEmpty() && context instanceof CameraAty){
					((CameraAty)context).setModeViewVisable(true);
				}
				notifyDataSetChanged();
			}
		});

		holder.photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The item is looked up again at click time by the captured position, against the
				// current filtered list.
				MediaBean mediaBean = (MediaBean) getItem(position);
				if("picture".equals(mediaBean.getType())){
					Intent intent = new Intent();
					intent.setClass(context, ViewLargeImageActivity.class);
					intent.putExtra("initialPosition", position);
					// The viewer gets the position together with the whole mediaList converted to
					// NotePicBean objects.
					intent.putParcelableArrayListExtra("photoList",NewCameraUtil.mediaListToNotePicBean(mediaList));
					context.startActivity(intent);
				}else if("video".equals(mediaBean.getType())){
					videoPlayer(mediaBean);
				}else if("audio".equals(mediaBean.getType())){
					MediaUtil.getInstance().playLocal(mediaBean.getFilePath());
				}
			}
		});
		return convertView;
	}
	
	private void videoPlayer(MediaBean media){

		Intent intent = new Intent();
		intent.setClass(this.context, VideoPlayer.class);

		// An empty path only raises a toast and adds no extras.
		if (TextUtils.isEmpty(media.getFilePath())){
			ToastShowHelper.showToast("path is null",true,false);
		}else {
			intent.putExtra("Type",VideoPlayer.FileType.FILEPATH.toString());
			intent.putExtra("PathOrUrl",media.filePath);
		}

		this.context.startActivity(intent);

	}

	public int getMediaMode() {
		return mediaMode;
	}

	public void setMediaMode(int mediaMode) {
		this.mediaMode = mediaMode;
	}

	/**
	 * Caches a cell's child views. The photo, audio and delete parts are toggled per item, not
	 * inflated separately.
	 */
	private static class ViewHolder {
		ImageView photo;
		ImageView delete;
		ImageView videoicon;
		ImageView audio_view;
		View editactivity_photo_layout;
		View audio_view_layout;
		private TextView tv_audio_duration;
		View delete_audio;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
