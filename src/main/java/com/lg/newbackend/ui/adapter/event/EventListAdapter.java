/*
 * Binds event list rows: title, a time range built from the local from and to values, location,
 * the opened and RSVP counts each shown against the same total, and a cover image with a fallback
 * drawable. After filling these, convert sets the badges, background and RSVP block from the
 * item's draft, read and status fields.
 */
package com.lg.newbackend.ui.adapter.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.Event;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import java.util.List;

public class EventListAdapter extends BaseQuickAdapter<Event, BaseViewHolder> {

    public EventListAdapter(int layoutResId, @Nullable List<Event> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Event item) {
        helper.setText(R.id.tv_event_title, item.getName());
        helper.setText(R.id.tv_event_time, DateAndTimeUtility.fromTimeAndToTime(mContext, item.getFromAtLocal(), item.getToAtLocal()));
        helper.setText(R.id.tv_event_location, item.getLocation());
        // The empty-string prefix turns each count into text; the total from getSum appears under
        // both the opened and the RSVP count, for example 5 of 12 and 3 of 12.
        helper.setText(R.id.tv_reviewed, "" + item.getOpened());
        helper.setText(R.id.tv_review_all, "" + item.getSum());
        helper.setText(R.id.tv_rsvp, "" + item.getRsvp());
        helper.setText(R.id.tv_rsvp_all, "" + item.getSum());
        Glide.with(mContext)
                .load(item.getCoverUrl())
                .placeholder(R.drawable.bg_learningenie2)
                .error(R.drawable.bg_learningenie2)
                .into((ImageView) helper.getView(R.id.iv_event_picture));
        TextView newTv = helper.getView(R.id.tv_event_new);
        TextView endedTv = helper.getView(R.id.tv_event_ended);
        TextView draftTv = helper.getView(R.id.tv_event_draft);
        LinearLayout ll_parent = helper.getView(R.id.ll_parent);
        // Rows are recycled, so every badge, the background and the RSVP block are first reset to
        // their defaults; without this a draft's pink background or a badge could carry over to
        // the next event shown in the view.
        newTv.setVisibility(View.GONE);
        endedTv.setVisibility(View.GONE);
        draftTv.setVisibility(View.GONE);
        ll_parent.setBackgroundResource(R.color.white);
        helper.setVisible(R.id.ll_rsvp, true);
        // A draft shows only the draft badge on a pink background with the RSVP block hidden; the
        // new and ended badges stay hidden from the reset above.
        if (item.isDraft()) {
            draftTv.setVisibility(View.VISIBLE);
            ll_parent.setBackgroundResource(R.color.pink_ffdbdb);
            helper.setVisible(R.id.ll_rsvp, false);
        } else {
            if (item.isIsRead()) {
                newTv.setVisibility(View.GONE);
            } else {
                newTv.setVisibility(View.VISIBLE);
            }

            // Only the exact, case-sensitive status "Ended" shows the ended badge; a null status
            // or any other value leaves it hidden.
            if (item.getStatue() != null) {
                if (item.getStatue().equals("Ended")) {
                    endedTv.setVisibility(View.VISIBLE);
                    endedTv.setText(mContext.getResources().getString(R.string.ended_event));
                } else {
                    endedTv.setVisibility(View.GONE);
                }
            } else {
                endedTv.setVisibility(View.GONE);
            }
        }

    }
}
