/*
 * Fills attachment rows, each with a name text and a second text, from an untyped list. getView
 * inflates a row or recycles one, then asks nameOf and detailOf for the two texts. By default
 * these read a NoteAnnexBean, so a subclass that overrides both can put its own item type in the
 * same list.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NoteAnnexBean;
import com.lg.newbackend.support.file.FileUtility;

import java.util.List;

/**
 * Rows of a note's attachments in PopAttachment: the file name and its size. AttachmentAdapterNotify
 * shows other items through nameOf and detailOf.
 */
public class AttachmentAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is raw so a subclass can pass its own item type; each item must match the casts in
     * nameOf and detailOf.
     */
    private List list;

    public AttachmentAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attachment, parent, false);
            holder = new Holder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.attachment_name);
            holder.sizeTv = (TextView) convertView.findViewById(R.id.attachment_size);
            // The holder is kept in the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both texts come from the overridable hooks, so this method stays the same for
        // subclasses.
        holder.nameTv.setText(nameOf(getItem(position)));
        holder.sizeTv.setText(detailOf(getItem(position)));
        return convertView;
    }

    /**
     * The row's name: the file name, or its URL when it has none.
     */
    protected String nameOf(Object item) {
        NoteAnnexBean bean = (NoteAnnexBean) item;
        return TextUtils.isEmpty(bean.getFileName()) ? bean.getPublic_url() : bean.getFileName();
    }

    /**
     * The row's second text: the file size.
     */
    protected String detailOf(Object item) {
        // FileUtility.getFileSize turns the raw size into readable text.
        return FileUtility.getFileSize(((NoteAnnexBean) item).getSize());
    }

    private static class Holder {
        TextView nameTv;
        TextView sizeTv;
    }
}
