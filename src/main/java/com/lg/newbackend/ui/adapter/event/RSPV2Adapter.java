/*
 * Binds one student's RSVP record to a list row: the child's name and avatar, the parent's name
 * with relationship, an attendance label, an answer column and a feedback icon. BaseQuickAdapter
 * calls convert for each row as it is bound, and rows are reused, so the attendance and feedback
 * views are shown or hidden on every path. The answer column is written twice, first from the read
 * flag and then from the vote, so a vote replaces the "opened" text.
 */
package com.lg.newbackend.ui.adapter.event;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.RSPVStudentBean;

import java.util.List;

public class RSPV2Adapter extends BaseQuickAdapter<RSPVStudentBean, BaseViewHolder> {

    /**
     * The caller picks the row layout, which must contain every view id used in convert; the list
     * may be null.
     */
    public RSPV2Adapter(int layoutResId, @Nullable List<RSPVStudentBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RSPVStudentBean bean) {
        holder.setText(R.id.tv_student_name, bean.getChildName());
        // The parent column stays empty unless the user name has non-whitespace text, and a
        // non-blank relationship is then appended in parentheses; e.g. user "Sam" with
        // relationship "Father" gives "Sam ( Father )", and with a blank relationship just "Sam".
        if (bean.getRelationship()==null||TextUtils.isEmpty(bean.getRelationship().trim())){
            if (bean.getUserName()==null||TextUtils.isEmpty(bean.getUserName().trim())){
                holder.setText(R.id.tv_parent_name, "");
            }else {
                holder.setText(R.id.tv_parent_name, bean.getUserName());
            }
        }else {
            if (bean.getUserName()==null||TextUtils.isEmpty(bean.getUserName().trim())){
                holder.setText(R.id.tv_parent_name, "");
            }else {
                holder.setText(R.id.tv_parent_name, bean.getUserName()+" ( "+bean.getRelationship()+" )");
            }

        }


        //考勤
        if (bean.isIsSignIn()){
            ((TextView) holder.getView(R.id.tv_attendance)).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_attendance)).setText(mContext.getResources().getString(R.string.checked_in));
            ((TextView) holder.getView(R.id.tv_attendance)).setTextColor(Color.parseColor("#78BF5F"));
        }else {
            // Without a sign-in, the red absent label appears only for a "Yes" vote on an event
            // whose status is "Ended". A null vote or status, or any other pair, hides the label.
            // The null checks come first because equals is called on these values.
            if (bean.getVote()!=null){
                if (bean.getEventStatus()!=null){
                    if (bean.getVote().equals("Yes") && bean.getEventStatus().equals("Ended")) {
                        ((TextView) holder.getView(R.id.tv_attendance)).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_attendance)).setText(mContext.getResources().getString(R.string.absent));
                        ((TextView) holder.getView(R.id.tv_attendance)).setTextColor(Color.parseColor("#FF6767"));
                    } else {
                        ((TextView) holder.getView(R.id.tv_attendance)).setVisibility(View.GONE);
                    }
                }else {
                    ((TextView) holder.getView(R.id.tv_attendance)).setVisibility(View.GONE);
                }


            }else {
                ((TextView) holder.getView(R.id.tv_attendance)).setVisibility(View.GONE);
            }
        }

        // Glide shows the default avatar while the child's picture loads and when loading fails.
        Glide.with(mContext).load(bean.getChildAvatar())
                .placeholder(R.drawable.avata_defaults).error(R.drawable.avata_defaults)
                .into((ImageView) holder.getView(R.id.iv_avator));
        // Read state fills the answer column first, and the vote checks below run after it and
        // overwrite it. So a read student who voted "No" shows the red no text instead of
        // "opened".
        if (bean.isIsRead()){
            ((TextView) holder.getView(R.id.tv_yes_no)).setText(R.string.opened);
            ((TextView) holder.getView(R.id.tv_yes_no)).setTextColor(Color.parseColor("#000000"));


        }else {
            ((TextView) holder.getView(R.id.tv_yes_no)).setText("");
        }

        //投票的answer
        if (bean.getVote()!=null) {
            // Matching is exact and case-sensitive, so any other vote leaves the text set from the
            // read state.
            if (bean.getVote().equals("Yes")) {
                ((TextView) holder.getView(R.id.tv_yes_no)).setText(mContext.getResources().getString(R.string.yes));
                ((TextView) holder.getView(R.id.tv_yes_no)).setTextColor(Color.parseColor("#78BF5F"));
            }
            if (bean.getVote().equals("No")) {
                ((TextView) holder.getView(R.id.tv_yes_no)).setText(R.string.no);
                ((TextView) holder.getView(R.id.tv_yes_no)).setTextColor(Color.parseColor("#FF6767"));
            }
        }

        // The message icon shows only when the feedback has non-whitespace text.
        if (bean.getFeedBack()!=null && !TextUtils.isEmpty(bean.getFeedBack().trim())){
            holder.getView(R.id.iv_msg).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.iv_msg).setVisibility(View.GONE);
        }





    }
}
