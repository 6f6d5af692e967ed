/*
 * Shows a grid of children for selection, with an extra "select all" cell in front. Position 0 is
 * that checkbox cell, and positions 1 to n map to list index position minus 1. Both cell kinds
 * share one layout and holder, and initCB or initNormal toggles which views are visible. Selection
 * state is only read from the beans here. The checkbox is checked when every child is selected,
 * and each child cell is styled by its own flags.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class PopObservationAdapter extends BaseAdapter {
    Context context;
    List<ChildReportBean> list;
    LayoutInflater inflater;
    DisplayImageOptions options;

    public PopObservationAdapter(Context context, List<ChildReportBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        options = ImageLoaderUtil.createAvatarDisplayImageOptions();
    }

    // the first cell is the "select all" checkbox, the children follow it
    @Override
    public int getCount() {
        // An empty list still yields 1, the checkbox cell alone.
        return list.size() + 1;
    }

    @Override
    public ChildReportBean getItem(int position) {
        // Only valid for positions 1 and up, since position 0 has no bean. For example, position 3
        // returns list index 2.
        return list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep separate recycling pools, so the checkbox cell is only ever reused
        // for position 0. Child cells are likewise only reused for other children.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertContentView, ViewGroup parent) {
        PopChildrenReportHolder holder = null;
        if (null == convertContentView) {
            convertContentView = inflater.inflate(
                    R.layout.item_grid_allstudents, null);
            holder = new PopChildrenReportHolder();
            holder.relativeLayout = (RelativeLayout) convertContentView.findViewById(R.id.gallery_rly);
            holder.imageView = (ImageView) convertContentView
                    .findViewById(R.id.image_iv);
            holder.hsv_student_status = (ImageView) convertContentView.findViewById(R.id.hsv_student_status);
            holder.name = (TextView) convertContentView.findViewById(R.id.name);
            holder.checkBox = (CheckBox) convertContentView.findViewById(R.id.checkbox);

            convertContentView.setTag(holder);
        } else {
            holder = (PopChildrenReportHolder) convertContentView.getTag();
        }

        int type = getItemViewType(position);
        if (type == 0) {
            initCB(convertContentView, holder);
        } else {
            initNormal(convertContentView, holder, position);
        }

        return convertContentView;
    }

    /**
     * Hides the avatar, status icon and name but uses INVISIBLE so the cell keeps the same size as
     * the child cells.
     */
    private void initCB(View convertContentView, final PopChildrenReportHolder holder) {
        holder.imageView.setVisibility(View.INVISIBLE);
        holder.hsv_student_status.setVisibility(View.INVISIBLE);
        holder.name.setVisibility(View.INVISIBLE);
        holder.checkBox.setVisibility(View.VISIBLE);
        // isAll starts true and the loop stops at the first unselected child. With three children
        // and one unselected, the box is unchecked. With an empty list, the loop never runs and
        // the box stays checked.
        boolean isAll = true;
        for (ChildReportBean childReportBean : list) {
            if (!childReportBean.getIsSelected()) {
                isAll = false;
                break;
            }
        }
        holder.checkBox.setChecked(isAll);

    }

    private void initNormal(View convertContentView, PopChildrenReportHolder holder, int position) {
        holder.imageView.setVisibility(View.VISIBLE);
        holder.hsv_student_status.setVisibility(View.VISIBLE);
        holder.name.setVisibility(View.VISIBLE);
        // GONE undoes the checkbox shown by initCB in case this view was ever laid out for it.
        holder.checkBox.setVisibility(View.GONE);
        ChildReportBean child = getItem(position);

        String imageUrl = child.getAvatarSmall();
        ImageLoaderUtil.getImageLoader().displayImage(imageUrl, holder.imageView, options);

        // The highlighted background is used when the child is selected or already chosen to copy;
        // otherwise the empty background is used.
        holder.relativeLayout.setBackground(child.getIsSelected() || child.getHasChoosedToCopy() ? context.getResources().getDrawable(R.drawable.portfolio_tag) : context.getResources().getDrawable(R.drawable.portfolio_tag_null));

        // Bold white text follows only the selected flag, so a child chosen to copy but not
        // selected gets the highlight background with plain black text.
        holder.name.getPaint().setFakeBoldText(child.getIsSelected());
        holder.name.setTextColor(child.getIsSelected() ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.black));

        holder.name.setText(child.getDisPlayName());
    }

    public static class PopChildrenReportHolder {
        public ImageView imageView;
        public RelativeLayout relativeLayout;
        public ImageView hsv_student_status;
        public TextView name;
        public CheckBox checkBox;

        public ImageView getHsv_student_status() {
            return hsv_student_status;
        }
    }
}
