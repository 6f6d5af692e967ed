/*
 * Shows and edits the signed-in user's account settings: avatar, name and email, a learning-media
 * search toggle, automatic IM translation, password change, local cache cleanup and logout.
 * onCreate wires views, listeners and data in that order, and onResume re-runs initData so the
 * header and toggles reflect the current stored state. The toggles send a server request first,
 * then keep or roll back the cached flag depending on the response. Cleanup runs on a background
 * AsyncTask that collects the media paths of pending uploads and drafts into an exclusion list
 * before deleting files from the cache folders. Logout signs out of the IM client, then clears
 * stored credentials and local tables before opening a login screen.
 */
package com.lg.newbackend.ui.view.more;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.base.NoBodyEntity;
import com.learninggenie.publicmodel.utils.PermissionUtils;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.AccountEditableBean;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.bean.note.ToBeAddPicsBean;
import com.lg.newbackend.bean.translate.AutoTranslateBody;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.OwnerApi;
import com.lg.newbackend.support.apisImp.CenterSettingApiHelper;
import com.lg.newbackend.support.database.dao.DraftNoteDBDao;
import com.lg.newbackend.support.database.dao.DraftReportDBDao;
import com.lg.newbackend.support.database.dao.PortfolioDBDao;
import com.lg.newbackend.support.database.dao.ScoreTemplateDao;
import com.lg.newbackend.support.database.dao.ToBeAddPicsDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadObservationDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadReportDBDao;
import com.lg.newbackend.support.file.FileUtility;
import com.lg.newbackend.support.helper.FragmentMoreHelper;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.albumHelper.AlbumHelper;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.NetConnectUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.dialogFragment.ChangePassWordFragment;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.LeftSlidMenuMoreFunctionAbleFragment;
import com.lg.newbackend.ui.view.sign.PLGLoginActivity;
import com.lg.newbackend.ui.view.sign.SignInActivity;
import com.lg.newbackend.ui.view.students.EditProfileActivity;
import com.learninggenie.publicmodel.widget.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class SettingActivity extends BaseActivity implements OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting);

		// initView must run first, because initListener and initData use the views it looks up.
		initView();
		initListener();
		initData();
	}

	private CircleImageView imv_avatar;
	Switch auto_translate;
	private TextView tv_username, tv_user;
	TextView language;
	Switch learing_media_switch;
	LinearLayout linearLayout;
	CustomProgressDialog progressDialog;
	/**
	 * Labels for the language picker; the index chosen is mapped to a locale code in
	 * changeLanguage (0 en-US, 1 es, 2 pt-BR, 3 zh-CN), so this order must match the switch there
	 * and the label lookup in initData.
	 */
	private static final String[] languages = new String[]{
			"English",
			"Español",
			"Português do Brasil",
			"简体中文"};

	private void initView()
	{
		learing_media_switch = (Switch) findViewById(R.id.learing_media_switch);
		linearLayout = (LinearLayout) findViewById(R.id.language_layout);
		// 隐藏语言选择
		linearLayout.setVisibility(View.GONE);
		language = (TextView) findViewById(R.id.language);
		auto_translate = (Switch) findViewById(R.id.auto_translate_switch);
		// The initial state comes from the in-memory account bean, and it is set before
		// initListener attaches the change listener, so this setChecked sends no request.
		auto_translate.setChecked(GlobalApplication.getInstance().getAccountBean().isImTranslationOpen());
		mBack = (ImageView) findViewById(R.id.iv_back);
		tv_user = findViewById(R.id.tv_user);
		tv_username = findViewById(R.id.tv_username);
		imv_avatar = findViewById(R.id.imv_avatar);
		mPassword = (TextView) findViewById(R.id.tv_center_password);
		mClear = (TextView) findViewById(R.id.tv_center_clear);
		// The avatar row opens the profile editor through onClick.
		mExit = (TextView) findViewById(R.id.tv_center_exit);ll_avatar=(LinearLayout)findViewById(R.id.acse_ll_avatar);
		mPassword.setOnClickListener(this);
		mClear.setOnClickListener(this);
		mExit.setOnClickListener(this);
	mBack.setOnClickListener(this);ll_avatar.setOnClickListener(this);
	}
	private ImageView mBack;

	private void initListener()
	{
		// A click listener is used rather than a checked-change listener, so the setChecked calls
		// in initData and in the failure rollback do not send another request.
		learing_media_switch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Switch learning_media_switch = (Switch) v;
				setLearningMediaIsOpen(learning_media_switch);
			}
		});

		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				//用语对话框
				new AlertDialog.Builder(SettingActivity.this).setItems(languages, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
						changeLanguage(i);
					}
				}).create().show();
			}
		});

		// Unlike the media switch, this listener also fires on programmatic setChecked. Turning on
		// asks for confirmation first, while turning off goes straight to the server, including
		// when the dialog's No or cancel handler resets the switch to false.
		auto_translate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b)
			{
				switch (compoundButton.getId())
				{
					case R.id.auto_translate_switch:
						boolean is_open = b;
						if (is_open)
							showAutoTranslate();
						else
							setAutotranslate(false, userId);
						break;
				}
			}
		});
	}

	/**
	 * Set in initData from getUserId_2 and sent with each auto-translate request.
	 */
	String userId;

	private void initData()
	{
		// Read from the locally cached flag, which setLearningMediaIsOpen writes only once the
		// server has answered.
		learing_media_switch.setChecked(UserDataSPHelper.getLearningMediaSearchIsOpen());
		// A new dialog is built on every initData call, which includes every onResume.
		progressDialog = new CustomProgressDialog(this);
		ProgressDialogUtil.bindRequests(holder, progressDialog);

		String lastLanguage = Utility.getCurrentAppLanguage();
		if (!TextUtils.isEmpty(lastLanguage))
		{
			// The checks run in order on the lowercased code and match substrings, so "en-US" hits
			// the first branch. A code that matches none of them leaves the label unchanged.
			if (lastLanguage.toLowerCase().contains("en"))
				language.setText(languages[0]);
			else if (lastLanguage.toLowerCase().contains("es"))
				language.setText(languages[1]);
			else if (lastLanguage.toLowerCase().contains("pt"))
				language.setText(languages[2]);
			else if (lastLanguage.toLowerCase().contains("zh"))
				language.setText(languages[3]);
		}

		userId = GlobalApplication.getInstance().getUserId_2();
		GlobalApplication.getInstance().getAccountBean();
		String username = UserDataSPHelper.getCurrentEmail();
		String userName = GlobalApplication.getInstance().getAccountBean().getDisplay_name();
		String User_Logo = GlobalApplication.getInstance().getAccountBean().getAvatar_url();

		tv_username.setText(username);
		tv_user.setText(userName);
		// Concatenating with an empty string gives Glide a string even when the avatar URL is
		// null. A failed load shows ic_avatar.
		Glide.with(this)
				.load("" + User_Logo)
				.error(R.drawable.ic_avatar)
				.into(imv_avatar);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Any options item closes the screen, not only the home button.
		finish();

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume()
	{
		initData();

		super.onResume();
	}

	public void setLearningMediaIsOpen(Switch learning_media_switch)
	{
		// By the time the click arrives the switch has already flipped, so isChecked is the newly
		// requested state.
		boolean is_open = learning_media_switch.isChecked();

		// Without a network nothing is sent, and the cached flag keeps its old value.
		if (NetConnectUtil.isNetworkConnected(this))
		{
			ProgressDialogUtil.showLoading(progressDialog);
			CenterSettingApiHelper.getInstance().setLearningMediaSearchBar(is_open, new NetRequestListener() {
				@Override
				public void onRequestSuc(int requestFlag, Response response)
				{
					ProgressDialogUtil.dismissDialog(progressDialog);
					UserDataSPHelper.saveLearningMediaSearchIsOpen(is_open);
				}

				@Override
				public void onRequestFail(int requestFlag, String errorMsg)
				{
					ProgressDialogUtil.dismissDialog(progressDialog);
					// On failure both the cached flag and the switch go back to the previous
					// state. This setChecked does not send another request, because only a click
					// listener is attached.
					UserDataSPHelper.saveLearningMediaSearchIsOpen(!is_open);
					learing_media_switch.setChecked(!is_open);
					ToastShowHelper.showSourceErrorToast(errorMsg, true, true);
				}

				@Override
				public void unconnectedNetwork()
				{

				}
			});
		}
	}

	private void changeLanguage(int index)
	{
		// Every valid branch first saves the value from getCurrentAppLanguage1 as the last system
		// language. An index outside 0–3 does nothing.
		String lastLanguage = Utility.getCurrentAppLanguage1();
		switch (index)
		{
			case 0:
				UserDataSPHelper.saveLastSystemLanguage(lastLanguage);
				postLanguageToNet("en-US");
				break;

			case 1:
				UserDataSPHelper.saveLastSystemLanguage(lastLanguage);
				postLanguageToNet("es");
				break;

			case 2:
				UserDataSPHelper.saveLastSystemLanguage(lastLanguage);
				postLanguageToNet("pt-BR");
				break;

			case 3:
				UserDataSPHelper.saveLastSystemLanguage(lastLanguage);
				postLanguageToNet("zh-CN");
				break;
		}
	}

	protected void postLanguageToNet(String targetLanguage)
	{
		// Stores the code, passes it to Utility.onPostLanguageToNetSuccess, and then relaunches
		// this screen so it is rebuilt with the new setting.
		UserDataSPHelper.saveUserLanguage(targetLanguage);
		Utility.onPostLanguageToNetSuccess(SettingActivity.this, targetLanguage);

		reStartActivity();
	}

	private void reStartActivity()
	{
		// The new instance is started before this one finishes, so only one settings screen stays
		// on the back stack.
		startActivity(new Intent(this, SettingActivity.class));
		this.finish();
	}

	/**
	 * Automatic translation
	 *
	 */
	private void showAutoTranslate()
	{
		// Enabling needs confirmation. Only Yes sends the request, while No or dismissing the
		// dialog sets both the switch and the account bean flag back to false.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getString(R.string.auto_translate));
		builder.setMessage(this.getString(R.string.auto_translate_hint));

		builder.setPositiveButton(R.string.dialog_button_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						setAutotranslate(true, userId);
					}
				});

		builder.setNegativeButton(R.string.dialog_button_no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// This setChecked(false) fires the checked-change listener, which then
						// sends a disable request.
						auto_translate.setChecked(false);
						GlobalApplication.getInstance().getAccountBean().setImTranslationOpen(false);
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog)
			{
				auto_translate.setChecked(false);
				GlobalApplication.getInstance().getAccountBean().setImTranslationOpen(false);
			}
		});
		builder.create().show();
	}

	private void setAutotranslate(final boolean it_is_open, String userId)
	{
		// The account bean flag changes only when the server answers. On success it stores the
		// requested state; on error it shows the message and stores the opposite state. The switch
		// itself is not changed here.
		AutoTranslateBody body = new AutoTranslateBody(it_is_open, userId);
		HttpFactory.getInstance().initHttp(OwnerApi.class)
				.setAutoTranslate(body).compose(RxSchedulers.compose())
				.subscribe(new BaseObserver<NoBodyEntity>() {
					@Override
					protected void onHandleSuccess(NoBodyEntity body)
					{
						GlobalApplication.getInstance().getAccountBean().setImTranslationOpen(it_is_open);
					}

					@Override
					protected void onHandleError(String msg)
					{
						ToastShowHelper.showToast(msg, true, false);
						GlobalApplication.getInstance().getAccountBean().setImTranslationOpen(!it_is_open);
					}
				});
	}

	//退出、清除、修改密码
	private TextView mPassword;
	private TextView mClear;
	private TextView mExit;
	private LinearLayout ll_avatar;
	/**
	 * Handles clicks, by view id, for the views registered in initView.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_center_password:
				onResetpassword();
				break;
			case R.id.tv_center_clear:
				// From API 23 storage permission is granted at run time. Cleanup starts only when
				// checkFilePermission returns an empty list of missing permissions; otherwise the
				// missing ones are requested with request code 0, and this click does not start
				// cleanup.
				if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
				{
					if (PermissionUtils.checkFilePermission(this).size() == 0)
					{
						onClean();
						break;
					} else
					{
						requestPermissions(PermissionUtils.checkFilePermission(this).toArray(new String[PermissionUtils.checkFilePermission(this).size()]), 0);
					}
				} else
				{
					onClean();
					break;
				}
				break;
			case R.id.tv_center_exit:
				onLogOut();
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.acse_ll_avatar:
				editAccount();
				break;
		}
	}

	public void onResetpassword()
	{
		// Takes the id from getUser_id on the account bean, not from the userId field filled by
		// getUserId_2.
		String userId = GlobalApplication.getInstance().getAccountBean().getUser_id();
		ChangePassWordFragment.newInstance(userId).show(getSupportFragmentManager
				(), ChangePassWordFragment.class.getName());
	}

	private void onClean()
	{
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_title_clean).setMessage(R.string.msg_clean).setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				AlbumHelper.setAlbumHelper(null);
				cleanLocalFile();
			}
		}).setNegativeButton(R.string.dialog_button_no, null).create();
		dialog.show();
	}

	private void cleanLocalFile()
	{

		// A folder under ROOT_PATH plus the cache paths from GlobalConstant. Each entry may be a
		// directory or a single file, and paths that do not exist are skipped.
		String LearningGenium = GlobalConstant.ROOT_PATH + File.separator + "LearningGenie";
		final String[] dirs = new String[]{
				LearningGenium,
				GlobalConstant.VIDEO_CACHE_PATH,
				GlobalConstant.EXTRA_PATH,
				GlobalConstant.IMAGE_CACHE_PATH,
				GlobalConstant.TEMP_PATH,
				GlobalConstant.PDF_CACHE_PATH,
				GlobalConstant.NEW_APK_PATH
		};

		// Runs on THREAD_POOL_EXECUTOR, so the database reads and file deletes happen off the main
		// thread. onPreExecute and onPostExecute run on the main thread to show and hide the
		// dialog.
		new AsyncTask<String[], Integer, Long>() {
			//定义一个Long 类型的变量，用于保存要清除的文件的长度
			long fileSize = 0;

			//在执行后台任务之前，要先开启弹出框，否则会看到没有加载框
			@Override
			protected void onPreExecute()
			{
				ProgressDialogUtil.showLoading(progressDialog);
				super.onPreExecute();
			}

			@Override
			protected Long doInBackground(String[]... params)
			{
				//取出所有的需要排除的文件
				List<File> excludeFiles = new ArrayList<>();
				//取出所有的未上传的图片
				List<ToBeAddPicsBean> tobeAddNotes = ToBeAddPicsDBDao.getAllHasNotUploadPics();
				// Files of pictures not yet uploaded must survive cleanup, so they go into
				// excludeFiles first. The media of pending and draft reports and observations are
				// added next.
				if (tobeAddNotes != null)
				{
					for (ToBeAddPicsBean bean : tobeAddNotes)
					{
						ArrayList<NotePicBean> notePicBeans = bean.getAllMedias();
						if (notePicBeans == null)
							continue;
						initExcludeFile(excludeFiles, notePicBeans);
					}
				}


				List<NotePicBean> tobeNotePics = getAllTobeUploadNotePicBean();
				// Both helpers return null when no bean has media, and initExcludeFile returns
				// early on null.
				initExcludeFile(excludeFiles, tobeNotePics);
				List<NotePicBean> draftNotePicBeans = getAllDraftNotePicBean();
				initExcludeFile(excludeFiles, draftNotePicBeans);


				//循环取出每一个文件
				for (String filePath : params[0])
				{
					File file = new File(filePath);
					if (file.exists())
					{
						if (file.isDirectory())
						{
							// Directories are cleared one level deep: files inside them are
							// deleted unless excluded, and subfolders are left untouched.
							fileSize += deleteFilesByDirectory(file, excludeFiles);
						} else
						{
							fileSize = fileSize + file.length();
							file.delete();
						}
					}
				}

				return fileSize;
			}

			@Override
			protected void onPostExecute(Long aLong)
			{
				// The byte total is formatted by FileUtility.getFileSize and placed into the
				// cleanTotal string.
				String clearTotal = String.format(GlobalApplication.getInstance().getString(R.string.cleanTotal), FileUtility.getFileSize(aLong));
				ProgressDialogUtil.dismissDialog(progressDialog);
				ToastShowHelper.showToast(clearTotal, false, false);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dirs);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent is ignored, whatever its request code.
		if (data == null)
			return;
		switch (requestCode)
		{
			case RequestOrResultCodeConstant.REQUSETCODE_EDITPROFILE:
				AccountEditableBean accountEditableBean = data.getParcelableExtra("accountEditableBean");
				if (accountEditableBean != null)
				{
					// Outside isCn the header name is rebuilt from getDisplay_name2 and
					// getLast_name, joined by a space.
					if (!PropertyUtil.isCn()){
						tv_user.setText(accountEditableBean.getDisplay_name2() + " " +
								accountEditableBean.getLast_name());

					}
					// The side menu is updated only when the edited account is the signed-in one,
					// as compared with getUserId_2.
					if (accountEditableBean.getUserId().equals(GlobalApplication.getInstance().getUserId_2()))
					{
						LeftSlidMenuMoreFunctionAbleFragment.initTeacherNameAfterEdit(accountEditableBean);
						LeftSlidMenuMoreFunctionAbleFragment.initAccountname(accountEditableBean);
					}

				}
				break;
		}
	}

	/**
	 * Adds a File for each bean whose local_path is non-empty and exists on disk, skipping null
	 * lists and null beans. Later matching uses File.equals, which compares path strings, so a
	 * path is excluded only if it is written the same way as the path listFiles produces.
	 */
	private void initExcludeFile(List<File> excludeFiles, List<NotePicBean> picsBeans)
	{
		if (picsBeans == null)
			return;
		if (excludeFiles == null)
			excludeFiles = new ArrayList<>();

		for (NotePicBean bean : picsBeans)
		{
			if (bean == null)
				continue;
			if (TextUtils.isEmpty(bean.local_path))
				continue;
			if (!new File(bean.local_path).exists())
				continue;

			excludeFiles.add(new File(bean.local_path));
		}
	}

	/**
	 * Merges the media of every pending report and observation into one list. It returns null, not
	 * an empty list, when none of them has media.
	 */
	private List<NotePicBean> getAllTobeUploadNotePicBean()
	{
		List<ReportBean> tobeUploadReportBeans = ToBeUploadReportDBDao.getToBeUploadReportList();
		List<ObservationBean> tobeUploadObservationBeans = ToBeUploadObservationDBDao.getToBeUploadObservationList();

		List<NotePicBean> notePicBeans = null;
		for (ReportBean reportBean : tobeUploadReportBeans)
		{
			List<NotePicBean> notePicBeans1 = reportBean.getAllMedia();
			if (notePicBeans1 != null)
			{
				if (notePicBeans == null)
					notePicBeans = new ArrayList<>();
				notePicBeans.addAll(notePicBeans1);
			}

		}

		for (ObservationBean observationBean : tobeUploadObservationBeans)
		{
			List<NotePicBean> notePicBeans1 = observationBean.getAllMedia();
			if (notePicBeans1 != null)
			{
				if (notePicBeans == null)
					notePicBeans = new ArrayList<>();

				notePicBeans.addAll(notePicBeans1);
			}

		}
		return notePicBeans;
	}

	/**
	 * Does the same merge for draft reports and draft notes, and also returns null when no draft
	 * has media.
	 */
	private List<NotePicBean> getAllDraftNotePicBean()
	{
		List<ReportBean> draftReportBeans = DraftReportDBDao.getAllDraftReport();
		List<ObservationBean> observationBeans = DraftNoteDBDao.getAllDraftNote();
		List<NotePicBean> notePicBeans = null;

		for (ReportBean reportBean : draftReportBeans)
		{
			List<NotePicBean> notePicBeans1 = reportBean.getAllMedia();
			if (notePicBeans1 != null)
			{
				if (notePicBeans == null)
					notePicBeans = new ArrayList<NotePicBean>();

				notePicBeans.addAll(notePicBeans1);
			}
		}

		for (ObservationBean observationBean : observationBeans)
		{
			List<NotePicBean> notePicBeans1 = observationBean.getAllMedia();
			if (notePicBeans1 != null)
			{
				if (notePicBeans == null)
					notePicBeans = new ArrayList<NotePicBean>();

				notePicBeans.addAll(notePicBeans1);
			}
		}
		return notePicBeans;
	}

	/**
	 * 根据目录删除相关联的文件
	 *
	 * @param dir 目录
	 * @return 删除文件的长度
	 */
	public static long deleteFilesByDirectory(File dir, int keepDay)
	{
		// Checks only the direct children of dir. It sums the lengths of the files it actually
		// deleted; with keepDay 0, every child is a candidate for deletion.
		long fileSize = 0;
		if (dir != null && dir.exists() && dir.isDirectory())
		{
			for (File item : dir.listFiles())
			{
				// The length is read before delete, because a deleted file reports 0.
				long length = item.length();
				if (isNeedDelete(keepDay, new Date(item.lastModified())) && item
						.delete())
				{
					fileSize += length;
				}
			}
		}

		return fileSize;
	}

	/**
	 * Deletes only regular files directly inside dir that are not in excludeFiles. It returns the
	 * bytes freed by successful deletes.
	 */
	public static long deleteFilesByDirectory(File dir, List<File> excludeFiles)
	{
		long fileSize = 0;
		if (dir != null && dir.exists() && dir.isDirectory())
		{
			for (File item : dir.listFiles())
			{
				if (item.isDirectory())
					continue;
				if (excludeFiles.contains(item))
					continue;

				// The length is read first, because it becomes 0 once the file is gone.
				long length = item.length();
				if (item.delete())
					fileSize += length;

			}
		}

		return fileSize;
	}

	/**
	 * 判断文件是否需要删除
	 *
	 * @param keepDay 保存的天数
	 * @param date    文件的修改时间
	 * @return 是否需要删除
	 */
	private static boolean isNeedDelete(int keepDay, Date date)
	{
		//当保存天数为0时，那么所有的文件都要删除
		if (keepDay == 0)
		{
			// Otherwise both dates are cut to yyyy-MM-dd, so the time of day is ignored and
			// isEarlyDate compares calendar days only. For example, with keepDay 3 the cutoff is
			// the day three days back.
			return true;
		}

		//拿到需要保存文件的最早的时间
		String keepEarlyDate = DateAndTimeUtility.getDayAgoDate("yyyy-MM-dd", keepDay);

		//拿到文件的最后修改时间
		String fileDate = DateAndTimeUtility.Date2String("yyyy-MM-dd", date);

		//判断文件的修改时间是否是需要保存的最早时间之前,如果是则返回true
		return DateAndTimeUtility.isEarlyDate(fileDate, keepEarlyDate);
	}

	/**
	 * 注销
	 */
	private void onLogOut()
	{
		// Yes starts the IM logout and also calls FragmentMoreHelper.logout straight away, without
		// waiting for the IM callback.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_title_logout).setMessage(R.string.msg_logout).setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				onLogOutFinish();
				FragmentMoreHelper.logout();
			}
		}).setNegativeButton(R.string.dialog_button_no, null).create();
		dialog.show();
		// getButton returns the buttons only after show(), so these calls must come after it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
	}

	private void onLogOutFinish()
	{
		ProgressDialogUtil.showLoading(progressDialog);
		// The true argument is the unbind-token flag of the IM SDK's logout. Its callbacks may
		// arrive on another thread, so both outcomes post to mHandler before touching views.
		EMClient.getInstance().logout(true, new EMCallBack() {
			@Override
			public void onSuccess()
			{
				mHandler.post(new Runnable() {
					@Override
					public void run()
					{
						onLogoutIMSuccess();
					}
				});
			}

			@Override
			public void onError(int i, String s)
			{
				// An IM logout error still runs the local sign-out, so a failed IM call does not
				// keep the user in the account.
				mHandler.post(new Runnable() {
					@Override
					public void run()
					{
						onLogoutIMSuccess();
						ProgressDialogUtil.dismissDialog(progressDialog);
					}
				});
			}

			@Override
			public void onProgress(int i, String s)
			{
			}
		});
	}

	/**
	 * Bound to the main looper so that the IM callbacks can do UI work.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());

	private void onLogoutIMSuccess()
	{
		ProgressDialogUtil.dismissDialog(progressDialog);

		// Local sign-out removes the stored oauth_respose entry, clears the in-memory account and
		// center, empties the score template and portfolio tables, and cancels notifications. It
		// then chooses the login screen according to PropertyUtil.isCn.
		SharePrefernceUtil.deleteOneData("learninggenie_2.5plus", "oauth_respose");
		GlobalApplication.getInstance().releaseAccountBean();
		GlobalApplication.getInstance().setmCurrentCenterBean(null);
		ScoreTemplateDao.deleteAll();
		PortfolioDBDao.deleteAll();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();

		if (PropertyUtil.isCn())
			Utility.startNewAndFinishOld(this, PLGLoginActivity.class);
		else
			Utility.startNewAndFinishOld(this, SignInActivity.class);
	}

	/**
	 * The result comes back to onActivityResult under REQUSETCODE_EDITPROFILE.
	 */
	public void editAccount()
	{
		Intent intent = new Intent(this, EditProfileActivity.class);
		// onActivityResult reads the edited bean back under the same "accountEditableBean" key.
		intent.putExtra("accountEditableBean", GlobalApplication.getInstance().getAccountBean().createAccountEditableBean());
		startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_EDITPROFILE);
	}
}
