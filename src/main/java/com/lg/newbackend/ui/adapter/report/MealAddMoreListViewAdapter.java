/*
 * Shows a list of plain strings, one row per entry, using the platform's single-line list item
 * layout.
 */
package com.lg.newbackend.ui.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MealAddMoreListViewAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list is held directly, so count and items always follow its current contents.
     */
    List<String> addMoreContentList;
    LayoutInflater inflater;
    public MealAddMoreListViewAdapter(Context context, List<String> list){
        this.context = context;
        this.addMoreContentList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return addMoreContentList.size();
    }

    @Override
    public String getItem(int position) {
        return addMoreContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so the text size of
        // 16 is applied to each fresh view.
        TextView tv = (TextView)inflater.inflate(android.R.layout.simple_list_item_1, null);
        tv.setTextSize(16);
        String itemStr = getItem(position);
        tv.setText(itemStr);
        return tv;
    }
}
