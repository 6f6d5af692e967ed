/*
 * Shows ChildBean entries in item_select_children cells and records the picked ones in a separate
 * selected list. A tap on a cell adds the child to selected or removes it, then redraws, and each
 * check box is then set again from selected. The contains and remove calls use ChildBean's equals,
 * so selection follows that definition of sameness.
 */
package com.lg.newbackend.ui.adapter.global;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of children to choose from: a tap on a child selects or unselects it, and
 * getSelectChildren returns the chosen ones in the order of the grid.
 */
public class SelectChildrenAdapter extends BaseAdapter {
    private Context context;
    private List<ChildBean> children;
    /**
     * Kept in tap order and free of duplicates, since a child is added only when contains returns
     * false; getSelectChildren reorders it.
     */
    private List<ChildBean> selected = new ArrayList<>();
    private DisplayImageOptions options;

    public SelectChildrenAdapter(Context context, List<ChildBean> children) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 rather than failing.
        this.children = children == null ? new ArrayList<ChildBean>() : children;
        this.options = ImageLoaderUtil.createAvatarDisplayImageOptions();
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_children, parent, false);
            holder = new Holder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.select_children_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.select_children_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_children_checked);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ChildBean childBean = getItem(position);
        holder.name.setText(childBean.getChildName());
        ImageLoaderUtil.getImageLoader().displayImage(childBean.getChildAvatar(), holder.avatar, options);
        // Set on every bind because the cell may be a recycled one that still shows another
        // child's state.
        holder.checkBox.setChecked(selected.contains(childBean));
        // Rebuilt on every bind so the listener refers to the child now at this position, not to
        // whichever child the cell showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.contains(childBean)) {
                    selected.remove(childBean);
                } else {
                    selected.add(childBean);
                }
                // Redraws so the check box reflects the change, because the box is set only during
                // binding.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public List<ChildBean> getSelectChildren() {
        // Walks children rather than selected so the result follows grid order: in a grid of A, B
        // and C, tapping C and then A gives A, C.
        List<ChildBean> result = new ArrayList<>();
        for (ChildBean childBean : children) {
            if (selected.contains(childBean)) {
                result.add(childBean);
            }
        }
        return result;
    }

    private static class Holder {
        ImageView avatar;
        TextView name;
        CheckBox checkBox;
    }
}
