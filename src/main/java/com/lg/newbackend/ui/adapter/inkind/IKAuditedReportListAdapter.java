/*
 * Renders audited in-kind entries in a sectioned list. Header rows go to convertHead, and each
 * content row takes its IKAuditedReportInkindBean from the section entity's t field. Convert fills
 * in the date, the child and parent label, the numbered description, the minutes, and the optional
 * domain and parent comment. It then picks a flag icon from the approval status. Taps on the
 * delete icon and on the whole item are registered as child clicks, so the screen handles them
 * through the adapter's child-click listener.
 */
package com.lg.newbackend.ui.adapter.inkind;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.IKAuditedReportBean;
import com.lg.newbackend.bean.inkind.IKAuditedReportInkindBean;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import java.util.List;

public class IKAuditedReportListAdapter extends BaseSectionQuickAdapter<IKAuditedReportBean, BaseViewHolder> {
    /**
     * These status strings are compared with the bean's approval status in convert. Only APPROVED
     * and IGNORE change the flag icon.
     */
    public static final String APPROVED = "APPROVED";//审批通过
    public static final String REJECTED = "REJECTED";//拒绝
    public static final String PENDING = "PENDING";//未处理
    public static final String IGNORE = "IGNORE";//忽略

    public IKAuditedReportListAdapter(int layoutResId, int sectionHeadResId, List<IKAuditedReportBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, IKAuditedReportBean item) {


    }

    @Override
    protected void convert(BaseViewHolder holder, IKAuditedReportBean mItem) {
        TextView tv_portfolios_name = holder.getView(R.id.tv_portfolios_name);
        LinearLayout ll_parents_feedback = holder.getView(R.id.ll_parents_feedback);
        TextView tv_parent_name = holder.getView(R.id.tv_parent_name);
        // Visibility of the name line is read from the section entity, while its text comes from
        // the inner bean below.
        if (mItem.isShowParentAndChildNmae()) {
            tv_parent_name.setVisibility(View.VISIBLE);
        } else {
            tv_parent_name.setVisibility(View.GONE);
        }
        IKAuditedReportInkindBean mInkindBean = mItem.t;
        holder.addOnClickListener(R.id.iv_delete);
        holder.addOnClickListener(R.id.ll_item);
        // The delete icon is visible only for entries whose bean is marked selected.
        holder.setVisible(R.id.iv_delete, mInkindBean.isSelect());
        holder.setText(R.id.tv_date, DateAndTimeUtility.changeYMDToMD(mInkindBean.getActivityDate()));
        String user_Relationship = TextUtils.isEmpty(mInkindBean.getParentName())
                ? ""
                : " (" + mInkindBean.getParentName() + ")";
        // Example: enrollment name "Child A" and parent name "Parent B" give "Child A (Parent B)".
        // An empty parent name gives just "Child A", and an empty enrollment name leaves " (Parent
        // B)".
        holder.setText(R.id.tv_parent_name, (TextUtils.isEmpty(mInkindBean.getEnrollmentName()) ? "" : mInkindBean.getEnrollmentName()) + user_Relationship);
        String number = "";
        // Only positive activity numbers get a prefix: 3 with "Reading" shows "3. Reading", while
        // 0 shows "Reading".
        if (mInkindBean.getActivityNumber() > 0) {
            number = mInkindBean.getActivityNumber() + ". ";
        }
        String description = number + mInkindBean.getActivityDescription();
        holder.setText(R.id.tv_description, description);
        holder.setText(R.id.tv_time, mInkindBean.getMinuteValue() + " " + mContext.getString(R.string.minute));
        if (mInkindBean.isShowDomain()) {
            tv_portfolios_name.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_portfolios_name, mInkindBean.getDomainName());
        } else {
            tv_portfolios_name.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mInkindBean.getParentComment())) {
            ll_parents_feedback.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_parents_feedback, mContext.getString(R.string.dialog_comment_title_) + mInkindBean.getParentComment());
        } else {
            ll_parents_feedback.setVisibility(View.GONE);
        }
        // The flag is cleared first so a recycled row does not keep an earlier item's icon.
        // Statuses other than APPROVED and IGNORE leave it empty.
        holder.setImageDrawable(R.id.iv_flag, null);
        if(mInkindBean.getApproveStatus().equals(APPROVED)){
            holder.setImageResource(R.id.iv_flag, R.drawable.icon_flag_green2);
        }
        if(mInkindBean.getApproveStatus().equals(IGNORE)){
            holder.setImageResource(R.id.iv_flag, R.drawable.icon_ignored_gray);
        }
    }
}
