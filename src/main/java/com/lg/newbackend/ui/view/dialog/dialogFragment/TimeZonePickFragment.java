/*
 * Shows a list dialog of all time zones, sorted, with the zone passed to newInstance marked and
 * scrolled into view. buildLayout binds the adapter to timeZoneBeanList, and onActivityCreated
 * later fills that same list and refreshes the adapter. So the data load relies on buildLayout
 * having run first. When the dialog is confirmed, the first bean still flagged as selected is
 * handed to the host activity, if that activity implements TimeZonePicker.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.TimeZoneBean;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.adapter.more.TimeZoneAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 时区选择对话框
 */
public class TimeZonePickFragment extends CustomUIDialogFragment {
	
	private ListView listView;
	private TimeZoneAdapter adapter;
	/**
	 * This same list instance is given to the adapter, so it is changed in place and never
	 * replaced.
	 */
	private List<TimeZoneBean> timeZoneBeanList = new ArrayList<TimeZoneBean>();
	
	public static TimeZonePickFragment newInstance(TimeZoneBean bean) {
		TimeZonePickFragment timeZonePickFragment = new TimeZonePickFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("timeZoneBean", bean);
		timeZonePickFragment.setArguments(bundle);
		
		return timeZonePickFragment;
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.dialog_simple_listview;
	}

	@Override
	protected void buildLayout(View contentView) {
		listView = (ListView) contentView.findViewById(R.id.listview);
		adapter = new TimeZoneAdapter(timeZoneBeanList);
		listView.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
	}

	private void initData(Bundle state) {
		List<TimeZoneBean> zoneList = DateAndTimeUtility.getTimeZones();
		if (zoneList == null) {
			return;
		}
		
		Collections.sort(zoneList);
		for (TimeZoneBean zone : zoneList) {
			Log.d("TAG", "id=" + zone.getId());
		}
		// addAll appends to the list, so the zones are added after anything already in it.
		timeZoneBeanList.addAll(zoneList);

		TimeZoneBean bean = getArguments().getParcelable("timeZoneBean");
		int selected = -1;
		if (bean != null) {
			for (int i = 0; i < timeZoneBeanList.size(); i++) {
				TimeZoneBean tempZone = timeZoneBeanList.get(i);
				// Matches on the display name derived from each zone's id against the passed
				// bean's name. Every bean is reset to true or false here, and if several match,
				// the last one is scrolled to.
				boolean isSelected = (DateAndTimeUtility.getTimeZoneNameFromId(tempZone.getId())).equals(bean.getName());
				tempZone.setSelected(isSelected);
				if (isSelected) {
					selected = i;
				}
			}
		}

		adapter.notifyDataSetChanged();
		if (selected != -1) {
			listView.setSelection(selected);
		}
	}
	
	@Override
	protected String getTitle() {
		return getString(R.string.dialog_title_selectTimeZone);
	}

	@Override
	protected void doneListener(DialogInterface dialog) {
		TimeZonePicker picker = getTimeZonePicker();
		if (picker == null) {
			return;
		}
		
		// getSelectedBean may return null when no zone is flagged, so the picker can receive null.
		picker.onSelected(getSelectedBean());
	}
	
	private TimeZoneBean getSelectedBean() {
		for (TimeZoneBean bean : timeZoneBeanList) {
			if (bean.isSelected()) {
				return bean;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the host activity only if it implements TimeZonePicker; otherwise confirming has no
	 * effect.
	 */
	protected TimeZonePicker getTimeZonePicker() {
		FragmentActivity activity = getActivity();
		if (activity instanceof TimeZonePicker) {
			return (TimeZonePicker) activity;
		} else {
			return null;
		}
	}
	
	public interface TimeZonePicker {
		void onSelected(TimeZoneBean timeZone);
	}
}
