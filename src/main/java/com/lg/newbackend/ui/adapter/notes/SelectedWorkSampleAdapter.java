/*
 * Shows the chosen work-sample tags as cells, each labelled with its TagBean's value. Taps are
 * forwarded to the OnSampleItemClickListener with both the position and the bean.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.TagBean;

import java.util.List;

public class SelectedWorkSampleAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<TagBean> tagBeanList;
    private OnSampleItemClickListener listener;

    public interface OnSampleItemClickListener {
        /**
         * Receives the row position and the bean that was shown there when the row was last bound.
         */
        void onItemClick(int postion, TagBean tagBean);
    }

    public SelectedWorkSampleAdapter(Context context, List<TagBean> tagBeanList, OnSampleItemClickListener listener) {
        this.tagBeanList = tagBeanList;
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tagBeanList.size();
    }

    @Override
    public TagBean getItem(int position) {
        return tagBeanList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int postion, View view, ViewGroup viewGroup) {
        NoteTagHolder noteTagHolder;
        if (view == null) {
            noteTagHolder = new NoteTagHolder();
            view = inflater.inflate(R.layout.item_note_addoredit_gv, null);
            noteTagHolder.noteTagCB = (TextView) view.findViewById(R.id.noteEditGVItem);
            view.setTag(noteTagHolder);
        } else {
            noteTagHolder = (NoteTagHolder) view.getTag();
        }

        // Declared final so the click handler below can capture this row's bean. It is captured
        // again on every bind, so a recycled cell reports its current item.
        final TagBean tagBean = getItem(postion);

        noteTagHolder.noteTagCB.setText(tagBean.getValue());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener given, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(postion, tagBean);
                }
            }
        });
        return view;
    }

    private class NoteTagHolder {
        private TextView noteTagCB;
    }

}
