/*
 * Turns RoomBean entries into drop-down rows. Each row is inflated with the given activity's
 * layout inflater and reused through a view holder kept in its tag. The adapter only displays the
 * rows and sets no click listeners.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.support.helper.ClassIconSHowHelper;

import java.util.List;

/**
 * Drop-down rows of the action bar's class list on the home screen. Each row shows one class's
 * icon and name; a class with unread messages shows a dot.
 */
public class ClassListNavAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The list is held by reference, so a caller that changes it must call notifyDataSetChanged
     * for the rows to follow.
     */
    private List<RoomBean> groupList;

    public ClassListNavAdapter(Activity activity, List<RoomBean> groupList) {
        this.activity = activity;
        this.groupList = groupList;
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public RoomBean getItem(int i) {
        return groupList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A view without a holder tag is not reused, and a new row is inflated instead.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Using the activity's inflater gives the rows the activity's theme.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_class_nav, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_class_nav_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_class_nav_name);
            viewHolder.unread = convertView.findViewById(R.id.iv_class_nav_unread);
            convertView.setTag(viewHolder);
        }
        RoomBean roomBean = getItem(i);
        viewHolder.name.setText(roomBean.getGroup_name());
        ClassIconSHowHelper.show(viewHolder.icon, String.valueOf(roomBean.getIcon()));
        // Visibility is set both ways because a recycled row may still show the dot of the class
        // it held before.
        viewHolder.unread.setVisibility(roomBean.isHasUnreadMsg() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        View unread;
    }
}
