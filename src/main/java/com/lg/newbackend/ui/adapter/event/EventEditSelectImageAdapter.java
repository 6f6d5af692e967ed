/*
 * Shows the images chosen on the event edit screen as thumbnails. Each is loaded with Glide from a
 * local file path or a remote URL, with a default image while loading and on error. Taps on the
 * image and on its delete button reach the child-click listener.
 */
package com.lg.newbackend.ui.adapter.event;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.EventEditSelectImage;

import java.io.File;
import java.util.List;

public class EventEditSelectImageAdapter extends BaseQuickAdapter<EventEditSelectImage, BaseViewHolder> {

    public EventEditSelectImageAdapter(int layoutResId, @Nullable List<EventEditSelectImage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EventEditSelectImage item) {
        if (item.getFilePath() != null) {
            Glide.with(mContext)
                    .load(new File(item.getFilePath()))
                    .error(R.drawable.default_image)
                    .placeholder(R.drawable.default_image)
                    .into((ImageView) helper.getView(R.id.iv_image));
        }
        // This runs after the path branch, so when both a path and a URL are set, the URL request
        // is the one the ImageView ends up with, because Glide replaces the earlier request on the
        // same target.
        if (item.getFileUrl() != null) {
            Glide.with(mContext)
                    .load(item.getFileUrl())
                    .error(R.drawable.default_image)
                    .placeholder(R.drawable.default_image)
                    .into((ImageView) helper.getView(R.id.iv_image));
        }

        helper.addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.iv_image);
    }
}
