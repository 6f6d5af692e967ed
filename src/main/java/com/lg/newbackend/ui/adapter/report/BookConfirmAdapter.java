/*
 * Shows recommended books as grid or list cells with a rounded cover image and a category label.
 * getView inflates each cell once and keeps its views in a Holder tag for reuse, then fills the
 * cover through the shared image loader and the label from the bean's category. The display
 * options are built once in the constructor. getItemId returns the position itself.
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

import com.lg.newbackend.R;
import com.lg.newbackend.bean.report.PopSearchBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.libs.ShapeImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class BookConfirmAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * Read by reference on every getCount and getView call, so changes by the caller show up after
	 * notifyDataSetChanged.
	 */
	private List<PopSearchBean> recommendBookList;
	private DisplayImageOptions options;
	private int colors[] = new int[] { R.drawable.yutube_color_shape1, R.drawable.yutube_color_shape2,
			R.drawable.yutube_color_shape3, R.drawable.yutube_color_shape4, R.drawable.yutube_color_shape5, R.drawable.yutube_color_shape6,
			R.drawable.yutube_color_shape7, R.drawable.yutube_color_shape8, R.drawable.yutube_color_shape9 };

	public BookConfirmAdapter(Activity context, List<PopSearchBean> recommendBookList) {
		this.context = context;
		this.recommendBookList = recommendBookList;
		options = ImageLoaderUtil.createListPicDisplayImageOptions();
	}

	@Override
	public int getCount() {

		return recommendBookList.size();
	}

	@Override
	public PopSearchBean getItem(int position) {

		return recommendBookList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommended_book_detail, null);
			holder = new Holder();

			holder.iv_book_view = (RoundedImageView) convertView.findViewById(R.id.iv_book_view);
			holder.tv_language = (TextView) convertView.findViewById(R.id.tv_language);
			holder.tv_book_title = (TextView) convertView.findViewById(R.id.tv_book_title);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		PopSearchBean result = getItem(index);
		if (result != null) {
			String imgUrl = result.getImg();
			// An empty image URL skips loading and clears the cover, and an empty category clears the title.
			if(!TextUtils.isEmpty(imgUrl)) {
				ImageLoaderUtil.getImageLoader().displayImage(imgUrl, holder.iv_book_view, options);
			} else {
				// Cancelling first stops an earlier load for this recycled cell from filling the
				// cleared cover.
				ImageLoaderUtil.getImageLoader().cancelDisplayTask(holder.iv_book_view);
				holder.iv_book_view.setImageDrawable(null);
			}
		
			String bootType = result.getCategory();
			if(!TextUtils.isEmpty(bootType)) {
				// The title view shows the book's category, not a book title.
				holder.tv_book_title.setText(bootType);
			} else {
				holder.tv_book_title.setText("");
			}
		}

		return convertView;
	}

	public class Holder {
		private ImageView iv_book_view;
		private TextView tv_language, tv_book_title;
	}

}
