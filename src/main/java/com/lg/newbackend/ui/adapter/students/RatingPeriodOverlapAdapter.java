/*
 * Lists conflicting rating periods, each row showing a display name, the date range with its
 * alias, and a checkbox whose state is stored in the FailedPeriodBean. In multi-choice mode the
 * box writes its checked state straight into the bean. In single-choice mode a click toggles the
 * bean, unchecks the other periods of the same student and redraws the list. When the list holds a
 * single entry, the activity's onlyOneStudentCheckBox is called with that box's state.
 */
package com.lg.newbackend.ui.adapter.students;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.FailedPeriodBean;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.view.students.RatingPeriodOverlapActivity;

import java.util.ArrayList;

/**
 * 评价周期时间冲突相关page adapter
 */
public class RatingPeriodOverlapAdapter extends BaseAdapter {
    /**
     * Typed as the activity because onlyOneStudentCheckBox is called on it.
     */
    private RatingPeriodOverlapActivity context;
    /**
     * Kept by reference, so the checked flags written into its beans are visible to whoever holds
     * the same list.
     */
    ArrayList<FailedPeriodBean> list;

    //当前数据是否可以多选，默认多选
    private  boolean multiChoies = true;
    public RatingPeriodOverlapAdapter(RatingPeriodOverlapActivity context, ArrayList<FailedPeriodBean> list , boolean _isMulti) {
        this.context = context;
        this.list = list;
        this.multiChoies = _isMulti;
    }

    /**
     * Takes effect on the next bind, since the mode is only read in getView.
     */
    public void setMultiChoies(boolean multiChoies) {
        this.multiChoies = multiChoies;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_conflict_period_list, parent, false);
            holder.childName_textView = (TextView) convertView.findViewById(R.id.childName_textView);
            holder.period_textView = (TextView) convertView.findViewById(R.id.period_textView);
            holder.item_check_box = (CheckBox) convertView.findViewById(R.id.item_check_box);
            // The checkbox's original background is saved once, so a recycled grey row that
            // becomes overwritable can get it back.
            holder.defaultBackground = holder.item_check_box.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FailedPeriodBean bean = list.get(position);
        String period = context.getString(R.string.format_note_selectDate_default2, DateAndTimeUtility.showDate(context, "yyyy-MM-dd", bean.getFromDate()),
                DateAndTimeUtility.showDate(context, "yyyy-MM-dd", bean.getToDate()));
        // An empty display name falls back to the alias before the name is shown.
        if (TextUtils.isEmpty(bean.getDisplayName()) && !TextUtils.isEmpty(bean.getAlias()))
            bean.setDisplayName(bean.getAlias());
        holder.childName_textView.setText(bean.getDisplayName());
        if (!TextUtils.isEmpty(bean.getAlias()))
            period += (" (" + bean.getAlias() + ")");
        holder.period_textView.setText(period);
        // The old listener is removed before setChecked; otherwise restoring a recycled box would
        // fire it and write into the bean it was bound to earlier.
        holder.item_check_box.setOnCheckedChangeListener(null);
        if (bean.isChecked()) {
            holder.item_check_box.setChecked(true);
        } else {
            holder.item_check_box.setChecked(false);
        }
        // Periods that cannot be overwritten show grey, unchecked and unclickable; since no
        // listener is attached yet, the bean's own flag is not changed here.
        if (bean.isUnableOverwrite()) {
            holder.item_check_box.setBackgroundResource(R.color.grey);
            holder.item_check_box.setChecked(false);
            holder.item_check_box.setClickable(false);
        } else {
            holder.item_check_box.setBackgroundDrawable(holder.defaultBackground);
            holder.item_check_box.setClickable(true);
        }
        if (multiChoies) {
            // A single non-overwritable entry reports false to the activity while binding, as its
            // box cannot be checked.
            if (list.size() == 1 && bean.isUnableOverwrite()) {
                context.onlyOneStudentCheckBox(false);
            }
            holder.item_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        bean.setChecked(true);
                        if (list.size() == 1 && !bean.isUnableOverwrite()) {
                            context.onlyOneStudentCheckBox(true);
                        }
                    } else {
                        bean.setChecked(false);
                        if (list.size() == 1 && !bean.isUnableOverwrite()) {
                            context.onlyOneStudentCheckBox(false);
                        }
                    }
                }
            });
        } else {
            // Single-choice mode: pressing toggles the bean, and checking it clears the other
            // entries with the same student id, compared case-insensitively. With rows [student 1
            // period A, student 1 period B, student 2 period C], checking row 0 unchecks row 1 and
            // leaves row 2.
            holder.item_check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isChecked()) {
                        bean.setChecked(false);
                    } else {
                        bean.setChecked(true);
                        for (int i = 0; i < list.size(); i++) {
                            if (i != position) {
                                if (bean.getStudentId().equalsIgnoreCase(list.get(i).getStudentId())) {
                                    list.get(i).setChecked(false);
                                }
                            }
                        }
                    }
                    // Redraws all rows so each box shows its bean's flag again, including the ones
                    // just cleared.
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView childName_textView;
        TextView period_textView;
        CheckBox item_check_box;
        Drawable defaultBackground;
    }
}
