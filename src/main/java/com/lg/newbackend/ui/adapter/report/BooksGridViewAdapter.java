/*
 * Backs a grid of recommended items, each a VideoBeanNew shown as a cover image, a title and a
 * language tag. getView inflates the item layout once per cell and caches its three views in a
 * Holder. On each bind it colors the language tag by whether the language is English, writes the
 * title and the language, and loads the best available thumbnail. The constructor keeps the
 * caller's list without copying it, and the display options are created once and reused for every
 * load.
 */
package com.lg.newbackend.ui.adapter.report;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.report.VideoBeanNew;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.ui.view.reports.book.ReadingActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BooksGridViewAdapter extends BaseAdapter {

    private Activity context;
    private ReadingActivity.OnResultSelectedListener onResultSelectedListener;
    private List<VideoBeanNew> videoBeanNewList;
    private DisplayImageOptions options;

    public BooksGridViewAdapter(Activity context, List<VideoBeanNew> videoBeanNewList) {
        super();
        this.context = context;
        // The list is read live by getCount and getItem, so it must be non-null before the grid
        // first asks for items.
        this.videoBeanNewList = videoBeanNewList;
        options = ImageLoaderUtil.createListPicDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return videoBeanNewList.size();
    }

    @Override
    public VideoBeanNew getItem(int position) {
        return videoBeanNewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so it is not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // With a null parent, the inflater ignores the layout parameters of the XML root, so
            // the cell uses the ones the grid assigns.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommended_book_dual, null);
            holder = new Holder();

            holder.iv_book_view = (ImageView) convertView.findViewById(R.id.iv_book_view);
            holder.tv_book_title = (TextView) convertView.findViewById(R.id.tv_book_title);
            holder.tv_language = (TextView) convertView.findViewById(R.id.tv_language);
            convertView.setTag(holder);
        } else {
            // A reused cell gets its Holder back from the tag that was set when it was first
            // inflated.
            holder = (Holder) convertView.getTag();
        }
        final VideoBeanNew videoBeanNew = getItem(position);
        // When the item is null, a reused cell keeps everything it showed before.
        if (videoBeanNew != null) {
            // Calling equalsIgnoreCase on the literal tolerates a null language. For example,
            // "ENGLISH" gets the green background, while "Spanish" or null gets the blue one.
            if (!"English".equalsIgnoreCase(videoBeanNew.getLanguage())) {
                holder.tv_language.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_blue_10b4b6_radius5));
            } else {
                holder.tv_language.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_green_96c13d_radius5));
            }
            // The title and language are written when non-empty, and cleared otherwise.
            if (!TextUtils.isEmpty(videoBeanNew.getSnippet().getTitle())) {
                holder.tv_book_title.setText(videoBeanNew.getSnippet().getTitle());
            } else {
                holder.tv_book_title.setText("");
            }
            if (!TextUtils.isEmpty(videoBeanNew.getLanguage())) {
                holder.tv_language.setText(videoBeanNew.getLanguage());
            } else {
                holder.tv_language.setText("");
            }
            // Uses the first non-empty URL in this order: high, standard, default. Each step
            // assumes that thumbnail object is non-null. If all three are empty, the loader is
            // given no URL so the image view is cleared.
            if (!TextUtils.isEmpty(videoBeanNew.getSnippet().getThumbnails().getHigh().getUrl())) {
                ImageLoader imageLoader = ImageLoaderUtil.getImageLoader();
                imageLoader.displayImage(videoBeanNew.getSnippet().getThumbnails().getHigh().getUrl(), holder.iv_book_view, options);
            } else if (!TextUtils.isEmpty(videoBeanNew.getSnippet().getThumbnails().getStandard().getUrl())) {
                ImageLoader imageLoader = ImageLoaderUtil.getImageLoader();
                imageLoader.displayImage(videoBeanNew.getSnippet().getThumbnails().getStandard().getUrl(), holder.iv_book_view, options);
            } else if (!TextUtils.isEmpty(videoBeanNew.getSnippet().getThumbnails().getDefaultX().getUrl())) {
                ImageLoader imageLoader = ImageLoaderUtil.getImageLoader();
                imageLoader.displayImage(videoBeanNew.getSnippet().getThumbnails().getDefaultX().getUrl(), holder.iv_book_view, options);
            } else {
                ImageLoaderUtil.getImageLoader().displayImage(null, holder.iv_book_view, options);
            }
        }
        return convertView;
    }

    /**
     * Holds the three child views of a cell so each bind can reach them without looking them up
     * again.
     */
    public class Holder {
        private ImageView iv_book_view;
        private TextView tv_book_title;
        private TextView tv_language;
    }
}
