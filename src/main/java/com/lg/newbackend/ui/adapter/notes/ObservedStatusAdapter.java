/*
 * Lists notes, each row showing a child's avatar and name plus a wrapped group of tag labels. The
 * flag given to the constructor selects which abbreviation list each note returns. Each bind
 * builds fresh tag views through NoteItemTagAdapter and adds them to the WrapViewGroup. When a
 * note has no tags, an empty-state text is shown instead.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NoteAntiBean;
import com.lg.newbackend.bean.student.ChildInAntiBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.ui.view.widget.WrapViewGroup;

import java.util.List;

public class ObservedStatusAdapter extends BaseAdapter {
    private Context context;
    private List<NoteAntiBean> itemContentList;
    private LayoutInflater inflater;
    /**
     * Fixed at construction and passed to getAbbreviationList on every bind.
     */
    private boolean isObserved;

    public ObservedStatusAdapter(Context context, List<NoteAntiBean> itemContentList, boolean isObserve) {
        this.context = context;
        this.itemContentList = itemContentList;
        inflater = LayoutInflater.from(context);
        this.isObserved = isObserve;
    }

    @Override
    public int getCount() {
        return itemContentList.size();
    }

    @Override
    public NoteAntiBean getItem(int position) {
        return itemContentList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_notes_listview, parent, false);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.notes_item_headImage);
            viewHolder.childName = (TextView) convertView.findViewById(R.id.notes_item_name);
            viewHolder.empty = (TextView) convertView.findViewById(R.id.item_layout);
            viewHolder.tagWGV = (WrapViewGroup) convertView.findViewById(R.id.notes_item_tagWGV);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NoteAntiBean itemStatus = getItem(position);

        ChildInAntiBean child = itemStatus.getChildren();
        // A note without a child gets the default avatar and a blank name, so a recycled row never
        // shows the previous child.
        if (child != null) {
            String headImageUrl = child.getAvatarSmall();
            final String name = child.getDisplayName();
            ImageLoaderUtil.getImageLoader().displayImage(headImageUrl, viewHolder.headImage, ImageLoaderUtil.createAvatarDisplayImageOptions());
            viewHolder.childName.setText(name);
        } else {
            viewHolder.headImage.setImageResource(R.drawable.ic_avatar);
            viewHolder.childName.setText("");
        }

        List<String> itemContent = itemStatus.getAbbreviationList(isObserved);
        // A throwaway adapter is created per bind only to produce the tag views for this note.
        NoteItemTagAdapter tagAdapter = new NoteItemTagAdapter(context, itemContent);
        // Clearing first is required because a recycled row still holds the previous note's tags.
        // Without it, tags would pile up across scrolling.
        viewHolder.tagWGV.removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            // Passing no convertView makes each tag view freshly inflated rather than reused.
            viewHolder.tagWGV.addView(tagAdapter.getView(i, null, null));
        }
        // The empty-state text shows only when the list has zero tags, and is hidden again for
        // recycled rows that do have tags.
        if (itemContent.size() == 0) viewHolder.empty.setVisibility(View.VISIBLE);
        else viewHolder.empty.setVisibility(View.GONE);
        return convertView;
    }

    private class ViewHolder {
        private ImageView headImage;
        private TextView childName;
        private TextView empty;
        private WrapViewGroup tagWGV;

    }
}
