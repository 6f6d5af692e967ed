/*
 * Form for a reminder: date and time pickers, a free-text note, and four checkboxes for items to
 * bring. buildLayout calls setTimeSelect, which allows dates from today on, defaults to tomorrow
 * at 8:00 and stores in calMin the moment 30 minutes after the screen opened. isRightTime compares
 * against that moment at submit. When editing, initData loads the text, to_date and bring props.
 * Add and update write the text, the checked items and the picked date-time into both from and to
 * dates.
 */
package com.lg.newbackend.ui.view.reports;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PropBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.view.widget.VoiceToTextImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReminderActivity extends AbstractReportActivity {

	private DatePicker datePicker;
	private TimePicker timePicker;
	private EditText editText;
	private CheckBox diaper, wipe, clothing, sunscreen;
	private VoiceToTextImageView voiceBtn;
	/**
	 * After setTimeSelect, this holds the opening time plus 30 minutes, keeping the current
	 * seconds. It is never refreshed, so a screen left open longer accepts times that are by then
	 * less than 30 minutes away.
	 */
	private Calendar calMin;

	@Override
	protected int getlayoutResId() {
		return R.layout.activity_report_reminder;
	}

	@Override
	protected boolean shouldShowExitWarn() {
		return false;
	}


	@Override
	protected void buildLayout() {
		datePicker = (DatePicker) findViewById(R.id.reminderDate);
		timePicker = (TimePicker) findViewById(R.id.reminderTime);
		editText = (EditText) findViewById(R.id.reminder_input);

		diaper = (CheckBox) findViewById(R.id.dialog_reminder_checkbox_diaper);
		wipe = (CheckBox) findViewById(R.id.dialog_reminder_checkbox_wipe);
		clothing = (CheckBox) findViewById(R.id.dialog_reminder_checkbox_clothing);
		sunscreen = (CheckBox) findViewById(R.id.dialog_reminder_checkbox_sunscreen);

		// INVISIBLE hides the diaper box but keeps its space in the layout.
		if(!GlobalApplication.getInstance().getIsBabyStage()){
			diaper.setVisibility(View.INVISIBLE);
		}

		voiceBtn = (VoiceToTextImageView) findViewById(R.id.voice);
		// init still runs before the button is hidden, and onActivityResult keeps forwarding
		// results to it.
		voiceBtn.init(this, editText);

		//屏蔽语音输入
		voiceBtn.setVisibility(View.GONE);



		setTimeSelect();

	}

	private void setTimeSelect() {
		/**
		 * 通过静态的实例化方法获得当前的日期
		 */
		calMin = Calendar.getInstance();
		// Midnight today, so the minimum date allows all of today.
		calMin.set(calMin.get(Calendar.YEAR), calMin.get(Calendar.MONTH), calMin.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		long mindatemis = calMin.getTimeInMillis();
		/**
		 * 默认选中的日期为当前日期的下一天,明天;最小日期为今天
		 */
		calMin.add(Calendar.DATE, 1);
		Log.d("TAG", "time=" + mindatemis);

		datePicker.setCalendarViewShown(false);
		// The picker starts at tomorrow because calMin was advanced by one day just before.
		datePicker.init(calMin.get(Calendar.YEAR), calMin.get(Calendar.MONTH), calMin.get(Calendar.DAY_OF_MONTH), null);
		datePicker.setMinDate(mindatemis);

		calMin.clear();
		// calMin is replaced by a fresh "now" to hold the earliest allowed reminder time.
		calMin = Calendar.getInstance();
		calMin.set(calMin.get(Calendar.YEAR), calMin.get(Calendar.MONTH), calMin.get(Calendar.DAY_OF_MONTH), calMin.get(Calendar.HOUR_OF_DAY), calMin.get(Calendar.MINUTE));
		calMin.add(Calendar.MINUTE, 30);
		timePicker.setIs24HourView(false);
		// The default time is 8:00, shown in 12-hour mode.
		timePicker.setCurrentHour(8);
		timePicker.setCurrentMinute(0);

	}

	private String getTimeSelect() {
		// DatePicker months are zero-based, and the result is "yyyy-MM-dd HH:mm" followed by
		// ":00.000", for example ending in "08:00:00.000".
		String contentDate = DateAndTimeUtility.transformDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute(), "yyyy-MM-dd HH:mm") + ":00" + ".000";
		Log.d("TAG", "contentDate=" + contentDate);
		return contentDate;
	}

	//判断时间是否至少是在当前时间的后三十分钟
	private boolean isRightTime() {
		/**
		 * 实例化
		 */
		Calendar calNew = Calendar.getInstance();
		// Seconds are set to zero, so the picked minute is compared from its start.
		calNew.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute(), 00);

		// Strictly after is required. For example, if the screen opened at 10:15:20, calMin is
		// 10:45:20, so 10:45 fails and 10:46 passes.
		boolean timeIf = calNew.after(calMin);
		Log.d("TAG", "isRightTime=" + timeIf);
		return timeIf;

	}

	@Override
	protected void buildActionBar() {
		ActionBarUtil.configReminder(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		if (savedInstanceState == null && responseBean != null) {

			if (getIsUpdate()) {
				String payload = responseBean.getPayload();
				if (editText != null && payload != null) {
					editText.setText(payload);
				}
				String ReminderID = responseBean.getId_str();
				Log.d("TAG", "ReminderID=" + ReminderID);
				String getTo_date = responseBean.getTo_date();
				Log.d("TAG", "getTo_date=" + getTo_date);
				// If to_date cannot be parsed, the pickers show the current date and time instead.
				Calendar cal = DateAndTimeUtility.parseDate(getTo_date);
				if (cal == null) {
					cal = Calendar.getInstance();
				}
				Log.d("TAG", "cal=" + cal.toString());

				datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));


					// Each prop's value is matched on its own, whatever its key, and unknown
					// values are ignored.
					List<PropBean> propsList = responseBean.getProps();
					for (PropBean propsListBean : propsList) {
						String meta_value = propsListBean.getMeta_value();
						if (meta_value != null) {
							if (meta_value.equals("diaper"))
								diaper.setChecked(true);
							else if (meta_value.equals("wipe"))
								wipe.setChecked(true);
							else if (meta_value.equals("clothing"))
								clothing.setChecked(true);
							else if (meta_value.equals("sunscreen"))
								sunscreen.setChecked(true);
						}

					}

			}
		}
	}

	@Override
	protected void getToBeAddData() {
		// getTimeSelect reads the same pickers twice, so from and to dates are equal.
		responseBean = new ReportBean(NoteType.Reminder, getPayLoad(), getCreateTime(), getTimeSelect(), getTimeSelect(),
				getPropsBean());
		commentAdd();
	}

	@Override
	protected void getToBeUpdateData() {
		responseBean.setPayload(getPayLoad());
		responseBean.setProps(getPropsBean());
		responseBean.setFrom_date(getTimeSelect());
		responseBean.setTo_date(getTimeSelect());
		commentUpdate();
	}

	private String getPayLoad() {
		return editText.getText().toString();
	}

	/**
	 * Each checked box adds one "bring" prop in a fixed order, and none checked gives an empty
	 * list.
	 */
	private ArrayList<PropBean> getPropsBean() {
		ArrayList<PropBean> beans = new ArrayList<PropBean>();
		if (diaper.isChecked())
			beans.add(new PropBean("bring", "diaper"));
		if (wipe.isChecked())
			beans.add(new PropBean("bring", "wipe"));
		if (clothing.isChecked())
			beans.add(new PropBean("bring", "clothing"));
		if (sunscreen.isChecked())
			beans.add(new PropBean("bring", "sunscreen"));
		return beans;
	}

	@Override
	protected boolean isCouldSubmit() {

		if (getChildrenList().size() == 0) {
			ToastShowHelper.showToast(R.string.toast_addKids, true, false);
			return false;
		}
		String s = getPayLoad();
		ArrayList<PropBean> propsList = getPropsBean();

		// trim makes whitespace-only text count as empty, so a reminder needs real text or at
		// least one item.
		if (s.trim().equals("") && propsList.size() == 0) {
			ToastShowHelper.showToast(R.string.toast_hasNoOperation, true, false);
			return false;
		}
		//在提交时提示选择了所选择的时间不是当前时间之后的三十分钟
		if (!isRightTime()) {
			ToastShowHelper.showToast(R.string.toast_select_reminder_time, true, false);
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the voice button, which was initialised in buildLayout even though
		// it is hidden.
		voiceBtn.perforemActivityResult(requestCode, resultCode, data);
	}

}
