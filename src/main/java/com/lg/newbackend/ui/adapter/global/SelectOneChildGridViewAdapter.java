/*
 * Backs a grid of children in which each cell's highlight reflects the ChildSimpleBean isChecked
 * flag, using the same item_grid_allstudents layout as the report adapter. getView recycles cells
 * through its own PopChildrenReportHolder tag, loads the avatar, then sets the background, bold
 * and text color from isChecked. This adapter attaches no click handling, so whatever code changes
 * isChecked must also make the adapter redraw.
 */
package com.lg.newbackend.ui.adapter.global;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildSimpleBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SelectOneChildGridViewAdapter extends BaseAdapter {

    private List<ChildSimpleBean> list = null;
    private Context context;
    LayoutInflater inflater;
    DisplayImageOptions options;

    public SelectOneChildGridViewAdapter(Context context, List<ChildSimpleBean> list) {
        this.context= context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        options= ImageLoaderUtil.createAvatarDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChildSimpleBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        PopChildrenReportHolder holder;
        // Only four subviews are looked up on inflation; the layout's private marker is not bound
        // by this adapter.
        if (view == null) {
            holder = new PopChildrenReportHolder();
            view = inflater.inflate(R.layout.item_grid_allstudents, null);
            holder.relativeLayout = (RelativeLayout) view.findViewById(R.id.gallery_rly);
            holder.imageView = (ImageView) view.findViewById(R.id.image_iv);
            holder.hsv_student_status = (ImageView) view.findViewById(R.id.hsv_student_status);
            holder.name = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (PopChildrenReportHolder) view.getTag();
        }
        ChildSimpleBean childSimpleBean = getItem(i);
        String avatar = childSimpleBean.getAvatar();
        ImageLoaderUtil.getImageLoader().displayImage(avatar, holder.imageView, options);

        // A single flag drives all three styles: checked gives portfolio_tag with bold white text,
        // and unchecked gives portfolio_tag_null with regular black text. All three are set on
        // every bind so that a recycled cell loses the previous child's look.
        holder.relativeLayout.setBackground(
                childSimpleBean.getIsChecked() ? context.getResources().getDrawable(R.drawable.portfolio_tag)
                        : context.getResources().getDrawable(R.drawable.portfolio_tag_null));
        holder.name.getPaint().setFakeBoldText(childSimpleBean.getIsChecked());
        holder.name.setTextColor(
                childSimpleBean.getIsChecked() ? context.getResources().getColor(R.color.white) : context
                        .getResources().getColor(R.color.black));

        holder.name.setText(childSimpleBean.getDisPlayName());
        return view;
    }

    /**
     * Inner holder for one cell's subviews, kept as the view tag between binds.
     */
    public class PopChildrenReportHolder {
        RelativeLayout relativeLayout;
        ImageView imageView;
        ImageView hsv_student_status;
        TextView name;

        public ImageView getHsv_student_status() {
            return hsv_student_status;
        }
    }
}
