/*
 * Gives BaseQuickAdapter the row layout and the list of SelectFileResult items for a
 * file-selection list.
 */
package com.lg.newbackend.ui.adapter.event;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.bean.event.SelectFileResult;

import java.util.List;

public class SelectFileAdapter extends BaseQuickAdapter<SelectFileResult, BaseViewHolder> {

    /**
     * The same layout id is used for every row, and a null list is accepted.
     */
    public SelectFileAdapter(int layoutResId, @Nullable List<SelectFileResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectFileResult item) {

    }
}
