/*
 * Form for logging a potty event: a time picker, two result radio buttons and two action radio
 * buttons. When editing an existing report on first creation, initData fills the picker and
 * buttons from the inherited responseBean. On submit, getToBeAddData builds a new Potty
 * ReportBean, while getToBeUpdateData rewrites the existing one. Both set from and to dates to the
 * picked time and attach a "result" prop and an "action" prop. Submitting needs at least one child
 * selected.
 */
package com.lg.newbackend.ui.view.reports;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PropBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import java.util.ArrayList;
import java.util.List;

public class PottyActivity extends AbstractReportActivity {

	private TimePicker timePicker;
	private RadioButton succeedRB, triedRB;
	private RadioButton peeRB, pooRB;

	@Override
	protected int getlayoutResId() {
		return R.layout.activity_report_potty;
	}


	@Override
	protected boolean shouldShowExitWarn() {
		return false;
	}


	@Override
	protected void buildLayout() {
		timePicker = (TimePicker) findViewById(R.id.potty_dialog_timepicker);

		succeedRB = (RadioButton) findViewById(R.id.potty_radiobutton_succeed);
		triedRB = (RadioButton) findViewById(R.id.potty_radiobutton_tried);

		peeRB = (RadioButton) findViewById(R.id.potty_radiobutton_pee);
		pooRB = (RadioButton) findViewById(R.id.potty_radiobutton_poo);

	}

	@Override
	protected void buildActionBar() {
		ActionBarUtil.configPotty(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// Fills the form only on a first creation, not after a state restore, and only when there
		// is a bean to read.
		if (savedInstanceState == null && responseBean != null) {

			if (getIsUpdate()) {
				initTime();
				List<PropBean> propsList = responseBean.getProps();
				for (PropBean propsListBean : propsList) {
					String meta_key = propsListBean.getMeta_key();
					String meta_value = propsListBean.getMeta_value();
					if (meta_key.equals("action")) {
						// Either spelling checks the same button, but getPropBean writes back only
						// "Urinated" or "BM".
						if (meta_value.equals("Pee") || meta_value.equals("Urinated"))
							peeRB.setChecked(true);
						else if (meta_value.equals("Poo") || meta_value.equals("BM"))
							pooRB.setChecked(true);
					} else if (meta_key.equals("result")) {
						if (meta_value.equals("Succeed"))
							succeedRB.setChecked(true);
						else if (meta_value.equals("Tried"))
							triedRB.setChecked(true);
					}
				}
			}
		}
	}

	private void initTime() {

		String fromDate = responseBean.getFrom_date();
		int[] HourAndMin = DateAndTimeUtility.getHourAndMin(fromDate);
		// When the date cannot be parsed into an hour and minute, the picker keeps its current
		// time.
		if (HourAndMin != null) {
			timePicker.setCurrentHour(HourAndMin[0]);
			timePicker.setCurrentMinute(HourAndMin[1]);
		}

	}

	private ArrayList<PropBean> getPropBean() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				timePicker.clearFocus();
			}
		});

		// With no button checked in a group, its value stays "" and the prop is still added.
		String result = "", action = "";
		if (succeedRB.isChecked()) // Succeed
		{
			result = "Succeed";
		} else if (triedRB.isChecked()) // Tried
		{
			result = "Tried";
		}

		if (peeRB.isChecked()) {
			action = "Urinated";
		} else if (pooRB.isChecked()) {
			action = "BM";
		}

		// The list always holds exactly two props: result first, then action.
		PropBean tmpBean1 = new PropBean("result", result);
		PropBean tmpBean2 = new PropBean("action", action);

		ArrayList<PropBean> propsList = new ArrayList<PropBean>();
		propsList.add(tmpBean1);
		propsList.add(tmpBean2);
		return propsList;
	}

	/**
	 * The date is the report's own when editing, else today; only the hour and minute come from
	 * the picker. A space separates the date from the time, and ":00.000" fixes seconds and millis
	 * at zero.
	 */
	private String getTime() {
		return getReportDate()
				+ DateAndTimeUtility.changeSingleToDouble(timePicker.getCurrentHour()) + ":"
				+ DateAndTimeUtility.changeSingleToDouble(timePicker.getCurrentMinute()) + ":00" + ".000";
	}

	@Override
	protected void getToBeAddData() {

		String createTime = getCreateTime();
		String time = getTime();
		// Payload is null, and from and to dates get the same time, since a potty event is a
		// single moment.
		responseBean = new ReportBean(NoteType.Potty, null, createTime, time, time, getPropBean());
		commentAdd();
	}

	@Override
	protected void getToBeUpdateData() {
		commentUpdate();
		String time = getTime();
		responseBean.setFrom_date(time);
		responseBean.setTo_date(time);
		responseBean.setProps(getPropBean());
	}


	@Override
	protected boolean isCouldSubmit() {

		// Only the child list is checked; empty result and action values are accepted.
		if (getChildrenList().size() == 0) {
			ToastShowHelper.showToast(R.string.toast_addKids,true,false);
			return false;
		}
		return true;
	}

}
