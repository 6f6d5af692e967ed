/*
 * Binds a list of child report entries into a RecyclerView of avatar tiles and forwards taps and
 * long presses to one registered listener. Each bound row stores its adapter position in the item
 * view's tag, and the adapter-wide click handlers read that tag back, so no per-row listener
 * objects are needed. Selection sets a highlighted background, bold text and a white name
 * together. Being chosen for copying only changes the background. Avatars load through Glide, and
 * the default drawable is used for an empty URL or a failed load.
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

public class HSV_AllStudents_Report_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Stays null until setOnItemClickListener is called, and while null both taps and long presses
     * are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    Context context;
    List<ChildReportBean> list;
    LayoutInflater inflater;
    DisplayImageOptions options;

    public HSV_AllStudents_Report_Adapter(Context context, List<ChildReportBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        options = ImageLoaderUtil.createAvatarDisplayImageOptions();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_hsv_allstudents, parent, false);
        HSVAllChildrenReportHolder holder = new HSVAllChildrenReportHolder(convertView);
        // The adapter itself handles clicks and long clicks for every row, set once at creation
        // rather than on every bind.
        convertView.setOnClickListener(this);
        convertView.setOnLongClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ChildReportBean childReportBean = getItem(position);
        final HSVAllChildrenReportHolder hsvAllChildrenReportHolder = (HSVAllChildrenReportHolder) holder;
        if (childReportBean != null) {
            // Both branches set visibility explicitly because a recycled holder would otherwise
            // keep the previous entry's private label.
            if (childReportBean.isPrivate_photo()) {
                hsvAllChildrenReportHolder.private_textview.setVisibility(View.VISIBLE);
            } else {
                hsvAllChildrenReportHolder.private_textview.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(childReportBean.getAvatarSmall())) {
            Glide.with(context)
                    .load(childReportBean.getAvatarSmall())
                    .error(R.drawable.avata_defaults)
                    .into(hsvAllChildrenReportHolder.imageView);
        } else {
            hsvAllChildrenReportHolder.imageView.setImageResource(R.drawable.avata_defaults);
        }
        // Highlight when selected or marked to copy. For example, an unselected entry with
        // getHasChoosedToCopy true gets portfolio_tag but keeps plain black name text.
        hsvAllChildrenReportHolder.relativeLayout.setBackground(
                childReportBean.getIsSelected() || childReportBean.getHasChoosedToCopy() ? context.getResources().getDrawable(R.drawable.portfolio_tag)
                        : context.getResources().getDrawable(R.drawable.portfolio_tag_null));
        hsvAllChildrenReportHolder.name.getPaint().setFakeBoldText(childReportBean.getIsSelected());
        hsvAllChildrenReportHolder.name.setTextColor(childReportBean.getIsSelected() ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.black));
        hsvAllChildrenReportHolder.name.setText(childReportBean.getDisPlayName());
        // Rewritten on every bind so a recycled view carries its current position, which onClick
        // and onLongClick unbox from the tag.
        hsvAllChildrenReportHolder.itemView.setTag(Integer.valueOf(position));
    }

    private ChildReportBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HSVAllChildrenReportHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        ImageView imageView;
        ImageView hsv_student_status;
        TextView name;
        TextView private_textview;

        public HSVAllChildrenReportHolder(View convertView) {
            super(convertView);
            relativeLayout = (RelativeLayout) convertView.findViewById(R.id.gallery_rly);
            imageView = (ImageView) convertView.findViewById(R.id.image_iv);
            hsv_student_status = (ImageView) convertView.findViewById(R.id.hsv_student_status);
            name = (TextView) convertView.findViewById(R.id.name);
            private_textview = (TextView) convertView.findViewById(R.id.private_textview);
        }

        public ImageView getHsv_student_status() {
            return hsv_student_status;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID belongs to a slot rather than to an entry when
        // the list changes.
        return position;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(view, (int) view.getTag());
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    /**
     * Both callbacks receive the pressed row view and the position read from its tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
