/*
 * Builds the infant feeding report screen, which records either a bottle feeding (amount, unit,
 * drink type and time) or a meal (free text, how much was eaten and time). buildLayout wires the
 * views, fills the unit spinner by language and region, and uses the first character of the
 * current room's stage name to decide whether the bottle option is offered. initData then restores
 * the add-more list after recreation or, when editing, fills the form from responseBean.
 * getToBeAddData and getToBeUpdateData turn the visible layout's fields into a ReportBean.
 * finishAndSetResult either closes the screen or, after an add-more click, stays open and appends
 * the saved entry to an on-screen list.
 */
package com.lg.newbackend.ui.view.reports;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.V2_5.StageBean;
import com.lg.newbackend.bean.note.PropBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.reportHelper.DisplayContentParser;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.report.MealAddMoreListViewAdapter;
import com.lg.newbackend.ui.view.widget.MyListView;
import com.lg.newbackend.ui.view.widget.VoiceToTextImageView;

import java.util.ArrayList;

/**
 * 婴幼儿辅食 类
 */
public class FoodInfantActivity extends AbstractReportActivity implements RadioGroup.OnCheckedChangeListener{

	private RadioGroup mealRadioGroup;
	private RadioButton bottleRadioButton, mealRadioButton, bottle_radio_breastmilk, 
	bottle_radio_formula, bottle_radio_juice, bottle_radio_water, bottle_radio_milk,
	meal_radiobutton_all, meal_radiobutton_most, meal_radiobutton_some, meal_radiobutton_refuesed;
	private TimePicker bottleTimePicker, mealTimePicker;
	private View mealLayout, bottleLayout;
	private EditText foodBottleEdit, meal_dialog_meal_et;
	private VoiceToTextImageView voiceBtn;
	private Spinner spinner;
	private MyListView addMoreList;
	private MealAddMoreListViewAdapter mamlvAdapter;
	/**
	 * Shared with mamlvAdapter, so adding to this list and calling notifyDataSetChanged updates
	 * the on-screen list; holds the display text of each entry saved through add more, and
	 * survives recreation through onSaveInstanceState.
	 */
	private ArrayList<String> addMoreContentList = new ArrayList<>();
	private MenuItem addMoremenu;
	/**
	 * isAddMoreClick tells finishAndSetResult whether to stay open after a save; hasAddMore
	 * records that at least one add-more save happened, which backToFinish reads when leaving an
	 * edited report.
	 */
	private Boolean isAddMoreClick = false, hasAddMore = false;
	private String LOCAL_LANGUAGE = Utility.getCurrentAppLanguage();
	private static final String USA_LANGUAGE_END = "en";
	/**
	 * Set in buildLayout when the app language contains "zh"; chooses whether the max-amount
	 * toasts name the unit in Chinese ("20盎司") or English ("20oz").
	 */
	private boolean currentLanguageIsCn = false;

	@Override
	protected int getlayoutResId() {
		return R.layout.activity_report_foodinfant;
	}

	@Override
	protected void buildLayout() {

		bottleLayout = findViewById(R.id.dialog_bottle_layout);
		bottleLayout.setVisibility(View.VISIBLE);
		mealLayout = findViewById(R.id.dialog_meal_layout);
		mealLayout.setVisibility(View.GONE);

		bottleRadioButton = (RadioButton) findViewById(R.id.food_bottle_radiobutton);
		mealRadioButton = (RadioButton) findViewById(R.id.food_meal_radiobutton);
		mealRadioGroup = (RadioGroup) findViewById(R.id.meal_radiogroup);
		mealRadioGroup.setOnCheckedChangeListener(FoodInfantActivity.this);
		meal_radiobutton_all = (RadioButton) findViewById(R.id.meal_radiobutton_all);
		meal_radiobutton_some = (RadioButton) findViewById(R.id.meal_radiobutton_some);
		meal_radiobutton_most = (RadioButton) findViewById(R.id.meal_radiobutton_most);
		meal_radiobutton_refuesed = (RadioButton) findViewById(R.id.meal_radiobutton_refuesed);
		bottleTimePicker = (TimePicker) findViewById(R.id.meal_dialog_bottle_timepicker);
		mealTimePicker = (TimePicker) findViewById(R.id.meal_dialog_meal_timepicker);
		foodBottleEdit = (EditText) findViewById(R.id.food_bottle_edittext);
		foodBottleEdit.addTextChangedListener(tw);

		meal_dialog_meal_et = (EditText) findViewById(R.id.meal_dialog_meal_et);
		bottle_radio_breastmilk = (RadioButton) findViewById(R.id.bottle_radio_breastmilk);
		bottle_radio_formula = (RadioButton) findViewById(R.id.bottle_radio_formula);
		bottle_radio_milk = (RadioButton) findViewById(R.id.bottle_radio_milk);
		bottle_radio_juice = (RadioButton) findViewById(R.id.bottle_radio_juice);
		bottle_radio_water = (RadioButton) findViewById(R.id.bottle_radio_water);

		addMoreList = (MyListView) findViewById(R.id.meal_dialog_meal_addmore_list);
		mamlvAdapter = new MealAddMoreListViewAdapter(this,addMoreContentList) ;
		addMoreList.setAdapter(mamlvAdapter);

		voiceBtn = (VoiceToTextImageView) findViewById(R.id.voice);
		voiceBtn.init(this, meal_dialog_meal_et);
		voiceBtn.setVisibility(View.GONE);
		spinner = (Spinner) findViewById(R.id.food_unit);

		String[] test;
		int cn_selectorsId;
		// Four unit arrays are possible, chosen by app language (zh or not) and
		// PropertyUtil.isCn(); the watcher and initBottleProps compare the spinner text against
		// both the English and Chinese unit names, so either array works with them.
		if (Utility.getCurrentAppLanguage().contains("zh")){
			cn_selectorsId = PropertyUtil.isCn() ? R.array.units_cn_zh : R.array.units_us_zh;
			currentLanguageIsCn = true;
		} else {
			cn_selectorsId = PropertyUtil.isCn() ? R.array.units_cn_us : R.array.units;
			currentLanguageIsCn =false;
		}
		test = getResources().getStringArray(cn_selectorsId);

		ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, test);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// isFirst starts false, so the first selection callback leaves the amount alone;
				// every later unit change clears it, because a number typed for one unit would be
				// misread under the other (for example 200 is fine in ml but over the oz cap).
				if(isFirst)
					foodBottleEdit.setText("");  //切换单位时清空文本框内的值
				isFirst = true;				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		RoomBean roomBean = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
		ArrayList<StageBean> stages = GlobalApplication.getInstance().getAccountBean().getGroup_stages();
		String id = roomBean.getStage();

		String stageName="";
		boolean isSmallerthan3 = false;
		// Finds the name of the stage whose id equals the room's stage, ignoring case; if several
		// match, the last one wins, and if none match stageName stays empty, isSmallerthan3 stays
		// false and only the meal form is offered.
		for (StageBean stageBean : stages) {
			if (id.equalsIgnoreCase(stageBean.getId()))
				stageName=stageBean.getName();
		}
		
		if (!TextUtils.isEmpty(stageName)) {
			// Only the first character is checked: a stage name starting "3" gives 3 < 4 and keeps
			// the bottle option, "5" does not, "M" keeps it and any other letter does not.
			String first = stageName.substring(0, 1);
			//判断首字符是否是数字，是的话与4做比较，不是的话看是否为字母M
			if(isNumeric(first)){
				Integer value = Integer.parseInt(first);
				if(value<4)
					isSmallerthan3 = true;
			}else{
				if(first.equalsIgnoreCase("M"))
					isSmallerthan3 = true;
			}
		}

		if (!isSmallerthan3) {
			// The bottle button is hidden and the meal layout shown directly through checked2Meal
			// rather than relying on the radio listener.
			mealRadioButton.setChecked(true);
			bottleRadioButton.setVisibility(View.GONE);
			checked2Meal();
		}else{
			bottleRadioButton.setChecked(true);
			mealRadioButton.setChecked(false);
		}
	}
	
	/**
	 * 是否是数字
	 */
public boolean isNumeric(String str){
        
                // Returns true only when every character is a digit, so "12" is true and "1.5" is
                // false; an empty string also returns true, which is why getPortion and isZero
                // check for empty before calling it.
                for(int i=0;i<str.length();i++){
        	System.out.println(str.charAt(i));
        	if(!Character.isDigit(str.charAt(i))){
        		return false;
                        }
                        }
                return true;
                }
	TextWatcher tw = new TextWatcher() {

		String old = "";

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Turns a leading dot into "0." (".5" becomes "0.5") and moves the cursor to the end;
			// setText re-enters this watcher, so returning here stops the rest of this pass on
			// stale text.
			if (s.toString().startsWith(".")) {
				foodBottleEdit.setText("0" + s.toString());
				foodBottleEdit.setSelection(("0" + s.toString()).length());
				return;
			}
			// Keeps at most one digit after the dot: "2.35" has length 4 and its dot at index 1, 4
			// - 1 = 3 > 2, so the text is cut to indexOf(".") + 2 = 3 characters, "2.3".
			if (s.toString().contains(".") && s.toString().length() - s.toString().lastIndexOf(".") > 2) {
				CharSequence temp = s.toString().subSequence(0, s.toString().indexOf(".") + 2);
				foodBottleEdit.setText(temp);
				foodBottleEdit.setSelection(temp.length());
				return;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			old = foodBottleEdit.getText().toString();
		}

		//限制最大量
		@Override
		public void afterTextChanged(Editable s) {
			String newText = String.valueOf(s);
			try {
				// The unit is read from the spinner's displayed text in either language; splitting
				// on the unit drops any typed suffix, and a value over 20 oz (or 500 ml) is
				// replaced by the cap with a toast, e.g. "25" in oz becomes "20". Parse failures,
				// such as a lone "-", are logged and the text is left as typed.
				if ("oz".equals(spinner.getSelectedItem().toString()) || "盎司".equals(spinner.getSelectedItem().toString())) {
					String[] shuLiang = newText.split("oz");
					if (!shuLiang[0].trim().equals("")) {
						if (Float.valueOf(shuLiang[0]) > 20) {
							String unit = currentLanguageIsCn ? "20盎司" : "20oz";
							ToastShowHelper.showToast(GlobalApplication.getInstance().getString(R.string.toast_max_PortationWarn,unit), true, false);
							foodBottleEdit.setText("20");
							foodBottleEdit.setSelection(foodBottleEdit.getText().length());
						}
					}
				} else if ("ml".equals(spinner.getSelectedItem().toString()) || "毫升".equals(spinner.getSelectedItem().toString())) {
					String[] shuLiang = newText.split("ml");
					if (!shuLiang[0].trim().equals("")) {
						if (Float.valueOf(shuLiang[0]) > 500) {
							String unit = currentLanguageIsCn ? "500毫升" : "500ml";
							ToastShowHelper.showToast(GlobalApplication.getInstance().getString(R.string.toast_max_PortationWarn,unit), true, false);
							foodBottleEdit.setText("500");
							foodBottleEdit.setSelection(foodBottleEdit.getText().length());
						}
					}
				}
			} catch (Exception e) {
				LogUtil.d(e);
			}
		}
	};


	/**
	 * 根据选中的按钮切换奶瓶/餐食布局
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Shows the bottle or meal layout according to the newly checked button id and refreshes
		// the add-more menu item through checked2Bottle or checked2Meal.
		switch (checkedId) {
		case R.id.food_meal_radiobutton:
			checked2Meal();
			break;

		case R.id.food_bottle_radiobutton:
			checked2Bottle();
			break;
		default:
			break;
		}
	}

	/**
	 * Read by the spinner listener; starts false so the first unit selection does not clear the
	 * amount.
	 */
	boolean isFirst;
	
	private void checked2Bottle() {
		// The meal picker loses focus before its layout is hidden, then the add-more item is
		// re-evaluated because it depends on which layout is visible.
		mealTimePicker.clearFocus();
		bottleLayout.setVisibility(View.VISIBLE);
		mealLayout.setVisibility(View.GONE);
		switchAddMoreMenuVisible();
	}
	private void checked2Meal() {
		bottleTimePicker.clearFocus();
		bottleLayout.setVisibility(View.GONE);
		mealLayout.setVisibility(View.VISIBLE);
		switchAddMoreMenuVisible();
	}

	@Override
	protected void buildActionBar() {
		ActionBarUtil.configFood(this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The keys written here are the ones initData reads back when the activity is recreated.
		outState.putStringArrayList("addMoreContentList", addMoreContentList);
		outState.putBoolean("isAddMoreClick", isAddMoreClick);
		outState.putBoolean("hasAddMore", hasAddMore);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
		if(savedInstanceState != null) {
			ArrayList<String> stringArrayList = savedInstanceState.getStringArrayList("addMoreContentList");
			if(stringArrayList != null) {
				addMoreContentList.clear();
				addMoreContentList.addAll(stringArrayList);
				// The list is shown only when it holds at least one restored entry, matching the
				// rule used after each add-more save.
				addMoreList.setVisibility(addMoreContentList.size() > 0 ? View.VISIBLE : View.GONE);
				mamlvAdapter.notifyDataSetChanged();
			}
			
			isAddMoreClick = savedInstanceState.getBoolean("isAddMoreClick");
			hasAddMore = savedInstanceState.getBoolean("hasAddMore");
		}
		
		// Only on first creation while editing an existing report: the radio group is hidden so
		// the report type cannot change, and the form is filled for the stored type. After
		// recreation the views keep their own state, so this is skipped.
		if(savedInstanceState == null && (responseBean != null) && getIsUpdate()) {
			mealRadioGroup.setVisibility(View.GONE);
			NoteType type = responseBean.getType();
			if (type.equals(NoteType.Bottle)) {
				initBottle();
			} else if (type.equals(NoteType.Meal)) {
				initMeal();
			}
		}
	}

	private void initBottle() {
		bottleRadioButton.setChecked(true);
		mealLayout.setVisibility(View.GONE);
		initTime("Bottle");
		initBottleProps();
	}

	private void initMeal() {
		mealRadioButton.setChecked(true);
		bottleLayout.setVisibility(View.GONE);
		initTime("Meal");
		initMealProps();
	}
	
	private void initTime(String type) {
		// If the stored from_date yields no hour and minute (null), the picker keeps its current
		// time.
		int[] hourAndMin = DateAndTimeUtility.getHourAndMin(responseBean.getFrom_date());
		if (hourAndMin != null) {
			if (type.equals("Bottle")) {
				bottleTimePicker.setCurrentHour(hourAndMin[0]);
				bottleTimePicker.setCurrentMinute(hourAndMin[1]);
			} else if (type.equals("Meal")) {
				mealTimePicker.setCurrentHour(hourAndMin[0]);
				mealTimePicker.setCurrentMinute(hourAndMin[1]);
			}
		}
	}
	
	private void initBottleProps() {
		String portion = "", bottletype = "";
		ArrayList<PropBean> props = responseBean.getProps();
		// Each matching key overwrites the previous one, so the last "portion" and "bottletype"
		// props win; a report without them keeps the empty defaults.
		for (PropBean propBean : props) {
			String key = propBean.getMeta_key();
			String value = propBean.getMeta_value();
			if (key.equals("portion")) portion = value;
			else if (key.equals("bottletype")) bottletype = value;
		}
		// Picks the spinner entry from the stored unit suffix without animation: when isCn only ml
		// sets index 0, otherwise oz sets index 0 and ml index 1. Passing false also avoids
		// triggering the same clearing behaviour a user change would cause.
		if (PropertyUtil.isCn()) {
			if (portion.endsWith("ml") || portion.endsWith("毫升")) {
				spinner.setSelection(0,false);
			}
		}else {
			if (portion.endsWith("oz") || portion.endsWith("盎司")) {
				spinner.setSelection(0,false);
			} else if (portion.endsWith("ml") || portion.endsWith("毫升")) {
				spinner.setSelection(1,false);
			}
		}
			
		
		
		if (portion != null) {
			// The amount is the text before the unit, e.g. "120 ml" split on "ml" gives "120 ",
			// trimmed to "120". An amount over the cap only triggers a warning here, but setText
			// then runs the watcher above, which applies the same cap for the selected unit.
			if (portion.endsWith("oz") || portion.endsWith("盎司")) {
				String[] sours = new String[]{};
				if(portion.endsWith("盎司")){
					sours = portion.split("盎司");
				}else if(portion.endsWith("oz")){
					sours = portion.split("oz");
				}else{
					sours[0] ="";
				}
			   if (!sours[0].trim().equals("")) {
			      if (Float.valueOf(sours[0]) > 20) {
					  String unit = currentLanguageIsCn ? "20盎司" : "20oz";
					  ToastShowHelper.showToast(GlobalApplication.getInstance().getString(R.string.toast_max_PortationWarn,unit), true, false);
				   }
			   }
			   foodBottleEdit.setText(sours[0].trim());
		   }
			
			else if (portion.endsWith("ml") || portion.endsWith("毫升")) {
				String[] sours = new String[]{};
				if(portion.endsWith("毫升")){
					sours = portion.split("毫升");
				}else if(portion.endsWith("ml")){
					sours = portion.split("ml");
				}else{
					sours[0] ="";
				}
				if (!sours[0].trim().equals("")) {
					if (Float.valueOf(sours[0]) > 500) {
						String unit = currentLanguageIsCn ? "500毫升" : "500ml";
						ToastShowHelper.showToast(GlobalApplication.getInstance().getString(R.string.toast_max_PortationWarn,unit), true, false);
					}
				}
				foodBottleEdit.setText(sours[0].trim());
			}
		}
		// A bottletype that matches none of these labels leaves every drink button unchecked.
		switch (bottletype) {
		case "breast milk":
			bottle_radio_breastmilk.setChecked(true);
			break;
		case "formula":
			bottle_radio_formula.setChecked(true);
			break;
		case "water":
			bottle_radio_water.setChecked(true);
			break;
		case "milk":
			bottle_radio_milk.setChecked(true);
			break;
		case "juice":
			bottle_radio_juice.setChecked(true);
			break;
		}
	}
	
	private void initMealProps() {
		String payLoad = responseBean.getPayload();
		meal_dialog_meal_et.setText(payLoad);
		ArrayList<PropBean> props = responseBean.getProps();
		String portion = "";
		for (PropBean propBean : props) {
			String key = propBean.getMeta_key();
			String value = propBean.getMeta_value();
			if (key.equals("portion")) portion = value;
		}
		// Both "none" and "refused" check the refused button; getMealProps writes "none", so
		// either stored value reopens with the same selection.
		switch (portion) {
		case "all":
			meal_radiobutton_all.setChecked(true);
			break;
		case "some":
			meal_radiobutton_some.setChecked(true);
			break;
		case "most":
			meal_radiobutton_most.setChecked(true);
			break;
		case "none":
			meal_radiobutton_refuesed.setChecked(true);
			break;
		case "refused":
			meal_radiobutton_refuesed.setChecked(true);
			break;

		}
	}


	@Override
	protected void getToBeAddData() {
		NoteType type;
		String bottleTime;
		// Builds a fresh ReportBean with from and to set to the same picker time; a bottle report
		// has no payload, while a meal report takes the text field as payload. commentAdd then
		// runs with this bean.
		if (bottleRadioButton.isChecked()) { // bottle
			type = NoteType.Bottle;
			bottleTime = getBottleTime();
			responseBean = new ReportBean(type,null, getCreateTime(),bottleTime, bottleTime, getBottleProps());
		} else { // meal			
			type = NoteType.Meal;
			String mealTime = getMealTime();
			responseBean = new ReportBean(type,getMealPayLoad(), getCreateTime(), mealTime, mealTime, getMealProps());
		}
		super.commentAdd();
	}
	
	@Override
	protected void getToBeUpdateData() {
		// Unlike getToBeAddData, this edits the loaded responseBean in place so fields not set
		// here are kept, then calls commentUpdate.
		if (bottleRadioButton.isChecked()) { // bottle
			String bottleTime = getBottleTime();
			responseBean.setProps(getBottleProps());
			responseBean.setFrom_date(bottleTime);
			responseBean.setTo_date(bottleTime);
		} else { // meal			
			String mealTime = getMealTime();
			responseBean.setPayload(getMealPayLoad());
			responseBean.setProps(getMealProps());
			responseBean.setFrom_date(mealTime);
			responseBean.setTo_date(mealTime);
		}
		commentUpdate();
	}

	@Override
	protected void finishAndSetResult(boolean isSaveSuccess, boolean isUpdate) {
		// After an add-more save the screen stays open: the meal text is cleared, the saved
		// report's display text is appended to the list, and responseBean is set to null so the
		// next submit builds a new report. Other meal fields, such as the portion choice, keep
		// their values.
		if (!isAddMoreClick) {
			super.finishAndSetResult(isSaveSuccess, isUpdate);
		} else {
			meal_dialog_meal_et.setText("");
			if (responseBean != null) {
				addMoreContentList.add(DisplayContentParser.getPayLoad(responseBean));
				addMoreList.setVisibility(addMoreContentList.size() > 0 ? View.VISIBLE : View.GONE);
				mamlvAdapter.notifyDataSetChanged();
				responseBean = null;
			}
		}
	}
	
	private String getPortion() {
	// 最后一位为点的数据时给予截取
		String value_test = "";
		
		// A trailing dot is dropped, so "12." becomes "12". Digit-only text is formatted as an int
		// ("12 ml") and other text as a float ("1.5 oz", or "2.0 oz" for "2.0"). Empty text
		// returns only the unit with its leading space.
		if((foodBottleEdit.getText().toString().trim()).endsWith("."))
			value_test = (foodBottleEdit.getText().toString().trim()).substring(0, ((foodBottleEdit.getText().toString().trim()).length())-1);
		else
			value_test = (foodBottleEdit.getText().toString().trim());
	    String unit = " " + spinner.getSelectedItem().toString();

        if (!TextUtils.isEmpty(value_test)) {
            if(isNumeric(value_test))
              return Integer.parseInt(value_test) + unit;
           else {
              return Float.parseFloat(value_test) + unit;
           }
		}		
		return unit;
	}

	/**
	 * The result is the report's date (today's for a new one), a space, the picker's hour and
	 * minute joined by ":", then ":00.000".
	 */
	private String getBottleTime() {
		StringBuilder time = new StringBuilder();
		String fix = ":00.000";
		time.append(getReportDate());
		
		int hour = bottleTimePicker.getCurrentHour();
		String hourStr = DateAndTimeUtility.changeSingleToDouble(hour);
		time.append(hourStr).append(":");
		int min = bottleTimePicker.getCurrentMinute();
		String minStr = DateAndTimeUtility.changeSingleToDouble(min);
		time.append(minStr);
		time.append(fix);
		return time.toString();
	}

	private ArrayList<PropBean> getBottleProps() {
		String bottle_type = "";
		// The first checked drink button in this order decides the type; with none checked the
		// type is an empty string. The returned list holds portion first, then bottletype.
		if (bottle_radio_breastmilk.isChecked()) bottle_type = "breast milk";
		else if (bottle_radio_formula.isChecked()) bottle_type = "formula";
		else if (bottle_radio_water.isChecked()) bottle_type = "water";
		else if (bottle_radio_milk.isChecked()) bottle_type = "milk";
		else if (bottle_radio_juice.isChecked()) bottle_type = "juice";
		ArrayList<PropBean> beans = new ArrayList<PropBean>();
		PropBean portion = new PropBean("portion", getPortion());
		PropBean bottletype = new PropBean("bottletype", bottle_type);
		beans.add(portion);
		beans.add(bottletype);
		return beans;
	}

	private String getMealPayLoad() {
		return meal_dialog_meal_et.getText().toString();
	}

	private String getMealTime() {
		// Builds the same date-plus-time string as getBottleTime, but reads the hour and minute
		// from the meal picker.
		StringBuilder time = new StringBuilder();
		String fix = ":00.000";
		time.append(getReportDate());
		
		int hour = mealTimePicker.getCurrentHour();
		String hourStr = DateAndTimeUtility.changeSingleToDouble(hour);
		time.append(hourStr).append(":");
		int min = mealTimePicker.getCurrentMinute();
		String minStr = DateAndTimeUtility.changeSingleToDouble(min);
		time.append(minStr);
		time.append(fix);
		return time.toString();
	}

	private ArrayList<PropBean> getMealProps() {
		String type = "";
		// The refused button is saved as "none"; with nothing checked the portion is an empty
		// string.
		if (meal_radiobutton_all.isChecked()) type = "all";
		else if (meal_radiobutton_some.isChecked()) type = "some";
		else if (meal_radiobutton_most.isChecked()) type = "most";
		else if (meal_radiobutton_refuesed.isChecked()) type = "none";
		ArrayList<PropBean> beans = new ArrayList<PropBean>();
		PropBean props = new PropBean("portion", type);
		beans.add(props);
		return beans;
	}

	@Override
	protected boolean isCouldSubmit() {
		// Checks run in order and stop at the first failure: no children, an amount that parses to
		// zero, then an empty text field for whichever layout is checked. isZero reads the bottle
		// field even for a meal, but an empty field counts as not zero, so meals pass that check.
		if (getChildrenList().size() == 0) {
			ToastShowHelper.showToast(R.string.toast_addKids, true, false);
			return false;
		}

		if (isZero()) {
			ToastShowHelper.showToast(R.string.toast_min_PortationWarn, true, false);
			return false;
		}

		if (mealRadioButton.isChecked()) {
			if (!Utility.checkEdittextIsNotEmpty(FoodInfantActivity.this, meal_dialog_meal_et)) {
				return false;
			}
		}
		if (bottleRadioButton.isChecked()) {
			if (!Utility.checkEdittextIsNotEmpty(FoodInfantActivity.this, foodBottleEdit)) {
				return false;
			}
		} return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.food, menu);
		addMoremenu = menu.findItem(R.id.menu_addmore);
		switchAddMoreMenuVisible();
		return true;
	}
	
	private void switchAddMoreMenuVisible() {
		// onCreateOptionsMenu can run after buildLayout has already switched layouts, so this
		// returns early until the menu item exists.
		if (addMoremenu == null) return;
		// Add more is hidden while editing, when the meal layout is hidden, or when the bottle
		// option is selectable and checked; under PropertyUtil.isCn() it is always hidden.
		if (getIsUpdate() || (mealLayout.getVisibility() == View.GONE) || ((mealRadioGroup.getVisibility() == View.VISIBLE) && bottleRadioButton.isChecked())) {
			addMoremenu.setVisible(false);
		} else {
			addMoremenu.setVisible(true);
		}
		if (PropertyUtil.isCn()){
			addMoremenu.setVisible(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_addmore:
			// Add more and submit both go through onSubmitClick; only isAddMoreClick differs, and
			// it decides in finishAndSetResult whether the screen closes or stays open for the
			// next entry.
			isAddMoreClick = true;
			hasAddMore = true;
			onSubmitClick();
			break;
		case R.id.menu_submit:
			isAddMoreClick = false;
			onSubmitClick();
			break;
		case android.R.id.home:
			super.backToFinish();
			break;
		}
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the voice button, which buildLayout bound to the meal text field.
		voiceBtn.perforemActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected boolean shouldShowExitWarn() {
		return false;
	}
	
	@Override
	protected void backToFinish() {
		// When editing a report that is not a draft, back closes without the base class's
		// handling; if any add-more save happened, it reports success through the base
		// finishAndSetResult, otherwise it simply finishes.
		if (getIsUpdate() && !oldReportBean.getIsDraft()) {
			if (hasAddMore) {
				super.finishAndSetResult(true, getIsUpdate());
			} else {
				finish();
			}			
		} else {
			super.backToFinish();
		}
	}

	/**
	 * Uses the same trailing-dot trim as getPortion, so "0", "0." and "0.0" all count as zero;
	 * empty text returns false.
	 */
	private boolean isZero() {

		String value_test = "";

			// 最后一位为点的数据时给予截取
			if((foodBottleEdit.getText().toString().trim()).endsWith("."))
				value_test = (foodBottleEdit.getText().toString().trim()).substring(0, ((foodBottleEdit.getText().toString().trim()).length())-1);
			else
				value_test = foodBottleEdit.getText().toString().trim();

           if (!TextUtils.isEmpty(value_test)) {
                   if(isNumeric(value_test))
                        {
                          Integer str = Integer.parseInt(value_test);
                          if (str == 0)
					               return true;
                         }
                   else
                        {
                         Float str = Float.parseFloat(value_test);
                      if (str == 0)
                         return true;
                       }
                 }

		return false;
	}

	private int checkChildGrade() {
		return 2;
	}
}
