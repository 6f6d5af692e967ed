/*
 * Callback that receives a dialog's chosen date as one string.
 */
package com.lg.newbackend.support.interfaces;

public interface OnEditChildDatePickerDoneListener {
    void dialogDoneClick(String date);
}
