/*
 * Binds the periods of a period group into BaseQuickAdapter rows that read "from -
 * to(displayAlias)", with the active label always hidden. The select flag, fixed at construction,
 * colors every row the same way: green when true, near-black when false.
 */
package com.lg.newbackend.ui.adapter.sign;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.periodGroup.PeriodGroupBean;

import java.util.List;

public class PeriodsAdapter2 extends BaseQuickAdapter<PeriodGroupBean.PeriodGroupsBean.PeriodsBean, BaseViewHolder> {
    private boolean isSelect = false;
    private boolean isAdd = false;

    public PeriodsAdapter2(int layoutResId, @Nullable List<PeriodGroupBean.PeriodGroupsBean.PeriodsBean> data, boolean isSelect) {
        super(layoutResId, data);
        this.isSelect = isSelect;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    @Override
    protected void convert(BaseViewHolder helper, PeriodGroupBean.PeriodGroupsBean.PeriodsBean item) {
        // Hidden unconditionally, so no row bound by this adapter shows the active label.
        helper.setVisible(R.id.tv_active, false);

        if (isSelect) {
            helper.setTextColor(R.id.tv_period_date, ContextCompat.getColor(mContext, R.color.green_28b2b7));
        } else {
            helper.setTextColor(R.id.tv_period_date, ContextCompat.getColor(mContext, R.color.black_2e));
        }
        // The alias parentheses follow the date range with no space, e.g. "from - to(Q1)".
        helper.setText(R.id.tv_period_date, item.getFromAtLocalString() + " - " + item.getToAtLocalString() + "(" + item.getDisplayAlias() + ")");
    }
}
