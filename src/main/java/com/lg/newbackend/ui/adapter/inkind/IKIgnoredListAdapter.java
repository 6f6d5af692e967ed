/*
 * Renders ignored in-kind entries as a sectioned list whose content rows carry an
 * IKIgnoredInkindBean in the section entity's t field. Convert hides the flag icon, then fills in
 * the date, the child and parent label, the numbered description, the hour value with a unit, and
 * the optional domain and parent comment. Header rows go to convertHead. No child clicks are
 * registered, so these rows offer no delete or item-click handling through the adapter.
 */
package com.lg.newbackend.ui.adapter.inkind;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.IKIgnoredInkindBean;
import com.lg.newbackend.bean.inkind.IKIgnoredStudentBean;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.Utility;

import java.util.List;

public class IKIgnoredListAdapter extends BaseSectionQuickAdapter<IKIgnoredStudentBean, BaseViewHolder> {
    public IKIgnoredListAdapter(int layoutResId, int sectionHeadResId, List<IKIgnoredStudentBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, IKIgnoredStudentBean item) {


    }

    @Override
    protected void convert(BaseViewHolder holder, IKIgnoredStudentBean mItem) {
        TextView tv_portfolios_name = holder.getView(R.id.tv_portfolios_name);
        LinearLayout ll_parents_feedback = holder.getView(R.id.ll_parents_feedback);
        TextView tv_parent_name = holder.getView(R.id.tv_parent_name);
        // The flag is hidden on every bind, so no status icon appears on these rows, even on
        // recycled holders.
        holder.setVisible(R.id.iv_flag,false);
        if (mItem.isShowParentAndChildNmae()) {
            tv_parent_name.setVisibility(View.VISIBLE);
        } else {
            tv_parent_name.setVisibility(View.GONE);
        }
        IKIgnoredInkindBean mInkindBean = mItem.t;
        holder.setText(R.id.tv_date, DateAndTimeUtility.changeYMDToMD(mInkindBean.getActivityDate()));
        String user_Relationship = TextUtils.isEmpty(mInkindBean.getParentName())
                ? ""
                : " (" + mInkindBean.getParentName() + ")";
        // Example: enrollment "Child A" with parent "Parent B" gives "Child A (Parent B)"; with no
        // parent name it is "Child A".
        holder.setText(R.id.tv_parent_name, (TextUtils.isEmpty(mInkindBean.getEnrollmentName()) ? "" : mInkindBean.getEnrollmentName()) + user_Relationship);
        String number = "";
        if (mInkindBean.getActivityNumber() > 0) {
            number = mInkindBean.getActivityNumber() + ". ";
        }
        String description = number + mInkindBean.getActivityDescription();
        holder.setText(R.id.tv_description, description);

        // getHourValue must hold a parseable number, since Double.parseDouble throws on
        // non-numeric text or null. The parsed value only chooses the unit text through
        // Utility.getUnit; the original string is shown unchanged, so "1.50" stays "1.50".
        double hourValueDouble = Double.parseDouble(mInkindBean.getHourValue());
        holder.setText(R.id.tv_time, mInkindBean.getHourValue() + " " + Utility.getUnit(hourValueDouble));
        if (mInkindBean.isShowDomain()) {
            tv_portfolios_name.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_portfolios_name, mInkindBean.getDomainAbbreviationAndName());
        } else {
            tv_portfolios_name.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mInkindBean.getParentComment())) {
            ll_parents_feedback.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_parents_feedback, mContext.getString(R.string.dialog_comment_title_) + mInkindBean.getParentComment());
        } else {
            ll_parents_feedback.setVisibility(View.GONE);
        }

    }
}
