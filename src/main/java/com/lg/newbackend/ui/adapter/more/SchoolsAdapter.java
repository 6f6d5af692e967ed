/*
 * Lists centers by name in a ListView and shows an icon only on the row whose id matches the
 * application's current center. getView reuses rows through a holder kept in the view tag, and
 * logs each center's logo value while binding. The center list is held by reference, so changes
 * the caller makes appear after the adapter is notified.
 */
package com.lg.newbackend.ui.adapter.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SchoolsAdapter extends BaseAdapter{

	private List<CenterBean> centerList;
	private LayoutInflater inflater;
	private BaseActivity activity;
	private DisplayImageOptions options;
	
	public SchoolsAdapter(BaseActivity activity, List<CenterBean> centerList) {
		this.activity=activity;
		this.centerList = centerList;
		inflater = LayoutInflater.from(activity);	
		options=ImageLoaderUtil.createSchoolDisplayImageOptions();
	}
	
	@Override
	public int getCount() {
		return centerList.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public CenterBean getItem(int position) {
		return centerList.get(position);
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final Holder holder;
		View v;
		
			if (convertView == null) {
				holder = new Holder();
				// A row is inflated and its two child views are looked up only when there is no
				// recycled view. Otherwise the holder stored in the tag is reused.
				v = inflater.inflate(R.layout.item_school, null);
				holder.schoolIcon = (ImageView) v.findViewById(R.id.school_icon);
				holder.schoolName = (TextView)v.findViewById(R.id.school_name);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (Holder) v.getTag();
			}
			
			CenterBean centerBean=centerList.get(position);
			LogUtil.i("TAG", "CENTER_LOGO地址："+centerBean.getLogo());
			holder.schoolName.setText(centerBean.getName());
			// The icon marks the currently selected center
			if (centerBean.getId().equals(GlobalApplication.getInstance().getmCurrentCenterBean().getId())) {
				holder.schoolIcon.setVisibility(View.VISIBLE);
			}
			else {
				// INVISIBLE keeps the icon's space, so names on selected and unselected rows stay
				// aligned.
				holder.schoolIcon.setVisibility(View.INVISIBLE);
			}
		return v;
	}
	

	private class Holder {
		private TextView schoolName;
		private ImageView schoolIcon;
		
	}

}
