/*
 * Fills tv_school_name, iv_school_selected and iv_school_pending in the row layout the caller
 * passes to the constructor.
 */
package com.lg.newbackend.ui.adapter.inkind;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.IKSelectSchoolBean;

import java.util.List;

/**
 * The centers to pick from on the in-kind class list; the chosen one is marked.
 */
public class IKSelectSchoolListAdapter extends BaseQuickAdapter<IKSelectSchoolBean, BaseViewHolder> {

    public IKSelectSchoolListAdapter(int layoutResId, @Nullable List<IKSelectSchoolBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IKSelectSchoolBean mItem) {
        helper.setText(R.id.tv_school_name, mItem.getSchoolName());
        // setVisible(false) makes a view INVISIBLE instead of GONE, so the name stays in the same
        // place whether or not the marks show.
        helper.setVisible(R.id.iv_school_selected, mItem.isSelected());
        helper.setVisible(R.id.iv_school_pending, mItem.isHasInkindPending());
    }
}
