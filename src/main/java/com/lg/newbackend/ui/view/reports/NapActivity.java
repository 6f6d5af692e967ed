/*
 * Nap report screen with a start and an optional end time. Tapping a row toggles its checkbox and
 * its TimePicker's visibility, and sets the row's label to the picker's HH:mm. The picker
 * listeners keep the labels in step as the time changes. The labels also carry state: an empty to
 * label means no end time, so getToDate falls back to the start and isCouldSubmit accepts a
 * start-only nap. initData refills the pickers and labels from an existing report. Add and update
 * build full timestamps from getReportDate plus the picker times.
 */
package com.lg.newbackend.ui.view.reports;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.view.widget.VoiceToTextImageView;

/**
 * Nap report with a start time and an optional end time taken from two TimePickers. The times are
 * shown as HH:mm and saved as full timestamps on the report's date (today's for a new one).
 */
public class NapActivity extends AbstractReportActivity {
	private TimePicker fromTimePicker, toTimePicker;
	private EditText dialog_nap_edittext;
	private VoiceToTextImageView voiceBtn;
	/**
	 * Empty until the row is tapped, the picker changes, or initData fills it; the code reads an
	 * empty label as "time not chosen".
	 */
	private TextView tv_from_time, tv_to_time;
	/**
	 * These checkboxes only drive picker visibility; submission and saving never read them.
	 */
	private CheckBox from_checked, to_checked;

	@Override
	protected void buildLayout() {
		fromTimePicker = (TimePicker) findViewById(R.id.nap_from_dialog_timepicker);
		toTimePicker = (TimePicker) findViewById(R.id.nap_to_dialog_timepicker);
		dialog_nap_edittext = (EditText) findViewById(R.id.dialog_nap_edittext);
		tv_from_time = (TextView) findViewById(R.id.tv_from_time);
		tv_to_time = (TextView) findViewById(R.id.tv_to_time);
		from_checked = (CheckBox) findViewById(R.id.from_checked);
		to_checked = (CheckBox) findViewById(R.id.to_checked);
		initListener();

		voiceBtn = (VoiceToTextImageView) findViewById(R.id.voice);
		voiceBtn.init(this, dialog_nap_edittext);
		voiceBtn.setVisibility(View.GONE);
	}

	private void initListener() {
		findViewById(R.id.dialog_nap_form).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The label is filled whether the picker is being shown or hidden. Once the row
				// has been tapped, the time counts as chosen, even if the picker was collapsed
				// again.
				from_checked.setChecked(!from_checked.isChecked());
				if (from_checked.isChecked()) {
					fromTimePicker.setVisibility(View.VISIBLE);
				} else {
					fromTimePicker.setVisibility(View.GONE);
				}
				tv_from_time.setText(getShowFromDate());
			}
		});

		findViewById(R.id.dialog_nap_to).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same toggle for the end time; this code never empties tv_to_time again, so an
				// end time cannot be removed once set.
				to_checked.setChecked(!to_checked.isChecked());
				if (to_checked.isChecked()) {
					toTimePicker.setVisibility(View.VISIBLE);
				} else {
					toTimePicker.setVisibility(View.GONE);
				}
				tv_to_time.setText(getShowToDate());
			}
		});

		fromTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// Keeps the label equal to the picker as it is scrolled, so submit-time checks see
				// the current value.
				if (tv_from_time != null) {
					tv_from_time.setText(getShowFromDate() + "");
				}
			}
		});

		toTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				if (tv_to_time != null) {
					tv_to_time.setText(getShowToDate() + "");
				}
			}
		});

	}

	@Override
	protected void buildActionBar() {
		ActionBarUtil.configNap(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			// Only a fresh open of an existing report is refilled. After a restore, the pickers
			// and labels keep their restored state.
			if (responseBean != null && getIsUpdate()) {
				String payload = responseBean.getPayload();
				if (dialog_nap_edittext != null && payload != null) {
					dialog_nap_edittext.setText(payload);
				}
				String from_date = responseBean.getFrom_date();
				String to_date = responseBean.getTo_date();
				// Equal from and to dates are read as a start-only report. Only the from picker is
				// set, and the to label stays empty.
				if (from_date.equals(to_date)) {
					/** 时分赋值 */
					int[] from = DateAndTimeUtility.getHourAndMin(from_date);
					// If the stored start cannot be split into hour and minute, the pickers keep
					// their current time and the label stays empty.
					if (from != null) {
						fromTimePicker.setCurrentHour(from[0]);
						fromTimePicker.setCurrentMinute(from[1]);
						tv_from_time.setText(getShowFromDate());
					}
				} else {
					int[] from = DateAndTimeUtility.getHourAndMin(from_date);
					int[] to = DateAndTimeUtility.getHourAndMin(to_date);
					// Both times must parse before either picker is touched; otherwise nothing is
					// refilled.
					if (from != null && to != null) {
						fromTimePicker.setCurrentHour(from[0]);
						fromTimePicker.setCurrentMinute(from[1]);
						toTimePicker.setCurrentHour(to[0]);
						toTimePicker.setCurrentMinute(to[1]);
						tv_from_time.setText(getShowFromDate());
						tv_to_time.setText(getShowToDate());
					}

				}
			}
		}
	}

	@Override
	protected void getToBeAddData() {
		// A new Nap report is created now, with from and to read from the pickers. to equals from
		// when no end time is set.
		responseBean = new ReportBean(NoteType.Nap, getPayLoad(), getCreateTime(), getFromDate(), getToDate());
		commentAdd();
	}

	@Override
	protected void getToBeUpdateData() {
		commentUpdate();
		// An update rewrites the note and both dates from the current picker values.
		responseBean.setPayload(getPayLoad());
		responseBean.setFrom_date(getFromDate());
		responseBean.setTo_date(getToDate());
	}

	private String getPayLoad() {
		return dialog_nap_edittext.getText().toString().trim();
	}

	private String getFromDate() {
		int fromHour = fromTimePicker.getCurrentHour();
		int fromMinute = fromTimePicker.getCurrentMinute();
		// The date part is the report's original date when editing, else today's. For example,
		// 9:05 gives "yyyy-MM-dd 09:05:00.000", with the trailing space separating date and time.
		return getReportDate()
				+ DateAndTimeUtility.changeSingleToDouble(fromHour) + ":"
				+ DateAndTimeUtility.changeSingleToDouble(fromMinute) + ":00.000";
	}

	private String getToDate() {
		// An empty to label returns the start, so from and to are equal. initData reads that back
		// as a start-only nap.
		if (TextUtils.isEmpty(tv_to_time.getText())) {
			return getFromDate();
		}
		fromTimePicker.getCurrentHour();
		fromTimePicker.getCurrentMinute();
		int toHour = toTimePicker.getCurrentHour();
		int toMinute = toTimePicker.getCurrentMinute();
		return getReportDate() + DateAndTimeUtility.changeSingleToDouble(toHour) + ":"
				+ DateAndTimeUtility.changeSingleToDouble(toMinute) + ":00.000";
	}

	/** 显示用时间，有可能和上面的完整时间不一样 */
	private String getShowFromDate() {
		// Display-only HH:mm without the date, so it can differ from the full timestamp, e.g. 7:03
		// shows as "07:03".
		int fromHour = fromTimePicker.getCurrentHour();
		int fromMinute = fromTimePicker.getCurrentMinute();
		return DateAndTimeUtility.changeSingleToDouble(fromHour) + ":"
				+ DateAndTimeUtility.changeSingleToDouble(fromMinute);
	}

	/** 显示用时间，有可能和上面的完整时间不一样 */
	private String getShowToDate() {
		fromTimePicker.getCurrentHour();
		fromTimePicker.getCurrentMinute();
		int toHour = toTimePicker.getCurrentHour();
		int toMinute = toTimePicker.getCurrentMinute();
		return DateAndTimeUtility.changeSingleToDouble(toHour) + ":"
				+ DateAndTimeUtility.changeSingleToDouble(toMinute);
	}

	@Override
	protected boolean shouldShowExitWarn() {
		return false;
	}

	@Override
	protected int getlayoutResId() {
		return R.layout.activity_report_nap;
	}

	@Override
	protected boolean isCouldSubmit() {
		fromTimePicker.clearFocus();
		toTimePicker.clearFocus();
		int fromHour = fromTimePicker.getCurrentHour();
		int fromMinute = fromTimePicker.getCurrentMinute();
		int toHour = toTimePicker.getCurrentHour();
		int toMinute = toTimePicker.getCurrentMinute();
		// 1、不选择孩子，提示选择
		if (getChildrenList().size() == 0) {
			ToastShowHelper.showToast(R.string.toast_addKids, true, false);
			return false;
		}

		// 只填from 只显示from
		if (!TextUtils.isEmpty(tv_from_time.getText())) {
			// A start with no end is accepted without comparing times.
			if (TextUtils.isEmpty(tv_to_time.getText())) {
				return true;
			}
		}

		/** 只选择结束时间，出弹出 */
		if (TextUtils.isEmpty(tv_from_time.getText())) {
			// An empty start label means only the end was picked, or nothing at all, so the user
			// is asked for a start time.
			onlyToChecked();
			return false;
		}

		/** 起始时间和结束时间都已选择，则判断起始时间是否大于结束时间 */
		if (!TextUtils.isEmpty(tv_from_time.getText()) && !TextUtils.isEmpty(tv_from_time.getText())) {
			// Times are compared as hhmm numbers. From 12:50 to 13:05 gives 1305 − 1250 = 55 > 0
			// and is accepted. Equal times or an earlier end give ≤ 0 and are rejected.
			if ((toHour * 100 + toMinute - fromHour * 100 - fromMinute > 0) ? true : false) {
				return true;
			} else {
				ToastShowHelper.showToast(R.string.toast_invalidEndingTime, true, false);
				return false;
			}
		} else {
			/** 两个时间都为空“”，则弹出请选择时间 */
			ToastShowHelper.showToast(R.string.toast_select_time, true, false);
			return false;
		}
	}

	private void onlyToChecked() {
		ToastShowHelper.showToast(R.string.toast_select_start_time, true, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to the voice button after the base class handles it.
		voiceBtn.perforemActivityResult(requestCode, resultCode, data);
	}

}
