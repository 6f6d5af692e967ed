package com.lg.newbackend.ui.adapter.communication;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.communication.NomalConversation;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The chats of the class's families: the child's photo and name, the last message and its time,
 * and the number of unread messages.
 */
public class ConversationAdapter extends ArrayAdapter<NomalConversation> {
    private int resourceId;

    public ConversationAdapter(Context context, int resource, List<NomalConversation> objects) {
        // a list of its own: showing search results must not empty the caller's list
        super(context, resource, new ArrayList<>(objects));
        this.resourceId = resource;
    }

    /**
     * Shows another list, e.g. the search results, in place of the current one.
     */
    public void setData(List<NomalConversation> list) {
        clear();
        if (list != null) {
            addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.notifyPoint = (ImageView) convertView.findViewById(R.id.ivNotifyPoint);
            holder.unreadNum = (TextView) convertView.findViewById(R.id.unread_num);
            holder.lastMessage = (TextView) convertView.findViewById(R.id.last_message);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.message_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NomalConversation conversation = getItem(position);
        holder.name.setText(conversation.getName());
        holder.lastMessage.setText(conversation.getLastMessageSummary());
        long time = conversation.getLastMessageTime();
        holder.time.setText(time > 0 ? DateFormat.format("yyyy-MM-dd HH:mm", new Date(time)) : "");
        long unread = conversation.getUnreadNum();
        holder.unreadNum.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unreadNum.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.notifyPoint.setVisibility(View.GONE);
        String avatarUrl = conversation.getChildBean() == null ? null : conversation.getChildBean().getChildAvatar();
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoaderUtil.getImageLoader().displayImage(avatarUrl, holder.avatar, ImageLoaderUtil.createAvatarDisplayImageOptions());
        } else {
            holder.avatar.setImageResource(conversation.getAvatar() != 0 ? conversation.getAvatar() : R.drawable.ic_avatar);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        ImageView notifyPoint;
        TextView unreadNum;
        TextView lastMessage;
        TextView name;
        TextView time;
    }
}
