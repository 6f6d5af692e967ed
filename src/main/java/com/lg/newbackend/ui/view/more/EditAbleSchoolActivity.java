/*
 * Base screen for creating or editing a school: it shows a name field and a time-zone label,
 * restores or receives the CenterBean and TimeZoneBean, and opens a picker dialog that reports
 * back through onSelected. On submit it checks the name, then takes one of two paths. Unsigned-up
 * users get a demo center that is saved straight to the local database and returned as the result.
 * Other users go through the avatar upload, and both its success and failure callbacks feed
 * uploadSchoolInfo to fill the center bean. Subclasses supply the action bar and can extend
 * initData and uploadSchoolInfo.
 */
package com.lg.newbackend.ui.view.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.bean.V2_5.TimeZoneBean;
import com.lg.newbackend.support.database.dao.RoomDao;
import com.lg.newbackend.support.helper.democlass.DemoClassGenerater;
import com.lg.newbackend.support.json.resposeJsonparser.MediaJsonRawDataParser;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.ImageUtility;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.dialogFragment.TimeZonePickFragment;
import com.lg.newbackend.ui.view.sign.ClassesFragment;
import com.lg.newbackend.ui.view.students.AvatarEditableActivity;

import org.json.JSONObject;

public abstract class EditAbleSchoolActivity extends AvatarEditableActivity implements View.OnClickListener,
        TimeZonePickFragment.TimeZonePicker {

	protected EditText nameET;
	protected TextView timeZoneTv;

	protected CenterBean centerBean;
	protected TimeZoneBean timeZoneBean;

	/**
	 * DATA is the key for the center both in saved state and in the intents going in and out;
	 * TIMEZONEBEAN is used only for saved state.
	 */
	public final static String DATA = "data";
	public final static String TIMEZONEBEAN = "timeZoneBean";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buildActionBar();
		setContentView(R.layout.activity_addoreditschool);
		widgetInit();
		buildLayout();
		// initData must come after buildLayout because it writes into timeZoneTv, which would
		// still be null otherwise.
		initData(savedInstanceState);
	}

	protected abstract void buildActionBar();

	protected void buildLayout() {
		nameET = (EditText) findViewById(R.id.editschool_name);
		timeZoneTv = (TextView) findViewById(R.id.editschool_addTimeZone);
		timeZoneTv.setOnClickListener(this);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(DATA, centerBean);
		outState.putParcelable(TIMEZONEBEAN, timeZoneBean);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editschool_addTimeZone:
			goToPickTimeZone();
			break;
		}
	}

	private void goToPickTimeZone() {
		TimeZonePickFragment timeZonePickFragment = TimeZonePickFragment.newInstance(timeZoneBean);
		timeZonePickFragment.show(getSupportFragmentManager(), TimeZonePickFragment.class.getName());
	}

	/**
	 * After recreation both beans come back from saved state, and a missing zone falls back to the
	 * device's local zone. On a first start only the center is read from the launching intent, and
	 * it may be null for a new school. The zone and its label are left for subclasses to fill.
	 */
	protected void initData(Bundle bundle) {
		if (bundle != null) {
			centerBean = bundle.getParcelable(DATA);
			timeZoneBean = bundle.getParcelable(TIMEZONEBEAN);
			if (timeZoneBean == null) {
				timeZoneBean = DateAndTimeUtility.getLocalTimeZoneBean();
			}
			timeZoneTv.setText(timeZoneBean.showInfo());
		} else {
			Intent intent = getIntent();
			centerBean = intent.getParcelableExtra(DATA);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.submit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_submit:
			submit();
			break;
		default:
			break;
		}
		return true;
	}


	/**
	 * An empty name stops here, before any upload or save. The user state picks either the server
	 * path, which starts at the avatar upload, or the local demo path.
	 */
	protected void submit() {
		if (!checkIsRight()) {
			return;
		}
		if (!Utility.isUnsignUpUser()) {
			upLoadAvatar();
		} else {
			submitDemoCenter();
		}
	}

	/**
	 * The demo path never touches the network. A new center gets a locally generated id, while an
	 * existing one keeps its old logo when no new logo url comes back. The chosen time zone is not
	 * copied into the bean here. The bean is then stored, the classes list is notified by
	 * broadcast, and the bean is returned as a RESULT_OK result.
	 */
	private void submitDemoCenter() {
		String logoUrl = uploadDemoClassAvatar();
		if (null == centerBean) {
			centerBean = new CenterBean(getSchoolName(), logoUrl);
			centerBean.setId(DemoClassGenerater.generateId());
		} else {
			centerBean.setName(getSchoolName());
			if (logoUrl != null) {//只允许选择更换不允许放弃更换
				centerBean.setLogo_url(logoUrl);
			}
		}
		RoomDao.updateCenterBean(centerBean);
		ClassesFragment.sendBrodcast(EditAbleSchoolActivity.this);
		Intent intent = new Intent(EditAbleSchoolActivity.this, SchoolsActivity.class);
		intent.putExtra(DATA, centerBean);
		setResult(RESULT_OK, intent);
		finish();
	}



	private boolean checkIsRight() {
	    return  Utility.checkEdittextIsNotEmpty(this, nameET);
	}

	/**
	 * A failed upload still goes on to save the school info, so name and time-zone edits are not
	 * lost. Whatever url and id can be read from the error JSON are used.
	 */
	@Override
	protected void upLoadAvatarFailed(JSONObject errorJson, String... strings) {
		uploadSchoolInfo(errorJson);
	}

	@Override
	protected void upLoadAvatarSuccess(JSONObject response, String... strings) {
		uploadSchoolInfo(response);
	}

	/**
	 * The url and id are read from the upload response, and the head bitmap is cached under that
	 * url. Then the center is created, or it is updated: a new center takes the url even if it is
	 * null, but an existing center changes its logo url and id only when a url came back. The
	 * time-zone id is copied only if a zone has been chosen. This base version only fills the
	 * bean; sending it is left to subclasses.
	 */
	protected void uploadSchoolInfo(JSONObject response)  {
		String rul = MediaJsonRawDataParser.getFullMediaUrl(response);
		String id = MediaJsonRawDataParser.getMediaId(response);
		ImageUtility.saveBitmapToCacheFile(getHeadBitmap(), rul);
		if (null == centerBean) {
			centerBean = new CenterBean(getSchoolName(), rul);
			centerBean.setLogo_id(id);
		} else {
			centerBean.setName(getSchoolName());
			if (rul != null) {
				centerBean.setLogo_url(rul);
				centerBean.setLogo_id(id);
			}
		}
		if (timeZoneBean!=null) {
			centerBean.setTimezone(timeZoneBean.getId());
		}
	}

	protected String getSchoolName() {
		return nameET.getText().toString();
	}

	/**
	 * A null pick is ignored, so the previous zone and its label stay as they were.
	 */
	@Override
	public void onSelected(TimeZoneBean timeZoneBean) {
		if (timeZoneBean==null) {
			return;
		}
		this.timeZoneBean = timeZoneBean;
		timeZoneTv.setText(timeZoneBean.showInfo());
	}
}
