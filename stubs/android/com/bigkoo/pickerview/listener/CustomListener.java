package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView 4.x's CustomListener: gets the custom layout of a TimePickerView
 * once it is inflated, to wire its buttons.
 */
public interface CustomListener {

    void customLayout(View v);
}
