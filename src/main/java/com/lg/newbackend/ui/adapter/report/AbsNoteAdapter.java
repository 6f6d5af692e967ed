/*
 * Binds report notes' media into ListView rows for subclasses that supply the fragment, the note
 * list and the ListView. The count-based buildPic hides the grid and audio bar, then buildMultiPic
 * sorts the note's media into a one-bar audio player and a three-column image/video grid fed
 * through each row holder's NoteMediaAdapter. The single-view buildPic shows only a note's first
 * media item, and its click handlers open the large-image viewer, the video player or audio
 * playback. removeItem animates a visible row out before dropping it from getData(), and refreshes
 * the report fragment's send button afterwards.
 */
package com.lg.newbackend.ui.adapter.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.AbsNoteBean;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.MeasureScreenUtils;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.global.NoteMediaAdapter;
import com.lg.newbackend.ui.view.notes.VideoPlayer;
import com.lg.newbackend.ui.view.photoviewer.ViewLargeImageActivity;
import com.lg.newbackend.ui.view.reports.Fragment_Report_Base;
import com.lg.newbackend.ui.view.widget.easeui.utils.EaseImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsNoteAdapter extends BaseAdapter {

	protected int clunmCount;
	/**
	 * Replaced on every buildMultiPic call, so it holds the media list of the note bound most
	 * recently, not of any one row.
	 */
	ArrayList<NotePicBean> mediaList = new ArrayList<NotePicBean>();
	Context context;

	public AbsNoteAdapter(Context context) {
		this.context = context;
	}

	protected abstract Fragment getFragment();

	protected abstract List<? extends AbsNoteBean> getData();

	protected abstract ListView getListView();

	/**
	 * Inner (non-static) so its NoteMediaAdapter can be built with the outer adapter's context;
	 * each row holder owns one list and one media adapter for its whole lifetime.
	 */
	public class NoteBaseHolder {

		protected RecyclerView multPicLayout;
		protected ImageView audio;
		private TextView tv_audio_duration;
		private RelativeLayout rl_audio;
		/**
		 * The list handed to mNoteMediaAdapter below; buildMultiPic refills it in place so the
		 * adapter keeps the same reference.
		 */
		List<NotePicBean> list = new ArrayList<>();
		NoteMediaAdapter mNoteMediaAdapter = new NoteMediaAdapter(context, list);

		protected NoteBaseHolder() {
		}
	}

	/**
	 * Must run before buildPic/buildMultiPic, which dereference multPicLayout, rl_audio and audio
	 * without null checks.
	 */
	protected void initHolder(View convertView, NoteBaseHolder holder) {//初始化方法

		holder.multPicLayout = (RecyclerView) convertView.findViewById(R.id.note_item_pic_multi);
		// Three columns per row of thumbnails.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
		holder.multPicLayout.setLayoutManager(gridLayoutManager);
		holder.multPicLayout.setHasFixedSize(true);
		// 设置嵌套滚动recycleview
		holder.multPicLayout.setNestedScrollingEnabled(false);

		holder.rl_audio = (RelativeLayout) convertView.findViewById(R.id.rl_audio);
		holder.tv_audio_duration = (TextView) convertView.findViewById(R.id.tv_audio_duration);
		holder.audio = (ImageView) convertView.findViewById(R.id.audio);
	}

	protected void buildPic(final AbsNoteBean note, NoteBaseHolder holder) {

		// Takes the larger of the private and public media counts, matching buildMultiPic, which
		// picks the larger list.
		int mediaCount = note.getPrivateMediaCount() > note.getMediaCount() ? note.getPrivateMediaCount() : note.getMediaCount();
		// Both views are hidden first so a recycled row never shows the previous note's media;
		// zero media leaves them hidden.
		holder.multPicLayout.setVisibility(View.GONE);
		holder.rl_audio.setVisibility(View.GONE);
		//恢复资源防止复用
		if (mediaCount == 0) {
			return;
		}
		if (mediaCount >= 1) {
			buildMultiPic(note, holder.multPicLayout, holder);
		}

	}

	protected void buildMultiPic(final AbsNoteBean note, RecyclerView gridview, NoteBaseHolder holder) {
		//mediaList 所有多媒体的信息
		mediaList = note.getPrivateMedias().size() > note.getMedia().size() ? note.getPrivateMedias() : note.getMedia();
		int videoCount = 0;//计数器
		int audioCount = 0;//计数器
		int imageCount = 0;//计数器
		// Any item whose type is empty or neither audio nor video is counted as an image.
		for (int i = 0; i < mediaList.size(); i++) {
			String mediaType = mediaList.get(i).getType();
			if (!TextUtils.isEmpty(mediaType) && "audio".equalsIgnoreCase(mediaType)) {
				audioCount++;
			} else if (!TextUtils.isEmpty(mediaType) && "video".equalsIgnoreCase(mediaType)) {
				videoCount++;
			} else { //说明此时是图片
				imageCount++;
			}
		}
		if (imageCount + videoCount >= 1) {//只要有图片或视频，就要显示 RecyclerView(注意这里不包含:audioCount)
			gridview.setVisibility(View.VISIBLE);
		}else {
			gridview.setVisibility(View.GONE);
		}
		// Only the first audio item found gets the play bar; the tv_audio_duration null check lets
		// layouts without that view skip the bar.
		if (audioCount > 0 && holder.tv_audio_duration != null) {//只要有一个音频文件,就要显示音频列表
			holder.rl_audio.setVisibility(View.VISIBLE);
			NotePicBean audioBean = null;
			for (int i = 0; i < mediaList.size(); i++) {
				if ("audio".equalsIgnoreCase(mediaList.get(i).getType())) {
					audioBean = mediaList.get(i);
					break;
				}
			}
			//设置音频时长
			if (!TextUtils.isEmpty(note.getVoiceTime())) {
				holder.tv_audio_duration.setText(note.getVoiceTime() + "s");
			} else if (TextUtils.isEmpty(audioBean.getId_str()) && !TextUtils.isEmpty(audioBean.getAudioDraftDuration())) {
				holder.tv_audio_duration.setText(audioBean.getAudioDraftDuration() + "s");
			}
			//播放音频点击事件
			final AnimationDrawable frameAnimatio = (AnimationDrawable) holder.audio.getDrawable();
			frameAnimatio.stop();
			frameAnimatio.selectDrawable(0);
			final NotePicBean finalAudioBean = audioBean;
			holder.audio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A click while the animation runs stops playback through MediaUtil; otherwise
					// Utility.scanAudio receives the bean and the animation.
					if (frameAnimatio != null && frameAnimatio.isRunning()) {
						MediaUtil.getInstance().stop();
					} else {
						Utility.scanAudio(getFragment().getActivity(), finalAudioBean, frameAnimatio);
					}
				}
			});


		}else{//说明没有音频，
			holder.rl_audio.setVisibility(View.GONE);
		}
		note.getMediaCount();

		// Works on a copy so removing and reordering never touch the note's own list.
		ArrayList<NotePicBean> mediaFilterList = new ArrayList<>();
		mediaFilterList.addAll(mediaList);
		// Removes only the first audio item. Example: [img, audio, video, audio] becomes [img,
		// video, audio].
		for (int i = 0; i < mediaFilterList.size(); i++) {
			if (audioCount > 0) {//如果音频大于0
				if ("audio".equalsIgnoreCase(mediaFilterList.get(i).getType())) {
					mediaFilterList.remove(i);
					break;
				}
			}

		}
		// Moves the first video to the front, so the example above becomes [video, img, audio].
		for (int i = 0; i < mediaFilterList.size(); i++) {
			if (videoCount <= 0) { //没有videos
				break;
			}
			if ("video".equalsIgnoreCase(mediaFilterList.get(i).getType())) {
				mediaFilterList.add(0, mediaFilterList.remove(i));
				break;
			}
		}

		holder.list.clear();
		holder.list.addAll(mediaFilterList);
		// The adapter is set again on each bind because the grid view may belong to a recycled
		// row.
		gridview.setAdapter(holder.mNoteMediaAdapter);
		holder.mNoteMediaAdapter.notifyDataSetChanged();
	}

	DisplayImageOptions options;

	/**
	 * Uses only note.getMedia().get(0), so the public media list must not be empty; private media
	 * are ignored here.
	 */
	protected void buildPic(final AbsNoteBean note, ImageView pic, ImageView vedio, ImageView audio) {
		ViewGroup.LayoutParams picLp = null;
		picLp = pic.getLayoutParams();
		// Square thumbnail a third of the screen width, e.g. 1080 px wide gives 360 x 360.
		picLp.height = MeasureScreenUtils.getScreenWidth(context) / 3;
		picLp.width = MeasureScreenUtils.getScreenWidth(context) / 3;
		pic.setLayoutParams(picLp);
		pic.setVisibility(View.VISIBLE);
		audio.setVisibility(View.GONE);
		NotePicBean media_bean = note.getMedia().get(0);
		Log.d("TAG", "当前的媒体数据源为：" + GsonParseUtil.getGson().toJson(media_bean));
		Log.d("TAG", "videoType=" + media_bean.getType());
		// An empty type is treated as an image: the default drawable shows until the thumbnail
		// loads, or stays if there is no thumbnail path.
		if (TextUtils.isEmpty(media_bean.getType())) {
			vedio.setVisibility(View.GONE);
			pic.setImageResource(R.drawable.default_image);
			if (!TextUtils.isEmpty(media_bean.getThumbnailsUriOrFilePath()))
				ImageLoaderUtil.getImageLoader().displayImage(media_bean.getThumbnailsUriOrFilePath(), pic, getOptions());
			else
				pic.setImageResource(R.drawable.default_image);
			Log.d("TAG", "媒体的路径为：" + media_bean.getThumbnailsUriOrFilePath());
			scanBigImage(pic, note, 0);
		} else if ("audio".equals(media_bean.getType())) {
			vedio.setVisibility(View.GONE);
			pic.setVisibility(View.GONE);
			audio.setVisibility(View.VISIBLE);
			audio.setImageResource(R.drawable.voice_animation);
			// Same play/stop toggle as the grid layout, reset to frame 0 so a recycled row starts
			// idle.
			final AnimationDrawable frameAnimatio = (AnimationDrawable) audio.getDrawable();
			frameAnimatio.stop();
			frameAnimatio.selectDrawable(0);
			audio.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (frameAnimatio != null && frameAnimatio.isRunning()) {
						MediaUtil.getInstance().stop();
					} else {
						Utility.scanAudio(getFragment().getActivity(), note.getMedia().get(0), frameAnimatio);
					}

				}
			});
		} else if ("video".equals(media_bean.getType())) {
			vedio.setVisibility(View.VISIBLE);
			// Without a local path the thumbnail is loaded from its URI; a local recorded video
			// uses its saved thumbnail file, otherwise a bitmap is taken from the local video
			// file.
			if (TextUtils.isEmpty(media_bean.getLocal_path())) {
				ImageLoaderUtil.getImageLoader().displayImage(media_bean.getThumbnailsUriOrFilePath(), pic, getOptions());
			} else {
				if (media_bean.isRecordVideo()) {
					if (media_bean.getThumbnail_path() != null) {
						pic.setImageBitmap(EaseImageUtils.getBitmapFromPath(media_bean.getThumbnail_path()));
					}
				} else {
					pic.setImageBitmap(NotePicBean.getBitmapForVideo(media_bean.getLocal_path()));
				}
			}
			Log.d("TAG", "媒体的路径为：" + media_bean.getThumbnailsUriOrFilePath());
			scanBigImage(pic, note, 0);
		}
	}

	/**
	 * The list is read from the note when clicked, not when bound, and the viewer receives the
	 * whole list with position as the initial page.
	 */
	private void scanBigImage(View item, final AbsNoteBean note, final int position) {
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<NotePicBean> mediaFilterList = note.getMedia();

				if (!TextUtils.isEmpty(mediaFilterList.get(position).getType()) && !"video".equals(mediaFilterList.get(position).getType())) {
					if (!"audio".equals(mediaFilterList.get(position).getType()))//播放视频
						videoPlayer(mediaFilterList.get(position));
				} else {//图片或视频：打开大图浏览
					Intent intent = new Intent();
					intent.setClass(getFragment().getActivity(), ViewLargeImageActivity.class);
					intent.putExtra("initialPosition", position);
					intent.putParcelableArrayListExtra("photoList", mediaFilterList);
					getFragment().startActivity(intent);
				}
			}
		});
	}

	/**
	 * Remote media play from the public URL as WEBURL; anything with a local path plays from that
	 * file as FILEPATH.
	 */
	private void videoPlayer(NotePicBean bean) {
		Intent intent = new Intent();
		intent.setClass(getFragment().getActivity(), VideoPlayer.class);
		if (TextUtils.isEmpty(bean.getLocal_path())) {
			intent.putExtra("Type", VideoPlayer.FileType.WEBURL.toString());
			intent.putExtra("PathOrUrl", bean.getPublic_url());
		} else {
			intent.putExtra("Type", VideoPlayer.FileType.FILEPATH.toString());
			intent.putExtra("PathOrUrl", bean.getLocal_path());
		}
		getFragment().startActivity(intent);
	}
	private void scanAudio1(NotePicBean bean) {
		Intent intent = new Intent();
		intent.setClass(getFragment().getActivity(), VideoPlayer.class);
		if (TextUtils.isEmpty(bean.getLocal_path())) {
			intent.putExtra("Type", VideoPlayer.FileType.WEBURL.toString());
			intent.putExtra("PathOrUrl", bean.getPublic_url());
		} else {
			intent.putExtra("Type", VideoPlayer.FileType.FILEPATH.toString());
			intent.putExtra("PathOrUrl", bean.getLocal_path());
		}
		getFragment().startActivity(intent);
	}
	/**
	 * Rows off screen are dropped at once without animation; a visible row slides out and is
	 * dropped in onAnimationEnd when removeFromAdapterAfterAnimFinish is set.
	 */
	public void removeItem(final int positionInAdapter, final boolean removeFromAdapterAfterAnimFinish) {
		if( positionInAdapter < 0 || positionInAdapter > getCount()){
			return;
		}
		Animation animation = AnimationUtils.loadAnimation(getFragment().getActivity(), R.anim.account_delete_slide_out_right);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				if (removeFromAdapterAfterAnimFinish) {
					// Re-checks the size because the list may have changed while the animation
					// ran.
					if (getData().size() >= positionInAdapter+1) { // 还有备注
						getData().remove(positionInAdapter);
					}
				}
				notifyDataSetChanged();

				// Only report fragments get the send-button refresh after the list changes.
				if (getFragment() instanceof Fragment_Report_Base) {
					((Fragment_Report_Base) getFragment()).initSendBtnAfterReload();
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		// ListView positions count header views, e.g. 2 headers and adapter position 3 give list
		// position 5; with first visible position 4 the animated child is at index 1.
		int positionInListView = getListView().getHeaderViewsCount() + positionInAdapter;
		int firstVisiblePosition = getListView().getFirstVisiblePosition();
		int lastVisiblePosition = getListView().getLastVisiblePosition();
		if (positionInListView < firstVisiblePosition || positionInListView > lastVisiblePosition) {
			if (removeFromAdapterAfterAnimFinish) {
				getData().remove(positionInAdapter);
			}
			notifyDataSetChanged();
		} else {
			getListView().getChildAt(positionInListView - firstVisiblePosition).startAnimation(animation);
		}
	}


	/**
	 * Created once and reused for every list thumbnail load in this adapter.
	 */
	public DisplayImageOptions getOptions() {
		if (options == null) {
			options = ImageLoaderUtil.createListPicDisplayImageOptions();
		}
		return options;
	}

}
