/*
 * Lists the conflicting events in a CheckTimeResponse, showing each event's name and its from-to
 * range as formatted by DateAndTimeUtility.fromTimeAndToTime.
 */
package com.lg.newbackend.ui.adapter.event;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.CheckTimeResponse;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import java.util.List;

public class EventEditTimeRemindAdapter extends BaseQuickAdapter<CheckTimeResponse.ConflictEventsBean, BaseViewHolder> {

    public EventEditTimeRemindAdapter(int layoutResId, @Nullable List<CheckTimeResponse.ConflictEventsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckTimeResponse.ConflictEventsBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // The item's raw from and to values go to the formatter unchanged, together with mContext;
        // this adapter does no time conversion itself.
        helper.setText(R.id.tv_time, DateAndTimeUtility.fromTimeAndToTime(mContext, item.getFrom(), item.getTo()));
    }
}
