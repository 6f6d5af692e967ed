/*
 * Supplies the list of centers for a navigation dropdown, showing each center's name in the
 * center_spinner_dropdown_item layout. Rows are recycled through a ViewHolder stored in the view's
 * tag.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.CenterBean;

import java.util.List;

/**
 * Reads centerList directly, so the caller must call notifyDataSetChanged after changing that
 * list.
 */
public class CenterListNavAdapter extends BaseAdapter {
    private Activity activity;
    private List<CenterBean> centerList;

    public CenterListNavAdapter(Activity activity, List<CenterBean> centerList) {
        this.activity = activity;
        this.centerList = centerList;
    }

    @Override
    public int getCount() {
        return centerList.size();
    }

    @Override
    public CenterBean getItem(int i) {
        return centerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A recycled view is reused only if it carries a tag; a view without a holder is inflated
        // again rather than cast.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflates with the parent but without attaching, so the dropdown adds the row itself.
            convertView = activity.getLayoutInflater().inflate(R.layout.center_spinner_dropdown_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_center_name);
            viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_center_select);
            convertView.setTag(viewHolder);
        }
        CenterBean centerBean = getItem(i);
        viewHolder.textView.setText(centerBean.getName());
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter or its activity.
     */
    private static class ViewHolder {
        TextView textView;
        ImageView ivSelect;
    }
}
