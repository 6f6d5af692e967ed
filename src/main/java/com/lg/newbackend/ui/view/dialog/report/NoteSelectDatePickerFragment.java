/*
 * Lets the user choose a start and end date as eight-digit yyyyMMdd strings, or tick an "all"
 * checkbox, and passes the choice to an OnNoteDatePickerDoneListener. The dates come from the
 * constructor or from saved state. loadAndInit copies them into the two pickers, and doneListener
 * reads the pickers back, checks the order and calls onDone. The listener is not kept across
 * recreation, so getNdpdListener falls back to the notes fragment of the hosting HomeActivity.
 */
package com.lg.newbackend.ui.view.dialog.report;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;

import com.lg.newbackend.R;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.interfaces.OnNoteDatePickerDoneListener;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.view.dialog.dialogFragment.CustomUIDialogFragment;
import com.lg.newbackend.ui.view.notes.Fragment_Notes;
import com.lg.newbackend.ui.view.sign.HomeActivity;

public class NoteSelectDatePickerFragment extends CustomUIDialogFragment implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Held as yyyyMMdd strings; toDate becomes null when the "all" box is confirmed.
	 */
	private String fromDate;
	private String toDate;
	private String alias;
	private DatePicker fromDP;
	private DatePicker toDP;
	private OnNoteDatePickerDoneListener ndpdListener;
	private CheckBox cb;
	
	
	
	/**
	 * Only the strings are saved; the listener and views are not, which is why getNdpdListener can
	 * rebuild the listener later.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fromDate", fromDate);
		outState.putString("toDate", toDate);
		outState.putString("alias",alias);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Restoring before super.onCreateDialog puts the saved dates in the fields before the base
		// dialog is built.
		if (null != savedInstanceState) {
			fromDate = savedInstanceState.getString("fromDate");
			toDate = savedInstanceState.getString("toDate");
			alias=savedInstanceState.getString("alias");
		}
		return super.onCreateDialog(savedInstanceState);
	}

	public NoteSelectDatePickerFragment() {

	};

	/**
	 * A fragment recreated by the system goes through the no-argument constructor instead, so it
	 * starts without this listener.
	 */
	@SuppressLint("ValidFragment")
	public NoteSelectDatePickerFragment(OnNoteDatePickerDoneListener listener, String fromDate,
			String toDate) {
		this.fromDate = fromDate;
		this.ndpdListener = listener;
		this.toDate = toDate;
	}

	@Override
	protected void loadAndInit() {
		if (null != fromDate && fromDate.length() == 8) {
			int year = Integer.parseInt(fromDate.substring(0, 4));
			int month = Integer.parseInt(fromDate.substring(4, 6)) - 1;
			int day = Integer.parseInt(fromDate.substring(6, 8));
			fromDP.init(year, month, day, null);
		}

		if (null != toDate && toDate.length() == 8) {
			int year = Integer.parseInt(toDate.substring(0, 4));
			int month = Integer.parseInt(toDate.substring(4, 6)) - 1;
			int day = Integer.parseInt(toDate.substring(6, 8));
			toDP.init(year, month, day, null);
		}

	}

	@Override
	protected int getContentViewResId() {
		return R.layout.dialog_note_select_date;
	}

	@Override
	protected void buildLayout(View contentView) {
		fromDP = (DatePicker) contentView.findViewById(R.id.nap_from_dialog_datepicker);
		toDP = (DatePicker) contentView.findViewById(R.id.dialog_note_datepicker_to_datepicker);
		fromDP.setCalendarViewShown(false);
		toDP.setCalendarViewShown(false);
		cb=(CheckBox) contentView.findViewById(R.id.dialog_note_datepicker_all);
		cb.setOnCheckedChangeListener(this);
	}

	@Override
	protected String getTitle() {
		return getString(R.string.dialog_title_selectDate);
	}

	@Override
	protected void doneListener(DialogInterface dialog) {
		
		// With "all" ticked the pickers are ignored and the range is a fixed start with a null
		// end.
		if(cb.isChecked()){
			
			fromDate="20130101";
			toDate=null;
			
			getNdpdListener().onDone(fromDate, toDate);
			dismissDialog(dialog);
			
		}else{
			
			// The zero-based picker month is moved back to one-based before the parts are joined
			// into the yyyyMMdd string.
			fromDate = fromDP.getYear() 
	                + DateAndTimeUtility.changeSingleToDouble(fromDP.getMonth() + 1) 
	                + DateAndTimeUtility.changeSingleToDouble(fromDP.getDayOfMonth());
			toDate = toDP.getYear()  
	                + DateAndTimeUtility.changeSingleToDouble(toDP.getMonth()+ 1) 
	                + DateAndTimeUtility.changeSingleToDouble(toDP.getDayOfMonth());
			// check date
			if (Integer.parseInt(fromDate) <= Integer.parseInt(toDate)) {
				getNdpdListener().onDone(fromDate, toDate);
				dismissDialog(dialog);
			} else {
				ToastShowHelper.showToast(R.string.toast_invalidEndingTime,
						true, false);
				notCloseDialog(dialog);
			}
			
		}

		
	}

	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         // Ticking the box moves both pickers to the fixed start through today through
         // loadAndInit. Unticking changes nothing.
         if(isChecked&&buttonView.getId()==R.id.dialog_note_datepicker_all){
        	 
        	 fromDate=String.valueOf(20130101);
        	 toDate=DateAndTimeUtility.getLocalDate("yyyyMMdd");
        	 loadAndInit();
         }
	}
	
	
	public OnNoteDatePickerDoneListener getNdpdListener() {
		// The cast assumes the host is a HomeActivity. The method still returns null if there is
		// no activity or no notes fragment.
		if (ndpdListener == null) {
			HomeActivity activity = (HomeActivity) getActivity();
			if(null!=activity){
				
				Fragment_Notes fragment= activity.getNoteFreagment();
				if(null!=fragment){	
					ndpdListener=fragment;
				}
			}
		}
		return ndpdListener;
	}

}
