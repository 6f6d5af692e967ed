/*
 * Gives BaseQuickAdapter the row layout and the list of ViewOptions items for an options list.
 */
package com.lg.newbackend.ui.adapter.event;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.bean.event.ViewOptions;

import java.util.List;

public class ViewOptionsAdapter extends BaseQuickAdapter<ViewOptions, BaseViewHolder> {

    /**
     * The one layout id serves every row, and the list may be null.
     */
    public ViewOptionsAdapter(int layoutResId, @Nullable List<ViewOptions> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewOptions item) {

    }
}
