/*
 * Fills each row of a BaseQuickAdapter list with a center's name in the tv_center_name view. The
 * caller chooses the row layout through layoutResId, and that layout must contain that view.
 */
package com.lg.newbackend.ui.adapter.more;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.CenterBean;

import java.util.List;

public class PopuAdapter extends BaseQuickAdapter<CenterBean, BaseViewHolder> {
    public PopuAdapter(int layoutResId, @Nullable List<CenterBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CenterBean item) {
        CenterBean centerBean = item;
        helper.setText(R.id.tv_center_name, centerBean.getName());
    }
}
