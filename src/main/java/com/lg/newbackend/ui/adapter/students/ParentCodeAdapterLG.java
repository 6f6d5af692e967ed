/*
 * Shows a plain list of parent codes, one text row per ParentCodeBean displaying its code. The
 * constructor keeps the list passed to it by reference, so later changes to that list appear once
 * the adapter is notified.
 */
package com.lg.newbackend.ui.adapter.students;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ParentCodeBean;

import java.util.List;

public class ParentCodeAdapterLG extends BaseAdapter {

    /**
     * Holds the row's text view so recycled rows skip the lookup.
     */
    public class HolderView {
        public TextView parentCode;//编号


    }

    private LayoutInflater inflater = null;
    private List<ParentCodeBean> codeBeanList;

    public ParentCodeAdapterLG(Context context, List<ParentCodeBean> temp) {
        inflater = LayoutInflater.from(context);
        codeBeanList = temp;

    }

    @Override
    public int getCount() {
        // The row count is the list size, so an empty list gives no rows.
        return codeBeanList.size();
    }

    @Override
    public ParentCodeBean getItem(int position) {
        return codeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_textview, null);
            holder = new HolderView();
            holder.parentCode = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        // Shows the code itself, unlike ParentCodeAdapter, which shows the email.
        holder.parentCode.setText(getItem(position).getCode());

        return convertView;
    }


}
