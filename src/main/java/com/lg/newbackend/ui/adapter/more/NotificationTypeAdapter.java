/*
 * Turns each message-type bean into a list row that shows an avatar, an unread dot, a description,
 * a name and a last-send date. getView inflates a row only when no recycled view is passed in. It
 * keeps the row's child views in a holder stored in the view tag, then copies the bean at the
 * position into them. The list is held by reference, so any change the caller makes to it shows up
 * through getCount and getItem on the next rebind.
 */
package com.lg.newbackend.ui.adapter.more;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.pushmessage.MessageTypeBean.MessageTypesBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.view.more.NotificationTypeActivity;
import com.learninggenie.publicmodel.widget.view.CircleImageView;

import java.util.ArrayList;

public class NotificationTypeAdapter extends BaseAdapter {

    private NotificationTypeActivity activity;
    /**
     * Assigned straight from the constructor argument without copying, so this adapter and the
     * activity read and change the same list.
     */
    private ArrayList<MessageTypesBean> userMessagesList;

    public NotificationTypeAdapter(NotificationTypeActivity activity,
                                   ArrayList<MessageTypesBean> userMessagesList) {
        super();
        this.activity = activity;
        this.userMessagesList = userMessagesList;
    }

    @Override
    public int getCount() {
        return userMessagesList.size();
    }

    @Override
    public MessageTypesBean getItem(int position) {
        return userMessagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotifyHolder holder = null;
        if (convertView == null) {
            // The child views are looked up only when a row is first inflated. The holder kept in
            // the tag lets a recycled convertView skip findViewById.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.communication_topic_item, null);
            holder = new NotifyHolder();
            holder.civ_userIcon = (CircleImageView) convertView
                    .findViewById(R.id.avatar);
            holder.iv_userPoint = (ImageView) convertView
                    .findViewById(R.id.ivNotifyPoint);
            holder.unread_num = (TextView) convertView.findViewById(R.id.unread_num);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.last_message);
            holder.tv_senderName = (TextView) convertView
                    .findViewById(R.id.name);
            holder.message_time = (TextView) convertView
                    .findViewById(R.id.message_time);
            convertView.setTag(holder);
        } else {
            holder = (NotifyHolder) convertView.getTag();
        }
        // The count badge is hidden on every bind, so unread state is shown only by the dot below,
        // and a recycled row never keeps a badge from its previous item.
        holder.unread_num.setVisibility(View.GONE);
        if (userMessagesList.size() > 0) {
            final MessageTypesBean item = getItem(position);
            if (! TextUtils.isEmpty(item.getImgUrl())) {
                // The image is loaded with the application context, so the request is tied to the
                // application's lifecycle rather than the activity's. With no URL, the fallback
                // avatar replaces whatever image the recycled row last showed.
                Glide.with(GlobalApplication.getInstance()).load(item.getImgUrl()).into(holder.civ_userIcon);
            } else {
                holder.civ_userIcon
                        .setImageResource(R.drawable.ic_avatar);
            }
            // The unread count is a string. The dot is hidden when it is null, empty or exactly
            // "0", and shown otherwise, so "3" shows it.
            if (TextUtils.isEmpty(item.getUnreadCount()) || "0".equals(item.getUnreadCount())) {
                holder.iv_userPoint.setVisibility(View.GONE);
            } else {
                holder.iv_userPoint.setVisibility(View.VISIBLE);
            }
            if (! TextUtils.isEmpty(item.getDescription())) {
                holder.tv_content.setText(item.getDescription());
            } else {
                // Empty text is set explicitly so a recycled row does not keep the previous item's
                // description; the name below follows the same rule.
                holder.tv_content.setText("");
            }
            if (! TextUtils.isEmpty(item.getName())) {
                holder.tv_senderName.setText(item.getName());
            } else {
                holder.tv_senderName.setText("");
            }

            // The local last-send value goes to DateAndTimeUtility.showDate together with a
            // year-month-day pattern, and that helper decides the displayed text.
            holder.message_time.setText(DateAndTimeUtility
                    .showDate(activity, "yyyy-MM-dd", item.getLastSendAtLocal()));
        }
        return convertView;
    }

    /**
     * Caches one row's child views. Being static, it holds no reference to the adapter.
     */
    private static class NotifyHolder {
        CircleImageView civ_userIcon;
        ImageView iv_userPoint;
        TextView tv_content;
        TextView tv_senderName, message_time, unread_num;
    }
}
