/*
 * Shows a dialog where the user picks the daily time a report is sent, from 3:00 to 8:30 PM in
 * half-hour steps, and saves it to the server. onCreateDialog finds the pickers and the host
 * activity, then starts a fetch of the current school and fills the pickers from the bean passed
 * in the arguments. When the fetch returns, centerBean is filled and the pickers are reset from
 * it. Pressing Done writes the chosen time into that bean and sends it with a PUT. A successful
 * PUT triggers a second fetch, which ends in a toast and a local broadcast.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.CenterBasicBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.CenterApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.BroadCastUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 修改发送报告的时间，目前仅支持整点和半点
 */
public class SetSendReportTimeFragment extends DialogFragment {

	private static final String TAG = "TAG";
	public static final String CENTERBASICBEAN = "centerBasicBean";

	private TimePicker timePicker;
	private NumberPicker hour;
	private NumberPicker minute;
	private NumberPicker ampm;
	private CenterBasicBean centerBean = null;
	private CustomProgressDialog progressDialog;

	/**
	 * Labels shown by the pickers; each picker's value is an index into its matching array, not
	 * the number itself.
	 */
	private String[] hourValue;
	private String[] minuteValue;
	private String[] ampmValue;
	/**
	 * Set in onCreateDialog before initNumberPicker runs, because both network calls enqueue
	 * through it.
	 */
	private BaseActivity activity;

	public static SetSendReportTimeFragment newInstance(CenterBasicBean bean) {
		SetSendReportTimeFragment setSendReportTimeFragment = new SetSendReportTimeFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(CENTERBASICBEAN, bean);
		setSendReportTimeFragment.setArguments(bundle);

		return setSendReportTimeFragment;
	}

	/**
	 * Must run after the hour, minute and ampm pickers and the activity are assigned. The fetch
	 * passes isInit true, so no progress dialog is shown for it.
	 */
	private void initNumberPicker() {

		getSchoolByIdForNet(true);
		hourValue = new String[6];
		for (int i = 0; i < 6; i++) {
			// Hour labels run from "3" to "8" (index 0 to 5) and are read as PM hours.
			hourValue[i] = 3 + i + "";
		}
		minuteValue = new String[2];
		minuteValue[0] = "00";
		minuteValue[1] = "30";

		ampmValue = new String[2];
		ampmValue[0] = "PM";
		ampmValue[1] = "AM";

		hour.setDisplayedValues(hourValue);
		minute.setDisplayedValues(minuteValue);
		ampm.setDisplayedValues(ampmValue);

		hour.setMinValue(0);
		hour.setMaxValue(hourValue.length - 1);

		minute.setMinValue(0);
		minute.setMaxValue(minuteValue.length - 1);

		ampm.setMinValue(0);
		// With a max of 0, only index 0 ("PM") can be chosen.
		ampm.setMaxValue(0);
		// This first fill uses the argument bean; getSchoolSuccess refills the pickers from the
		// server copy once it arrives.
		setTimePicker(getOldTime(getCenterBean()));
	}

	/**
	 * Maps a 24-hour time to picker indexes and clamps it to the offered range. For example, 18:40
	 * gives hour index 3 ("6") and minute index 1 ("30"), 10:05 gives index 0 ("3") and 22:00
	 * gives index 5 ("8").
	 */
	private void setTimePicker(Integer[] oldTime) {

		if (oldTime[0] < 15) {
			hour.setValue(0);
		} else if (oldTime[0] < 21) {
			hour.setValue(oldTime[0] - 15);
		} else {
			hour.setValue(5);
		}
		if (oldTime[1] < 30) {
			minute.setValue(0);
		} else {
			minute.setValue(1);
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.layout_fragment_more_setSendReportTime);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View contentView = inflater.inflate(
				R.layout.dialog_fragment_more_setreporttime, null);
		timePicker = (TimePicker) contentView.findViewById(R.id.timepicker);
		hour = (NumberPicker) contentView.findViewById(R.id.hour);
		minute = (NumberPicker) contentView.findViewById(R.id.minute);
		ampm = (NumberPicker) contentView.findViewById(R.id.ampm);

		this.activity = (BaseActivity) getActivity();
		initNumberPicker();
		builder.setView(contentView);
		builder.setPositiveButton(R.string.dialog_button_done,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onDoneClick();
					}
				}).setNegativeButton(R.string.dialog_button_cancel, null);
		return builder.create();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new CustomProgressDialog(getActivity());

	}

	private void onDoneClick() {
		// centerBean is set only when a school fetch succeeds, so Done does nothing until the
		// first fetch has parsed.
		if (centerBean == null) {
			return;
		}
		String time = getTime();
		Log.d(TAG, " 发送的时间是：" + time);

		centerBean.setSend_report_time(time);
		JSONObject jsonObject = centerBean.createRequestJson();
		CenterApi centerApi = RetrofitBase.retrofit().create(CenterApi.class);
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
		// The update URL uses the fetched bean's id, while the fetch itself uses the current
		// center id from shared preferences.
		Call<String> request = centerApi.putSchool(UrlUtil.getUpdateSchoolUrl(centerBean.getId()), requestBody);

		activity.addToUiCallEnqueue(activity, request, new NetRequestListener<String>() {
			@Override
			public void onRequestSuc(int requestCode, Response<String> response) {
				// Fetches the school again with isInit false, so the success toast shows the time
				// the server now holds.
				getSchoolByIdForNet(false);
			}

			@Override
			public void onRequestFail(int failType, String errorMsg) {
				ToastShowHelper.showSourceErrorToast(getActivity(),failType,errorMsg);
			}

			@Override
			public void unconnectedNetwork() {

			}
		},true,R.string.progressdialog_submit);
	}

	/**
	 * Fills the success string with the school name and its send time, then broadcasts the bean
	 * and the time locally so other screens can update.
	 */
	private void changeTimeSuccess(CenterBasicBean centerBean) {
		String successMsg = GlobalApplication.getInstance().getString(
				R.string.toast_sentReportTime_successfully);
		successMsg = String.format(successMsg, centerBean.getName(),
				centerBean.getSend_report_time());
		Log.d(TAG, "修改时间后的提示文字为：" + successMsg);
		ToastShowHelper.showToast(successMsg, true, true);

		// 发送本地广播，通知修改成功
		Intent intent = new Intent("com.lg.newbackend.ui.view.sign.editSuccess");
		intent.putExtra("centerBasicBean", centerBean);

		intent.putExtra("sendReportTime",
				centerBean.getSend_report_time());
		BroadCastUtil.sendLocalBroadCast(GlobalApplication.getInstance(),
				intent);
	}

	private void dismissProgress(CustomProgressDialog progressDialog) {
		ProgressDialogUtil.dismissDialog(progressDialog);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	public CustomProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public void setProgressDialog(CustomProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	/**
	 * Prefers the bean fetched from the server and falls back to the one given to newInstance.
	 */
	private CenterBasicBean getCenterBean() {
		CenterBasicBean centerBasicBean = this.centerBean == null ? getArguments()
				.getParcelable(CENTERBASICBEAN) : centerBean;
		return centerBasicBean;
	}

	/**
	 * The pickers' selected indexes fully decide the returned time.
	 */
	private String getTime() {

		int hour = timePicker.getCurrentHour();
		int minute = timePicker.getCurrentMinute();

		return getTime(hour, minute);
	}

	/**
	 * Turns the picker indexes into a 24-hour "HH:mm:00" string by adding 12 to the hour label.
	 * For example, hour index 3 ("6") with minute index 1 ("30") gives 18:30 and returns
	 * "18:30:00".
	 */
	private String getTime(int hour, int minute) {
		int hourNum = Integer.parseInt(this.hourValue[this.hour.getValue()]);
		int minuteNum = Integer
				.parseInt(this.minuteValue[this.minute.getValue()]);

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hourNum + 12);
		calendar.set(Calendar.MINUTE, minuteNum);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:", Locale.US);
		Date date = calendar.getTime();
		return format.format(date) + "00";
	}

	/**
	 * Reads hour and minute from a "HH:mm..." string; "18:30:00" gives {18, 30}. Any failure, such
	 * as a null bean, a null time or a bad format, falls back to {18, 0}.
	 */
	private Integer[] getOldTime(CenterBasicBean centerBean) {
		String replace = "";
		try {
			replace = centerBean.getSend_report_time();
			String[] split = replace.split(":");
			Integer[] timeStrings = new Integer[] { Integer.parseInt(split[0]),
					Integer.parseInt(split[1]) };
			return timeStrings;
		} catch (Exception e) {
			Log.e(TAG, "获取时间错误，错误信息为：" + e.getMessage());
			return new Integer[] { 18, 0 };
		}

	}

	/**
	 * 根据学校id获取学校信息
	 * 
	 * @param isInit 是否是第一次进入，第一次进入设置初始值
	 */
	private void getSchoolByIdForNet(boolean isInit) {
		final boolean init = isInit;
		String schoolId = UserDataSPHelper.getCurrentCenterId();
		CenterApi centerApi = RetrofitBase.retrofit().create(CenterApi.class);
		Call<String> request = centerApi.getSchoolById(UrlUtil.getSchoolById(schoolId));

		activity.addToUiCallEnqueue(activity, request, new NetRequestListener<String>() {
			@Override
			public void onRequestSuc(int requestCode, Response<String> response) {
				// Passes init through so the same response either refills the pickers (first load)
				// or reports a finished change.
				getSchoolSuccess(init,response.body().toString());
			}

			@Override
			public void onRequestFail(int failType, String errorMsg) {
				ToastShowHelper.showSourceErrorToast(getActivity(),failType,errorMsg);
			}

			@Override
			public void unconnectedNetwork() {

			}
		},!isInit,R.string.progressdialog_submit);
	}

	private void getSchoolSuccess(boolean isInit,String info) {
		Log.d(TAG, "根据学校Id获取的学校信息返回结果为：" + info);
		try {
			// If parsing throws, centerBean keeps its earlier value and processing goes on with
			// that value.
			centerBean = GsonParseUtil.parseBeanFromJson(info, CenterBasicBean.class);
		} catch(Exception e) {
			e.printStackTrace();
		}
		if (centerBean == null) {
			return;
		}
		String time = centerBean.getSend_report_time();
		Log.d(TAG, "从服务器获取到的发送时间为：" + time);
		if (isInit) {
			setTimePicker(getOldTime(centerBean));
		} else {
			changeTimeSuccess(centerBean);
		}
	}

}
