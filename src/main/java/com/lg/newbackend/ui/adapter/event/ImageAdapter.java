/*
 * Shows a list of images, each in an ImageView resized to a 2:1 box whose width is the screen
 * width minus dp2px(26), loaded with Glide from the item's path.
 */
package com.lg.newbackend.ui.adapter.event;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.ImageUrl;
import com.lg.newbackend.support.utility.DensityUtil;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<ImageUrl, BaseViewHolder> {


    public ImageAdapter(int layoutResId, @Nullable List<ImageUrl> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageUrl item) {
        ImageView view = helper.getView(R.id.iv_photo);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The size is set on every bind, so a recycled view always gets it; if getScreenWhite
        // returns 720 and dp2px(26) returns 52, the view is 668 by 334.
        params.width = DensityUtil.getScreenWhite(mContext) - DensityUtil.dp2px(26);
        params.height = (DensityUtil.getScreenWhite(mContext) - DensityUtil.dp2px(26)) / 2;
        view.setLayoutParams(params);
        Glide.with(mContext)
                .load(item.getPath())
                .into(view);
    }
}
