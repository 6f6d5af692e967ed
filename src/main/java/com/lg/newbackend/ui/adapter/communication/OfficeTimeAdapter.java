/*
 * Shows each OfficeTimeDetail as a time range built from the format_office_time string. Before the
 * start and end times go into it, their hour and minute parts are zero-padded.
 */
package com.lg.newbackend.ui.adapter.communication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.communication.OfficeTimeDetail;

import java.util.List;

public class OfficeTimeAdapter extends ArrayAdapter<OfficeTimeDetail> {

	private int resourceId;
	/**
	 * This field and viewHolder are overwritten on every getView call, so they hold only the row
	 * currently being bound.
	 */
	private View view;
	private ViewHolder viewHolder;

	private class ViewHolder {
		TextView time;
	}
	
	public OfficeTimeAdapter(Context context, int textViewResourceId, List<OfficeTimeDetail> objects) {
		super(context, textViewResourceId, objects);
		resourceId=textViewResourceId;
	}
	
	@NonNull
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			view=convertView;
			viewHolder = (ViewHolder)view.getTag();
		} else {
			// The layout resource passed to the constructor must contain a TextView with id time.
			view=LayoutInflater.from(getContext()).inflate(resourceId,null);
			viewHolder=new ViewHolder();
			viewHolder.time = (TextView) view.findViewById(R.id.time);

			view.setTag(viewHolder);
		}

		OfficeTimeDetail ofd = getItem(position);
		viewHolder.time.setText(getContext().getString(
				R.string.format_office_time, formatTime(ofd.getFromTime()), formatTime(ofd
				.getToTime())));
		
		return view;
	}

	/**
	 * Splits on colons and keeps the first two parts. For example, "9:5" gives "09:05" and
	 * "9:30:00" gives "09:30". A null input or one with no colon throws inside the try block and
	 * yields "".
	 */
	private String formatTime(String time) {
		try {
			String times[] = time.split(":");
			return format(times[0]) + ":" + format(times[1]);
		} catch (Exception e) {
			return "";
		}
	}

	private String format(String time) {
		try {
			int t = Integer.parseInt(time);
			// Values under 10 are padded. Any other value returns the original text, so "07" gives
			// "07" through parseInt and "15" stays "15". Text that is not a number gives "".
			return t < 10 ? "0" + t : time;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "";
		}
	}

}
