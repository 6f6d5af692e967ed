/*
 * Shows ChildBean rows with a name and an avatar loaded by Universal Image Loader, reusing rows
 * through a holder kept in the view tag. The display options are built once per adapter and shared
 * by every row.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * The children of the class on the add and edit class screens: avatar and name. A tap on a row
 * opens the child's edit screen through the screen's item click listener.
 */
public class EditableClassChildrenAdapter extends BaseAdapter {
    private Context context;
    private List<ChildBean> children;
    /**
     * The avatar display settings from ImageLoaderUtil are made in the constructor, so getView
     * does not rebuild them for each row.
     */
    private DisplayImageOptions options;

    public EditableClassChildrenAdapter(Context context, List<ChildBean> children) {
        this.context = context;
        this.children = children;
        this.options = ImageLoaderUtil.createAvatarDisplayImageOptions();
    }

    @Override
    public int getCount() {
        // The children list is held by reference, so the row count follows its current size.
        return children.size();
    }

    @Override
    public ChildBean getItem(int position) {
        return children.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_editable_class_child, parent, false);
            holder = new Holder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.editable_child_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.editable_child_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ChildBean childBean = getItem(position);
        holder.name.setText(childBean.getChildName());
        // The loader fills the avatar asynchronously. Calling it again for a recycled ImageView
        // makes it show this child's avatar, not that of the row's previous child.
        ImageLoaderUtil.getImageLoader().displayImage(childBean.getChildAvatar(), holder.avatar, options);
        return convertView;
    }

    private static class Holder {
        ImageView avatar;
        TextView name;
    }
}
