/*
 * Shows a fixed sign-up warning message in the base dialog layout, with the standard title and an
 * "enter code" positive button that adds no action of its own.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lg.newbackend.R;

public class SignUpWarnFragment extends CustomUIDialogFragment {

	TextView msg_tv;

	@Override
	protected int getContentViewResId() {
		return R.layout.dialog_msg;
	}

	@Override
	protected void buildLayout(View contentView) {
		msg_tv = (TextView) contentView.findViewById(R.id.dialog_msg_textview);
		msg_tv.setText(R.string.layout_signup_warn);
	}

	@Override
	protected String getTitle() {
		return getString(R.string.dialog_title_signup);
	}

	@Override
	protected void doneListener(DialogInterface dialog) {

	}

	@Override
	protected int getPositiveResId() {
		return R.string.dialog_button_enterCode;
	}

	@Override
	protected boolean isUseCustomTitle() {
		return false;
	}
}
