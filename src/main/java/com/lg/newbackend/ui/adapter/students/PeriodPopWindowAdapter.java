/*
 * Backs a popup list of rating periods. Each row shows the period's date range, its alias in
 * parentheses when one exists, and an active marker, with a text color for open or closed periods.
 * notifyDataSetChanged prunes the list in place before the views refresh. Because the constructor
 * stores the caller's list reference, the caller sees those removals too.
 */
package com.lg.newbackend.ui.adapter.students;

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
import com.lg.newbackend.support.utility.PropertyUtil;

import java.util.ArrayList;

public class PeriodPopWindowAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList<PeriodsBean> periodsBeans;

    private Activity activity;

    public PeriodPopWindowAdapter(Activity context, ArrayList<PeriodsBean> periodsBeans) {
        this.inflater = LayoutInflater.from(context);
        this.periodsBeans = periodsBeans;
        this.activity = context;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_popu_period, parent, false);
            holder.timeTv = (TextView) convertView.findViewById(R.id.textView);
            holder.activeTv = (TextView) convertView.findViewById(R.id.text_active);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        PeriodsBean periodsBean = getItem(position);
        // Both dates are formatted with the pattern yyyy-MM-dd and passed as the two arguments of
        // the range format string.
        String time = activity.getString(R.string.format_note_selectDate_default2, DateAndTimeUtility.showDate(activity, "yyyy-MM-dd", periodsBean.getFromDate()),
                DateAndTimeUtility.showDate(activity, "yyyy-MM-dd", periodsBean.getToDate()));
        if (!TextUtils.isEmpty(periodsBean.getAlias())) {
            // An empty display alias is filled from the alias, which changes the bean itself and
            // not just the row.
            if (TextUtils.isEmpty(periodsBean.getDisplayAlias())) {
                periodsBean.setDisplayAlias(periodsBean.getAlias());
            }
            if (PropertyUtil.isCn()) {
                time += " (" + periodsBean.getDisplayAlias() + ")";
            } else {
                time += " (" + periodsBean.getDisplayAlias() + ")";
            }
        }

        holder.timeTv.setText(time);
        // The marker and the text color both follow isActived, so a recycled row is reset for
        // either state.
        holder.activeTv.setVisibility(periodsBean.isActived() ? View.VISIBLE : View.GONE);
        if (periodsBean.isActived()){
            holder.timeTv.setTextColor(activity.getResources().getColor(R.color.open_periods));
        }else {
            holder.timeTv.setTextColor(activity.getResources().getColor(R.color.close_periods));
        }

        return convertView;
    }


    @Override
    public void notifyDataSetChanged() {
        // Walks backward from the last entry to index 1, comparing each entry with the one before
        // it; going backward keeps the indices still to be visited valid after a removal. When the
        // earlier entry has a fromDate, the current entry is dropped if its own fromDate is empty
        // or equal; otherwise the earlier entry is dropped. With fromDates [A, A, B], i=2 keeps B
        // and i=1 removes the second A, leaving [A, B]. Only neighbours are compared.
        for (int i = periodsBeans.size() - 1; i > 0; i--) {
            PeriodsBean p = new PeriodsBean(periodsBeans.get(i));
            if (periodsBeans.get(i - 1) != null && !TextUtils.isEmpty(periodsBeans.get(i - 1).getFromDate())) {
                if (TextUtils.isEmpty(p.getFromDate()) || p.getFromDate().equals(periodsBeans.get(i - 1).getFromDate())) {
                    periodsBeans.remove(i);
                }
            } else {
                periodsBeans.remove(i - 1);
            }
        }
        super.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView timeTv;
        TextView activeTv;
    }

}
