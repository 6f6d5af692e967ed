/*
 * Backs a multi-select grid of children built from ChildSimpleBean entries, where tapping a cell
 * toggles that bean's isChecked flag in place. getView recycles cells through a MyViewHolder tag,
 * binds the avatar, name and private marker, paints checked or unchecked styling from the bean,
 * and attaches a click listener for that position. Each toggle restyles the cell at once and then
 * runs setAllCheck, which scans the whole list and reports whether every child is checked when the
 * hosting Context is a SelectChildrenActivity. Selection state lives in the caller's beans, so the
 * caller can read the chosen children straight from its own list.
 */
package com.lg.newbackend.ui.adapter.global;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildSimpleBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.ui.view.reports.SelectChildrenActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Iterator;
import java.util.List;

public class SelectChildGridViewAdapter extends BaseAdapter {

    private List<ChildSimpleBean> list = null;
    private Context context;
    LayoutInflater inflater;
    DisplayImageOptions options;
    String addItemName;

    public SelectChildGridViewAdapter(Context context, List<ChildSimpleBean> list) {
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
        MyViewHolder holder = null;
        // A null view means a fresh cell must be inflated and its subviews looked up; otherwise
        // the holder is read back from the recycled view's tag.
        if (view == null){
            holder = new MyViewHolder();
            view = inflater.inflate(R.layout.item_select_children_gridview, null);
            holder.headImage = (ImageView)view.findViewById(R.id.selectchiid_gridview_item_headbg);
            holder.selectedImage = (ImageView)view.findViewById(R.id.selectchild_gridview_item_selected);
            holder.checkbox = (CheckBox)view.findViewById(R.id.selectedchild_gridview_item_checked);
            holder.name = (TextView)view.findViewById(R.id.selectchiid_gridview_item_name);
            holder.private_textview = (TextView)view.findViewById(R.id.private_textview);
            holder.selected_child_view = (RelativeLayout)view.findViewById(R.id.select_child_view);
            view.setTag(holder);
        }else {
            holder = (MyViewHolder)view.getTag();
        }

        final ChildSimpleBean childSimpleBean = list.get(i);
        ImageLoaderUtil.getImageLoader().displayImage(childSimpleBean.getAvatar(), holder.headImage, options);
        holder.name.setText(childSimpleBean.getDisPlayName());
        if(childSimpleBean.isPrivate_photo()){
            holder.private_textview.setVisibility(View.VISIBLE);
        }else{
            holder.private_textview.setVisibility(View.GONE);
        }

        // The checked state comes from the bean, not from the recycled view, and both branches set
        // the color and background, so a cell reused from another position drops the previous
        // child's look.
        final boolean isChecked = childSimpleBean.getIsChecked();
        holder.checkbox.setChecked(isChecked);

        if(isChecked){
            holder.name.setTextColor(context.getResources().getColor(R.color.white));
            holder.selected_child_view.setBackground(context.getResources().getDrawable(R.drawable.portfolio_tag));
        }else{
            holder.name.setTextColor(context.getResources().getColor(R.color.black));
            holder.selected_child_view.setBackground(context.getResources().getDrawable(R.drawable.portfolio_tag_null));

        }

        int status = childSimpleBean.getStatus();
        // the checkbox is never shown; selection is toggled by clicking the item
        holder.checkbox.setVisibility(View.GONE);
        // A new listener replaces the old one on every bind, so a recycled view always toggles the
        // bean for its current position i rather than the one it showed before.
        convertViewClickListener(view, holder, status, childSimpleBean, i);
        return view;
    }

    private  void checkbox(final MyViewHolder holder, final int index){
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    holder.name.setTextColor(context.getResources().getColor(R.color.white));
                    holder.selected_child_view.setBackground(context.getResources().getDrawable(R.drawable.portfolio_tag));
                    list.get(index).setIsChecked(true);
                }else{
                    holder.name.setTextColor(context.getResources().getColor(R.color.black));
                    holder.selected_child_view.setBackground(context.getResources().getDrawable(R.drawable.portfolio_tag_null));

                    list.get(index).setIsChecked(false);
                }
                setAllCheck();
            }
        });
    }


    /**
     * Static holder for one cell's subviews, stored as the view tag so rebinding avoids repeated
     * findViewById calls.
     */
    public static class MyViewHolder{
        private CheckBox checkbox;
        private ImageView headImage;
        private ImageView selectedImage;
        private TextView name;
        private TextView private_textview;

        private RelativeLayout selected_child_view;

    }

    /**
     * Folds isChecked across the list and breaks at the first unchecked child. For example, flags
     * true, false, true stop at the second entry and report false, while an empty list leaves
     * isAllCheck true.
     */
    private void  setAllCheck(){
        boolean isAllCheck = true;
        for (ChildSimpleBean childSimpleBean : list){
            isAllCheck = isAllCheck && childSimpleBean.getIsChecked();
            if(!isAllCheck){
                break;
            }
        }
        // Only a SelectChildrenActivity host receives the result; with any other Context the
        // result is dropped, so the adapter works on screens without an all-checked callback.
        if(context instanceof SelectChildrenActivity){
            ((SelectChildrenActivity) context).setAllChecked(isAllCheck);
        }
    }

    private void convertViewClickListener(View convertView, final MyViewHolder holder, int status, final ChildSimpleBean bean, final int pos){
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag of the bean captured at bind time decides the direction of the toggle,
                // and the styling is changed directly on the holder so the cell updates without
                // waiting for the adapter to rebind.
                if(!bean.getIsChecked()){
                    holder.name.setTextColor(context.getResources().getColor(R.color.white));
                    holder.selected_child_view.setBackground(context.getResources().getDrawable(R.drawable.portfolio_tag));
                    list.get(pos).setIsChecked(true);
                }else{
                    holder.name.setTextColor(context.getResources().getColor(R.color.black));
                    holder.selected_child_view.setBackground(context.getResources().getDrawable(R.drawable.portfolio_tag_null));

                    list.get(pos).setIsChecked(false);
                }
                // Runs after the flag is written so that the all-checked scan sees the new state.
                setAllCheck();

            }
        });
    }
}
