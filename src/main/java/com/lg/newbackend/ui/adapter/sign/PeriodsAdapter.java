/*
 * Lists rating periods in a ListView, one row per PeriodsBean showing its formatted date range, an
 * optional alias in parentheses and an active label, with the text colored by whether the period
 * is active. Rows reuse views through a ViewHolder kept in each row's tag. Every
 * notifyDataSetChanged first prunes the backing list in place, so a refresh can show fewer rows
 * than the list held before.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import java.util.ArrayList;

public class PeriodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Stored by reference, so the pruning in notifyDataSetChanged also removes entries from the
     * list the caller passed in.
     */
    private ArrayList<PeriodsBean> periodsBeans;
    private Activity activity;

    public PeriodsAdapter(Activity activity, ArrayList<PeriodsBean> periodsBeans) {
        this.inflater = LayoutInflater.from(activity);
        this.periodsBeans = periodsBeans;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return periodsBeans.size();
    }

    @Override
    public PeriodsBean getItem(int position) {
        return periodsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView timeTv;
        TextView activeTv;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle, so one is inflated and its two
        // TextViews are cached in the tag so later binds skip findViewById.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_periods, parent, false);
            viewHolder.timeTv = view.findViewById(R.id.textView);
            viewHolder.activeTv = view.findViewById(R.id.text_active);
            view.setTag(viewHolder);

        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        PeriodsBean periodsBean = getItem(position);
        String fromDateStr = DateAndTimeUtility.showDate(activity, "yyyy-MM-dd", periodsBean.getFromDate());
        String toDateStr = DateAndTimeUtility.showDate(activity, "yyyy-MM-dd", periodsBean.getToDate());
        String name = activity.getString(R.string.format_note_selectDate_default2, fromDateStr, toDateStr);
        // When an alias exists and displayAlias is blank, the bean itself is updated so
        // displayAlias falls back to the alias; e.g. alias "Q1" with no display alias gives the
        // suffix " (Q1)".
        if (!TextUtils.isEmpty(periodsBean.getAlias())) {
            if(TextUtils.isEmpty(periodsBean.getDisplayAlias())){
                periodsBean.setDisplayAlias(periodsBean.getAlias());
            }
            name = name + " (" + periodsBean.getDisplayAlias() + ")";
        }
        viewHolder.timeTv.setText(name);
        // Visibility and color are both set on every bind because a recycled row may still carry
        // the state of the period it showed before.
        viewHolder.activeTv.setVisibility(periodsBean.isActived() ? View.VISIBLE : View.GONE);

        if (periodsBean.isActived()) {
            viewHolder.timeTv.setTextColor(activity.getResources().getColor(R.color.open_periods));
        } else {
            viewHolder.timeTv.setTextColor(activity.getResources().getColor(R.color.close_periods));
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Walks from the last index down to 1, comparing each entry with the one before it: a null
        // or empty-from-date predecessor is dropped, otherwise the current entry is dropped if its
        // from date is empty or equals the predecessor's. Only adjacent repeats go, e.g. from
        // dates [A, A, B] become [A, B]; a one-entry list is never touched.
        for (int i = periodsBeans.size() - 1; i > 0; i--) {
            PeriodsBean periodsBeanNow = new PeriodsBean(periodsBeans.get(i));
            if (periodsBeans.get(i - 1) == null || TextUtils.isEmpty(periodsBeans.get(i - 1).getFromDate())) {
                periodsBeans.remove(i - 1);
                continue;
            }

            if (TextUtils.isEmpty(periodsBeanNow.getFromDate()) || periodsBeanNow.getFromDate().equals(periodsBeans.get(i - 1).getFromDate())) {
                periodsBeans.remove(i);
            }
        }
        super.notifyDataSetChanged();
    }
}
