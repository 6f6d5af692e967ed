/*
 * Backs a list view with the given RoomBean list, one switch_class_view row per entry, reusing
 * rows through a ViewHolder kept in each row's tag. The adapter keeps the caller's list itself
 * rather than a copy, so changes the caller makes to that list show whenever rows are next built.
 */
package com.lg.newbackend.ui.adapter.communication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.RoomBean;

import java.util.List;

/**
 * The classes to switch between in the messaging tab's action bar, with a mark on those that have
 * unread messages. A null entry stands for "more classes".
 */
public class CommunicationClassListAdapter extends BaseAdapter {
    private Context context;
    private List<RoomBean> classList;

    /**
     * Holds the two child views found once per inflated row, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    private static class ViewHolder {
        TextView textView;
        View unread_message_view;
    }

    public CommunicationClassListAdapter(Context context, List<RoomBean> classList) {
        this.context = context;
        this.classList = classList;
    }

    @Override
    public int getCount() {
        return classList.size();
    }

    @Override
    public RoomBean getItem(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever entries move in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and given a holder; a recycled convertView already carries
        // one in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.switch_class_view, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.className);
            holder.unread_message_view = convertView.findViewById(R.id.unread_message_view);
            // setMinWidth takes pixels, so this minimum is 100 px whatever the screen density.
            holder.textView.setMinWidth(100);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RoomBean roomBean = getItem(position);
        // Both branches set the text and the dot's visibility, because a recycled row may still
        // show the previous entry's values.
        if (roomBean == null) {
            holder.textView.setText(R.string.more_classes);
            holder.unread_message_view.setVisibility(View.GONE);
        } else {
            holder.textView.setText(roomBean.getGroup_name());
            holder.unread_message_view.setVisibility(roomBean.isHasUnreadMsg() ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
