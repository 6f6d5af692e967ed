/*
 * Lists the songs already added to a song or reading screen, showing a thumbnail, the title and a
 * publish-date line for each VideoBean. getView reuses rows through a Holder kept in the view tag,
 * and the canDelete flag decides whether each row shows a delete icon. A click on that icon is
 * handed back to the hosting activity, with a different call depending on whether it is a
 * NewSongActivity or a ReadingActivity.
 */
package com.lg.newbackend.ui.adapter.report;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.report.VideoBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.ui.view.reports.book.ReadingActivity;
import com.lg.newbackend.ui.view.reports.song.NewSongActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Music items of NewSongActivity.
 */
public class SongAddedAdapter extends BaseAdapter {

	private Activity  activity;
	
	private List<VideoBean> searchResultList;
	private DisplayImageOptions		options;
	private EditText songTitleEV;
	
    /**
     * Read on every getView, so after setCanDelete the caller must refresh the list for the icons
     * to change.
     */
    private boolean canDelete = true;
    
	public SongAddedAdapter(Activity activity,List<VideoBean> searchResultList) {
		this.activity = activity;
		this.searchResultList = searchResultList;
		options = ImageLoaderUtil.createListPicDisplayImageOptions();
	}
	
	@Override
	public int getCount() {
		return searchResultList.size();
	}

	@Override
	public VideoBean getItem(int position) {
		return searchResultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A recycled row already carries its Holder as a tag, so findViewById runs only when a row
		// is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_song_added, null);
			holder = new Holder();
			holder.thumIv = (ImageView) convertView.findViewById(R.id.video_thm);
			holder.titleTv = (TextView) convertView.findViewById(R.id.video_title);
			holder.channelTv = (TextView) convertView.findViewById(R.id.video_channel);
			holder.mediaDet = (ImageView) convertView.findViewById(R.id.delete_media);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		VideoBean video = getItem(position);
		holder.titleTv.setText(video.getTitle());
		
		// The date line is only filled when the video has a channel title; otherwise it is cleared
		// so a recycled row keeps no old text.
		if(!TextUtils.isEmpty(video.getChannelTitle())){
			SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy");
			// Takes the first ten characters of the publish time as year-month-day, splits them on
			// '-' and rebuilds them as "On month/day/year"; a shorter value or one without two
			// dashes would throw here.
			String modifyDate = video.getPublishedAt().toString().substring(0, 10);
			String[] date = modifyDate.split("-");
			String setDate ="On " + date[1] + "/" + date[2] + "/" + date[0];
			holder.channelTv.setText(setDate);
		}else{
			holder.channelTv.setText("");
		}
		
		ImageLoaderUtil.getImageLoader().displayImage(video.getUrl(), holder.thumIv, options);

		// The icon visibility and its click handler are set again on every bind because rows are
		// recycled between positions.
		if(canDelete){
			holder.mediaDet.setVisibility(View.VISIBLE);
			deleteMedia(holder.mediaDet);
		}
		else {
			holder.mediaDet.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * The click does not pass the row position: NewSongActivity gets addedLV() and ReadingActivity
	 * gets addedLV_song(-1), and any other activity ignores the click.
	 */
	private void deleteMedia(View mediaDet){
		mediaDet.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if(activity instanceof NewSongActivity ){
					((NewSongActivity) activity).addedLV();
				}else if(activity instanceof ReadingActivity){
					((ReadingActivity) activity).addedLV_song(-1);
				}
			}
		});
	}

	public void setSongTitleEV(EditText songTitleEV) {
		this.songTitleEV = songTitleEV;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	public class Holder {
		ImageView thumIv;
		TextView titleTv;
		TextView channelTv;
		ImageView mediaDet;
	}
}
