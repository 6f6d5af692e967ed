/*
 * Spinner adapter for archived children, with an extra header at position 0 ahead of the list. The
 * collapsed view shows an "Archived" header, and the drop-down shows a coloured "click to restore"
 * prompt. Both view methods share the same layout and holder. Tapping a child row calls
 * EditableClassActivity.restoreChild with the row's index in the list, which is one less than its
 * adapter position.
 */
package com.lg.newbackend.ui.adapter.students;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.ui.view.students.EditableClassActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DeletedChildrenAdapter extends BaseAdapter {

    private List<ChildBean> list;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private EditableClassActivity activity;

    public DeletedChildrenAdapter(EditableClassActivity activity, List<ChildBean> list) {
        this.activity = activity;
        this.list = list;
        inflater = LayoutInflater.from(activity);
        options = ImageLoaderUtil.createAvatarDisplayImageOptions();
    }

    @Override
    public int getCount() {
        // One more than the list to make room for the header; three children give four rows, and
        // an empty list still gives the header row.
        return list.size() + 1;
    }

    @Override
    public ChildBean getItem(int position) {
        // Shifts the position down by one, so position 1 returns element 0; position 0 would ask
        // for index -1 and throw, which is why both view methods check for position 0 first.
        return list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        Holder holder;
        // A convert view without a holder tag is not reused; a new row is inflated instead.
        if (convertView == null || convertView.getTag() == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.item_deletedchildren_sp, parent, false);
            holder.avatarIV = (ImageView) view.findViewById(R.id.deletedChildren_avatar);
            holder.childName = (TextView) view.findViewById(R.id.deletedChildren_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) convertView.getTag();
        }
        if (position == 0) {
            holder.avatarIV.setVisibility(View.GONE);
            holder.childName.setText(R.string.layout_clickToRestore);
            // The text colour is set in both branches because a recycled view may have been the
            // header or a child row before.
            holder.childName.setTextColor(0xFF08C8E5);
        } else {
            ChildBean bean = getItem(position);
            holder.avatarIV.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getImageLoader().displayImage(bean.getChildAvatar(), holder.avatarIV, options);
            holder.childName.setText(bean.getChildName());
            holder.childName.setTextColor(0xFF111111);
        }

        setClickListener(position, view);

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Holder holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.item_deletedchildren_sp, parent, false);
            holder.avatarIV = (ImageView) view.findViewById(R.id.deletedChildren_avatar);
            holder.childName = (TextView) view.findViewById(R.id.deletedChildren_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) convertView.getTag();
        }
        if (position == 0) {
            holder.avatarIV.setVisibility(View.GONE);
            holder.childName.setText(R.string.layout_Archived);
        } else {
            ChildBean bean = getItem(position);
            holder.avatarIV.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getImageLoader().displayImage(bean.getChildAvatar(), holder.avatarIV, options);
            holder.childName.setText(bean.getChildName());
        }

        setClickListener(position, view);

        return view;
    }

    /**
     * The header row is disabled so it cannot be picked; each child row gets a listener that
     * captures its own position.
     */
    private void setClickListener(final int position, View view) {
        if (position == 0) {
            view.setEnabled(false);
        } else {
            view.setEnabled(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    restoreChild(position);
                }
            });
        }
    }

    private void restoreChild(final int position) {
        // Turns the adapter position into a list index: position 2 restores the child at index 1.
        activity.restoreChild(position - 1);
    }

    private class Holder {
        public ImageView avatarIV;
        public TextView childName;
    }
}
