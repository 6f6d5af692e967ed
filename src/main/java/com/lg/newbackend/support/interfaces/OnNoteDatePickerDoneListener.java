package com.lg.newbackend.support.interfaces;

/**
 * Callback when user clicks Done in the note date picker
 */

public interface OnNoteDatePickerDoneListener {
    /**
     * Gets two strings: the value to store and the text for the time view.
     */
    void onDone(String dateTimeStr, String showTimeTv);
}
