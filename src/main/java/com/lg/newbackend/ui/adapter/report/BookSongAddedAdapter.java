/*
 * Lists videos that have already been added, one row per VideoBeanNew, with a thumbnail, a title,
 * a publish date line and a delete icon. Rows are reused through a Holder stored in the view tag.
 * The canDelete flag, changed from outside through setCanDelete, decides on each bind whether the
 * delete icon shows. A tap on the icon calls addedLV_song with the row position on the hosting
 * activity, but only when that activity is a ReadingActivity.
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
import com.lg.newbackend.bean.report.VideoBeanNew;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.ui.view.reports.book.ReadingActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class BookSongAddedAdapter extends BaseAdapter {

    /**
     * Starts true, so delete icons show until setCanDelete(false) is called; a change only appears
     * on rows bound after it.
     */
    private boolean canDelete = true;
	private Activity activity;
	private DisplayImageOptions options;
	private List<VideoBeanNew> searchResultList;
	private EditText songTitleEV;

	public BookSongAddedAdapter(Activity activity, List<VideoBeanNew> searchResultList) {
		super();
		this.activity = activity;
		this.searchResultList = searchResultList;
		options = ImageLoaderUtil.createListPicDisplayImageOptions();
	}

	@Override
	public int getCount() {
		return searchResultList.size();
	}

	@Override
	public VideoBeanNew getItem(int position) {
		return searchResultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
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

		final VideoBeanNew VideoBean = getItem(position);
		holder.titleTv.setText(VideoBean.getSnippet().getTitle());
		// The date line appears only when the channel title is non-empty, even though its text
		// comes from the publish time.
		if (!TextUtils.isEmpty(VideoBean.getSnippet().getChannelTitle())) {
			SimpleDateFormat out = new SimpleDateFormat("MM/dd/yyyy");
			// Takes the first ten characters of the publish time's string form and splits them on
			// hyphens, expecting a yyyy-MM-dd prefix; the parts [yyyy, MM, dd] are reordered into
			// the text "On MM/dd/yyyy".
			String[] str = VideoBean.getSnippet().getPublishedAt().toString().substring(0, 10).split("-");
			String temp = "On " + str[1] + "/" + str[2] + "/" + str[0];
			holder.channelTv.setText(temp);
		} else {
			holder.channelTv.setText("");
		}
		ImageLoader imageLoader = ImageLoaderUtil.getImageLoader();
        // Uses only the default-size thumbnail URL; the snippet, its thumbnails and the default
        // entry must all be non-null.
        String url = VideoBean.getSnippet().getThumbnails().getDefaultX().getUrl();
		imageLoader.displayImage(url, holder.thumIv, options);
        if (canDelete) {
            holder.mediaDet.setVisibility(View.VISIBLE);
            // The listener is bound again on each call so that the position it captures matches
            // the item the reused row now shows.
            deleteMedia(holder.mediaDet, position);
        } else {
            holder.mediaDet.setVisibility(View.GONE);
        }
		return convertView;
	}


	/**
	 * Delete media 
	 */
	private void deleteMedia(View convertView, final int pos){
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
                // Taps are ignored when the adapter is hosted by any other activity.
                if (activity instanceof ReadingActivity) {
                    ((ReadingActivity) activity).addedLV_song(pos);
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
