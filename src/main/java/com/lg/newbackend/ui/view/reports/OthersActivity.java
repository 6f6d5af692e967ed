/*
 * Free-form "Other" report screen with a single text field; the voice button is bound to the field
 * but hidden. A new report gets its creation time from getCreateTime, while from and to are both
 * set to the current local time. An update replaces only the text. Submitting requires a child and
 * a field that Utility.checkEdittextIsNotEmpty accepts.
 */
package com.lg.newbackend.ui.view.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.widget.VoiceToTextImageView;

public class OthersActivity extends AbstractReportActivity {
	private VoiceToTextImageView voiceBtn;

	private EditText editText;

	@Override
	protected void buildLayout() {
		editText = (EditText) findViewById(R.id.others_input);
		voiceBtn = (VoiceToTextImageView) findViewById(R.id.voice);
		voiceBtn.init(this, editText);
		voiceBtn.setVisibility(View.GONE);
	}

	@Override
	protected void buildActionBar() {
		ActionBarUtil.configOthers(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			if (responseBean != null && getIsUpdate()) {
				String payload = responseBean.getPayload();
				if (editText != null && payload != null) {
					editText.setText(payload);
				}
			}
		}
	}

	@Override
	protected void getToBeAddData() {
		// Formatted with the pattern yyyy-MM-dd HH:mm:ss.SSS and used for both from and to, so a
		// new Other report has equal start and end.
		String localDate = DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
		responseBean = new ReportBean(NoteType.Other, getPayLoad(), getCreateTime(), localDate, localDate);
		commentAdd();
	}

	@Override
	protected void getToBeUpdateData() {
		// Only the payload changes; the dates set at creation are kept.
		responseBean.setPayload(getPayLoad());
		commentUpdate();
	}

	private String getPayLoad() {
		// Unlike the nap and absence screens, the text is saved untrimmed, so leading and trailing
		// spaces are kept.
		return editText.getText().toString();
	}

	@Override
	protected boolean shouldShowExitWarn() {
		return false;
	}

	@Override
	protected int getlayoutResId() {
		return R.layout.activity_report_others;
	}

	@Override
	protected boolean isCouldSubmit() {
		if (getChildrenList().size() == 0) {
			ToastShowHelper.showToast(R.string.toast_addKids, true, false);
			return false;
		}
		// The emptiness decision is left entirely to Utility.checkEdittextIsNotEmpty, and its
		// result is returned as is.
		return Utility.checkEdittextIsNotEmpty(this, editText);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach the voice button even though it is hidden on this screen.
		voiceBtn.perforemActivityResult(requestCode, resultCode, data);
	}
}
