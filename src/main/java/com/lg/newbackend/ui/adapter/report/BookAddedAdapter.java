/*
 * Lists the Google Books volumes added on the reading screen as rows with a cover, a title,
 * authors and a delete button. getView reuses row views through a Holder tag and reads each field
 * from the volume's info. Title and author text and cover links come from static helpers on
 * BookDetailActivity. Cover images load through the shared image loader with one set of display
 * options created in the constructor. A delete tap is passed back to the owning ReadingActivity.
 */
package com.lg.newbackend.ui.adapter.report;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class BookAddedAdapter extends BaseAdapter {

	private ReadingActivity activity;
	/**
	 * Held by reference, so getCount and getView always reflect the caller's current list.
	 */
	private List<Volume> searchResultList;
	private DisplayImageOptions options;
	
	public BookAddedAdapter(ReadingActivity activity, List<Volume> searchResultList) {
		this.activity = activity;
		this.searchResultList = searchResultList;
		options = ImageLoaderUtil.createListPicDisplayImageOptions();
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

		// The row position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		
		// The first inflation stores a Holder in the view's tag; recycled views read it back
		// instead of looking up the child views again.
		Holder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_book_added, null);
			holder = new Holder();
			
			holder.thumIv = (ImageView) convertView.findViewById(R.id.book_thm);
			holder.titleTv = (TextView) convertView.findViewById(R.id.book_title);
			holder.authorTv = (TextView) convertView.findViewById(R.id.book_authors);
			holder.delIV = (ImageView) convertView.findViewById(R.id.delete_book);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		Volume result = getItem(index);
		Volume.VolumeInfo volumeInfo = result.getVolumeInfo();
		// A volume without volume info gets an empty title and author and the no-cover drawable.
		if(volumeInfo != null){
			holder.titleTv.setText(volumeInfo.getTitle());
			holder.authorTv.setText(BookDetailActivity.getAutor(result));
			
			String thumbnailUrl = BookDetailActivity.getImageLink(volumeInfo);
			// A pending load is cancelled before clearing, so a late image for the row's previous
			// book cannot replace the no-cover background.
			if (TextUtils.isEmpty(thumbnailUrl)) {
				ImageLoaderUtil.getImageLoader().cancelDisplayTask(holder.thumIv);
				holder.thumIv.setImageDrawable(null);
				holder.thumIv.setBackgroundResource(R.drawable.no_book_cover);
			} else {
				ImageLoaderUtil.getImageLoader().displayImage(thumbnailUrl, holder.thumIv, options);
			}
			
		} else {
			holder.titleTv.setText("");
			holder.authorTv.setText("");
			ImageLoaderUtil.getImageLoader().cancelDisplayTask(holder.thumIv);
			holder.thumIv.setImageDrawable(null);
			holder.thumIv.setBackgroundResource(R.drawable.no_book_cover);
		}
		deleteBook(holder.delIV);

		return convertView;
	}

	public class Holder{
		TextView titleTv, authorTv;
		ImageView thumIv, delIV;
	}
	
	/**
	 * The click handler is reattached on every bind and gives the activity no row position.
	 */
	private void deleteBook(View deleteIV) {
		deleteIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.addedLV();
			}
		});
	}
}
