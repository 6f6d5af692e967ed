/*
 * Picks a date range for note status and returns it to the caller as "fromDate" and "toDate"
 * extras in yyyy-MM-dd form, with RESULT_OK. The starting range comes from the launching intent,
 * or from saved state on recreation, and is shown in two DatePickers with formatted labels above
 * them. The user can confirm the pickers from the submit menu, choose a one, three or six month
 * preset ending today, or pick a stored period from a popup list. Periods are read from the
 * database according to the current portfolio type, and the first active one becomes the spinner's
 * label. Each of these three routes ends in onFinishThisActivity.
 */
package com.lg.newbackend.ui.view.dialog.report;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.imp.ClassPortfolioDataImp;
import com.lg.newbackend.support.database.dao.PeriodsDBDao;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.libs.anim.AnimPlayer;
import com.lg.newbackend.support.libs.anim.Techniques;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.students.PeriodPopWindowAdapter;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.widget.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class NoteStatusSelectDatePickerActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout fromDateLayout, toDateLayout;
	private TextView fromDateTv, toDateTv;
	private DatePicker fromDP;
	private DatePicker toDP;
	private LinearLayout to_date_piker_layout, from_date_piker_layout;
	/**
	 * fromApiDate and toApiDate hold the range in the yyyy-MM-dd form sent back. studentId, when
	 * present, selects periods for that one student.
	 */
	private String fromApiDate, toApiDate,studentId;
	private View btn1month, btn3month, btn6month;
	protected LinearLayout list_spinner_layout;
	protected ImageView periods_image_view;
	private TextView periods_text;
	protected PopupWindow popupWindow;
	private TextView text_active;
	/**
	 * The popup adapter is built over this same list object, and initData refills it in place, so
	 * an open adapter sees the new contents.
	 */
	private ArrayList<PeriodsBean> periodsArray=new ArrayList<PeriodsBean>();
	PeriodPopWindowAdapter adapter;
	private  AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			   try {
				   // Keeps the first ten characters of each period date, the length of a
				   // yyyy-MM-dd date. A null or shorter date throws, which shows a toast and
				   // leaves the activity open.
				   fromApiDate = periodsArray.get(position).getFromDate().substring(0, 10);
					toApiDate = periodsArray.get(position).getToDate().substring(0, 10);
				   if (popupWindow != null) {
					   popupWindow.dismiss();
				   }
			     onFinishThisActivity();
				
			} catch (Exception e) {
				ToastShowHelper.showToast(R.string.toast_periods_dateError, true, false);
				
			}
			
		}
	};
	private DatePicker.OnDateChangedListener dateListener = new DatePicker.OnDateChangedListener() {

		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Picker months are zero-based, so one is added here; the label helpers subtract it
			// again for GregorianCalendar.
			switch (view.getId()) {
				case R.id.dialog_notestatus_datepicker_to_datepicker:
					showSelectToDate(year, monthOfYear + 1, dayOfMonth);
					break;
				case R.id.notestatus_from_dialog_datepicker:
					showSelectFromDate(year, monthOfYear + 1, dayOfMonth);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_status_select_date_picker);
		// On recreation the saved range and period list replace the intent extras. studentId is
		// always read from the intent.
		if (null != savedInstanceState) {
			fromApiDate = savedInstanceState.getString("fromApiDate");
			toApiDate = savedInstanceState.getString("toApiDate");
			periodsArray = savedInstanceState.getParcelableArrayList("periodsArray");
		} else {
			fromApiDate = getIntent().getStringExtra("fromDate");
			toApiDate = getIntent().getStringExtra("toDate");
		}
		studentId = getIntent().getStringExtra("selectChildId");
		// initLayout must come first because initListener and initData use the views it finds.
		initLayout();
		initListener();
		initData();
	}

	/**
	 * [获取period数据]
	 */
	private void initData() {
		// Called before any period lookup, so the pickers and labels are set even when the method
		// returns early below.
		initDate();
		List<PeriodsBean> periodBeans = new ArrayList<PeriodsBean>();
		
		RoomBean roomBean = getRoomBean();
		// Demo classes are flagged as having a score template, which lets the child portfolio
		// branch load periods for them.
		if (Utility.isDemoClass()) {
			roomBean.setHas_score_template(true);
		}
		PortfolioType type=ClassPortfolioDataImp.getInstance().getCurrentPortfolioType();
		
		switch (type) {
		case CHILD_PORTFOLIO:
			// In a child portfolio, periods load only when the room has a score template. Without
			// one, the spinner is hidden and the method returns. An empty studentId falls back to
			// the group's periods.
			if (getRoomBean().isHas_score_template()) {
				if(TextUtils.isEmpty(studentId)){
					periodBeans = PeriodsDBDao.getPeriodsByGroupId(GlobalApplication.getInstance().getGroupId());
				}else {
					
					periodBeans=PeriodsDBDao.getPeriodsByStudent(studentId);
				}
				
			}else {
	
				list_spinner_layout.setVisibility(View.GONE);
				
				return ;
			}
			
			break;
		case CLASS_PORTFOLIO:
			
			periodBeans = PeriodsDBDao.getClassPortfolioPeriods(GlobalApplication.getInstance().getGroupId());
			break;
		case PROGRAM_PORTFOLIO:
			
			periodBeans = PeriodsDBDao.getProgramPeriods(GlobalApplication.getInstance().getAccountBean().getCenter_Id());
			
			break;
		default:
			break;
		}
		
		

		// A null or empty result hides the spinner. Otherwise the shared list is replaced in place
		// and the label is refreshed.
		if (null != periodBeans && !periodBeans.isEmpty()) {
			
			periodsArray.clear();
			periodsArray.addAll(periodBeans);
			setPeriodsText((ArrayList<PeriodsBean>) periodBeans);
			

		} else {
			
			list_spinner_layout.setVisibility(View.GONE);
		}

	}

	private void initDate() {
		// The returned array is read as year, zero-based month and day, the order that both
		// DatePicker.init and GregorianCalendar take.
		int[] fromDate = DateAndTimeUtility.initDatePicker(fromApiDate);
		fromDP.init(fromDate[0], fromDate[1], fromDate[2], dateListener);
		Date date = new Date(new GregorianCalendar(fromDate[0], fromDate[1], fromDate[2]).getTimeInMillis());
		SimpleDateFormat f;

		// The label pattern depends on PropertyUtil.isCn, and the same formatter is reused for the
		// end date.
		if (PropertyUtil.isCn()) {
			f = new SimpleDateFormat(getResources().getString(R.string.format_time_contentTitle_plg));

		} else {

			f = new SimpleDateFormat(getResources().getString(R.string.format_time_contentTitle));
		}
		String time = f.format(date);
		fromDateTv.setText(time);

		int[] toDate = DateAndTimeUtility.initDatePicker(toApiDate);
		toDP.init(toDate[0], toDate[1], toDate[2], dateListener);
		Date date2 = new Date(new GregorianCalendar(toDate[0], toDate[1], toDate[2]).getTimeInMillis());

		time = f.format(date2);
		toDateTv.setText(time);
	}

	private void initListener() {
		// On a pad the labels are not clickable, so showDP never runs there; on other devices both
		// pickers are made visible.
		if (!Utility.isPad()) {
			fromDateLayout.setOnClickListener(this);
			toDateLayout.setOnClickListener(this);
			fromDP.setVisibility(View.VISIBLE);
			toDP.setVisibility(View.VISIBLE);
		}
		list_spinner_layout.setOnClickListener(this);
		btn1month.setOnClickListener(this);
		btn3month.setOnClickListener(this);
		btn6month.setOnClickListener(this);
	}

	private void initLayout() {
		fromDateLayout = (RelativeLayout) findViewById(R.id.fromDate_layout);
		toDateLayout = (RelativeLayout) findViewById(R.id.toDate_layout);
		toDateTv = (TextView) findViewById(R.id.toDate_tv);
		fromDateTv = (TextView) findViewById(R.id.fromDate_tv);
		fromDP = (DatePicker) findViewById(R.id.notestatus_from_dialog_datepicker);
		toDP = (DatePicker) findViewById(R.id.dialog_notestatus_datepicker_to_datepicker);

		btn1month = findViewById(R.id.notestatus_1month);
		btn3month = findViewById(R.id.notestatus_3month);
		btn6month = findViewById(R.id.notestatus_6month);
		from_date_piker_layout = (LinearLayout) findViewById(R.id.from_date_piker_layout);
		to_date_piker_layout = (LinearLayout) findViewById(R.id.to_date_piker_layout);
		list_spinner_layout = (LinearLayout) findViewById(R.id.list_spinner_layout);
		periods_text = (TextView) findViewById(R.id.periods_text);
		periods_image_view = (ImageView) findViewById(R.id.periods_image_view);
		text_active = (TextView) findViewById(R.id.text_active);
		ActionBarUtil.configNoteStatusSelect(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.submit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.menu_submit:
				doneListener();
				break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fromApiDate", fromApiDate);
		outState.putString("toApiDate", toApiDate);
		outState.putParcelableArrayList("periodsArray", periodsArray);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.notestatus_1month:
				onMonthClick(-1);
				break;
			case R.id.notestatus_3month:
				onMonthClick(-3);
				break;
			case R.id.notestatus_6month:
				onMonthClick(-6);
				break;

			case R.id.fromDate_layout:
				showDP(true);
				break;
			case R.id.toDate_layout:
				showDP(false);
				break;
			case R.id.list_spinner_layout:
				// The spinner acts as a toggle: a null popupWindow means it is closed, and the
				// dismiss listener sets it back to null.
				if (popupWindow == null) {
					showPopuWindow();
				} else {
					popupWindow.dismiss();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * [接收的参数决定显示哪个DatePicker]
	 * 
	 * @param boo
	 *            为true时显示fromDate，false显示toDate
	 */
	private void showDP(boolean boo) {

		// At most one picker panel is open at a time. The open one's label turns red, the other's
		// turns black, and tapping an open label closes it.
		if (boo) {
			if (from_date_piker_layout.getVisibility() == View.VISIBLE) {
				from_date_piker_layout.setVisibility(View.GONE);
				fromDateTv.setTextColor(Color.BLACK);
			} else {
				from_date_piker_layout.setVisibility(View.VISIBLE);
				AnimPlayer.with(Techniques.ShakeY).playOn(fromDP);
				fromDateTv.setTextColor(Color.RED);
			}
			to_date_piker_layout.setVisibility(View.GONE);
			toDateTv.setTextColor(Color.BLACK);
		} else {
			if (to_date_piker_layout.getVisibility() == View.VISIBLE) {
				to_date_piker_layout.setVisibility(View.GONE);
				toDateTv.setTextColor(Color.BLACK);
			} else {
				to_date_piker_layout.setVisibility(View.VISIBLE);
				AnimPlayer.with(Techniques.ShakeY).playOn(toDP);
				toDateTv.setTextColor(Color.RED);
			}
			from_date_piker_layout.setVisibility(View.GONE);
			fromDateTv.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Pads values below ten with a zero and appends a slash, for example 7 gives "07/" and 12
	 * gives "12/".
	 */
	String dateFormat(int date) {
		if (date < 10) {
			return "0" + date + "/";
		} else {
			return date + "/";
		}

	}

	private void doneListener() {

		// The zero-based picker month is shifted to one-based, giving the yyyy-MM-dd text that
		// getCalendarForString parses.
		fromApiDate = fromDP.getYear() + "-"
				+ DateAndTimeUtility.changeSingleToDouble(fromDP.getMonth() + 1) + "-"
				+ DateAndTimeUtility.changeSingleToDouble(fromDP.getDayOfMonth());
		toApiDate = toDP.getYear() + "-"
				+ DateAndTimeUtility.changeSingleToDouble(toDP.getMonth() + 1) + "-"
				+ DateAndTimeUtility.changeSingleToDouble(toDP.getDayOfMonth());
		Calendar fromDate = DateAndTimeUtility.getCalendarForString(fromApiDate);
		Calendar toDate = DateAndTimeUtility.getCalendarForString(toApiDate);
		// Parsed separately from fromDate so that adding the limit below leaves the start
		// unchanged.
		Calendar validateDate = DateAndTimeUtility.getCalendarForString(fromApiDate);
		int tip = 0;
		PortfolioType type=ClassPortfolioDataImp.getInstance().getCurrentPortfolioType();
		// Class and program portfolios allow a range of up to four years. Child portfolios, and
		// any other type, allow six months, each with its own toast.
		switch (type) {
		case CLASS_PORTFOLIO:
			tip=R.string.toast_setClassPortfolioDateTooLong;
			validateDate.add(Calendar.YEAR, 4);
			break;
		case CHILD_PORTFOLIO:
			tip=R.string.toast_setDateTooLong;
			validateDate.add(Calendar.MONTH, 6);
			break;
		case PROGRAM_PORTFOLIO:
			tip=R.string.toast_setClassPortfolioDateTooLong;
			validateDate.add(Calendar.YEAR, 4);
			break;
		default:
			tip=R.string.toast_setDateTooLong;
			validateDate.add(Calendar.MONTH, 6);
			break;
		}

		// The end must be strictly after the start, so the same day on both pickers is rejected as
		// invalid. An end exactly on the limit is accepted. For example, a child range from
		// 2014-01-10 has a limit of 2014-07-10: an end of 2014-07-10 finishes, but 2014-07-11
		// shows the too-long toast.
		boolean isBefore = fromDate.getTime().before(toDate.getTime());
		if (isBefore) {
			if (validateDate.getTime().before(toDate.getTime())) {
				ToastShowHelper.showToast(tip, true, false);
			} else {
				onFinishThisActivity();
			}
		} else {
			ToastShowHelper.showToast(R.string.toast_invalidEndingTime, true, false);
		}

	}

	/**
	 * Uses the same extra keys that onCreate reads, so the caller can pass the result back in when
	 * it reopens this screen.
	 */
	private void onFinishThisActivity() {
		Intent intent = new Intent();
		intent.putExtra("fromDate", fromApiDate);
		intent.putExtra("toDate", toApiDate);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * i is a negative month offset (-1, -3 or -6) passed to getMonthAgoDate. The end is always
	 * today's date.
	 */
	private void onMonthClick(int i) {
		fromApiDate = DateAndTimeUtility.getMonthAgoDate("yyyy-MM-dd", i);
		toApiDate = DateAndTimeUtility.getLocalDate("yyyy-MM-dd");
		onFinishThisActivity();
	}

	/**
	 * [选择开始日期]
	 */

	private void showSelectFromDate(int year, int monthOfYear, int dayOfMonth) {
		// Turns the one-based month back to zero-based for GregorianCalendar, so the label follows
		// the picker as it scrolls.
		Date date = new Date(new GregorianCalendar(year, monthOfYear - 1, dayOfMonth).getTimeInMillis());

		SimpleDateFormat f;
		if (PropertyUtil.isCn()) {

			f = new SimpleDateFormat(getResources().getString(R.string.format_time_contentTitle_plg));

		} else {

			f = new SimpleDateFormat(getResources().getString(R.string.format_time_contentTitle));
		}
		String time = f.format(date);
		fromDateTv.setText(time);
		setTextFlags();

	}

	/**
	 * [选择结束日期]
	 */
	private void showSelectToDate(int year, int selectMonth, int dayOfMonth) {
		Date date = new Date(new GregorianCalendar(year, selectMonth - 1, dayOfMonth).getTimeInMillis());

		SimpleDateFormat f;
		if (PropertyUtil.isCn()) {

			f = new SimpleDateFormat(getResources().getString(R.string.format_time_contentTitle_plg));

		} else {

			f = new SimpleDateFormat(getResources().getString(R.string.format_time_contentTitle));
		}
		String time = f.format(date);
		toDateTv.setText(time);
		setTextFlags();

	}

	private void setTextFlags(){
	}



	
		
		protected void showPopuWindow() {
			periods_image_view.setImageResource(R.drawable.more_item_pre_selected);
			 // The list and adapter are rebuilt over periodsArray on each open, and selecting a
			 // row goes to itemClickListener.
			 View rootView  = LayoutInflater.from(this).inflate(R.layout.listview_pop_window, null);
			 MyListView listView = (MyListView)rootView.findViewById(R.id.periods_list);
				adapter = new PeriodPopWindowAdapter(this, periodsArray);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(itemClickListener);
				
			 // The final true makes the popup focusable. Together with the background drawable set
			 // below, this lets a touch outside close it.
			 popupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			// 设置按钮click
			popupWindow.setTouchable(true);
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Log.d("mengdd", "onTouch : ");
					// 这里如果返回true的话，touch事件将被拦截
					// 拦截后 PoppuWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
					return false;
				}

			});
			// 设置背景显示
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置好参数之后再show
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Refreshes the label, clears the reference so the next spinner click opens a
					// new popup, and restores the arrow icon.
					setPeriodsText(periodsArray);
					popupWindow = null;
					periods_image_view.setImageResource(R.drawable.more_item_next_selected);
				}
			});
			popupWindow.showAsDropDown(list_spinner_layout);
		}

		protected void setPeriodsText(ArrayList<PeriodsBean>periodsArray) {
			
			// Closes an open popup before relabelling, since the label and the popup show the same
			// list.
			if (popupWindow != null) {
				
				popupWindow.dismiss();
				popupWindow=null;
				
			}
			if(periodsArray.isEmpty()){
				list_spinner_layout.setVisibility(View.GONE);
				
				
			}else {
				list_spinner_layout.setVisibility(View.VISIBLE);
				// Only the first active period sets the label, and the loop breaks after it.
				// Inactive periods are skipped. If none is active, the label and text_active keep
				// their old text.
				for (PeriodsBean bean : periodsArray) {
				if(!bean.isActived()){
					continue;
				}
				String fromDate = DateAndTimeUtility.showDate(this, "yyyy-MM-dd", bean.getFromDate());
				String toDate = DateAndTimeUtility.showDate(this, "yyyy-MM-dd", bean.getToDate());

				String text = getString(R.string.format_note_selectDate_default2, fromDate, toDate);
				if (!TextUtils.isEmpty(bean.getAlias())) {
					// The alias is copied into displayAlias on the bean in the list itself, which
					// is why the adapter is notified below.
					if (TextUtils.isEmpty(bean.getDisplayAlias())) { // first time
																		// alias
																		// has no
																		// translate
						bean.setDisplayAlias(bean.getAlias()); // default case use
																// displayAlias
					}
					text = text + "(" + bean.getDisplayAlias() + ")";
				}
				periods_text.setText(text);
				if (TextUtils.isEmpty(text)) {
					text_active.setText("");
				} else {
					text_active.setText(getString(R.string.period_active));
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
			}
		
		}
		/**
		 * Logs the current room as JSON and returns it, reading it again from the account bean on
		 * each call.
		 */
		protected RoomBean getRoomBean() {
			LogUtil.i("TAG",
					"当前班级为："
							+ GsonParseUtil.getGson().toJson(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean()));
			return GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
		}

}
