/*
 * Backs a list of frame pictures given as drawable resource ids, one image per row. The
 * constructor works out a fixed row height once, and getView applies it to every recycled row: the
 * height is fixed, and the width wraps the drawable up to the screen width.
 */
package com.lg.newbackend.ui.adapter.PhotoEdit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lg.newbackend.R;
import com.lg.newbackend.support.utility.DensityUtil;

/**
 * Description:趣味边框滑动列表
 */
public class FunFrameAdapter extends BaseAdapter{

    /**
     * Used only to inflate rows.
     */
    private Context context;
    private int[] resIds;
    public boolean canAdd = false;
    int screenWidth;
    int height;

    public FunFrameAdapter(Context context, int[] resIds){
        this.context = context;
        this.resIds = resIds;
        this.screenWidth = DensityUtil.getDisplayWidth(context);
        // Row height is the frame strip height minus padding on both sides; for example, 100px
        // minus 2 × 10px gives 80px.
        this.height = context.getResources().getDimensionPixelSize(R.dimen.fun_frame_height) -
                context.getResources().getDimensionPixelSize(R.dimen.activity_padding)*2;
    }

    @Override
    public int getCount(){
        return resIds.length;
    }

    @Override
    public Object getItem(int position){
        // Returns the resource id boxed as an Integer, which getView unboxes.
        return resIds[position];
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHoler viewHoler;
        if (null == convertView) {
            viewHoler = new ViewHoler();
            // A new row and holder are created only when no recycled view is supplied; otherwise
            // the holder is read back from the view's tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_photo_fun_frame, parent, false);
            viewHoler.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        int resId = (int) getItem(position);
        ViewGroup.LayoutParams params = viewHoler.imageView.getLayoutParams();
        // The width wraps the drawable, but setMaxWidth below caps it at the screen width.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = height;
        viewHoler.imageView.setLayoutParams(params);
        viewHoler.imageView.setMaxWidth(screenWidth);
        viewHoler.imageView.setMaxHeight(height);
        viewHoler.imageView.setImageResource(resId);
        return convertView;
    }

    private static class ViewHoler{
        private ImageView imageView;
    }

    public boolean isCanAdd(){
        return canAdd;
    }

    public void setCanAdd(boolean canAdd){
        this.canAdd = canAdd;
    }

    /**
     * Replaces the array in place; the list redraws from it only after notifyDataSetChanged is
     * called.
     */
    public void setResIds(int[] resIds){
        this.resIds = resIds;
    }


}
