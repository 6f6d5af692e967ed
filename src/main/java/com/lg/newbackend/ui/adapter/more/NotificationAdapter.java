package com.lg.newbackend.ui.adapter.more;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.pushmessage.UserMessageBean.UserMessagesBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.view.more.NotificationListActivity;
import com.learninggenie.publicmodel.widget.view.CircleImageView;

import java.util.ArrayList;

/**
 * Adapter for a list of notification messages. The `type` string picks which fields fill each row:
 * "AGENCY_MSG" rows show the sender name, and any other type shows the subject.
 */
public class NotificationAdapter extends BaseAdapter {
	private NotificationListActivity activity;
	private ArrayList<UserMessagesBean> userMessagesList;
	private String type;

	public NotificationAdapter(NotificationListActivity activity,
			ArrayList<UserMessagesBean> userMessagesList, String type) {
		super();
		this.activity = activity;
		this.userMessagesList = userMessagesList;
		this.type = type;
	}

	@Override
	public int getCount() {
		return userMessagesList.size();
	}

	@Override
	public UserMessagesBean getItem(int position) {
		return userMessagesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotifyHolder holder = null;
		// Rows are inflated once and then recycled. Every field below is set on each bind so a
		// reused row never keeps the previous item's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_notification, null);
			holder = new NotifyHolder();
			holder.civ_userIcon = (CircleImageView) convertView
					.findViewById(R.id.civ_userIcon);
			holder.iv_userPoint = (ImageView) convertView
					.findViewById(R.id.iv_userPoint);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_senderName = (TextView) convertView
					.findViewById(R.id.tv_sender_name);
			holder.tv_strReceiveAtLocal = (TextView) convertView
					.findViewById(R.id.tv_strReceiveAtLocal);
			convertView.setTag(holder);
		} else {
			holder = (NotifyHolder) convertView.getTag();
		}
		if (userMessagesList.size() > 0) {
			final UserMessagesBean item = getItem(position);
			// The "AGENCY_MSG" check ignores case. Only the other branch falls back to ic_avatar
			// when the icon URL is empty.
			if (type.equalsIgnoreCase("AGENCY_MSG")) {
				if (! TextUtils.isEmpty(item.getIconUrl())) {
					ImageLoaderUtil.getImageLoader().displayImage(
							item.getIconUrl(), holder.civ_userIcon,
							ImageLoaderUtil.createAvatarDisplayImageOptions());
				}
			} else {
				if (! TextUtils.isEmpty(item.getIconUrl())) {
					ImageLoaderUtil.getImageLoader().displayImage(
							item.getIconUrl(), holder.civ_userIcon,
							ImageLoaderUtil.createAvatarDisplayImageOptions());
				}
				else{
					holder.civ_userIcon
							.setImageResource(R.drawable.ic_avatar);
				}
			}
			// The unread dot is shown for unread items and hidden for read ones.
			if (!item.isIsRead()) {
				holder.iv_userPoint.setVisibility(View.VISIBLE);
			} else {
				holder.iv_userPoint.setVisibility(View.GONE);
			}
			// A null or empty summary is set to "" so the row clears any text left from recycling.
			if (! TextUtils.isEmpty(item.getSummary())) {
				holder.tv_content.setText(item.getSummary());
			} else {
				holder.tv_content.setText("");
			}
			if (type.equalsIgnoreCase("AGENCY_MSG")) {
				if (! TextUtils.isEmpty(item.getSenderName())) {
					holder.tv_senderName.setText(item.getSenderName());
				} else {
					holder.tv_senderName.setText("");
				}
			} else {
				if (! TextUtils.isEmpty(item.getSubject())) {
					holder.tv_senderName.setText(item.getSubject());
				} else {
					holder.tv_senderName.setText("");
				}
			}
			// The receive time is formatted with the "yyyy-MM-dd" pattern.
			holder.tv_strReceiveAtLocal.setText(DateAndTimeUtility
					.showDate(activity,"yyyy-MM-dd",item.getStrReceiveAtLocal()));
		}
		return convertView;
	}

	/**
	 * Caches the row's child views in the view tag so findViewById runs only when a row is first
	 * inflated.
	 */
	private static class NotifyHolder {
		CircleImageView civ_userIcon;
		ImageView iv_userPoint;
		TextView tv_content;
		TextView tv_senderName, tv_strReceiveAtLocal;
	}
}
