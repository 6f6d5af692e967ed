/*
 * Shows rejected in-kind entries, one IKRejectBean per row, with a selected look for chosen rows.
 * Convert writes the parent label only when it is to be shown, then the description, domain, date,
 * minutes and reject message block. The isRejectSelect flag swaps the domain label's background
 * and recolours the date, time, description and domain text through setTextColor. No clicks are
 * registered here, so selection changes come from outside and appear on the next bind.
 */
package com.lg.newbackend.ui.adapter.inkind;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.IKRejectBean;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import java.util.List;

public class IKRejectListAdapter extends BaseQuickAdapter<IKRejectBean, BaseViewHolder> {
    public IKRejectListAdapter(int layoutResId, @Nullable List<IKRejectBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, IKRejectBean mItem) {
        TextView tv_portfolios_name = holder.getView(R.id.tv_portfolios_name);
        RelativeLayout rl_mas = holder.getView(R.id.rl_mas);
        TextView tv_parent_name = holder.getView(R.id.tv_parent_name);
        // The label text is written only in the visible branch; a hidden row keeps whatever text
        // its recycled view had, out of sight.
        if (mItem.isShowParentAndChildName()) {
            tv_parent_name.setVisibility(View.VISIBLE);
            String user_Relationship = TextUtils.isEmpty(mItem.getUserRelationship())
                    ? ""
                    : " (" + mItem.getUserRelationship() + ")";
            holder.setText(R.id.tv_parent_name, (TextUtils.isEmpty(mItem.getParentName()) ? "" : mItem.getParentName()) + user_Relationship);

        } else {
            tv_parent_name.setVisibility(View.GONE);
        }
        String number = "";
        if (mItem.getActivityNumber() > 0) {
            number = mItem.getActivityNumber() + ". ";
        }
        String description = number + mItem.getActivityDescription();
        holder.setText(R.id.tv_description, description);
        if (mItem.isShowDomain()) {
            tv_portfolios_name.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_portfolios_name, mItem.getDomainAbbreviationAndName());
        } else {
            tv_portfolios_name.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_date, DateAndTimeUtility.changeYMDToMD(mItem.getActivityDate()));
        holder.setText(R.id.tv_time, mItem.getMinuteValue() + " " + mContext.getString(R.string.minute));

        // The message block appears only for a non-null message with at least one character;
        // otherwise it is removed from layout.
        if (mItem.getRejectMsg() != null && !TextUtils.isEmpty(mItem.getRejectMsg())) {
            rl_mas.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_mas, mItem.getRejectMsg());
        } else {
            rl_mas.setVisibility(View.GONE);
        }
        // Both branches set the background and all four text colours, so a recycled row never
        // keeps the look of a differently selected item.
        if (mItem.isRejectSelect()) {
            tv_portfolios_name.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bd_green_00b5b9_radius3));
            int textColor = mContext.getResources().getColor(R.color.green_00b5b9);

            setTextColor(holder, textColor);
        } else {
            tv_portfolios_name.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_square_gray_ececec_radius3));
            int textColor = mContext.getResources().getColor(R.color.black_353535);
            setTextColor(holder, textColor);
        }
    }

    /**
     * Applies one colour to the four text views that change with selection; the parent name and
     * reject message keep their layout colours.
     */
    public void setTextColor(BaseViewHolder holder, int color) {
        holder.setTextColor(R.id.tv_date, color);
        holder.setTextColor(R.id.tv_time, color);
        holder.setTextColor(R.id.tv_description, color);
        holder.setTextColor(R.id.tv_portfolios_name, color);
    }
}
