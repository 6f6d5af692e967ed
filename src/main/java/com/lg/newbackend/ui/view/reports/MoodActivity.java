/*
 * Mood report screen: the user picks one mood tag from a grid and can add an optional note.
 * buildLayout finds the tags, selects the grid's first child through onItemSelected(null), and
 * sends every tag click back into onItemSelected. That method marks the clicked child selected
 * with the filled background and gives every other child the empty one. initData restores the
 * selection either from the saved view id or, when editing, from the stored mood string. On
 * submit, getProps turns the selected child's id into a single "detail" prop, and getPayload
 * supplies the trimmed note.
 */
package com.lg.newbackend.ui.view.reports;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PropBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.ui.view.widget.VoiceToTextImageView;

import java.util.ArrayList;

public class MoodActivity extends AbstractReportActivity implements View.OnClickListener {
	private GridLayout gridLayout;
	/**
	 * Mood tags whose clicks all go to onClick; getProps maps their view ids to the mood strings
	 * that are saved.
	 */
	private View cheerful, content, tired, sensitive, curious, playful, emotional;
	private EditText editnotes_edittext;
	private VoiceToTextImageView voiceBtn;
	/**
	 * Bundle key for the view id of the selected grid child, written in onSaveInstanceState and
	 * read back in initData.
	 */
	private static final String KEY_SELECTED_MOOD_ID = "selected_mood_id";

	@Override
	protected void buildLayout() {
		gridLayout = (GridLayout) findViewById(R.id.mood_gridLayout);

		cheerful = findViewById(R.id.mood_dialog_cheerful);
		content = findViewById(R.id.mood_dialog_content);
		tired = findViewById(R.id.mood_dialog_tired);

		sensitive = findViewById(R.id.mood_dialog_sensitive);
		curious = findViewById(R.id.mood_dialog_curious);
		playful = findViewById(R.id.mood_dialog_playful);

		emotional = findViewById(R.id.mood_dialog_emotional);

		editnotes_edittext = (EditText) findViewById(R.id.editnotes_edittext);
		voiceBtn = (VoiceToTextImageView) findViewById(R.id.voice);
		// The voice button is bound to the note field but hidden, so the note can only be typed.
		voiceBtn.init(this, editnotes_edittext);
		voiceBtn.setVisibility(View.GONE);

		// Null selects the grid's first child, so a new report already has a mood before any tag
		// is clicked.
		onItemSelected(null);

		cheerful.setOnClickListener(this);
		content.setOnClickListener(this);
		tired.setOnClickListener(this);

		sensitive.setOnClickListener(this);
		curious.setOnClickListener(this);
		playful.setOnClickListener(this);

		emotional.setOnClickListener(this);

	}

	@Override
	protected void buildActionBar() {
		ActionBarUtil.configMood(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the first selected child is stored; if none is selected, nothing is stored and
		// initData later sees View.NO_ID.
		int childCount = gridLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = gridLayout.getChildAt(i);
			if (child.isSelected()) {
				outState.putInt(KEY_SELECTED_MOOD_ID, child.getId());
				break;
			}
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// On restore, the saved id is matched against the grid's children by onItemSelected, which
		// reapplies the selected and unselected backgrounds.
		if (savedInstanceState != null) {
			int selectedId = savedInstanceState.getInt(KEY_SELECTED_MOOD_ID, View.NO_ID);
			if (selectedId != View.NO_ID) {
				onItemSelected(gridLayout.findViewById(selectedId));
			}
		}
		if (savedInstanceState == null) {
			// Fresh open of an existing report: the note is refilled and each prop's meta_value is
			// compared with the seven mood names. An unknown value keeps the default first-child
			// selection, and with several matching props the last one wins because each call
			// reselects.
			if (responseBean != null && getIsUpdate()) {
				String payload = responseBean.getPayload();

				editnotes_edittext.setText(payload);
				ArrayList<PropBean> props = responseBean.getProps();
				if (props != null) {
					for (PropBean prop : props) {
						String moodStr = prop.getMeta_value();
						if ("Cheerful".equals(moodStr)) {
							onItemSelected(cheerful);
						} else if ("Content".equals(moodStr)) {
							onItemSelected(content);
						} else if ("Tired".equals(moodStr)) {
							onItemSelected(tired);
						} else if ("Sensitive".equals(moodStr)) {
							onItemSelected(sensitive);
						} else if ("Curious".equals(moodStr)) {
							onItemSelected(curious);
						} else if ("Playful".equals(moodStr)) {
							onItemSelected(playful);
						} else if ("Emotional".equals(moodStr)) {
							onItemSelected(emotional);
						}
					}
				}
			}
		}
	}

	@Override
	protected void getToBeAddData() {
		String payload = getPayload();
		ArrayList<PropBean> props = getProps();
		String createTime = getCreateTime();
		// A new Mood report uses createTime as its creation, from and to dates.
		responseBean = new ReportBean(NoteType.Mood, payload, createTime, createTime, createTime);
		// props is null only when no grid child is selected.
		if (props != null) {
			responseBean.setProps(props);
		}
		commentAdd();
	}

	@Override
	protected void getToBeUpdateData() {
		// An update changes only the note and the mood prop; the dates stay as they were.
		responseBean.setPayload(getPayload());
		ArrayList<PropBean> props = getProps();
		if (props != null) {
			responseBean.setProps(props);
		}
		commentUpdate();
	}

	private String getPayload() {
		String payload = "";
		payload = editnotes_edittext.getText().toString();
		// A whitespace-only note becomes ""; any other note is trimmed, so "  happy " gives
		// "happy".
		if (!TextUtils.isEmpty(payload.trim())) {
			payload = payload.trim();
		} else {
			payload = "";
		}
		return payload;
	}

	private ArrayList<PropBean> getProps() {
		int childCount = gridLayout.getChildCount();
		View moodView = null;
		for (int i = 0; i < childCount; i++) {
			View child = gridLayout.getChildAt(i);
			if (child.isSelected()) {
				moodView = child;
				break;
			}
		}

		// No selection yields null, and both callers then leave the bean's props untouched.
		if (moodView == null) {
			return null;
		}

		ArrayList<PropBean> propBeans = new ArrayList<PropBean>();
		String moodStr = "";
		// These strings must match the ones initData compares against, so a saved mood reselects
		// the same tag on edit. An id that matches no case still adds a "detail" prop with an
		// empty value.
		switch (moodView.getId()) {
		case R.id.mood_dialog_cheerful:
			moodStr = "Cheerful";
			break;
		case R.id.mood_dialog_content:
			moodStr = "Content";
			break;
		case R.id.mood_dialog_tired:
			moodStr = "Tired";
			break;
		case R.id.mood_dialog_sensitive:
			moodStr = "Sensitive";
			break;
		case R.id.mood_dialog_curious:
			moodStr = "Curious";
			break;
		case R.id.mood_dialog_playful:
			moodStr = "Playful";
			break;
		case R.id.mood_dialog_emotional:
			moodStr = "Emotional";
			break;
		}
		propBeans.add(new PropBean("detail", moodStr));

		return propBeans;
	}

	@Override
	protected boolean shouldShowExitWarn() {
		return false;
	}

	@Override
	protected int getlayoutResId() {
		return R.layout.activity_report_mood;
	}

	@Override
	protected boolean isCouldSubmit() {
		// 1、不选择孩子，提示选择
		if (getChildrenList().size() == 0) {
			ToastShowHelper.showToast(R.string.toast_addKids, true, false);
			return false;
		}

		return true;
	}

	/** 按钮点击事件 */
	@Override
	public void onClick(View view) {
		onItemSelected(view);
	}

	/** 标签变色 */
	public void onItemSelected(View view) {
		// The null path selects child 0 without clearing the other children's state.
		if (null == view) {
			gridLayout.getChildAt(0).setSelected(true);
			gridLayout.getChildAt(0).setBackground(
					getApplicationContext().getResources().getDrawable(R.drawable.mood_tag));
		} else {
			int count = gridLayout.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = gridLayout.getChildAt(i);
				// Children are matched by id, not by reference, so any view carrying a child's id
				// selects that child.
				if (child.getId() == view.getId()) {
					child.setSelected(true);
					child.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.mood_tag));
				} else {
					child.setSelected(false);
					child.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.mood_tag_null));
				}
			}
		}
	}
}
