/*
 * Shows children as selectable avatar chips in a RecyclerView, each with an avatar, a display name
 * and an optional private-photo label. onBindViewHolder styles a chip by the item's selected flag
 * and stores the position in the item view's tag. The adapter itself is the click and long-click
 * listener for every item view; it reads the position back from that tag and forwards it to
 * OnRecyclerViewItemClickListener. Selection state lives in the ChildReportBean items, so a caller
 * that changes it must rebind the chip to see the new look.
 */
package com.lg.newbackend.ui.adapter.global;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class HSV_AllStudents_Observation_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener{

    Context context;
    DisplayImageOptions options;
    LayoutInflater inflater;
    List<ChildReportBean> list;
    String addItemName;
    /**
     * Optional; clicks and long clicks are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public HSV_AllStudents_Observation_Adapter(Context context, List<ChildReportBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        // Avatar display options are built here, although binding loads avatars with Glide.
        options = ImageLoaderUtil.createAvatarDisplayImageOptions();
    }

    public ChildReportBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = inflater.inflate(
                R.layout.item_hsv_observation_allstudents, parent, false);
        HSVAllChildrenHolder childrenHolder = new HSVAllChildrenHolder(convertView);
        // The adapter handles clicks for every item view, so one listener instance serves all rows
        // and finds the row from the tag that onBindViewHolder sets.
        convertView.setOnClickListener(this);//为ItemView设置监听器
        convertView.setOnLongClickListener(this);
        return childrenHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are added or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ChildReportBean item = getItem(position);
        HSVAllChildrenHolder childrenHolder = (HSVAllChildrenHolder) holder;

        if (item != null) {
            // The private label is shown only for items flagged as private photos.
            if (item.isPrivate_photo()) {
                childrenHolder.private_textview.setVisibility(View.VISIBLE);
            } else {
                childrenHolder.private_textview.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(item.getAvatarSmall())) {
            // A failed load falls back to the default avatar, and an empty avatar URL uses the
            // default avatar directly.
            Glide.with(context).load(item.getAvatarSmall()).error(R.drawable.avata_defaults).into(childrenHolder.imageView);
        } else {
            childrenHolder.imageView.setImageResource(R.drawable.avata_defaults);
        }

        // A selected chip gets the tag background, bold text and white name; an unselected chip
        // gets the empty background, normal weight and black name.
        childrenHolder.relativeLayout.setBackground(item.getIsSelected() ? context
                .getResources().getDrawable(R.drawable.portfolio_tag) : context
                .getResources().getDrawable(R.drawable.portfolio_tag_null));

        childrenHolder.name.setText(item.getDisPlayName());
        childrenHolder.name.getPaint().setFakeBoldText(
                item.getIsSelected());
        childrenHolder.name.setTextColor(item.getIsSelected() ? context
                .getResources().getColor(R.color.white) : context
                .getResources().getColor(R.color.black));

        // The position is boxed to an Integer here, and the click handlers cast it back with
        // (int), so the tag must always be set before a click can arrive.
        holder.itemView.setTag(position);

    }

    /**
     * Receives the tapped item view and its bound position for both short and long presses.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(view,(int)view.getTag());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemLongClick(view, (int) view.getTag());
        }
        // Returns false, so the long press is not marked as consumed even after the listener has
        // been told.
        return false;
    }

    /**
     * Looks up the chip's child views once when the holder is created.
     */
    public class HSVAllChildrenHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeLayout;
        ImageView imageView;
        ImageView hsv_student_status;
        TextView name;
        TextView private_textview;

        public HSVAllChildrenHolder(View convertView) {
            super(convertView);
            relativeLayout = (RelativeLayout) convertView.findViewById(R.id.gallery_rly);
            imageView = (ImageView) convertView
                    .findViewById(R.id.image_iv);
            hsv_student_status = (ImageView) convertView.findViewById(R.id.hsv_student_status);
            name = (TextView) convertView
                    .findViewById(R.id.name);
            private_textview = (TextView) convertView.findViewById(R.id.private_textview);
        }
    }
}
