/*
 * Shows a queue of push messages in a non-cancelable dialog: the first payload, a count of the
 * remaining ones, and a "next" button only when more than one is present. The caller supplies the
 * title and a list with at least one message in the arguments. Button presses go to a DoneListener
 * as DialogInterface button codes. Confirm also closes the dialog, but next leaves it open, so the
 * caller can use setNumber or getAlertDialog to advance the content.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.pushmessage.PushMessageBean;
import com.lg.newbackend.ui.view.widget.PushMessageAlertDialog;

import java.util.ArrayList;

public class ShowPushMessageFragment extends DialogFragment {

	public static final String TITLE = "title";
	public static final String TEXT = "contentText";
	protected AlertDialog alertDialog;
	private String title = "";
	ArrayList<PushMessageBean> pushMessageBeenList;
	PushMessageAlertDialog dialog;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		title = getArguments().getString(TITLE);
		pushMessageBeenList = (ArrayList) getArguments()
				.getSerializable(TEXT);

		ClickListener clickListener = new ClickListener();
		dialog = new PushMessageAlertDialog(getActivity());
		dialog.setTitle(title);
		dialog.setMessage(pushMessageBeenList.get(0).getPayload());
		dialog.setPositiveButton(
				getActivity().getString(R.string.push_message_dialog_confirm),
				clickListener);
		// The number shown counts the messages after the first one; a list of 3 shows 2.
		dialog.setNumber(pushMessageBeenList.size() - 1);
		if (pushMessageBeenList.size() > 1) {
			dialog.setNegativeButton(
					getActivity().getString(R.string.push_message_dialog_next),
					clickListener);
			dialog.isShowNegativeButton(true);
		} else {
			dialog.isShowNegativeButton(false);
		}
		this.setCancelable(false);
		alertDialog = dialog.getAd();
		return dialog.getAd();
	}

	/**
	 * Calls into the dialog built in onCreateDialog, so it is valid only after that has run.
	 */
	public void setNumber(int number) {
		dialog.setNumber(number);
	}

	public void setListener(DoneListener listener) {
		this.listener = listener;
	}

	public interface DoneListener {
		void done(int current);
	}

	private DoneListener listener;

	public PushMessageAlertDialog getAlertDialog() {
		return dialog;
	}

	class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.positive_button:
				if (listener != null) {
					listener.done(DialogInterface.BUTTON_POSITIVE);
				}
				// Only the confirm button dismisses; the next button keeps the dialog showing.
				dismiss();
				break;
			case R.id.negative_button:
				if (listener != null) {
					listener.done(DialogInterface.BUTTON_NEGATIVE);
				}
				break;
			}

		}
	}
}
