/*
 * Feeds a list view with book search results, one row per Volume, showing a cover, a title, the
 * authors and two tappable labels. getView reuses rows through a Holder kept in each row's tag. It
 * fills the text and cover from the Volume's info using helpers on BookDetailActivity, then binds
 * both click listeners again so they act on the row's current Volume. Tapping the select label
 * hands the Volume to the listener given at construction. Tapping the preview label opens a
 * preview through SearchResultActivity.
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

import com.google.api.services.books.model.Volume;
import com.lg.newbackend.R;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.ui.view.reports.book.BookDetailActivity;
import com.lg.newbackend.ui.view.reports.book.ReadingActivity;
import com.lg.newbackend.ui.view.reports.book.SearchResultActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookSearchResultAdapter extends BaseAdapter {

	private Activity context;
	private List<Volume> searchResultList;
	/**
	 * May be null, in which case taps on the select label do nothing.
	 */
	private ReadingActivity.OnResultSelectedListener onResultSelectedListener;
	/**
	 * Built once in the constructor and reused for every cover load in this adapter.
	 */
	private DisplayImageOptions options;

	public BookSearchResultAdapter(Activity context, List<Volume> searchResultList, ReadingActivity.OnResultSelectedListener onResultSelectedListener) {
		super();
		this.context = context;
		// The caller's list object itself is kept, not a copy, so count and items always reflect
		// its current contents.
		this.searchResultList = searchResultList;
		options = ImageLoaderUtil.createListPicDisplayImageOptions();
        this.onResultSelectedListener = onResultSelectedListener;
	}

	@Override
	public int getCount() {
		return searchResultList.size();
	}

	@Override
	public Volume getItem(int position) {
		return searchResultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_book_search, null);
			holder = new Holder();
			holder.thumIv = (ImageView) convertView.findViewById(R.id.book_thm);
			holder.titleTv = (TextView) convertView.findViewById(R.id.book_title);
			holder.authorTv = (TextView) convertView.findViewById(R.id.book_authors);
			holder.selectTv = (TextView) convertView.findViewById(R.id.book_select);
			holder.previewTv = (TextView) convertView.findViewById(R.id.book_preview);
			convertView.setTag(holder);

			// The placeholder background is set once per fresh row; loaded cover images draw over
			// it.
			holder.thumIv.setBackgroundResource(R.drawable.no_book_cover);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final Volume searchResult = getItem(position);
		Volume.VolumeInfo info = searchResult.getVolumeInfo();
		// When info is null, a reused row keeps the title, author and cover of whatever it showed
		// before; only the click listeners are rebound.
		if (info != null) {
			holder.titleTv.setText(info.getTitle());

            String autor = BookDetailActivity.getAutor(searchResult);
            holder.authorTv.setText(autor);

            String imageLink = BookDetailActivity.getImageLink(info);
            // With no link, any pending load is cancelled, the image is cleared and the placeholder background is set.
            if (TextUtils.isEmpty(imageLink)) {
                ImageLoaderUtil.getImageLoader().cancelDisplayTask(holder.thumIv);
                holder.thumIv.setImageDrawable(null);
                holder.thumIv.setBackgroundResource(R.drawable.no_book_cover);
            } else {
                ImageLoader imageLoader = ImageLoaderUtil.getImageLoader();
                imageLoader.displayImage(imageLink, holder.thumIv, options);
            }

		}
		// Listeners are bound on every call, not only on inflate, because a reused row would
		// otherwise still act on the Volume it last displayed.
		setSelectClickListner(holder.selectTv, searchResult);
		setPreviewClickListner(holder.previewTv, searchResult);
		return convertView;
	}

    private void setPreviewClickListner(TextView view, final Volume searchResult) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultActivity.preview(context, searchResult, true);
            }
        });
    }

    private void setSelectClickListner(TextView view, final Volume searchResult) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onResultSelectedListener != null) {
                    onResultSelectedListener.onSelected(searchResult);
                }
            }
        });
    }

	/**
	 * Caches the five child views found once per inflated row, so later binds skip the
	 * findViewById lookups.
	 */
	public class Holder {
		ImageView thumIv;
		TextView titleTv;
		TextView authorTv;
		TextView selectTv;
		TextView previewTv;
	}
}
