/*
 * Shows VideoBean search results for SongsFragment as rows with thumbnail, title, optional
 * channel, duration, and select and preview actions. getView inflates item_song_search through the
 * fragment's activity only when no recycled row is given, keeps the child views in a Holder tag,
 * and rebinds every field on each call. Both actions go through the one listener given at
 * construction, onSelected for select and onPreview for preview, so the owner decides what each
 * click does. Items come straight from the list passed in, so the caller updates that list and
 * calls notifyDataSetChanged.
 */
package com.lg.newbackend.ui.adapter.report.song;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.report.VideoBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.view.reports.song.NewSongActivity;
import com.lg.newbackend.ui.view.reports.song.SongsFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SongFragmentAdapter extends BaseAdapter {
    private SongsFragment mSongsFragment;

    /**
     * Created once and reused for every thumbnail request.
     */
    private DisplayImageOptions options;
    private List<VideoBean> searchResultList;
    /**
     * May be null, in which case both the select and preview clicks are ignored.
     */
    private NewSongActivity.OnResultSelectedListener onResultSelectedListener;
    public SongFragmentAdapter(SongsFragment mSongsFragment, List<VideoBean> searchResultList, NewSongActivity.OnResultSelectedListener onResultSelectedListener) {
        this.mSongsFragment = mSongsFragment;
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
        // Position is used as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            // Needs the fragment attached, because the inflater is taken from
            // mSongsFragment.getActivity().
            convertView = LayoutInflater.from(mSongsFragment.getActivity()).inflate(R.layout.item_song_search, null);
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
        // The channel is hidden (GONE) when it is empty or is the literal text "null". Otherwise
        // it is set and made visible again, which undoes a GONE left over from an earlier item on
        // a recycled row.
        if (!TextUtils.isEmpty(searchResult.getChannelTitle()) && !"null".equals(searchResult.getChannelTitle())) {
            holder.channelTv.setText(searchResult.getChannelTitle());
            holder.channelTv.setVisibility(View.VISIBLE);
        }else {
            holder.channelTv.setVisibility(View.GONE);
        }
        // Reset before conversion so a missing value or a failed conversion leaves the duration
        // blank instead of stale.
        holder.durationTv.setText("");
        // Any exception thrown while converting the duration is printed and ignored, so one bad
        // value does not stop the row from rendering.
        try {
            if (!TextUtils.isEmpty(searchResult.getVideoDuration()) && !"null".equals(searchResult.getVideoDuration())) {
                holder.durationTv.setText(DateAndTimeUtility.convertYoutubeVideoDuration(searchResult.getVideoDuration()));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        ImageLoaderUtil.getImageLoader().displayImage(searchResult.getUrl(), holder.thumIv, options);
        // Re-attached on every bind so each click acts on the bean now shown, not the one a
        // recycled row first held.
        setSelectClickListner(holder.selectTv, searchResult);
        setPreviewClickListner(holder.previewTv, searchResult);
        return convertView;
    }

    private void setPreviewClickListner(TextView view, final VideoBean searchResult) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The true flag is passed through to onPreview unchanged.
            	if (onResultSelectedListener != null) {
            		onResultSelectedListener.onPreview(searchResult, true);
                }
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
     * Child-view cache stored as the row's tag.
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
