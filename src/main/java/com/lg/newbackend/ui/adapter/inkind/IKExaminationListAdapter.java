/*
 * Binds examination entries to a flat list in which each row has a check box mirroring the bean's
 * select flag. Convert shows the parent comment block only when a comment exists. It then fills in
 * the date, the parent name with relationship, the numbered description, the optional domain label
 * and the minutes. The check box is registered as a child click, so toggling is left to the
 * adapter's child-click listener. The row is redrawn from isSelect on the next bind.
 */
package com.lg.newbackend.ui.adapter.inkind;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.IKExaminationBean;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import java.util.List;

public class IKExaminationListAdapter extends BaseQuickAdapter<IKExaminationBean, BaseViewHolder> {
    public IKExaminationListAdapter(int layoutResId, @Nullable List<IKExaminationBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, IKExaminationBean mItem) {

        TextView tv_portfolios_name = helper.getView(R.id.tv_portfolios_name);
        LinearLayout ll_parents_feedback = helper.getView(R.id.ll_parents_feedback);
        TextView tv_parent_name = helper.getView(R.id.tv_parent_name);
        TextView tv_parents_feedback = helper.getView(R.id.tv_parents_feedback);
        // Feedback text is written only when the block is shown; the hidden branch just removes
        // the block from layout.
        if (TextUtils.isEmpty(mItem.getParentComment())) {
            ll_parents_feedback.setVisibility(View.GONE);
        } else {
            ll_parents_feedback.setVisibility(View.VISIBLE);

            tv_parents_feedback.setText(mContext.getString(R.string.dialog_comment_title_) + mItem.getParentComment());
        }
        helper.addOnClickListener(R.id.cb);
        // setChecked runs on every bind so a recycled row takes this item's selection, not the
        // previous one's.
        helper.setChecked(R.id.cb, mItem.isSelect());
        helper.setText(R.id.tv_date, DateAndTimeUtility.changeYMDToMD(mItem.getActivityDate()));
        String user_Relationship = TextUtils.isEmpty(mItem.getUserRelationship())
                ? ""
                : " (" + mItem.getUserRelationship() + ")";
        // Here the label is parent name plus relationship: "Parent B" and "Mother" give "Parent B
        // (Mother)", and an empty relationship gives "Parent B".
        helper.setText(R.id.tv_parent_name, (TextUtils.isEmpty(mItem.getParentName()) ? "" : mItem.getParentName()) + user_Relationship);
        if (mItem.isShowParentNmae()) {
            tv_parent_name.setVisibility(View.VISIBLE);
        } else {
            tv_parent_name.setVisibility(View.GONE);
        }
        String number = "";
        if (mItem.getActivityNumber() > 0) {
            number = mItem.getActivityNumber() + ". ";
        }
        String description = number + mItem.getActivityDescription();

        helper.setText(R.id.tv_description, description);
        if (mItem.isShowDomain()) {
            tv_portfolios_name.setVisibility(View.VISIBLE);
            tv_portfolios_name.setText(mItem.getDomainAbbreviationAndName());
        } else {
            tv_portfolios_name.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_time, mItem.getMinuteValue() + " " + mContext.getString(R.string.minute));


    }
}
