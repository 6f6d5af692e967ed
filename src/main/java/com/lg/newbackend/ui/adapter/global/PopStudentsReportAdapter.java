/*
 * Backs a grid of children built from ChildReportBean entries, with one cell per bean in the
 * supplied list and the list order setting each cell's position and id. getView inflates
 * item_grid_allstudents only when no cell can be recycled, caches its subviews in a
 * PopChildrenReportHolder stored as the view tag, then rebinds the avatar, private marker,
 * background, name styling and text from the bean at that position. The adapter holds the caller's
 * list reference directly, so changes to that list appear only after the caller notifies the
 * adapter.
 */
package com.lg.newbackend.ui.adapter.global;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class PopStudentsReportAdapter extends BaseAdapter {

	Context context;
	List<ChildReportBean> list;

	LayoutInflater inflater;
	/**
	 * Avatar display settings built once in the constructor and reused for every cell's image
	 * load.
	 */
	DisplayImageOptions options;

	public PopStudentsReportAdapter(Context context, List<ChildReportBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		options = ImageLoaderUtil.createAvatarDisplayImageOptions();
	}

	public int getCount() {
		return list.size();
	}

	public ChildReportBean getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is just the position, so an id follows a slot rather than a particular child if the
	 * list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the subviews of one inflated cell so that a recycled cell skips repeated findViewById
	 * lookups.
	 */
	public class PopChildrenReportHolder {
		RelativeLayout relativeLayout;
		ImageView imageView;
		ImageView hsv_student_status;
		TextView name;
		TextView private_textview;

		public ImageView getHsv_student_status() {
			return hsv_student_status;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PopChildrenReportHolder holder;
		// A null convertView means there is no cell to recycle; otherwise the holder created for
		// that view earlier is read back from its tag.
		if (convertView == null) {
			holder = new PopChildrenReportHolder();
			convertView = inflater.inflate(R.layout.item_grid_allstudents, null);
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.gallery_rly);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_iv);
			holder.hsv_student_status = (ImageView) convertView.findViewById(R.id.hsv_student_status);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.private_textview = (TextView) convertView.findViewById(R.id.private_textview);
			convertView.setTag(holder);
		} else {
			holder = (PopChildrenReportHolder) convertView.getTag();
		}
		ChildReportBean childReportBean = getItem(position);
		// Visibility is set in both branches because a recycled cell may still show the marker
		// left by the child it displayed before.
		if(childReportBean.isPrivate_photo()){
			holder.private_textview.setVisibility(View.VISIBLE);
		}else{
			holder.private_textview.setVisibility(View.GONE);
		}
		String avatar = childReportBean.getAvatarSmall();
		ImageLoaderUtil.getImageLoader().displayImage(avatar, holder.imageView, options);

		// A bean that is selected or marked to copy gets the portfolio_tag background, and only a
		// bean with neither flag gets portfolio_tag_null. For example, isSelected false with
		// hasChoosedToCopy true still yields portfolio_tag.
		holder.relativeLayout.setBackground(
				childReportBean.getIsSelected() ? context.getResources().getDrawable(R.drawable.portfolio_tag)
						: childReportBean.getHasChoosedToCopy()?context.getResources().getDrawable(R.drawable.portfolio_tag):context.getResources().getDrawable(R.drawable.portfolio_tag_null));
		// Bold white text follows isSelected alone, so a bean marked to copy but not selected
		// keeps regular black text on the tag background.
		holder.name.getPaint().setFakeBoldText(childReportBean.getIsSelected());
		holder.name.setTextColor(
				childReportBean.getIsSelected() ? context.getResources().getColor(R.color.white) : context
						.getResources().getColor(R.color.black));

		holder.name.setText(childReportBean.getDisPlayName());
		return convertView;
	}

}
