package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

/**
 * Stand-in for LFilePicker's LFilePicker: picks files through the system's document picker, by way
 * of LFilePickerActivity, which hands their local paths back to the caller's onActivityResult in
 * the "paths" extra. The picker opens at the start path where the system allows it.
 */
public class LFilePicker {

    private Activity mActivity;
    private int mRequestCode;
    private String mStartPath;

    public LFilePicker withActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
        return this;
    }

    public LFilePicker withStartPath(String startPath) {
        this.mStartPath = startPath;
        return this;
    }

    /** Whether files above the size filter are shown; no size filter is set, so every file shows. */
    public LFilePicker withIsGreater(boolean isGreater) {
        return this;
    }

    public void start() {
        Intent intent = new Intent(mActivity, LFilePickerActivity.class);
        intent.putExtra(LFilePickerActivity.KEY_START_PATH, mStartPath);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
