package com.lg.newbackend.ui.adapter.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.bean.V2_5.StageBean;

import java.util.List;

/**
 * Rows of the grade (stage) spinner of the add and edit class screens. The list is the screen's
 * own stage list, so a position of the spinner is a position in that list.
 */
public class GradeAdapter extends BaseAdapter {
    private Context context;
    private List<StageBean> stageList;

    public GradeAdapter(Context context, List<StageBean> stageList) {
        this.context = context;
        this.stageList = stageList;
    }

    @Override
    public int getCount() {
        return stageList.size();
    }

    @Override
    public StageBean getItem(int position) {
        return stageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position of the stage with this id, or 0 when none has it.
     */
    public int getPosition(String stageId) {
        for (int i = 0; i < stageList.size(); i++) {
            if (stageList.get(i).getId() != null && stageList.get(i).getId().equalsIgnoreCase(stageId)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }
}
