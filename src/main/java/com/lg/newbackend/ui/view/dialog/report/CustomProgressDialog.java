/*
 * Spinner-style progress dialog with a custom layout and a default loading message. It cannot be
 * cancelled the usual way, yet the back key still closes it while it is showing. setAttr changes
 * the message by resource ID or text.
 */
package com.lg.newbackend.ui.view.dialog.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;

public class CustomProgressDialog extends ProgressDialog {
	private TextView msgTV;

	public CustomProgressDialog(Context context) {
		super(context);
		createAndInitDialog(context, R.layout.progress_diaolg_layout);
		// With cancelable false, back presses do not cancel; onKeyDown below closes it by
		// dismissing instead, so cancel listeners do not run.
		this.setCancelable(false);
		this.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	protected void createAndInitDialog(Context context, int layout) {
		LinearLayout lay = (LinearLayout) LayoutInflater.from(context).inflate(
				layout, null);
		this.setView(lay);
		msgTV = (TextView) lay.findViewById(R.id.pb_msg);
        // The default message comes from the application context, so it is set even before any
        // setAttr call.
        setMessage(GlobalApplication.getInstance().getString(R.string.progressdialog_loading));
	}

	public void setAttr(int stringID) {
		setAttr(getContext().getString(stringID));
	}

    /**
     * set message
     * @param attr
     */
	public void setAttr(String attr) {
		// Null or empty text is ignored and the current message stays.
		if (TextUtils.isEmpty(attr)) {
			return;
		}
		this.setMessage(attr);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode ==KeyEvent.KEYCODE_BACK
                && this.isShowing()){
            this.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
