/*
 * Shows each AliasBean's name as one row of a popup list. Rows reuse the period item layout, and
 * its second text view is always hidden. Views are recycled through a ViewHolder stored as the
 * row's tag.
 */
package com.lg.newbackend.ui.adapter.students;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.AliasBean;

import java.util.ArrayList;

public class AliasPopWindowAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<AliasBean> list;
    private Activity activity;

    public AliasPopWindowAdapter(Activity activity, ArrayList<AliasBean> list) {
        inflater = LayoutInflater.from(activity);
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AliasBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if(convertView == null){
            viewHolder = new ViewHolder();
            // Inflating against the parent without attaching applies the row's layout params and
            // leaves adding the view to the list.
            view = inflater.inflate(R.layout.item_popu_period,parent, false);
            viewHolder.timeTv = (TextView) view.findViewById(R.id.textView);
            viewHolder.activeTv = (TextView) view.findViewById(R.id.text_active);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //不显示活跃日期
        viewHolder.activeTv.setVisibility(View.GONE);
        AliasBean bean = getItem(position);
        // Only the alias name is bound; the adapter position serves as the item id.
        viewHolder.timeTv.setText(bean.getName());
        return view;
    }

    class ViewHolder{
        TextView timeTv,activeTv;
    }
}
