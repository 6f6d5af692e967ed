/*
 * Backs a list of video search results, one row per VideoBean, with thumbnail, title, optional
 * channel, duration and two actions. getView inflates item_song_search only when no recycled row
 * is supplied and caches its child views in a Holder stored as the row's tag, then rebinds every
 * field for the current position. Select clicks hand the row's bean to the listener given at
 * construction, while preview clicks call NewSongActivity.preview with the stored activity. Count
 * and items are read straight from the list passed in, so the caller edits that list and then
 * calls notifyDataSetChanged.
 */
package com.lg.newbackend.ui.adapter.report;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.report.VideoBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.view.reports.song.NewSongActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class VideoSearchResultAdapter extends BaseAdapter {
    private FragmentActivity context;

    /**
     * Built once in the constructor and shared by every thumbnail load.
     */
    private DisplayImageOptions options;
    private List<VideoBean> searchResultList;
    /**
     * May be null, in which case select clicks do nothing.
     */
    private NewSongActivity.OnResultSelectedListener onResultSelectedListener;
    public VideoSearchResultAdapter(FragmentActivity context, List<VideoBean> searchResultList, NewSongActivity.OnResultSelectedListener onResultSelectedListener) {
        this.context = context;
        this.searchResultList = searchResultList;
        options = ImageLoaderUtil.createListPicDisplayImageOptions();
        this.onResultSelectedListener = onResultSelectedListener;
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
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // A null convertView means a fresh row; otherwise the Holder set as its tag is reused to
        // skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_song_search, null);
            holder = new Holder();
            holder.thumIv = (ImageView) convertView.findViewById(R.id.video_thm);
            holder.titleTv = (TextView) convertView.findViewById(R.id.video_title);
            holder.channelTv = (TextView) convertView.findViewById(R.id.video_channel);
            holder.selectTv = (TextView) convertView.findViewById(R.id.video_select);
            holder.previewTv = (TextView) convertView.findViewById(R.id.video_preview);
            holder.durationTv = (TextView)convertView.findViewById(R.id.video_duration);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final VideoBean searchResult = getItem(position);
        holder.titleTv.setText(searchResult.getTitle());
        // The channel is shown only when it is non-empty and is not the literal text "null".
        // Otherwise the view is set to GONE, so a recycled row never shows the previous item's
        // channel.
        if (!TextUtils.isEmpty(searchResult.getChannelTitle()) && !"null".equals(searchResult.getChannelTitle())) {
            holder.channelTv.setText(searchResult.getChannelTitle());
            holder.channelTv.setVisibility(View.VISIBLE);
        }else {
            holder.channelTv.setVisibility(View.GONE);
        }
        // Cleared first so a recycled row does not keep the old duration when the new one is
        // missing or conversion fails.
        holder.durationTv.setText("");
        // Any exception from the converter is printed and the duration stays blank, so a bad value
        // cannot break the row.
        try {
            if (!TextUtils.isEmpty(searchResult.getVideoDuration()) && !"null".equals(searchResult.getVideoDuration())) {
                holder.durationTv.setText(DateAndTimeUtility.convertYoutubeVideoDuration(searchResult.getVideoDuration()));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        ImageLoaderUtil.getImageLoader().displayImage(searchResult.getUrl(), holder.thumIv, options);
        // Listeners are re-attached on every bind, so the bean they capture always matches the
        // item now shown in a recycled row.
        setSelectClickListner(holder.selectTv, searchResult);
        setPreviewClickListner(holder.previewTv, searchResult);
        return convertView;
    }

    private void setPreviewClickListner(TextView view, final VideoBean searchResult) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewSongActivity.preview(context, searchResult, true);
            }
        });
    }

    private void setSelectClickListner(TextView view, final VideoBean result) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onResultSelectedListener != null) {
                    onResultSelectedListener.onSelected(result);
                }
            }
        });
    }

    /**
     * Caches the row's child views; one instance is kept as each inflated row's tag.
     */
    public class Holder {
        ImageView thumIv;
        TextView titleTv;
        TextView channelTv;
        TextView selectTv;
        TextView previewTv;
        TextView durationTv;
    }
}
