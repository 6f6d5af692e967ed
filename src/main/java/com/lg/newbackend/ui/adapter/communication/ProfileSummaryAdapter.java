/*
 * Lists SimpleUserInfo entries as rows with an avatar and the display name, with the role appended
 * when there is one. A ChildBean set through setChildBean changes the avatar for parent entries:
 * they show the child's avatar instead of their own.
 */
package com.lg.newbackend.ui.adapter.communication;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.communication.SimpleUserInfo;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;

import java.util.List;

public class ProfileSummaryAdapter extends ArrayAdapter<SimpleUserInfo>{

	private int resourceId;
	private View view;
	private ViewHolder viewHolder;
	/**
	 * Optional. When it is null, every row shows the user's own avatar.
	 */
	private ChildBean childBean;

	public class ViewHolder{
		public ImageView avatar;
		public TextView name;
		public TextView des;
	}
	
	public ProfileSummaryAdapter(Context context, int textViewResourceId,
			List<SimpleUserInfo> objects) {
		super(context, textViewResourceId, objects);
		resourceId=textViewResourceId;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView != null){
			view = convertView;
			viewHolder = (ViewHolder)view.getTag();
		} else {
			// The layout resource must contain views with the ids avatar, name and description.
			view = LayoutInflater.from(getContext()).inflate(resourceId,null);
			viewHolder = new ViewHolder();
			viewHolder.avatar = (ImageView)view.findViewById(R.id.avatar);
			viewHolder.name = (TextView)view.findViewById(R.id.name);
			viewHolder.des = (TextView)view.findViewById(R.id.description);
			view.setTag(viewHolder);
		}
		SimpleUserInfo userinfo = getItem(position);
		// Parent entries show the child's avatar only once a child is set. Otherwise they fall
		// back to their own avatar URL.
		if(userinfo.isParent() && childBean != null){
			ImageLoaderUtil.disPlayAvaterImageView(viewHolder.avatar, childBean.getChildAvatar());
		}else{
			ImageLoaderUtil.disPlayAvaterImageView(viewHolder.avatar, userinfo.getAvatarMediaUrl());
		}
		String desString = userinfo.getDisplayRole();
		// A role is appended after " -". For example, name "A" with role "Teacher" gives "A
		// -Teacher". A null or empty role gives just the name.
		if(!TextUtils.isEmpty(desString)){
			desString = " -"+desString;
		}else{
			desString = "";
		}
		String name = userinfo.getDisplayName() + desString;
		viewHolder.name.setText(name);
		return view;
	}

	public ChildBean getChildBean() {
		return childBean;
	}

	/**
	 * No notifyDataSetChanged follows, so the new child appears only on rows bound after this
	 * call.
	 */
	public void setChildBean(ChildBean childBean) {
		this.childBean = childBean;
	}
	
}
