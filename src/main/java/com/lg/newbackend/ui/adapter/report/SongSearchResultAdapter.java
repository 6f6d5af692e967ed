/*
 * Lists video search results for choosing a song, one row per VideoWrapper, with title, channel
 * name, formatted duration and the default thumbnail. getView reads everything from the wrapped
 * video's snippet and its duration, reusing each row's Holder from the view tag.
 */
package com.lg.newbackend.ui.adapter.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lg.newbackend.R;
import com.lg.newbackend.support.http.asyncHttpTask.VideoWrapper;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.util.List;

/**
 * Video search results for songs.
 */
public class SongSearchResultAdapter extends BaseAdapter {

	FragmentActivity  context;
	private List<VideoWrapper> searchResultList;
	private DisplayImageOptions		options;
	
	public SongSearchResultAdapter(FragmentActivity context,List<VideoWrapper> searchResultList) {
		this.context = context;
		this.searchResultList = searchResultList;
		options = ImageLoaderUtil.createListPicDisplayImageOptions();
	}
	
	@Override
	public int getCount() {
		return searchResultList.size();
	}

	@Override
	public VideoWrapper getItem(int position) {
		return searchResultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A recycled row brings its Holder in the tag, so view lookups happen only on first
		// inflation.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_song_search, null);
			holder = new Holder();
			holder.thumIv = (ImageView) convertView.findViewById(R.id.video_thm);
			holder.titleTv = (TextView) convertView.findViewById(R.id.video_title);
			holder.channelTv = (TextView) convertView.findViewById(R.id.video_channel);
			holder.selectTv = (TextView) convertView.findViewById(R.id.video_select);
			holder.previewTv = (TextView) convertView.findViewById(R.id.video_preview);
			holder.durationTv = (TextView) convertView.findViewById(R.id.video_duration);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		VideoWrapper video = getItem(position);
		// Title and channel both come from the wrapped video's snippet, so a wrapper without a
		// video or snippet would fail here.
		holder.titleTv.setText(video.getVideo().getSnippet().getTitle());
		holder.channelTv.setText(video.getVideo().getSnippet().getChannelTitle());
		
		// If the duration conversion throws IOException, the duration text is cleared and
		// the rest of the row still renders.
		try {
			holder.durationTv.setText(DateAndTimeUtility.convertYoutubeVideoDuration(video.getVideoDuration()));
		} catch (IOException e1) {
			e1.printStackTrace();
			holder.durationTv.setText("");
		}
		
		// Loads the thumbnail registered as default in the snippet into the row image with the
		// shared list options.
		ImageLoaderUtil.getImageLoader().displayImage(video.getVideo().getSnippet().getThumbnails().getDefault().getUrl(), holder.thumIv, options);

		return convertView;
	}

	public class Holder {
		ImageView thumIv;

		TextView titleTv;
		TextView channelTv;

		TextView selectTv;
		TextView previewTv;
		TextView durationTv;
	}
}
