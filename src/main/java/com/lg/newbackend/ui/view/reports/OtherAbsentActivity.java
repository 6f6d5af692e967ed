/*
 * Free-text "other absence" report screen: a note field with a visible voice button. When an
 * existing report is opened fresh, its note is refilled. An update stores the trimmed text, and
 * submitting requires at least one child and a non-empty trimmed note.
 */
package com.lg.newbackend.ui.view.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.lg.newbackend.R;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.ui.view.widget.VoiceToTextImageView;

public class OtherAbsentActivity extends AbstractReportActivity {

	private VoiceToTextImageView voiceBtn;
	private EditText absent_other_edittext;

	@Override
	protected void buildLayout() {
		absent_other_edittext = (EditText) findViewById(R.id.absent_other_edittext);
		voiceBtn = (VoiceToTextImageView) findViewById(R.id.voice);
		// Unlike the mood, nap and other report screens, this voice button is left visible.
		voiceBtn.init(this, absent_other_edittext);
	}

	@Override
	protected void buildActionBar() {
		ActionBarUtil.configOtherAbsent(this);
	}

	@Override
	protected int getlayoutResId() {
		return R.layout.activity_otherabsent;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			if (responseBean != null && getIsUpdate()) {
				String payload = responseBean.getPayload();
				if (absent_other_edittext != null & payload != null) {
					absent_other_edittext.setText(payload);
				}
			}
		}
	}

	@Override
	protected void getToBeAddData() {

	}

	@Override
	protected void getToBeUpdateData() {
		// Only the note is changed on update; the dates and other fields stay as loaded.
		responseBean.setPayload(getPayLoad());
		commentUpdate();
	}

	private String getPayLoad() {
		return absent_other_edittext.getText().toString().trim();
	}

	@Override
	protected boolean shouldShowExitWarn() {
		return false;
	}

	@Override
	protected boolean isCouldSubmit() {
		if (getChildrenList().size() == 0) {
			ToastShowHelper.showToast(R.string.toast_addKids, true, false);
			return false;
		}
		// The note is trimmed before this check, so whitespace-only input is rejected as empty.
		if (getPayLoad().equals("")) {
			ToastShowHelper.showToast(R.string.toast_noInputContent, true, false);
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results go to the base class first, then to the voice button bound to the note
		// field.
		voiceBtn.perforemActivityResult(requestCode, resultCode, data);
	}
}
