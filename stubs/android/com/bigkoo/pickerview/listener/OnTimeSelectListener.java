package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView 4.x's OnTimeSelectListener: gets the date a TimePickerView hands
 * back from returnData(), with the view given to show(View), or null.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
