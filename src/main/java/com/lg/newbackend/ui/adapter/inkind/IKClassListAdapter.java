/*
 * Feeds a list of IKClassBean items to a RecyclerView through BaseQuickAdapter, inflating
 * layoutResId for each row. The constructor accepts a null list, as its annotation allows.
 */
package com.lg.newbackend.ui.adapter.inkind;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.bean.inkind.IKClassBean;

import java.util.List;

public class IKClassListAdapter extends BaseQuickAdapter<IKClassBean, BaseViewHolder> {
    public IKClassListAdapter(int layoutResId, @Nullable List<IKClassBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, IKClassBean mItem) {


    }
}
