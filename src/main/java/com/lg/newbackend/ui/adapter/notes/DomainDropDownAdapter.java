/*
 * Drives the first column of a two-column picker over a PortfolioBean tree. When the root is
 * itself a leaf, the column holds that one row; otherwise it lists the root's direct children. A
 * leaf row toggles its own selected flag and closes the second column. A row with children halves
 * the first column and fills the second ListView with a DomainDropDownSenconndAdapter for that
 * child. checkedPosition is the state shared between the clicks and getView.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.ui.view.widget.SelectMeasurePopView;

/**
 * First column of the measure picker (SelectMeasurePopView): the portfolio's domains. A measure
 * (a leaf) is checked in place; a domain with measures shows them in the second column.
 */
public class DomainDropDownAdapter extends BaseAdapter {

    /**
     * These are the row views of a measure; DomainDropDownSenconndAdapter reuses them with the
     * same leaf layout.
     */
    public static class MeasureHolder {
        public TextView shotName;
        public TextView fullName;
        public CheckBox cb;
    }

    /**
     * The two view types, for leaf rows and for rows with children, must stay below
     * getViewTypeCount so the list recycles a row only into a view of its own layout.
     */
    private static final int TYPE_XTREMITY = 0;
    private static final int TYPE_HASCHILDREN = 1;
    private PortfolioBean portfolioBean;
    private ListView firstListView, secondListView;
    /**
     * createNotXtremity reads this to pick each row's background, and both click handlers write
     * it.
     */
    private int checkedPosition = 0;

    public DomainDropDownAdapter(PortfolioBean portfolioBean, ListView firstListView, ListView secondListView) {
        this.portfolioBean = portfolioBean;
        this.firstListView = firstListView;
        this.secondListView = secondListView;
    }

    @Override
    public int getCount() {
        // A leaf root yields one row for itself; a root with three sub-items yields three rows.
        return portfolioBean.isxtremity() ? 1 : portfolioBean.getSubCount();
    }

    @Override
    public PortfolioBean getItem(int position) {
        if (portfolioBean.isxtremity()) {
            return portfolioBean;
        }
        return portfolioBean.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided for each row by its item, not by the root, so one column can mix
        // leaf rows and parent rows.
        return getItem(position).isxtremity() ? TYPE_XTREMITY : TYPE_HASCHILDREN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == TYPE_XTREMITY ? createXtremity(position, convertView, parent)
                : createNotXtremity(position, convertView, parent);
    }

    private View createXtremity(int position, View convertView, ViewGroup parent) {
        MeasureHolder holder;
        if (convertView == null) {
            holder = new MeasureHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_domain_xtremity, parent, false);
            holder.shotName = (TextView) convertView.findViewById(R.id.measure_item_shotName);
            holder.fullName = (TextView) convertView.findViewById(R.id.measure_item_fullName);
            holder.cb = (CheckBox) convertView.findViewById(R.id.measure_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (MeasureHolder) convertView.getTag();
        }
        final PortfolioBean item = getItem(position);
        holder.shotName.setText(item.getAbbreviation() + ":");
        holder.fullName.setText(item.getName());
        holder.cb.setChecked(item.isSelected());
        final MeasureHolder finalHolder = holder;
        // A new listener is set on each bind, so a recycled row acts on the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the PortfolioBean itself, so the selection outlasts this
                // adapter and any rebinding of the row.
                item.setSelected(!item.isSelected());
                finalHolder.cb.setChecked(item.isSelected());
                // No row is -1, so the highlight of an opened domain goes away.
                checkedPosition = -1;
                notifyDataSetChanged();
                secondListView.setVisibility(View.GONE);
                // With the second column hidden, the first column takes the whole width again.
                SelectMeasurePopView.setViewFullScreen(firstListView);
            }
        });
        return convertView;
    }

    private View createNotXtremity(final int position, View convertView, ViewGroup parent) {
        MeasureHolder holder;
        if (convertView == null) {
            holder = new MeasureHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_domain_notxtremity, parent, false);
            holder.shotName = (TextView) convertView.findViewById(R.id.measure_item_shotName);
            // Rows with children have only the abbreviation text, so fullName and cb stay null in
            // their holder.
            convertView.setTag(holder);
        } else {
            holder = (MeasureHolder) convertView.getTag();
        }
        // The row whose measures show in the second column is highlighted; the first one starts so.
        convertView.setBackgroundResource(checkedPosition == position ? R.color.holo_light_pressed : R.drawable.holo_light_selector);
        final PortfolioBean item = getItem(position);
        holder.shotName.setText(item.getAbbreviation());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row becomes the highlighted one, and notifyDataSetChanged rebinds the
                // rows so the old highlight clears.
                checkedPosition = position;
                notifyDataSetChanged();
                SelectMeasurePopView.setViewHalfScreen(firstListView);
                secondListView.setVisibility(View.VISIBLE);
                // Each tap builds a new second-column adapter listing the leaves under this item.
                secondListView.setAdapter(new DomainDropDownSenconndAdapter(item));
            }
        });
        return convertView;
    }
}
