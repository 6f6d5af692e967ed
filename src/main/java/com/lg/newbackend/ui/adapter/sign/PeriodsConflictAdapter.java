/*
 * Binds the rating periods of a child's enrollment into rows that read "from - to(displayAlias)".
 * The select flag, fixed at construction, picks one text color for every row, and together with
 * the add flag decides whether each row shows the active label.
 */
package com.lg.newbackend.ui.adapter.sign;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.periodGroup.ChildrenPeriodConflictBean;

import java.util.List;

public class PeriodsConflictAdapter extends BaseQuickAdapter<ChildrenPeriodConflictBean.EnrollmentsBean.RatingPeriodsBean, BaseViewHolder> {
    private boolean isSelect = false;
    private boolean isAdd = false;

    public PeriodsConflictAdapter(int layoutResId, @Nullable List<ChildrenPeriodConflictBean.EnrollmentsBean.RatingPeriodsBean> data, boolean isSelect) {
        super(layoutResId, data);
        this.isSelect = isSelect;
    }

    /**
     * Changing this does not rebind anything; rows already bound keep their label state until the
     * adapter rebinds them.
     */
    public void setAdd(boolean add) {
        isAdd = add;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildrenPeriodConflictBean.EnrollmentsBean.RatingPeriodsBean item) {
        // The label shows only in select mode outside add mode; e.g. isSelect true with
        // setAdd(true) hides it, and isSelect false always hides it.
        if (!isAdd && isSelect) {
            helper.setVisible(R.id.tv_active, true);
        } else {
            helper.setVisible(R.id.tv_active, false);
        }

        if (isSelect) {
            helper.setTextColor(R.id.tv_period_date, ContextCompat.getColor(mContext, R.color.green_28b2b7));
        } else {
            helper.setTextColor(R.id.tv_period_date, ContextCompat.getColor(mContext, R.color.black_2e));
        }
        helper.setText(R.id.tv_period_date, item.getFromAtLocal() + " - " + item.getToAtLocal() + "(" + item.getDisplayAlias() + ")");
    }
}
