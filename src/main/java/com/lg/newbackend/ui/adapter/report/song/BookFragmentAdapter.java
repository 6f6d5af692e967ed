/*
 * Binds VideoBeanNew search results for BooksFragment into rows that show only title, thumbnail
 * and duration, with no click handling. getView inflates item_book_search_popu through the
 * fragment's activity when no recycled row is given and caches the three views in a Holder tag.
 * Each bind resets all three fields, so recycled rows carry nothing over from earlier items. Count
 * and items are read straight from the list passed to the constructor.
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
import com.lg.newbackend.bean.report.VideoBeanNew;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.view.reports.book.BooksFragment;
import com.lg.newbackend.ui.view.reports.book.DualLanguageBookActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class BookFragmentAdapter extends BaseAdapter {
    private BooksFragment mBooksFragment;
    private DisplayImageOptions options;
    private List<VideoBeanNew> searchResultList;
    /**
     * Stored at construction; nothing in this class calls it.
     */
    private DualLanguageBookActivity.OnResultSelectedListener onResultSelectedListener;
    
    
    public BookFragmentAdapter(BooksFragment mBooksFragment, List<VideoBeanNew> searchResultList, DualLanguageBookActivity.OnResultSelectedListener onResultSelectedListener) {
        this.mBooksFragment = mBooksFragment;
        this.searchResultList = searchResultList;
        options = ImageLoaderUtil.createListPicDisplayImageOptions();
        this.onResultSelectedListener = onResultSelectedListener;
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
        // The id is the position itself, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            // The inflater comes from mBooksFragment.getActivity(), so rows can only be built
            // while the fragment is attached to an activity.
            convertView = LayoutInflater.from(mBooksFragment.getActivity()).inflate(R.layout.item_book_search_popu, null);
            holder = new Holder();
            holder.iv_video_thm = (ImageView) convertView.findViewById(R.id.iv_video_thm);
            holder.tv_video_title = (TextView) convertView.findViewById(R.id.tv_video_title);
            holder.tv_video_duration = (TextView)convertView.findViewById(R.id.tv_video_duration);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // An empty title becomes an empty string instead of leaving a recycled row's old title.
        final VideoBeanNew searchResult = getItem(position);
        //标题
        if(!TextUtils.isEmpty(searchResult.getSnippet().getTitle())){
            holder.tv_video_title.setText(searchResult.getSnippet().getTitle());
        }else{
            holder.tv_video_title.setText("");
        }
        //图片地址
        String url = searchResult.getSnippet().getThumbnails().getDefaultX().getUrl();
        // With no URL, any pending load for this ImageView is cancelled and the image is cleared.
        // This stops a recycled row from showing, or later receiving, the previous item's
        // thumbnail.
        if(!TextUtils.isEmpty(url)){
            ImageLoaderUtil.getImageLoader().displayImage(url, holder.iv_video_thm, options);
        } else {
            ImageLoaderUtil.getImageLoader().cancelDisplayTask(holder.iv_video_thm);
            holder.iv_video_thm.setImageDrawable(null);
        }
        
      //时间
        holder.tv_video_duration.setText("");
        // The converter's exceptions are printed and swallowed, and the duration stays blank
        // because it was cleared just above.
        try {
            if (!TextUtils.isEmpty(searchResult.getDuration()) && !"null".equals(searchResult.getDuration())) {
                holder.tv_video_duration.setText(DateAndTimeUtility.convertYoutubeVideoDuration(searchResult.getDuration()));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return convertView;
    }

    /**
     * View cache kept as each row's tag.
     */
    public class Holder {
        private ImageView iv_video_thm;
        private TextView tv_video_title;
        private TextView tv_video_duration;
    }
}
