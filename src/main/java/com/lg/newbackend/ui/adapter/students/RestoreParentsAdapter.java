/*
 * Feeds a spinner of a child's parents with an extra first row that is not a parent: position 0
 * shows a prompt, and positions from 1 on map to parents.get(position - 1). The dropdown and the
 * collapsed spinner use different texts for that first row, and only the dropdown sets text
 * colors.
 */
package com.lg.newbackend.ui.adapter.students;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ParentInChildBean;
import com.lg.newbackend.ui.view.students.EditChildActivity;

import java.util.ArrayList;

public class RestoreParentsAdapter extends BaseAdapter {


    private static final String TAG = "TAG";
    private EditChildActivity activity;
    private LayoutInflater inflater;
    private ArrayList<ParentInChildBean> parents;

    public RestoreParentsAdapter(EditChildActivity activity, ArrayList<ParentInChildBean> parents) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.parents = parents;
    }


    @Override
    public int getCount() {
        // One more than the parent count for the leading row, so an empty list still yields one
        // row.
        return parents.size() + 1;
    }

    @Override
    public ParentInChildBean getItem(int position) {
        // Expects position 1 or higher; position 0 is the prompt row and has no bean.
        return parents.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder;
        // A view without a holder tag is inflated anew instead of being reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (position == 0) {
            viewHolder.textView.setText(R.string.layout_clickToRestore);
            // The color is set in both branches so recycled rows never keep the prompt's color.
            viewHolder.textView.setTextColor(0xFF08C8E5);
        } else {
            ParentInChildBean bean = getItem(position);
            viewHolder.textView.setText(bean.getDisplay_name());
            viewHolder.textView.setTextColor(0xFF111111);
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (position == 0) {
            // The collapsed spinner shows this text when the first row is selected.
            viewHolder.textView.setText(R.string.layout_Archived);
        } else {
            ParentInChildBean bean = getItem(position);
            viewHolder.textView.setText(bean.getDisplay_name());
        }

        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }

}
