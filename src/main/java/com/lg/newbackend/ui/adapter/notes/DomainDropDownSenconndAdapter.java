/*
 * When built, flattens one branch of a PortfolioBean tree into a list of its leaves, then shows
 * each leaf as a checkable row. A tap flips the selected flag on the bean itself, so the choice is
 * stored in the tree shared with DomainDropDownAdapter rather than in this adapter.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PortfolioBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Second column of the measure picker: the measures under one domain, each checked in place.
 * Measures nested deeper than one level are listed here too.
 */
public class DomainDropDownSenconndAdapter extends BaseAdapter {

    /**
     * The constructor fills this once, so later changes to the tree do not show here.
     */
    private List<PortfolioBean> measures = new ArrayList<>();

    public DomainDropDownSenconndAdapter(PortfolioBean domain) {
        collectMeasures(domain, measures);
    }

    /**
     * This is a depth-first walk: a leaf adds itself, and any other bean adds the leaves of each
     * child in order. For example, a domain with child A (a leaf) and child B (with leaves B1 and
     * B2) gives A, B1, B2. A null bean adds nothing.
     */
    private static void collectMeasures(PortfolioBean bean, List<PortfolioBean> result) {
        if (bean == null) {
            return;
        }
        if (bean.isxtremity()) {
            result.add(bean);
            return;
        }
        for (PortfolioBean child : bean.getSubportfolio()) {
            collectMeasures(child, result);
        }
    }

    @Override
    public int getCount() {
        return measures.size();
    }

    @Override
    public PortfolioBean getItem(int position) {
        return measures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is final so the click listener below can reach this row's checkbox.
        final DomainDropDownAdapter.MeasureHolder holder;
        if (convertView == null) {
            holder = new DomainDropDownAdapter.MeasureHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_domain_xtremity, parent, false);
            holder.shotName = (TextView) convertView.findViewById(R.id.measure_item_shotName);
            holder.fullName = (TextView) convertView.findViewById(R.id.measure_item_fullName);
            holder.cb = (CheckBox) convertView.findViewById(R.id.measure_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (DomainDropDownAdapter.MeasureHolder) convertView.getTag();
        }
        final PortfolioBean item = getItem(position);
        holder.shotName.setText(item.getAbbreviation() + ":");
        holder.fullName.setText(item.getName());
        holder.cb.setChecked(item.isSelected());
        // The listener is reset on each getView, so a recycled row toggles the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
                holder.cb.setChecked(item.isSelected());
            }
        });
        return convertView;
    }
}
