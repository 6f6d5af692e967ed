package com.lg.newbackend.ui.adapter.more;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.pushmessage.MessageMediaBean;

import java.util.List;

/**
 * Rows of a notification's attachments in PopAttachmentNotify: the file name and its type.
 */
public class AttachmentAdapterNotify extends BaseAdapter {
    private Context context;
    private List<MessageMediaBean> list;

    public AttachmentAdapterNotify(Context context, List<MessageMediaBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MessageMediaBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attachment, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.attachment_name);
            holder.typeTv = (TextView) convertView.findViewById(R.id.attachment_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageMediaBean bean = getItem(position);
        holder.nameTv.setText(TextUtils.isEmpty(bean.getFileName()) ? bean.getRelativePath() : bean.getFileName());
        holder.typeTv.setText(bean.getFileType() == null ? "" : bean.getFileType().toUpperCase());
        return convertView;
    }

    static class ViewHolder {
        TextView nameTv;
        TextView typeTv;
    }
}
