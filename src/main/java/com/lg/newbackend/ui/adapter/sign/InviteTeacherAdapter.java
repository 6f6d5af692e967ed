/*
 * Binds a list of InViteTeacherBean entries to list rows. Each row shows an avatar loaded through
 * the shared image loader, a display name, and a checkbox that mirrors the bean's checked flag.
 * Rows are recycled through a ViewHolder stored as the view's tag, so child views are looked up
 * only when a new row is inflated.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.InViteTeacherBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class InviteTeacherAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<InViteTeacherBean> list;
	private Activity activity;
	private DisplayImageOptions options;

	public InviteTeacherAdapter(Activity activity, List<InViteTeacherBean> list) {
		this.activity = activity;
		this.list = list;
		inflater = LayoutInflater.from(activity);
		options = ImageLoaderUtil.createAvatarDisplayImageOptions();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public InViteTeacherBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// Inflated with a null parent, so the root layout parameters from the XML are not
			// resolved against the list.
			convertView = inflater.inflate(R.layout.item_inviteteacher, null);
			vh.avatarIV = (ImageView) convertView
					.findViewById(R.id.addTeacher_item_avatar);
			vh.nameTV = (TextView) convertView
					.findViewById(R.id.addTeacher_item_name);
			vh.cb = (CheckBox) convertView
					.findViewById(R.id.inviteTeacher_item_cb);
			convertView.setTag(vh);
		} else {
			// A recycled row already carries its holder in the tag, so no child lookups are
			// repeated.
			vh = (ViewHolder) convertView.getTag();
		}

		InViteTeacherBean item = getItem(position);
		// The avatar is requested on every bind, including recycled rows, so the loader replaces
		// whatever image the reused ImageView showed for its previous item.
		ImageLoaderUtil.getImageLoader().displayImage(item.getAvatarUrl(), vh.avatarIV,
				options);
		vh.nameTV.setText(item.getDisplayName());
		// The checked state is set from the bean on every bind, because a recycled row would
		// otherwise keep the previous item's checkbox state.
		vh.cb.setChecked(item.isChecked());

		return convertView;
	}

	private class ViewHolder {
		ImageView avatarIV;
		TextView nameTV;
		CheckBox cb;
	}
}
