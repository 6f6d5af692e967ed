/*
 * Lists TagBean values as rows, each with a name and a checkbox bound to the item's selected flag.
 * Tapping a row flips both the checkbox and the flag, so the selection is written into the list
 * the adapter was given.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.TagBean;
import com.lg.newbackend.global.GlobalApplication;

import java.util.List;

public class WorkSamplePopAdapter extends BaseAdapter {
    /**
     * Held by reference, so getCount and getItem always read the list's current contents.
     */
    private List<TagBean> sampleList;
    private LayoutInflater inflater;

    public WorkSamplePopAdapter(List<TagBean> sampleList) {
        this.sampleList = sampleList;
        inflater = (LayoutInflater) GlobalApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sampleList.size();
    }

    @Override
    public TagBean getItem(int i) {
        return sampleList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SampleHolder holder = null;
        View view = null;

        if (convertView == null) {
            holder = new SampleHolder();
            convertView = inflater.inflate(R.layout.selectable_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.selectable_item_name);
            holder.cb = (CheckBox) convertView.findViewById(R.id.selectable_item_cb);

            convertView.setTag(holder);
        } else {
            holder = (SampleHolder) convertView.getTag();
        }
        view = convertView;

        final TagBean item = getItem(position);
        holder.name.setText(item.getValue());
        // Rebinding from the item on every call stops a recycled row's checkbox from showing the
        // previous item's state.
        holder.cb.setChecked(item.getIsSelected());

        final SampleHolder fH = holder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox and the item flag are flipped separately; they stay equal because
                // the bind above set the checkbox from the item, e.g. false and false both become
                // true.
                fH.cb.setChecked(!fH.cb.isChecked());
                item.setIsSelected(!item.getIsSelected());
            }
        });

        return view;
    }

    /**
     * Caches the name and checkbox views in the row's tag so reused rows skip findViewById.
     */
    private class SampleHolder {
        TextView name;
        CheckBox cb;
    }
}
