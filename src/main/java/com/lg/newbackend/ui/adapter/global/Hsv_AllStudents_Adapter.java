/*
 * Renders child report entries in an AdapterView as avatar tiles with a private label, selection
 * highlight and name, recycling rows through a holder stored in the view tag. Every recycled row
 * first resets its avatar to the ic_avatar placeholder, then rebinds from the entry at its
 * position. A non-empty small avatar URL is loaded through the Universal Image Loader. Selection
 * drives the background tag, bold text and white versus black name colour together.
 */
package com.lg.newbackend.ui.adapter.global;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class Hsv_AllStudents_Adapter extends BaseAdapter {
    Context context;
    List<ChildReportBean> list;
    LayoutInflater inflater;

    DisplayImageOptions options;
    String addItemName;

    public Hsv_AllStudents_Adapter(Context context, List<ChildReportBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        options = ImageLoaderUtil.createAvatarDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChildReportBean getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Position doubles as the ID, so IDs follow slots rather than entries.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HSVAllChildrenHolder holder = null;
        if (convertView == null) {
            holder = new HSVAllChildrenHolder();
            // Inflated against the parent without attaching, so the XML layout params apply while
            // the AdapterView adds the row itself.
            convertView = inflater.inflate(R.layout.item_hsv_observation_allstudents, parent, false);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.gallery_rly);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_iv);
            holder.hsv_student_status = (ImageView) convertView.findViewById(R.id.hsv_student_status);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.private_textview = (TextView) convertView.findViewById(R.id.private_textview);
            convertView.setTag(holder);
        } else {
            holder = (HSVAllChildrenHolder) convertView.getTag();
            // Resetting the recycled avatar before the new load keeps the previous child's picture
            // from showing while the loader fetches the new one.
            holder.imageView.setImageResource(R.drawable.ic_avatar);
        }

        ChildReportBean bean = getItem(position);
        // A null entry skips binding, so a recycled row keeps only the placeholder avatar reset
        // above, with its old label, background and name.
        if (bean != null) {
            if (bean.isPrivate_photo()) {
                holder.private_textview.setVisibility(View.VISIBLE);
            } else {
                holder.private_textview.setVisibility(View.GONE);
            }

            // Only a non-empty small avatar URL goes to the image loader, and an empty one shows
            // the ic_avatar placeholder.
            if (!TextUtils.isEmpty(bean.getAvatarSmall())) {
                ImageLoaderUtil.getImageLoader().displayImage(bean.getAvatarSmall(), holder.imageView, options);
            } else {
                holder.imageView.setImageResource(R.drawable.ic_avatar);
            }
            // Selected entries get portfolio_tag, bold text and white colour, and others get
            // portfolio_tag_null with black text.
            holder.relativeLayout.setBackground(bean.getIsSelected() ? context.getResources().getDrawable(R.drawable.portfolio_tag)
                    : context.getResources().getDrawable(R.drawable.portfolio_tag_null));
            holder.name.getPaint().setFakeBoldText(bean.getIsSelected());
            holder.name.setTextColor(bean.getIsSelected() ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.black));
            holder.name.setText(bean.getDisPlayName());
        }
        return convertView;
    }

    class HSVAllChildrenHolder {
        RelativeLayout relativeLayout;
        ImageView imageView;
        ImageView hsv_student_status;
        TextView name;
        TextView private_textview;
    }
}
