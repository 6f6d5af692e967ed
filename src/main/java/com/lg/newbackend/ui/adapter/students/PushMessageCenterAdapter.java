package com.lg.newbackend.ui.adapter.students;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.pushmessage.PushMessageBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 远端消息中心适配器
 */
public class PushMessageCenterAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PushMessageBean> list;

    public PushMessageCenterAdapter(Context context, List<PushMessageBean> list) {
        this.context = context;
        // The caller must pass an ArrayList. Any other List type throws ClassCastException here.
        this.list = (ArrayList<PushMessageBean>) list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PushMessageBean bean = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_push_message_center, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.message_title = (TextView) convertView.findViewById(R.id.message_title);
            holder.message_time = (TextView) convertView.findViewById(R.id.message_time);
            holder.message_content = (TextView) convertView.findViewById(R.id.last_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title is the same fixed text on every row.
        holder.message_title.setText("Message");
        holder.message_content.setText(bean.getPayload());

        // createAtUtc is parsed in UTC and shown in the device's time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.format_time_message_title));
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        out.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date time = out.parse(bean.getCreateAtUtc());
            holder.message_time.setText(sdf.format(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Read messages get remote_msg_unchek and unread ones get remote_msg_checked.
        if (bean.isHasRead()) {
            holder.imageView.setImageResource(R.drawable.remote_msg_unchek);
        } else {
            holder.imageView.setImageResource(R.drawable.remote_msg_checked);
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView message_title;
        TextView message_time;
        TextView message_content;
        ImageView imageView;
    }


}
