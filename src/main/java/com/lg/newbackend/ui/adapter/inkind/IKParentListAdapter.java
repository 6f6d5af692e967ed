/*
 * Lists a parent's own in-kind entries, one IKParentBean per row. Convert fills in the parent name
 * with relationship, the date, the numbered description, the hour value with a unit, and the
 * optional domain and comment. It registers the delete area as a child click, so removal is
 * handled by the adapter's child-click listener.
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
import com.lg.newbackend.bean.inkind.IKParentBean;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.Utility;

import java.util.List;

public class IKParentListAdapter extends BaseQuickAdapter<IKParentBean, BaseViewHolder> {

    public IKParentListAdapter(int layoutResId, @Nullable List<IKParentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, IKParentBean mItem) {
        TextView tv_portfolios_name = holder.getView(R.id.tv_portfolios_name);
        LinearLayout ll_parents_feedback = holder.getView(R.id.ll_parents_feedback);
        TextView tv_parent_name = holder.getView(R.id.tv_parent_name);
        // Only visibility depends on isShowParentName; the label text is still written below
        // either way.
        if (mItem.isShowParentName()) {
            tv_parent_name.setVisibility(View.VISIBLE);
        } else {
            tv_parent_name.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_date, DateAndTimeUtility.changeYMDToMD(mItem.getActivityDate()));
        String user_Relationship = TextUtils.isEmpty(mItem.getUserRelationship())
                ? ""
                : " (" + mItem.getUserRelationship() + ")";
        // Example: parent "Parent B" with relationship "Father" gives "Parent B (Father)"; an
        // empty relationship drops the bracket part.
        holder.setText(R.id.tv_parent_name, (TextUtils.isEmpty(mItem.getParentName()) ? "" : mItem.getParentName()) + user_Relationship);
        String number = "";
        if (mItem.getActivityNumber() > 0) {
            number = mItem.getActivityNumber() + ". ";
        }
        String description = number + mItem.getActivityDescription();
        holder.setText(R.id.tv_description, description);
        // The hour string must parse as a double or Double.parseDouble throws. The parsed number
        // only selects the unit, and the string itself is displayed.
        double hourValueDouble = Double.parseDouble(mItem.getHourValue());
        holder.setText(R.id.tv_time, mItem.getHourValue() + " " + Utility.getUnit(hourValueDouble));

        if (mItem.isShowDomain()) {
            tv_portfolios_name.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_portfolios_name, mItem.getDomainAbbreviationAndName());
        } else {
            tv_portfolios_name.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mItem.getParentComment())) {
            ll_parents_feedback.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_parents_feedback, mContext.getString(R.string.dialog_comment_title_) + mItem.getParentComment());
        } else {
            ll_parents_feedback.setVisibility(View.GONE);
        }
        // The tap on this area reaches whatever OnItemChildClickListener the screen sets on this
        // adapter.
        holder.addOnClickListener(R.id.ll_delete_in_kind);
    }


}
