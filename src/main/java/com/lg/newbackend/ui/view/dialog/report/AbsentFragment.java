/*
 * Dialog for reporting a child's absence as sick, vacation or other. The radio group shows one
 * input panel at a time, and the done handler checks that panel's text or date range. On failure
 * it shows a toast and keeps the dialog open; otherwise it builds a note JSON and posts it through
 * the hosting BaseActivity's call queue, with toasts for the result. The child comes from setBean
 * or the saved state and must be present before submitting. Lazy getters fetch shared helpers from
 * the students fragment of a hosting HomeActivity.
 */
package com.lg.newbackend.ui.view.dialog.report;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.support.apis.ReportApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.appmsgHelper.AppMsgShowManager;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.adapter.students.StudentsListViewAdapter;
import com.lg.newbackend.ui.view.dialog.dialogFragment.CustomUIDialogFragment;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.students.Fragment_Students;
import com.lg.newbackend.ui.view.widget.VoiceToTextImageView;

import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

@Deprecated
public class AbsentFragment extends CustomUIDialogFragment implements RadioGroup.OnCheckedChangeListener {
	private RadioButton sickRadioButton;
	private RadioButton vacationRadioButton;
	private RadioButton otherRadioButton;
	private RadioGroup absentRadioGroup;
	private RelativeLayout sickLayout;
	private RelativeLayout otherLayout;
	private LinearLayout vacationRelativeLayout;
	private EditText absent_sick_edittext;
	private EditText absent_other_edittext;
	private DatePicker absent_datepicker_from,absent_datepicker_to;
	private StudentsListViewAdapter adapter;
	private CustomProgressDialog progressDialog;
	private VoiceToTextImageView voiceSickBtn;
	private VoiceToTextImageView voiceOtherBtn;
	private ChildBean bean;
	/**
	 * Not written to the saved state, so after recreation it stays null until getRequestHolder
	 * looks it up.
	 */
	private RequestHolder requestHolder;

	/**
	 * No-argument constructor for the fragment framework to use on recreation; the child is then
	 * restored in onCreateDialog.
	 */
	public AbsentFragment(){
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the child so a recreated dialog can still post for it; onCreateDialog reads it
		// back under the same key.
		outState.putParcelable("bean", bean);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restored before super builds the dialog, so the bean is set again before the user
			// can submit.
			bean = savedInstanceState.getParcelable("bean");
		}

		return super.onCreateDialog(savedInstanceState);
	}

	@SuppressLint("ValidFragment")
	public AbsentFragment(RequestHolder requestHolder){
		this.requestHolder = requestHolder;
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.dialog_absent_layout;
	}

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected boolean isUseCustomTitle() {
		return false;
	}

	@Override
	protected void buildLayout(View rootView) {

		// The panels start out matching the sick button checked below; onCheckedChanged keeps them
		// in step after that.
		sickLayout = (RelativeLayout) rootView.findViewById(R.id.absent_sick_layout);
		sickLayout.setVisibility(View.VISIBLE);
		vacationRelativeLayout = (LinearLayout)
				rootView.findViewById(R.id.absent_vacation_relativelayout);

		//hide 'time' .
		vacationRelativeLayout.setVisibility(View.GONE);

		otherLayout = (RelativeLayout) rootView.findViewById(R.id.absent_other_layout);
		otherLayout.setVisibility(View.GONE);
		absent_sick_edittext = (EditText) rootView.findViewById(R.id.absent_sick_edittext);
		absent_other_edittext = (EditText) rootView.findViewById(R.id.absent_other_edittext);
		sickRadioButton = (RadioButton) rootView.findViewById(R.id.absent_radio_button0);
		sickRadioButton.setChecked(true);
		vacationRadioButton = (RadioButton) rootView.findViewById(R.id.absent_radio_button1);
		vacationRadioButton.setChecked(false);
		otherRadioButton = (RadioButton) rootView.findViewById(R.id.absent_radio_button2);
		otherRadioButton.setChecked(false);
		absentRadioGroup = (RadioGroup) rootView.findViewById(R.id.absent_radiogroup);
		absentRadioGroup.setOnCheckedChangeListener(this);

		absent_datepicker_from = (DatePicker) rootView.findViewById(R.id.absent_datepicker_from);
		absent_datepicker_to = (DatePicker) rootView.findViewById(R.id.absent_datepicker_to);
		// Neither picker allows past days. getDateCode still checks the range, because both
		// pickers start at today and can be set independently.
		absent_datepicker_from.setMinDate(DateAndTimeUtility.getTodayMills());
		absent_datepicker_to.setMinDate(DateAndTimeUtility.getTodayMills());
		voiceSickBtn = (VoiceToTextImageView) rootView.findViewById(R.id.voice_sick);
		voiceSickBtn.init(AbsentFragment.this, absent_sick_edittext);
		voiceOtherBtn = (VoiceToTextImageView) rootView.findViewById(R.id.voice_other);
		voiceOtherBtn.init(AbsentFragment.this, absent_other_edittext);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.absent_radio_button0:
			sickLayout.setVisibility(View.VISIBLE);
			vacationRelativeLayout.setVisibility(View.GONE);
			otherLayout.setVisibility(View.GONE);
			break;
		case R.id.absent_radio_button1:
			sickLayout.setVisibility(View.GONE);
			vacationRelativeLayout.setVisibility(View.VISIBLE);
			otherLayout.setVisibility(View.GONE);

			// Closes any soft keyboard left open by the text fields, since the vacation panel is
			// shown instead of them.
			InputMethodManager inputMethodManager =
					(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(vacationRelativeLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.absent_radio_button2:
			sickLayout.setVisibility(View.GONE);
			vacationRelativeLayout.setVisibility(View.GONE);
			otherLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void doneListener(DialogInterface dialog) {
		if (dialog == null && alertDialog.isShowing() == false) {
			return;
		}
		if (sickRadioButton.isChecked()) {
			if (absent_sick_edittext.getText().toString().trim().equals("")) {
				ToastShowHelper.showToast(R.string.toast_noInputContent, true, true);
				notCloseDialog(dialog);
				return;
			} else {
				postSick();
				dismissDialog(dialog);
				return;
			}
		} else if (vacationRadioButton.isChecked()) {
			// Codes from getDateCode: 1 posts the vacation, 4 means the start is after the end, 2
			// a start after today, and 3 an end before today.
			int dateCode = getDateCode();
			if (dateCode == 1) {
				postVacation(dialog);
				dismissDialog(dialog);
				return;
			} else {
				if(dateCode == 4){
					ToastShowHelper.showToast(R.string.toast_absentTime_error, true, false);
					notCloseDialog(dialog);
					return;
				}else if(dateCode == 2){
					ToastShowHelper.showToast(R.string.toast_absentTime_lateThanToday, true, false);
					notCloseDialog(dialog);
					return;
				}else if(dateCode == 3){
					ToastShowHelper.showToast(R.string.toast_absentTime_earlyThanToday, true, false);
					notCloseDialog(dialog);
					return;
				}
			}
		} else if (otherRadioButton.isChecked()) {
			if (absent_other_edittext.getText().toString().trim().equals("")) {
				ToastShowHelper.showToast(R.string.toast_noInputContent, true, false);
				notCloseDialog(dialog);
				return;
			} else {
				postOther();
				dismissDialog(dialog);
				return;
			}
		}
	}
	/**
	 * @return <li>1 normal</li>
	 * <li>2 lateThanToday</li>
	 * <li>3 earlyThanToday</li>
	 * <li>4 not available</li>
	 */
	private int getDateCode(){

		// Each date becomes a year*10000 + month*100 + day integer, so integer order is calendar
		// order. DatePicker months start at zero, hence +1: month index 2 and day 5 add 305 to
		// year*10000.
		int fromDate = absent_datepicker_from.getYear() * 10000 +
				(absent_datepicker_from.getMonth()+1) *100
				+ absent_datepicker_from.getDayOfMonth();
		Calendar now = Calendar.getInstance();
		int today =now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH ) + 1) * 100 + now.get(Calendar.DATE);

		int toDate = absent_datepicker_to.getYear() * 10000 +
				(absent_datepicker_to.getMonth() + 1) *100
				+ absent_datepicker_to.getDayOfMonth();
		// The checks run in order, so a start after today returns 2 even if the end is earlier
		// than the start. Code 1 means the range contains today.
		if(fromDate > today){
			return 2;
		}else if(toDate < today){
			return 3;
		}else if(fromDate > toDate) {
			return 4;
		}else return 1;
	}
	private void postSick() {
		String attr = absent_sick_edittext.getText().toString();
		// Every absence kind sends isInSchool as true.
		Boolean isInSchool = true;
		String currentDate = DateAndTimeUtility
				.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
		// A sick note is stamped with the current local time in all three date slots; bean must be
		// non-null here or getChildId fails.
		JSONObject json = JsonCreator.createRequestNoteJson("Sick absent",
				"Sick", attr, "", bean.getChildId(), "",isInSchool,
				currentDate,currentDate,currentDate,"");
		postDailyReportAysnc(json);
	}

	private void postDailyReportAysnc(JSONObject TSON) {
		ReportApi api = RetrofitBase.retrofit().create(ReportApi.class);

		// The JSON is sent as the raw request body with a UTF-8 JSON content type.
		RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), TSON.toString());

		Call<Void> call = api.postDailyReportAysnc(UrlUtil.getSendReportToGuardianUrl(), body);

		// If the fragment is no longer attached, nothing is enqueued and no report is sent, even
		// though the caller still dismisses the dialog.
		if(getActivity() != null){
			((BaseActivity)getActivity()).addToUiCallEnqueue(getActivity(), call, new NetRequestListener() {
				@Override
				public void onRequestSuc(int Id, Response response) {
					ToastShowHelper.showToast(R.string.toast_absent__successfully, true, false);
				}

				@Override
				public void onRequestFail(int id, String errorMessage) {
					// 0 means the request failed because of the network
					if(id == 0){
						AppMsgShowManager.showNetErrorMsg(getActivity(), R.string.toast_absent_failed_dueToNet);
					}else{
						ToastShowHelper.showToast(R.string.toast_absent_failed, true, false);
					}
				}

				@Override
				public void unconnectedNetwork() {
				}
			}, true, R.string.progressdialog_submit);
		}
	}

	private void postVacation(DialogInterface dialog) {

		Boolean isInSchool = true;
		// A vacation note uses the two picker days as start and end and the current time as the
		// third stamp. Its note text is empty.
		String startDateStr = DateAndTimeUtility.getDate(
				"yyyy-MM-dd HH:mm:ss.SSS",
				absent_datepicker_from.getYear(),absent_datepicker_from.getMonth() + 1,
				absent_datepicker_from.getDayOfMonth());
		String endDateStr = DateAndTimeUtility.getDate(
				"yyyy-MM-dd HH:mm:ss.SSS",
				absent_datepicker_to.getYear(),absent_datepicker_to.getMonth() + 1,
				absent_datepicker_to.getDayOfMonth());
		String currentDate = DateAndTimeUtility
				.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
		JSONObject json = JsonCreator.createRequestNoteJson(
				"Vacation absence", "Vacation","","",bean.getChildId(),"",
				isInSchool,startDateStr, endDateStr, currentDate,"");
		postDailyReportAysnc(json);
	}

	private void postOther() {
		String attr = absent_other_edittext.getText().toString();
		Boolean isInSchool = true;
		String currentDate = DateAndTimeUtility
				.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
		// Same shape as the sick note, with the other-panel text as the note.
		JSONObject json = JsonCreator.createRequestNoteJson(
				"OtherAbsence", "OtherAbsence",attr,"", bean.getChildId(), "",isInSchool,
				currentDate, currentDate, currentDate,"");
		postDailyReportAysnc(json);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to the voice button of the checked option, which fills that option's
		// text field. When vacation is checked, the result is not handled here.
		if (sickRadioButton.isChecked()) {
			voiceSickBtn.perforemActivityResult(requestCode,
					resultCode, data);
		} else if (otherRadioButton.isChecked()) {
			voiceOtherBtn.perforemActivityResult(requestCode,
					resultCode, data);
		}
	}
	public void setProgressDialog(CustomProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	public void setBean(ChildBean bean) {
		this.bean = bean;
	}

	/**
	 * Looks up the holder lazily and caches it once found. Returns null while detached or when
	 * HomeActivity has no students fragment. The host activity must be a HomeActivity, or the cast
	 * fails.
	 */
	public RequestHolder getRequestHolder() {
		if (requestHolder == null) {
			HomeActivity parentA = (HomeActivity) getActivity();
			if (parentA == null)
				return null;

			Fragment_Students studentF = parentA.getStudentFreagment();

			if (studentF == null)
				return null;

			requestHolder = studentF.getRequestHolder();
		}
		return requestHolder;
	}

	/**
	 * Same lazy lookup as getRequestHolder, here for the students list adapter; a value from
	 * setAdapter takes precedence.
	 */
	public StudentsListViewAdapter getAdapter() {
		if (adapter == null) {
			HomeActivity parentA = (HomeActivity) getActivity();
			if (parentA == null)
				return null;

			Fragment_Students studentF = parentA.getStudentFreagment();

			if (studentF == null)
				return null;
			adapter = studentF.getStudentsListViewAdapter();
		}
		return adapter;
	}
	/**
	 * Same lazy lookup again; a dialog from setProgressDialog takes precedence over the students
	 * fragment's one.
	 */
	public CustomProgressDialog getProgressDialog() {
		if (progressDialog == null) {
			HomeActivity parentA = (HomeActivity) getActivity();
			if (parentA == null)
				return null;
			Fragment_Students studentF = parentA.getStudentFreagment();
			if (studentF == null)
				return null;
			progressDialog = studentF.getProgressDialog();
		}
		return progressDialog;
	}
	public void setAdapter(StudentsListViewAdapter adapter) {
		this.adapter = adapter;
	}

}
