/*
 * Lists time zones, each with a name, a GMT text and a radio button. Selection lives in each
 * bean's selected flag rather than in the views. A row click sets that flag on the clicked bean
 * only and clears it on all others, then notifyDataSetChanged rebinds the rows so the radio
 * buttons follow the data.
 */
package com.lg.newbackend.ui.adapter.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.TimeZoneBean;
import com.lg.newbackend.global.GlobalApplication;

import java.util.List;

public class TimeZoneAdapter  extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TimeZoneBean> sampleList;

	public TimeZoneAdapter(List<TimeZoneBean> list) {
		sampleList = list;
		// The inflater comes from the application context, so this adapter needs no activity.
		inflater = (LayoutInflater) GlobalApplication.getInstance()
				.getSystemService(GlobalApplication.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return sampleList.size();
	}

	@Override
	public TimeZoneBean getItem(int position) {
		return sampleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SampleHolder holder;
		View v;
		if (convertView == null) {
			holder = new SampleHolder();
			// Inflating against the parent with attachToRoot false applies the row's layout params
			// but still returns the view unattached.
			v = inflater.inflate(R.layout.item_timezone, parent, false);
			holder.name = (TextView) v.findViewById(R.id.selectable_item_name);
			holder.gmt = (TextView) v.findViewById(R.id.selectable_item_gmt);
			holder.cb = (RadioButton) v.findViewById(R.id.selectable_item_cb);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (SampleHolder) v.getTag();
		}
		final TimeZoneBean bean = getItem(position);
		holder.name.setText(bean.getName());
		holder.gmt.setText(bean.getTimezone());
		// The checked state is read from the bean on every bind, so a recycled row shows its new
		// item's state and never the previous row's.
		holder.cb.setChecked(bean.isSelected());
		// Single selection: only the clicked time zone stays selected
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (TimeZoneBean lsb : sampleList) {
					// Beans are compared by reference. For example, with three beans and the
					// second one clicked, the flags end up false, true, false.
					lsb.setSelected((lsb == bean) ? true : false);
				}
				notifyDataSetChanged();
			}
		});

		return v;
	}

	private class SampleHolder {
		TextView name, gmt;
		RadioButton cb;
	}

}
