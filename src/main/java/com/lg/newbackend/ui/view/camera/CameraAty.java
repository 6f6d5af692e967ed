/*
 * Runs a full-screen capture screen that takes pictures, records video through the
 * CameraContainer, or records audio through RecorderUtil, then saves the captured media as a draft
 * note or report. onCreate runs findViews, initListeners and initData in that order, because the
 * later two use the views the first one finds. The horizontal mode strip calls switchMode, which
 * picks the visible shutter and resets state. Shutter clicks check per-type limits on mediaList,
 * the list taken from the container and shown by the grid adapter. saveAsDraft either saves a note
 * at once or first opens SelectChildrenActivity, whose result in onActivityResult leads to
 * saveReport or saveNote; each inserts a database row and sends a local refresh broadcast.
 */
package com.lg.newbackend.ui.view.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.bean.student.ChildInNote;
import com.lg.newbackend.bean.student.ChildSimpleBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.imp.ClassPortfolioDataImp;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.communication.RecorderUtil;
import com.lg.newbackend.support.database.dao.DraftNoteDBDao;
import com.lg.newbackend.support.database.dao.DraftReportDBDao;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.MediaType;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.democlass.DemoClassGenerater;
import com.lg.newbackend.support.utility.BroadCastUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.NewCameraUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.SaveDraftUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.global.ModeAdapter;
import com.lg.newbackend.ui.view.reports.SelectChildrenActivity;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.widget.AutoLocateHorizontalView;
import com.linj.camera.view.CameraContainer;
import com.linj.camera.view.CameraView;
import com.linj.camera.view.MediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CameraAty extends BaseActivity implements View.OnClickListener, CameraContainer.TakePictureListener {

	/**
	 * The three mode values match positions in the full Audio, Camera, Video strip. When audio is
	 * off, switchMode adds one to the position, so strip index 0 still maps to MODE_PICTURE.
	 */
	private static final int MODE_AUDIO = 0;
	private static final int MODE_PICTURE = 1;
	private static final int MODE_VIDEO = 2;
	/**
	 * Set when a recording starts and cleared by stopRecord, stopRcordAudio and switchMode;
	 * onBackPressed and onDestroy read them to decide what to stop.
	 */
	private boolean isRecordingVideo = false;
	private boolean isRecordingAudio = false;
	private ImageButton mRecordShutterButton, mCameraShutterButton, mAudioShutterButton;
	private CameraContainer mContainer;
	private ImageView mSwitchModeButton;
	private ImageView mSwitchCameraView;
	private ImageView mFlashView;
	private ImageView mVideoIconView;
	private String mSaveRoot;
	/**
	 * Same reference as the container's media list and the grid adapter's data. Shutter limits
	 * count its entries by type, and it is emptied after a save and on switching to picture or
	 * video mode.
	 */
	private ArrayList<MediaBean> mediaList;
	private ArrayList<ReportBean> reportList;
	private ArrayList<ObservationBean> noteList;
	public static final String TAG ="CameraAty";
	private GridViewAdapter adapter;
	private View cancel_layout, save_draft_layout;
	private MediaType mediaType = MediaType.PICTURE;
	private GridView preview_gridview;
	private ChildInNote childInNot;
	private View mHeaderBar, audio_view;
	private AutoLocateHorizontalView modeView;
	private ImageView mcphone;

	private Chronometer chronometer;

	private RecorderUtil recordAudioUtil;
	private ModeAdapter modeAdapter;
	/**
	 * Starts at picture mode to match the strip's initial position. Each shutter ignores clicks
	 * unless this equals its own mode.
	 */
	private int currentMode = MODE_PICTURE;

	/**
	 * Read only from the launching intent and not saved in onSaveInstanceState. When true, the
	 * strip has two entries and switchMode offsets positions by one.
	 */
	private boolean noAudio = false;

	/**
	 * Holds the two-minute auto-stop task for audio recording; stopRcordAudio cancels it and sets
	 * it to null.
	 */
	Timer timer;
	private String addType;
	public static final String ADD_TYPE = "addType";
	public static final String MODE = "mode";
	public static final String MODE_NO_AUDIO = "modeNoAudio";
	/**
	 * Label order must follow MODE_AUDIO, MODE_PICTURE, MODE_VIDEO; the no-audio arrays drop the
	 * first entry, which is why switchMode adds one.
	 */
	String[] modes = {"Audio", "Camera", "Video"};
	String[] modesCn = {"录音", "拍照", "视频"};
	String[] no_audio_modes = {"Camera", "Video"};
	String[] no_audio_modesCn = {"拍照", "视频"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.camera);
		findViews();
		initListeners();
		initData(savedInstanceState);
	}

	/**
	 * Saved state wins over the intent, so a recreated activity keeps the same child and add type.
	 * A report or note list is created only for the matching add type.
	 */
	public void initData(Bundle savedInstanceState) {

		if (savedInstanceState == null) {
			childInNot = getIntent().getParcelableExtra("childInNote");
			addType = getIntent().getStringExtra(ADD_TYPE);
		} else {
			childInNot = savedInstanceState.getParcelable("childInNote");
			addType = savedInstanceState.getString(ADD_TYPE);
		}
		if ("report".equals(addType)) {
			if (reportList == null) {
				reportList = new ArrayList<>();
			}
		} else if ("note".equals(addType)) {
			if (noteList == null) {
				noteList = new ArrayList<>();
			}
		}
		// The activity and the adapter share this list, so the notifyDataSetChanged calls
		// elsewhere are enough to refresh the preview grid.
		mediaList = mContainer.getMediaList();
		adapter = new GridViewAdapter(CameraAty.this, mediaList);
		preview_gridview.setAdapter(adapter);
		mSaveRoot = "test";
		mContainer.setRootPath(mSaveRoot);

		// The handler is created here on the main thread, so stopRecord's view changes run on the
		// UI thread when the container posts a message.
		mContainer.setHandler(new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 1: the container asks to stop video recording
				if (msg.what == 1) {
					stopRecord();
				}
			}
		});

		noAudio = getIntent().getBooleanExtra(MODE_NO_AUDIO, false);

		// Chinese labels are used only when both PropertyUtil.isCn() and Utility.isChinese() are
		// true; every other case uses English labels.
		if (noAudio) {
			if (PropertyUtil.isCn()) {
				if (Utility.isChinese()) {
					modeAdapter = new ModeAdapter(CameraAty.this, Arrays.asList(no_audio_modesCn));
				} else {
					modeAdapter = new ModeAdapter(CameraAty.this, Arrays.asList(no_audio_modes));
				}
			} else {
				modeAdapter = new ModeAdapter(CameraAty.this, Arrays.asList(no_audio_modes));
			}
		} else {
			if (PropertyUtil.isCn()) {
				if (Utility.isChinese()) {
					modeAdapter = new ModeAdapter(this, Arrays.asList(modesCn));
				} else {
					modeAdapter = new ModeAdapter(this, Arrays.asList(modes));
				}
			} else {
				modeAdapter = new ModeAdapter(this, Arrays.asList(modes));
			}
		}

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		modeView.setLayoutManager(mLayoutManager);
		// Index 0 of the no-audio strip and index 1 of the full strip are both the camera entry,
		// so the strip starts on picture mode, matching currentMode.
		if (noAudio) {
			modeView.setInitPos(0);
		} else {
			modeView.setInitPos(1);

		}
		modeView.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
			@Override
			public void selectedPositionChanged(final int pos) {
				switchMode(pos);
			}
		});
		modeView.setAdapter(modeAdapter);
		// A tap only scrolls the strip to the item and does not call switchMode; any mode change
		// comes from the selected-position listener.
		modeAdapter.setOnItemClickListener(new ModeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				modeView.moveToPosition(position);
			}
		});

	}

	/**
	 * Stores the two values initData reads back on restore; noAudio is not stored because initData
	 * reads it from the intent again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("childInNote", childInNot);
		outState.putString(ADD_TYPE, addType);
	}

	/**
	 * Hides the flash button on devices without a camera flash. Its click listener is still set,
	 * but a hidden view gets no clicks.
	 */
	public void initListeners() {
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			mFlashView.setVisibility(View.GONE);
		}
		mCameraShutterButton.setOnClickListener(this);
		mRecordShutterButton.setOnClickListener(this);
		mAudioShutterButton.setOnClickListener(this);
		mFlashView.setOnClickListener(this);
		mSwitchModeButton.setOnClickListener(this);
		mSwitchCameraView.setOnClickListener(this);
		cancel_layout.setOnClickListener(this);
		save_draft_layout.setOnClickListener(this);
	}

	/**
	 * The audio panel starts hidden because the screen opens in picture mode.
	 */
	public void findViews() {
		mHeaderBar = findViewById(R.id.camera_header_bar);
		mContainer = findViewById(R.id.container);
		mVideoIconView = findViewById(R.id.videoicon);

		mCameraShutterButton = findViewById(R.id.btn_shutter_camera);
		mRecordShutterButton = findViewById(R.id.btn_shutter_record);
		mAudioShutterButton = findViewById(R.id.btn_shutter_audio);

		mSwitchCameraView = findViewById(R.id.btn_switch_camera);
		mFlashView = findViewById(R.id.btn_flash_mode);
		mSwitchModeButton = findViewById(R.id.btn_switch_mode);

		preview_gridview = findViewById(R.id.preview_gridview);
		cancel_layout = findViewById(R.id.cancel_layout);
		save_draft_layout = findViewById(R.id.save_draft_layout);
		modeView = findViewById(R.id.recyleview);
		audio_view = findViewById(R.id.audio_view);
		mcphone = (ImageView) audio_view.findViewById(R.id.mcphone);
		chronometer = audio_view.findViewById(R.id.chronometer);
		audio_view.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shutter_camera:
			if (currentMode != MODE_PICTURE) {
				return;
			}
			// Limit of four pictures: with four picture entries, a fifth tap only shows a toast.
			// Otherwise the shutter and camera switch stay unclickable until onTakePictureEnd, so
			// captures cannot overlap.
			if (NewCameraUtil.getMediaNum(mediaList, MediaType.PICTURE.getName()) >= 4) {
				ToastShowHelper.showToast(getString(R.string.dialog_max_four_picture, 4), true, false);
			} else {
				mCameraShutterButton.setClickable(false);
				mSwitchCameraView.setClickable(false);
				mContainer.takePicture(this);
			}
			break;

		case R.id.btn_shutter_audio:
			if (currentMode != MODE_AUDIO) {
				return;
			}
			// Only one audio clip is allowed. The clip is added to the list only when recording
			// stops, so a second tap while recording passes this check, stops the recording and
			// saves a draft.
			if (NewCameraUtil.getMediaNum(mediaList, MediaType.AUDIO.getName()) >= 1) {
				ToastShowHelper.showToast(getString(R.string.dialog_max_one_audio), true, false);
			} else {
				if (isRecordingAudio) {
					stopRcordAudio();
					saveAsDraft();

				} else {
					startRcordAudio();

				}
			}
			break;
		case R.id.btn_shutter_record:
			// When Utility.verifyClickTime() returns false, the click is dropped before any mode
			// or limit check.
			if (!com.lg.newbackend.support.utility.Utility.verifyClickTime()) {
				break;
			}
			if (currentMode != MODE_VIDEO) {
				return;
			}
			if (NewCameraUtil.getMediaNum(mediaList, MediaType.VIDEO.getName()) >= 1) {
				ToastShowHelper.showToast(getString(R.string.dialog_max_one_video), true, false);

			} else {
				if (!isRecordingVideo) {
					// The flag takes startRecord's result, so controls are disabled and the
					// recording icon shown only if recording really began. The mode strip is
					// hidden either way.
					isRecordingVideo = mContainer.startRecord();
					if (isRecordingVideo) {
						mSwitchCameraView.setEnabled(false);
						mFlashView.setEnabled(false);
						mSwitchModeButton.setEnabled(false);
						mRecordShutterButton.setBackgroundResource(R.drawable.btn_shutter_recording);
					}
					setModeViewVisable(false);

				} else {
					// Stopping comes before saving, so the draft is built from the list as it
					// stands after the recording ends.
					stopRecord();
					saveAsDraft();

				}
			}
			break;
		case R.id.btn_switch_camera:
			// The camera cannot be switched during video recording.
			if (isRecordingVideo) {
				return;
			}
			mContainer.switchCamera();
			break;
		case R.id.btn_flash_mode:
			// Each tap moves the flash one step through ON, OFF, AUTO, TORCH and back to ON, and
			// updates the icon to the new mode.
			if (mContainer.getFlashMode() == CameraView.FlashMode.ON) {
				mContainer.setFlashMode(CameraView.FlashMode.OFF);
				mFlashView.setImageResource(R.drawable.btn_flash_off);
			} else if (mContainer.getFlashMode() == CameraView.FlashMode.OFF) {
				mContainer.setFlashMode(CameraView.FlashMode.AUTO);
				mFlashView.setImageResource(R.drawable.btn_flash_auto);
			} else if (mContainer.getFlashMode() == CameraView.FlashMode.AUTO) {
				mContainer.setFlashMode(CameraView.FlashMode.TORCH);
				mFlashView.setImageResource(R.drawable.btn_flash_torch);
			} else if (mContainer.getFlashMode() == CameraView.FlashMode.TORCH) {
				mContainer.setFlashMode(CameraView.FlashMode.ON);
				mFlashView.setImageResource(R.drawable.btn_flash_on);
			}
			break;
		case R.id.cancel_layout:
			onBackPressed();
			break;
		case R.id.save_draft_layout:
			saveAsDraft();
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the flag first, so later code sees the recording as ended even when no recorder
	 * exists. A missing or zero-length file is dropped without a list entry. Otherwise one audio
	 * entry is added with the chronometer's time in seconds as both duration fields.
	 */
	private void stopRcordAudio() {
		isRecordingAudio = false;
		if (recordAudioUtil != null) {
			recordAudioUtil.stopRecording();
			mAudioShutterButton.setBackgroundResource(R.drawable.btn_shutter_record);
			AnimationDrawable mAniMation = (AnimationDrawable) mcphone.getDrawable();
			mAniMation.stop();
			mAniMation.selectDrawable(0);
			Utility.timerStop(chronometer);
			File file = new File(recordAudioUtil.getFilePath());
			if (!file.exists() || file.length() <= 0) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				return;
			}
			MediaBean newMedia = new MediaBean();
			newMedia.setType("audio");
			newMedia.setFilePath(recordAudioUtil.getFilePath());
			// For example, chronometer text "01:05" gives "65".
			String time = getChronometerSeconds(chronometer.getText().toString());
			newMedia.setAudioDraftDuration(time);
			newMedia.setVoiceTime(time);
			mediaList.add(newMedia);
			adapter.notifyDataSetChanged();
		}

		// Cancels the pending two-minute task so it cannot stop a later recording. The empty-file
		// path above cancels it before its early return.
		if (timer != null) {
			// With no recorder present, this cancel and the chronometer reset are the only
			// effects.
			timer.cancel();
			timer = null;
		}
		chronometer.setBase(SystemClock.elapsedRealtime());
	}

	/**
	 * The recorder is created once with the ".aac" suffix and reused. The timer fires after 2 * 60
	 * * 1000 = 120000 ms on its own thread, so the stop is posted to the UI thread. Unlike a
	 * shutter tap, this automatic stop does not save a draft.
	 */
	private void startRcordAudio() {
		if (recordAudioUtil == null) {
			recordAudioUtil = new RecorderUtil(".aac");
		}
		isRecordingAudio = true;
		mAudioShutterButton.setBackgroundResource(R.drawable.btn_shutter_recording);
		recordAudioUtil.startRecording();
		AnimationDrawable mAniMation = (AnimationDrawable) mcphone.getDrawable();
		mAniMation.start();
		Utility.timerStart(chronometer);
		setModeViewVisable(false);
		// 启动计时器
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						stopRcordAudio();
					}
				});
			}
		}, 2 * 60 * 1000);
	}

	/**
	 * With audio off, strip position 0 becomes MODE_PICTURE and 1 becomes MODE_VIDEO.
	 */
	private void switchMode(int mode) {

		if (noAudio) {
			mode++;
		}

		currentMode = mode;
		if (mode == MODE_PICTURE) {
			mHeaderBar.setVisibility(View.VISIBLE);
			audio_view.setVisibility(View.GONE);
			mContainer.setVisibility(View.VISIBLE);
			mSwitchModeButton.setImageResource(R.drawable.ic_switch_camera);
			mCameraShutterButton.setVisibility(View.VISIBLE);
			mRecordShutterButton.setVisibility(View.GONE);
			mAudioShutterButton.setVisibility(View.GONE);
			mHeaderBar.setVisibility(View.VISIBLE);
			// container picture mode
			mContainer.switchMode(0);
			// Any running recording is stopped before the list is cleared. Media captured in
			// another mode, including an audio clip just finished, is therefore discarded when
			// entering picture mode.
			if (isRecordingVideo) {
				stopRecord();
			} else if (isRecordingAudio) {
				stopRcordAudio();
			}
			isRecordingVideo = false;
			isRecordingAudio = false;
			mediaList.clear();
			mediaType = MediaType.PICTURE;
			adapter.setMediaMode(mediaType.getIndex());
			adapter.notifyDataSetChanged();
		} else if (mode == MODE_VIDEO) {
			mHeaderBar.setVisibility(View.VISIBLE);
			audio_view.setVisibility(View.GONE);
			mContainer.setVisibility(View.VISIBLE);
			mSwitchModeButton.setImageResource(R.drawable.ic_switch_video);
			mCameraShutterButton.setVisibility(View.GONE);
			mRecordShutterButton.setVisibility(View.VISIBLE);
			mAudioShutterButton.setVisibility(View.GONE);
			mHeaderBar.setVisibility(View.VISIBLE);
			// Entering video mode stops audio but not video; the video shutter cannot be reached
			// from other modes while recording, since the strip is hidden then.
			if (isRecordingAudio) {
				stopRcordAudio();
			}

			isRecordingAudio = false;
			// container video mode
			mContainer.switchMode(5);
			mediaList.clear();
			mediaType = MediaType.VIDEO;
			adapter.setMediaMode(mediaType.getIndex());
			adapter.notifyDataSetChanged();
		} else if (mode == MODE_AUDIO) {
			// Audio mode hides the camera preview and header but keeps mediaList and does not
			// change the container's mode.
			mHeaderBar.setVisibility(View.GONE);
			mCameraShutterButton.setVisibility(View.GONE);
			mRecordShutterButton.setVisibility(View.GONE);
			mAudioShutterButton.setVisibility(View.VISIBLE);
			if (isRecordingVideo) {
				stopRecord();
			}
			isRecordingVideo = false;
			mediaType = MediaType.AUDIO;
			adapter.setMediaMode(mediaType.getIndex());
			adapter.notifyDataSetChanged();
			audio_view.setVisibility(View.VISIBLE);
			mContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing without an add type, and shows a toast when nothing was captured. A note saves
	 * at once with no children unless the current portfolio is a child portfolio. Reports, and
	 * notes in a child portfolio, go through child selection first.
	 */
	protected void saveAsDraft() {
		if (TextUtils.isEmpty(addType)) {
			return;
		}
		if (mediaList.isEmpty()) {
			ToastShowHelper.showToast(getString(R.string.dialog_save_draft_with_no_media), true, false);
		} else {
			if ("note".equals(addType) && ClassPortfolioDataImp.getInstance()
                    .getCurrentPortfolioType() != PortfolioType.CHILD_PORTFOLIO){
				saveNote(null);
			} else {
				jumpToSelectChildrenActivity();
			}
		}
	}

	/**
	 * The identifier is the local time to the millisecond. Children are attached only to Normal
	 * notes. The media list is narrowed to entries of the current media type, and a media-scanner
	 * broadcast is sent for each file. Demo classes get a generated id; other classes are marked
	 * as added.
	 */
	private void saveNote(List<ChildSimpleBean> hasSelectChildList) {
		ObservationBean noteBean = new ObservationBean();
		noteBean.setIdentifty(DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS"));
		noteBean.setIsDraft(true);
		noteBean.setType(ClassPortfolioDataImp.getInstance().getCurrentNoteType());
		if (noteBean.getType() == NoteType.Normal) {
			noteBean.clearAndSetChildren(Utility.getChildInNoteList(hasSelectChildList));
		}
		noteBean.setPayload("");
		noteBean.setCreate_at(DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS"));
		noteBean.setUser_id(GlobalApplication.getInstance().getUserId_2());
		noteBean.setGroupId(GlobalApplication.getInstance().getGroupId());
		noteBean.setCenterIds(GlobalApplication.getInstance().getAccountBean().getCenter_Id());
		mediaList = NewCameraUtil.getOneTypeInMediaList(mediaList, mediaType.getName());
		noteBean.setMedia(NewCameraUtil.mediaListToNotePicBean(mediaList));
		for (int i = 0; i < mediaList.size(); i++) {
			this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse(mediaList.get(i).getFilePath())));
		}
		if (!Utility.isDemoClass()) {
			noteBean.setEditReportType(EditReportType.add);
		} else {
			noteBean.setId_str(DemoClassGenerater.generateId());
		}
		DraftNoteDBDao.insertOneDraftNote(noteBean);
		setDraftNoteResult(noteBean);
		// Clearing the list afterwards means a repeat save shows the no-media toast instead of
		// inserting a duplicate draft.
		mediaList.clear();
		adapter.notifyDataSetChanged();
		SaveDraftUtil.showSaveDraftSuccess(this);
	}

	/**
	 * Local broadcast with editType 0 and the saved note, so the observation list can show the new
	 * draft.
	 */
	private void setDraftNoteResult(ObservationBean noteBean) {
		Intent intent = new Intent();
		intent.setAction("com.lg.newbackend.broadcast.refreshObservation");
		intent.putExtra("observationBean", noteBean);
		intent.putExtra("editType", 0);
		BroadCastUtil.sendLocalBroadCast(CameraAty.this, intent);
	}

	/**
	 * Unlike saveNote, a report always gets the selected children and the Activity type. It is
	 * stored under its group id and today's local date.
	 */
	private void saveReport(List<ChildSimpleBean> hasSelectChildList) {
		ReportBean report = new ReportBean();
		report.setIdentifty(DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS"));
		report.clearAndSetChildren(Utility.getChildInNoteList(hasSelectChildList));
		report.setIsDraft(true);
		report.setType(NoteType.Activity);
		report.setPayload("");
		report.setCreate_at(DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS"));
		report.setUser_id(GlobalApplication.getInstance().getUserId_2());
		report.setGroupId(GlobalApplication.getInstance().getGroupId());
		mediaList = NewCameraUtil.getOneTypeInMediaList(mediaList, mediaType.getName());
		report.setMedia(NewCameraUtil.mediaListToNotePicBean(mediaList));
		for (int i = 0; i < mediaList.size(); i++) {
			this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse(mediaList.get(i).getFilePath())));
		}
		if (!Utility.isDemoClass()) {
			report.setEditReportType(EditReportType.add);
		} else {
			report.setId_str(DemoClassGenerater.generateId());
		}
		DraftReportDBDao.insertChildReport(report, report.getGroupId(), DateAndTimeUtility.getLocalDate("yyyy-MM-dd"));
		setDraftReportResult(report);
		mediaList.clear();
		adapter.notifyDataSetChanged();
		SaveDraftUtil.showSaveDraftSuccess(this);
	}

	private void setDraftReportResult(ReportBean reportBean) {
		Intent intent = new Intent();
		intent.setAction("com.lg.newbackend.broadcast.refreshReportList");
		intent.putExtra("reportBean", reportBean);
		intent.putExtra("editType", 0);
		BroadCastUtil.sendLocalBroadCast(CameraAty.this, intent);
	}

	/**
	 * Acts only while video is recording, so a second call does nothing. It re-enables the
	 * controls that the record click disabled.
	 */
	private void stopRecord() {
		if (isRecordingVideo) {
			mContainer.stopRecord(this);
			isRecordingVideo = false;
			mSwitchCameraView.setEnabled(true);
			mFlashView.setEnabled(true);
			mSwitchModeButton.setEnabled(true);
			mRecordShutterButton.setBackgroundResource(R.drawable.btn_shutter_record);
		}
	}

	/**
	 * Re-enables the two controls that were disabled when the shutter was pressed.
	 */
	@Override
	public void onTakePictureEnd(Bitmap bm) {
		mCameraShutterButton.setClickable(true);
		mSwitchCameraView.setClickable(true);
		setModeViewVisable(false);
	}

	/**
	 * Refreshes the grid once the capture animation ends, so the new picture shows in the preview.
	 */
	@Override
	public void onAnimtionEnd(Bitmap bitmap, boolean status) {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Order of checks: unsaved media opens a save-or-discard dialog first; otherwise an active
	 * video, then an active audio recording, is stopped. Only when nothing is pending does Back
	 * close the screen. Choosing save in the dialog does not finish the activity.
	 */
	@Override
	public void onBackPressed() {
		 if (!mediaList.isEmpty()) {
	         new AlertDialog.Builder(this).setTitle(R.string.dialog_titile_warning).setMessage(R.string.dialog_media_not_save)
	                 .setPositiveButton(R.string.nemu_save_draft, new DialogInterface.OnClickListener() {
	                     @Override
	                     public void onClick(DialogInterface dialog, int which) {
	                         saveAsDraft();
	                     }
	                 })
	                 .setNegativeButton(R.string.dialog_titile_discard, new DialogInterface.OnClickListener() {
	                     @Override
	                     public void onClick(DialogInterface dialog, int which) {
	                         dialog.dismiss();
	                         finish();
	                     }
	                 })
	                 .create().show();
		 }else if (isRecordingVideo) {
			 stopRecord();
		 } else if (isRecordingAudio) {
			 stopRcordAudio();
		 } else {
			 super.onBackPressed();
		 }
	}

	public void setmSwitchModeButtonVisable(boolean visable) {
		if (visable) {
			mSwitchModeButton.setVisibility(View.GONE);
		} else {
			mSwitchModeButton.setVisibility(View.GONE);
		}
	}



	/**
	 * Request code 124 starts child selection; when a child came with the intent, it is passed as
	 * both the default and the preselected child.
	 */
	public void jumpToSelectChildrenActivity() {
		Intent intent = new Intent(this, SelectChildrenActivity.class);
		intent.putExtra(SelectChildrenActivity.SOURCEACTIVITYNAME, this.getClass().getName());
		if (childInNot != null) {
			intent.putExtra(SelectChildrenActivity.DEFAULT_SELECT_CHILD, childInNot.getId_str());
			ChildSimpleBean childSimpleBean = childInNot.createSimpleBean();
			ArrayList<ChildSimpleBean> hasSelectChildList = new ArrayList<>();
			hasSelectChildList.add(childSimpleBean);
			intent.putExtra(SelectChildrenActivity.HASSELECT_STUDENTSLIST, hasSelectChildList);
		}
		startActivityForResult(intent, 124);
	}

	/**
	 * Only the result code is checked, not the request code. The mode strip is shown again, then
	 * the add type chooses report or note saving; any other type saves nothing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == SelectChildrenActivity.RESULT_SELECT_CHILDREN) {
			if (data != null) {
				ArrayList<ChildSimpleBean> hasSelectChildList = data
						.getParcelableArrayListExtra(SelectChildrenActivity.HASSELECT_STUDENTSLIST);
				setModeViewVisable(true);
				switch (addType) {
				case "report":
					saveReport(hasSelectChildList);
					break;
				case "note":
					saveNote(hasSelectChildList);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Stops playback held by MediaUtil once the screen is no longer visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		MediaUtil.getInstance().stop();
	}

	/**
	 * Stops an active audio recording so its recorder and two-minute timer do not outlive the
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		if (isRecordingAudio) {
			stopRcordAudio();
		}
		super.onDestroy();
		System.gc();
	}

	/**
	 * Uses GONE, not INVISIBLE, so the hidden strip takes no layout space.
	 */
	public void setModeViewVisable(boolean visable) {
		modeView.setVisibility(visable ? View.VISIBLE : View.GONE);
	}

	// format: hh:mm:ss or mm:ss
	public static String getChronometerSeconds(String longVal) {
		// Converts chronometer text to whole seconds as a string: "1:02:03" gives 3723 and "05:30"
		// gives 330. Any other number of colon-separated parts gives an empty string, and a
		// non-numeric part throws NumberFormatException.
		String[] split = longVal.split(":");
		int length = split.length;
		String secondSrt = "";
		int second = 0;
		if (length == 3) {
			second = (Integer.parseInt(split[0]) * 3600) + (Integer.parseInt(split[1]) * 60)
					+ Integer.parseInt(split[2]);
			return String.valueOf(second);
		} else if (length == 2) {
			second = Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
			return String.valueOf(second);
		}
		return secondSrt;
	}

}
