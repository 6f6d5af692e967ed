/*
 * Feeds a Spinner with PortfolioBean items. The platform's stock spinner layouts are used for the
 * closed and the open state, and one shared bind step serves both.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.bean.note.PortfolioBean;

import java.util.List;

/**
 * Rows of the framework (domain) spinner of the add and edit class screens: each framework by its
 * abbreviation.
 */
public class DominAdapter extends BaseAdapter {
    private Context context;
    private List<PortfolioBean> portfolioList;

    public DominAdapter(Context context, List<PortfolioBean> portfolioList) {
        this.context = context;
        this.portfolioList = portfolioList;
    }

    @Override
    public int getCount() {
        return portfolioList.size();
    }

    @Override
    public PortfolioBean getItem(int position) {
        return portfolioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner uses the platform's single-line item layout.
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The open list uses the platform's drop-down item layout, which Spinner requests through
        // this separate method.
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Both stock layouts have a TextView with the id android.R.id.text1, so one lookup serves
     * either, and a recycled view is reused as it is.
     */
    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getAbbreviation());
        return convertView;
    }
}
