/*
 * Lists search categories as colored text labels, each one carrying a list of playlist IDs.
 * getView shows the category name and picks a background from an integer color array that was
 * loaded from resources at construction. It also binds a click listener that passes that row's
 * playlist IDs to the listener registered through setOnItemClickListener.
 */
package com.lg.newbackend.ui.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.report.PopSearchBean;

import java.util.List;

public class PopSearchAdapter extends BaseAdapter {
    private List<PopSearchBean> data;
    private LayoutInflater inflater;
    /**
     * Loaded once from resources and indexed by position modulo 9, so rows cycle through the first
     * nine entries.
     */
    private int[] colors;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(List<String> list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public PopSearchAdapter(Context context, List<PopSearchBean> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        colors = context.getResources().getIntArray(R.array.youtube_colors);
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PopSearchBean getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
           holderView = new HolderView();
            convertView = inflater.inflate(R.layout.item_pop_search, null);
            holderView.textView = (TextView) convertView.findViewById(R.id.popName);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        holderView.textView.setText(getItem(position).getCategory()); // 设置文本
        // For example, position 10 uses colors[1], the same as position 1.
        holderView.textView.setBackgroundColor(colors[position % 9]); // 设置颜色
        // The listener is bound again on each bind so that a reused label passes the IDs of its
        // current row.
        OnClickListener(holderView.textView, getItem(position).getPlaylist_ids());
        return convertView;
    }

    class HolderView {
        TextView textView;
    }

    private void OnClickListener(View view, final List<String> playlistIds) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The registered listener is read at click time without a check, so
                // setOnItemClickListener must have been called before any label is tapped.
                PopSearchAdapter.this.listener.onItemClick(playlistIds);
            }
        });
    }

}
