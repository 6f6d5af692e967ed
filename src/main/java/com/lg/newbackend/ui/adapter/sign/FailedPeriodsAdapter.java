/*
 * Builds one row per FailedPeriodBean with the child's display name and a date-range text. The
 * range is two dates formatted by DateAndTimeUtility with the pattern yyyy-MM-dd and joined by a
 * tilde. The alias is added in brackets when present.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.FailedPeriodBean;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import java.util.List;

/**
 * Rows of the failed-periods dialog: the child whose rating period could not be set, and the period
 * already in the way (its dates and alias).
 */
public class FailedPeriodsAdapter extends BaseAdapter {
    private Context context;
    private List<FailedPeriodBean> list;

    public FailedPeriodsAdapter(Context context, List<FailedPeriodBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FailedPeriodBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its holder in the tag, so the two TextViews are found only once per
        // inflated row.
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_failed_period, parent, false);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.failed_period_name);
            holder.period = (TextView) convertView.findViewById(R.id.failed_period_dates);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        FailedPeriodBean bean = getItem(position);
        holder.name.setText(bean.getDisplayName());
        // Both ends use the same pattern, so the text reads as start ~ end, each written as
        // year-month-day.
        String period = DateAndTimeUtility.showDate(context, "yyyy-MM-dd", bean.getFromDate())
                + " ~ " + DateAndTimeUtility.showDate(context, "yyyy-MM-dd", bean.getToDate());
        // A null or empty alias adds nothing, while an alias such as "Fall" appends " (Fall)"
        // after the range.
        if (!TextUtils.isEmpty(bean.getAlias())) {
            period = period + " (" + bean.getAlias() + ")";
        }
        holder.period.setText(period);
        return convertView;
    }

    private static class Holder {
        TextView name;
        TextView period;
    }
}
