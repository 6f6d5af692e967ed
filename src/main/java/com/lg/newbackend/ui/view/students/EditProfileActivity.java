/*
 * Lets a user edit a profile (appellation, first and last name, avatar) and, when a teacher record
 * is passed in, shows that teacher's status, invite code and classes. Setup runs widgetInit, then
 * initListener, then dataInit, which fills the fields from the saved state or the intent. Saving
 * first uploads the avatar through the inherited upLoadAvatar. Its success callback then sends the
 * profile to one of two endpoints, chosen by whether the account is signed up. On success the
 * updated bean is returned to the caller and the screen closes.
 */
package com.lg.newbackend.ui.view.students;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.AccountEditableBean;
import com.lg.newbackend.bean.student.TeacherBean;
import com.lg.newbackend.support.apis.OwnerApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.json.resposeJsonparser.MediaJsonRawDataParser;
import com.lg.newbackend.support.libs.anim.AnimPlayer;
import com.lg.newbackend.support.libs.anim.Techniques;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.ImageUtility;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.adapter.sign.EditTeacherClassAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.widget.WrapViewGroup;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Keeps the edited account in accountEditableBean and the optional teacher record in teacherBean;
 * both go back to the caller as result extras.
 */
public class EditProfileActivity extends AvatarEditableActivity {

	private static final String TAG = "EditProfileActivity";

	/**
	 * Used as the intent extra key, the saved-state key and the result extra key, so all three
	 * must stay in step.
	 */
	public static final String ACCOUNT_EDITABLE_BEAN = "accountEditableBean";
	public static final String ACCOUNT_TEACHER_BEAN = "accountTeacherBean";
	private TeacherBean teacherBean;

	private TextView tv_name;
	private EditText et_first_name;
	private EditText et_last_name;
	private RelativeLayout rl_last_name;
	protected TextView genderSp;

	private WrapViewGroup classViewGroup;
	private TextView teacherStatus;
	private TextView teacherStatusLabel;

	private TextView teacherClassLabel;
	private TextView teacherInviteCode;

	private RelativeLayout rl_teacher_info;
	private Button save_teacher_info_bt;

	private RelativeLayout rl_invite_layout;

	/**
	 * Bound to progressDialog in initProgress and also handed to the class adapter, so the
	 * adapter's requests drive the same dialog.
	 */
	private RequestHolder requestHolder = new RequestHolder();
	private CustomProgressDialog progressDialog;
	private AccountEditableBean accountEditableBean;

	private RelativeLayout appellation_layout;

	/**
	 * Replaced in initListener by the gender string array; changeAppellation reads indices 0 to 4
	 * of it.
	 */
	private String[] appelations = new String[5];
	/**
	 * Stays empty in cn, where the picker is hidden and showOldData skips setting it; otherwise it
	 * is prefixed directly to the first name.
	 */
	private String appellation = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_profile);
		widgetInit();
		headBarInit();

		// Must run before dataInit, because showOldData may call changeAppellation(0), which reads
		// the appelations array loaded here.
		initListener();

		dataInit(savedInstanceState);
	}

	@Override
	protected void widgetInit() {
		super.widgetInit();
		tv_name = (TextView) findViewById(R.id.tv_name);
		et_first_name = (EditText) findViewById(R.id.edittaccount_name);
		et_last_name = (EditText) findViewById(R.id.et_last_name);
		rl_last_name = (RelativeLayout) findViewById(R.id.rl_last_name);
		genderSp = (TextView) findViewById(R.id.editTeacherSpi);
		classViewGroup = (WrapViewGroup) findViewById(R.id.editTeacher_class_item);

		teacherStatus = (TextView) findViewById(R.id.teacher_status);
		teacherStatusLabel = (TextView) findViewById(R.id.editTeacher_class);

		teacherClassLabel = (TextView) findViewById(R.id.editTeacher_status);
		teacherInviteCode = (TextView) findViewById(R.id.teacher_invite_code);
		rl_teacher_info = (RelativeLayout) findViewById(R.id.rl_teacher_info);

		save_teacher_info_bt = (Button) findViewById(R.id.save_teacher_info_bt);
		rl_invite_layout = (RelativeLayout) findViewById(R.id.rl_invite_layout);

		appellation_layout = (RelativeLayout) findViewById(R.id.appellation_layout);

		// In cn only one name field is used; the text set here is later replaced by showOldData's
		// setText.
		if (PropertyUtil.isCn()) {
			genderSp.setVisibility(View.GONE);
			appellation_layout.setVisibility(View.GONE);
			rl_last_name.setVisibility(View.GONE);
			tv_name.setText(R.string.layout_name);
			et_first_name.setText(R.string.layout_hint_name);
		}
	}

	private void headBarInit() {
		ActionBarUtil.configEditAccount(this);
	}

	private void dataInit(Bundle savedInstanceState) {
		initProgress();
		showOldData(savedInstanceState);
	}

	private void initProgress() {
		progressDialog = new CustomProgressDialog(this);
		ProgressDialogUtil.bindRequests(requestHolder, progressDialog);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the bean lets getAccountEditableBean prefer it over the intent extra when the
		// activity is recreated.
		outState.putParcelable(ACCOUNT_EDITABLE_BEAN, accountEditableBean);
	}

	@SuppressWarnings("deprecation")
	private void showOldData(Bundle savedInstanceState) {
		teacherBean = getIntent().getParcelableExtra(ACCOUNT_TEACHER_BEAN);
		// The teacher bean always comes from the intent, while the account bean may come from the
		// saved state.
		accountEditableBean = getAccountEditableBean(savedInstanceState);
		et_first_name.setText(getSrcName());
		et_last_name.setText(getLastName());

		if (!PropertyUtil.isCn()) {
			genderSp.setVisibility(View.VISIBLE);
			String[] genderArray = getResources().getStringArray(R.array.gender);
			String display_name2 = accountEditableBean.getDisplay_name2();
			// The first entry of the gender array that display_name2 starts with becomes the
			// current appellation; later entries are not checked.
			if (display_name2 != null) {
				for (String gender : genderArray) {
					if (display_name2.startsWith(gender)) {
						genderSp.setText(gender);
						appellation = gender;
						break;
					}
				}
			}
			// With no match, or a null display_name2, index 0 of the array becomes the default.
			if (TextUtils.isEmpty(appellation)) {
				changeAppellation(0);
			}
		}

		// A head bitmap that is still usable is shown directly; otherwise the stored avatar URL is
		// loaded.
		Bitmap headBitmap = getHeadBitmap();
		if (headBitmap != null && !headBitmap.isRecycled()) {
			headImage.setImageBitmap(headBitmap);
		} else {
			ImageLoaderUtil.getImageLoader().displayImage(
					accountEditableBean.getAvatar_media_url(), headImage,
					ImageLoaderUtil.createAvatarDisplayImageOptions());
		}
		// The teacher section appears only when a teacher bean was passed in and it is not a dummy
		// teacher.
		if (isOwnerEditTeacher(teacherBean) && !teacherBean.isDummyTeacher()) {
			teacherStatusLabel.setVisibility(View.VISIBLE);
			teacherClassLabel.setVisibility(View.VISIBLE);
			rl_teacher_info.setVisibility(View.VISIBLE);
			// The status text follows the account bean, but invite-code visibility follows the
			// teacher bean; a signed teacher has the code hidden.
			teacherStatus
					.setText(accountEditableBean.isSignedUser() ? R.string.status_joined
							: R.string.status_pending);
			teacherInviteCode
					.setVisibility(teacherBean.isSignedUser() ? View.GONE
							: View.VISIBLE);
			rl_invite_layout
					.setVisibility(teacherBean.isSignedUser() ? View.GONE
							: View.VISIBLE);
			String invitionCode = teacherBean.getInvitionCode();
			teacherInviteCode.setText(invitionCode);
			// With no groups the class area is hidden; otherwise one view per adapter item is
			// added.
			if (teacherBean.getGroups().size() == 0) {
				classViewGroup.setVisibility(View.GONE);
			} else {
				classViewGroup.setVisibility(View.VISIBLE);
				EditTeacherClassAdapter adapter = new EditTeacherClassAdapter(
						this, teacherBean, classViewGroup, requestHolder,
						progressDialog);
				// Clearing first keeps class views from being added a second time when this runs
				// again.
				classViewGroup.removeAllViews();
				for (int i = 0; i < adapter.getCount(); i++) {
					classViewGroup.addView(adapter.getView(i, null, null));
				}
			}
		}
		// Accounts that are not signed up get no save button, so submit cannot be started from the
		// button.
		if (!accountEditableBean.isSignedUser()) {
			save_teacher_info_bt.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns the saved-state bean when the key is present, otherwise the intent extra, which may
	 * be null.
	 */
	private AccountEditableBean getAccountEditableBean(Bundle savedInstanceState) {
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(ACCOUNT_EDITABLE_BEAN)) {
			return savedInstanceState.getParcelable(ACCOUNT_EDITABLE_BEAN);
		}
		return getIntent().getParcelableExtra(ACCOUNT_EDITABLE_BEAN);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// finishActivity already calls finish; the event is still passed on to super.
			finishActivity();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 从哪里过来的就要返回到哪里去
	 */
	private void finishActivity() {
		try {
			// A result is set only when this screen was started for a result; any exception here
			// is logged, and finish still runs.
			if (getCallingActivity() != null) {
				Intent intent = new Intent(this, getCallingActivity().getClass());
				intent.putExtra(ACCOUNT_EDITABLE_BEAN, accountEditableBean);
				intent.putExtra(ACCOUNT_TEACHER_BEAN, teacherBean);
				classViewGroup.getChildCount();
				setResult(Activity.RESULT_OK, intent);
			}
		} catch (Exception e) {
			Log.e(TAG, "编辑老师获取当前activity错误了，错误信息为：" + e.getMessage());
		}
		finish();
	}

	private void submit() {
		if (validateUserProfile()) {
			Log.d(TAG, "submit()");
			// The avatar upload comes first; the profile update starts only from
			// upLoadAvatarSuccess.
			upLoadAvatar(getName());
		}
	}

	@Override
	protected void upLoadAvatarFailed(JSONObject jsonObject, String... args) {
		ProgressDialogUtil.dismissDialog(progressDialog);
	}

	@Override
	protected void upLoadAvatarSuccess(JSONObject jsonObject, String... args) {
		Log.d(TAG, "upLoadAvatarSuccess");
		ProgressDialogUtil.dismissDialog(progressDialog);
		upLoadUserDetail(jsonObject);
	}

	/**
	 * @return 是否验证通过 true for passed
	 */
	private boolean validateUserProfile() {
		boolean validated = true;
		// Both fields are checked, without returning early, so each empty field gets its own error
		// and shake.
		if (TextUtils.isEmpty(getUserFirstName())) {
			et_first_name.setError(getString(R.string.toast_Error_required));
			AnimPlayer.with(Techniques.Shake).playOn(et_first_name);
			validated = false;
		}
		// The last name is required only outside cn, where its field is shown.
		if (!PropertyUtil.isCn() && TextUtils.isEmpty(getUserLastName())) {
			et_last_name.setError(getString(R.string.toast_Error_required));
			AnimPlayer.with(Techniques.Shake).playOn(et_last_name);
			validated = false;
		}
		return validated;
	}

	private String getNewAvatarId(JSONObject jsonObject) {
		String mediaId = MediaJsonRawDataParser.getMediaId(jsonObject);
		// With no media id in the upload response, the existing id is kept and the current head
		// bitmap is cached under it.
		if (mediaId == null) {
			// 头像没改变
			mediaId = accountEditableBean.getAvatar_media_id();
			ImageUtility.saveBitmapToCacheFile(getHeadBitmap(), mediaId);
		}
		return mediaId;
	}

	private String getNewAvatarUrl(JSONObject jsonObject) {
		String mediaUrl = MediaJsonRawDataParser.getFullMediaUrl(jsonObject);
		// Same fallback as getNewAvatarId, but the bitmap is cached under the existing URL.
		if (mediaUrl == null) {
			// 头像没改变
			mediaUrl = accountEditableBean.getAvatar_media_url();
			ImageUtility.saveBitmapToCacheFile(getHeadBitmap(), mediaUrl);
		}
		return mediaUrl;
	}

	private void upLoadUserDetail(JSONObject jsonObject) {
		String mediaId = getNewAvatarId(jsonObject);
		String mediaUrl = getNewAvatarUrl(jsonObject);
		Log.d(TAG, "upLoadUserDetail");
		// Signed users are updated by user id and also send their primary email; unsigned users
		// are updated by invitation id, without the email.
		if (accountEditableBean.isSignedUser()) {
			uploadSignedUserDetail(mediaId, mediaUrl);
		} else {
			uploadUnSignedUserDetail(mediaId, mediaUrl);
		}

	}

	/**
	 * 已注册用户更新资料
	 */
	private void uploadSignedUserDetail(String avatarMediaId,
										String avatarMediaUrl) {
		OwnerApi personAccountApi = RetrofitBase.retrofit().create(
				OwnerApi.class);
		final JSONObject updatedJson = JsonCreator.createUpdateUserJson(
				getName(), getUserFirstName2(), getUserLastName(),
				accountEditableBean.getPrimary_email(), avatarMediaId);
		// The JSON is sent as a UTF-8 application/json body.
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),  updatedJson.toString());
		addToUiCallEnqueue(this, personAccountApi.updateUserInfo(
				UrlUtil.getUpdateuserInfoUrl(accountEditableBean.getUserId()), requestBody), new NetRequestListener() {
					@Override
					public void onRequestSuc(int requestType, Response response) {
						onUploadSuccess(avatarMediaId, avatarMediaUrl);
					}

					@Override
					public void onRequestFail(int errorNo, String errorMsg) {
						ToastShowHelper.showSourceErrorToast(
								EditProfileActivity.this, errorNo, errorMsg);
					}

					@Override
					public void unconnectedNetwork() {

					}
				}, true, R.string.progressdialog_submit);
	}

	/**
	 * 未注册用户更新资料
	 */
	private void uploadUnSignedUserDetail(String avatarMediaId,
										  String avatarMediaUrl) {
		OwnerApi personAccountApi = RetrofitBase.retrofit().create(
				OwnerApi.class);
		final JSONObject updatedJson = JsonCreator.createUpdateUserJson(
				getName(), getUserFirstName2(), getUserLastName(), avatarMediaId);
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),  updatedJson.toString());
		addToUiCallEnqueue(this, personAccountApi.updateUnSignedUserInfo(
				UrlUtil.getUpdataUnSigneduserInfoUrl(accountEditableBean.getInvitionId()), requestBody), new NetRequestListener() {

					@Override
					public void onRequestSuc(int requestType, Response response) {
						onUploadSuccess(avatarMediaId, avatarMediaUrl);
					}

					@Override
					public void onRequestFail(int errorNo, String errorMsg) {
						// A null error message is replaced with an empty string before the toast.
						ToastShowHelper.showSourceErrorToast(EditProfileActivity.this, errorNo, errorMsg==null ? "":errorMsg);
					}

					@Override
					public void unconnectedNetwork() {
					}
				}, true, R.string.progressdialog_submit);
	}

	/**
	 * Both endpoints end here: the bean is updated locally to match what was sent, the bitmap is
	 * cached under the final URL, and the bean goes back to the caller.
	 */
	private void onUploadSuccess(String avatarMediaId, String avatarMediaUrl) {
		Log.d(TAG, "uploadUnSignedUserDetail.onUploadSuccess");
		accountEditableBean.setAvatar_media_id(avatarMediaId);
		accountEditableBean.setAvatar_media_url(avatarMediaUrl);
		// With name "A Ann" and last name "Lee", display_name becomes "A Ann Lee"; in cn, whose last
		// name field is hidden, it is the name alone.
		accountEditableBean.setDisplay_name(PropertyUtil.isCn() ? getName() : getName() + " " + getUserLastName());
		accountEditableBean.setFirst_name(getName());
		accountEditableBean.setLast_name(getUserLastName());
		ImageUtility.saveBitmapToCacheFile(getHeadBitmap(), avatarMediaUrl);
		ComponentName componentName = getCallingActivity();
		Log.d(TAG, "callingActivity=" + componentName);
		if (componentName != null) {
			Intent intent = new Intent(EditProfileActivity.this, componentName.getClass());
			intent.putExtra(ACCOUNT_EDITABLE_BEAN, accountEditableBean);
			intent.putExtra(ACCOUNT_TEACHER_BEAN, teacherBean);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	protected String getUserFirstName() {
		return et_first_name.getText().toString().trim();
	}

	protected String getUserFirstName2() {
		// Here the appellation is prefixed even in cn, where it stays empty, so the result there
		// is just the trimmed first name.
		return appellation + et_first_name.getText().toString().trim();
	}

	protected String getUserLastName() {
		return et_last_name.getText().toString().trim();
	}

	protected String getName() {
		if (PropertyUtil.isCn()) {
			return getUserFirstName();
		}
		// No space is added; for example, with appellation "Mr." and the field "Ann", this returns
		// "Mr.Ann".
		return getGender() + getUserFirstName();
	}

	protected String getGender() {
		return appellation;
	}

	private String getSrcName() {
		// This list is separate from the gender resource array and is checked in its order, so the
		// first matching prefix wins.
		String[] appellation = { "Ms.", "Mr.", "Sra.", "señor.", "Sra.", "Sc.", "女士", "先生" };
		String firstName = accountEditableBean.getFirst_name();
		if (PropertyUtil.isCn()) {
			// In cn the full display name fills the single name field.
			return accountEditableBean.getDisplay_name();
		}
		if (firstName != null) {
			for (String name : appellation) {
				if (firstName.startsWith(name)) {
					// Only the first occurrence of the prefix is removed and the rest is trimmed;
					// for example, "Mr. Ann" becomes "Ann".
					return firstName.replaceFirst(name, "").trim();
				}
			}
		}
		return firstName;
	}

	private String getLastName() {
		return accountEditableBean.getLast_name();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finishActivity, so the current beans are returned just as with the
		// home button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void testSubmit() {
		submit();
		uploadSignedUserDetail("", "");
		uploadUnSignedUserDetail("", "");
		upLoadUserDetail(null);
		onUploadSuccess("", "");

	}

	private void initListener() {
		appelations = getResources().getStringArray(R.array.gender);
		appellation_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen row index goes straight to changeAppellation.
				new AlertDialog.Builder(EditProfileActivity.this).setItems(appelations,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								changeAppellation(which);
							}
						}).create().show();
			}
		});
		save_teacher_info_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void changeAppellation(int pos) {
		// An index outside 0 to 4 leaves the appellation and its label unchanged.
		switch (pos) {
			case 0:
				appellation = appelations[0];
				genderSp.setText(appellation);
				break;
			case 1:
				appellation = appelations[1];
				genderSp.setText(appellation);
				break;
			case 2:
				appellation = appelations[2];
				genderSp.setText(appellation);
				break;
			case 3:
				appellation = appelations[3];
				genderSp.setText(appellation);
				break;
			case 4:
				appellation = appelations[4];
				genderSp.setText(appellation);
				break;
		}
	}

	/**
	 * 所有者编辑老师资料
	 */
	private boolean isOwnerEditTeacher(TeacherBean teacherBean) {
		// Any non-null teacher bean counts; the dummy check is done separately by the caller.
		return teacherBean != null;
	}

}
