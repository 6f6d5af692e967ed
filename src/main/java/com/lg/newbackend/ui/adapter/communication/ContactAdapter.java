/*
 * Binds ContactChildBean entries to item_contact rows: the child's name, the avatar loaded through
 * the shared image loader, and one comma-separated line of parent names. The avatar display
 * options are built once and reused for every row. setData replaces the whole list and redraws.
 * Rows are reused through a ViewHolder kept in the row's tag.
 */
package com.lg.newbackend.ui.adapter.communication;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.communication.ContactChildBean;
import com.lg.newbackend.bean.communication.ContactParents;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.ui.view.communication.ContactsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Children whose parents have joined, with the parents' names; tapping a row opens the family's
 * chat (ContactsActivity handles the tap).
 */
public class ContactAdapter extends BaseAdapter {
    /**
     * The activity serves here only as the context for inflating rows.
     */
    private ContactsActivity activity;
    private List<ContactChildBean> contactList;
    private DisplayImageOptions options;

    public ContactAdapter(ContactsActivity activity, List<ContactChildBean> contactList) {
        this.activity = activity;
        this.contactList = contactList;
        // Built once in the constructor so each bind reuses the same options instead of creating
        // new ones.
        this.options = ImageLoaderUtil.createAvatarDisplayImageOptions();
    }

    /**
     * Shows another list, e.g. the search results, in place of the current one.
     */
    public void setData(List<ContactChildBean> list) {
        // The list passed in must not be null, since getCount calls size on it.
        this.contactList = list;
        // Without this call the list view keeps drawing rows for the old list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public ContactChildBean getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever setData swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_contact, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.contact_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.contact_name);
            holder.parents = (TextView) convertView.findViewById(R.id.contact_parents);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactChildBean child = getItem(position);
        holder.name.setText(child.getChildName());
        // Requested on every bind, recycled rows included, so the image loader puts this child's
        // avatar into the ImageView in place of the previous child's.
        ImageLoaderUtil.getImageLoader().displayImage(child.getAvatarUrl(), holder.avatar, options);
        // Null parents and parents with an empty name are skipped, and the separator goes in only
        // between names; for example, parents "A", null, "" and "B" give "A, B". A null parents
        // list leaves the line empty.
        StringBuilder parents = new StringBuilder();
        if (child.getParents() != null) {
            for (ContactParents parent1 : child.getParents()) {
                if (parent1 == null || TextUtils.isEmpty(parent1.getName())) {
                    continue;
                }
                if (parents.length() > 0) {
                    parents.append(", ");
                }
                parents.append(parent1.getName());
            }
        }
        // Set on every bind, even to an empty string, so a recycled row drops the parents of the
        // child it showed before.
        holder.parents.setText(parents.toString());
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView parents;
    }
}
