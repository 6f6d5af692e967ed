/*
 * Hosts the classes screen: a left menu fragment plus a ClassesFragment that gets the launch
 * intent's firstLogin flag, and passes classroom lookups on to that fragment. On creation it
 * starts SDCardService once the file permissions are held, asking for them first on Android M and
 * above. It also starts content observers on MediaStore images and videos and, on Android N and
 * above, a receiver for new camera videos; each of these sets the "cameraReceiverStatue"
 * preference to true. It can forward the user to ChatActivity, either from chat notification
 * extras on the launch intent or from an "app killed" flag in shared preferences checked in
 * onResume. initPushNotification registers the device with Google Cloud Messaging on a background
 * executor, posts the token to the backend with limited retries, and caches it per user and app
 * version. onDestroy undoes the registrations made in onCreate, and a language-change event
 * restarts the activity with the same intent.
 */
package com.lg.newbackend.ui.view.sign;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.learninggenie.publicmodel.utils.PermissionUtils;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.pushmessage.PushMessageBean;
import com.lg.newbackend.global.AppManager;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.service.GcmObservitionService;
import com.lg.newbackend.service.SDCardService;
import com.lg.newbackend.service.UpdatePushMessageTask;
import com.lg.newbackend.support.apis.PushMessageApi;
import com.lg.newbackend.support.bus.ChangeLanguageEvent;
import com.lg.newbackend.support.communication.presenter.PermissionsManager;
import com.lg.newbackend.support.communication.presenter.PermissionsResultAction;
import com.lg.newbackend.support.database.dao.PushMessageDBDao;
import com.lg.newbackend.support.helper.albumHelper.ScreenshotContentObserver;
import com.lg.newbackend.support.helper.albumHelper.ScreenshotContentObserverVideo;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.view.dialog.dialogFragment.ShowPushMessageFragment;
import com.lg.newbackend.ui.view.widget.FCM.HMSPushHelper;
import com.lg.newbackend.ui.view.widget.easeui.ChatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ClassesActivity extends SlidMenuAbleMoreFunctionActivity {

    static final String TAG = "ClassesActivity";
    Context context;
    /**
     * Suffix of the preference key for the cached token; the full key is
     * "<userId>:registration_id", so each signed-in user has a separate entry.
     */
    public static final String PROPERTY_REG_ID = "registration_id";

    /**
     * Copied from the launch intent in onCreate and passed to ClassesFragment as its "firstLogin"
     * argument in initFragments.
     */
    boolean isFirstLogin = false;

    /**
     * Sender id passed to gcm.register in registerInBackground.
     */
    String SENDER_ID = PropertyUtil.getGcmProjectNumber();

    /**
     * Created lazily on the background thread the first time registration runs.
     */
    GoogleCloudMessaging gcm;
    SharedPreferences prefs;
    /**
     * Last token returned by gcm.register; written from the background task.
     */
    String regid;
    public static final String EXTRA_MESSAGE = "message";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code handed to the Play Services error dialog when the problem is one the user can
     * fix.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    ClassesFragment classesFragment;

    /**
     * Counts calls to sendRegistrationIdToBackend for this activity instance and is never reset,
     * so the retry limit covers all registrations it makes.
     */
    private int try_times = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Read from the launching intent at the very start of onCreate, defaulting to false when
        // the extra is missing.
        isFirstLogin = getIntent().getBooleanExtra("firstLogin", false);

        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        HMSPushHelper.getInstance().getHMSToken(this);
        EventBus.getDefault().register(this);
        GlobalApplication.setCrashUserInfo();
        context = getApplicationContext();
        // An empty list from checkFilePermission means every file permission is already held, so
        // the service starts at once; otherwise the missing ones are requested with code 0 and
        // onRequestPermissionsResult decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.checkFilePermission(getApplicationContext()).size() == 0) {
                startService(new Intent(this, SDCardService.class));
            } else {
                requestPermissions(PermissionUtils.checkFilePermission(getApplicationContext()).toArray(new String[PermissionUtils.checkFilePermission(getApplicationContext()).size()]), 0);
            }
        } else {
            startService(new Intent(this, SDCardService.class));
        }
        // The receiver exists only on Android N and above, and onDestroy uses the same version
        // check so it never unregisters a receiver that was not registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mCameraVideoBroadcastReceiver = new CameraVideoBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            try {
                // addDataType declares a checked exception, so it must be caught even for a fixed
                // type; the filter then matches only mp4 data with the new-video action.
                intentFilter.addDataType("video/mp4");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                e.printStackTrace();
            }
            intentFilter.addAction("android.hardware.action.NEW_VIDEO");
            registerReceiver(mCameraVideoBroadcastReceiver, intentFilter);
        }
        listenDB();
        //监听视频
        listenMediaDB();
        jumpChatActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 is the request made in onCreate. The permission list is checked again instead of
        // reading grantResults, so the service starts only if every file permission is now held.
        if (requestCode == 0) {
            if (PermissionUtils.checkFilePermission(getApplicationContext()).size() == 0) {
                startService(new Intent(this, SDCardService.class));
            }
        }
    }

    /**
     * 跳转聊天界面
     */
    private void jumpChatActivity(){
        // Opens the chat only when chatNotifier is true and msgType is "chat"; the user id and
        // child data are copied from the launch intent, and chatType is fixed to the int 2.
        if(getIntent() != null){
            if (getIntent().getBooleanExtra("chatNotifier", false)) {
                if ("chat".equals(getIntent().getStringExtra("msgType"))) {
                    //登录后在登录到聊天页
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("userId", getIntent().getStringExtra("userId"));
                    intent.putExtra("chatType", 2);
                    intent.putExtra("childBean", getIntent().getStringExtra("childBean"));
                    startActivity(intent);
                }
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {

        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {

            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    /**
     * Logs the user id, and the table text is only logged; no table is made here. When Play
     * Services is usable and no valid cached token exists, registration runs in the background.
     * GcmObservitionService is started in every case, even when checkPlayServices has just
     * finished the activity.
     */
    public void initPushNotification() {

        LogUtil.i("TAG", "userId: " + GlobalApplication.getInstance().getUserId_2());
        LogUtil.i("TAG",
                "create table if not exists push_message_table (_id integer primary key autoincrement,messageId varchar(64),"
                        + "payload varchar,createAtUtc DateTime,"
                        + "type varchar(32),attentionType varchar(32),hasRead boolean,"
                        + "userId varchar(64), UNIQUE(messageId))");

        if (checkPlayServices()) {
            // An empty result means no token is cached for this user or the app version has
            // changed since it was saved, and either case triggers a new registration.
            if (TextUtils.isEmpty(getRegistrationId(this))) {
                LogUtil.i("TAG", "\u672a\u6dfb\u52a0\u8fc7 endpoint");
                registerInBackground();
            } else {
                LogUtil.i("TAG", "\u5df2\u6dfb\u52a0\u8fc7 endpoint");
            }
        } else {
            LogUtil.i("TAG", "google paly service not available");
        }
        startService(new Intent(this, GcmObservitionService.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, in onResume and
        // reStartActivity, see the newest intent rather than the original one.
        setIntent(intent);
    }


    @Override
    protected void onResume() {

        super.onResume();
        Intent intent = getIntent();
        // The flag is cleared inside openChatActivity before the chat starts, so it sends the user
        // to the chat only once per set.
        if (SharedPreferencesUtils.getBoolean(ClassesActivity.this, APPLaunchActivityLG.IS_APP_KILLED)) {
            openChatActivity(intent);
        }
    }

    private void openChatActivity(Intent intent) {
        SharedPreferencesUtils.putBoolean(ClassesActivity.this, APPLaunchActivityLG.IS_APP_KILLED, false);
        Intent chat = new Intent(ClassesActivity.this, ChatActivity.class);
        // The chat target and chat type come from values stored in shared preferences under
        // APPLaunchActivityLG keys, not from the intent.
        chat.putExtra("userId", SharedPreferencesUtils.getString(ClassesActivity.this, APPLaunchActivityLG.OFF_LINE_USER_ID));
        chat.putExtra("chatType", SharedPreferencesUtils.getString(ClassesActivity.this, APPLaunchActivityLG.COFF_LINE_HATTYPE));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(chat);
    }

    /**
     * Reads a PushMessageBean from the EXTRA_MESSAGE extra and returns at once if the database
     * already marks it read. Otherwise it shows it as a one-item list in ShowPushMessageFragment,
     * and when that dialog reports done it runs UpdatePushMessageTask on the bean.
     */
    private void doWithPushNotification(Intent intent) {

        final PushMessageBean bean = (PushMessageBean) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (PushMessageDBDao.isMessageHasRead(bean)) {
            return;
        }

        ArrayList<PushMessageBean> contentText = new ArrayList<PushMessageBean>();
        contentText.add(bean);
        ShowPushMessageFragment toShow = new ShowPushMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contentText", contentText);
        bundle.putString("title", getString(R.string.menu_pushmessage));
        toShow.setArguments(bundle);
        toShow.setListener(new ShowPushMessageFragment.DoneListener() {

            @Override
            public void done(int which) {

                UpdatePushMessageTask task = new UpdatePushMessageTask(ClassesActivity.this);
                // Uses the same executor choice as getDiff: a thread pool when isCn is true,
                // otherwise execute, which runs tasks one at a time.
                if (PropertyUtil.isCn()) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bean);
                } else {
                    task.execute(bean);
                }
            }
        });
        toShow.show(getFragmentManager(), ShowPushMessageFragment.class.getSimpleName());
        // The extra is cleared as soon as the dialog is shown, not when it is dismissed.
        intent.putExtra("notification", false);
    }

    @Override
    protected void initFragments() {
        // The tag check stops a second copy being added when the fragment manager has already
        // restored the fragment, for example after recreation.
        if (!isFragmentExitsByTag(ClassesLeftFrgment.class.getName())) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.menu_left, new ClassesLeftFrgment(),
                            ClassesLeftFrgment.class.getName()).commit();
        }

        if (!isFragmentExitsByTag(ClassesFragment.class.getName())) {
            classesFragment = new ClassesFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("firstLogin", isFirstLogin);
            classesFragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.menu_right_container, classesFragment,
                            ClassesFragment.class.getName()).commit();
        } else {
            // A restored ClassesFragment is looked up by tag so the classesFragment field is set
            // on both paths, which the two getters below depend on.
            classesFragment = (ClassesFragment) getSupportFragmentManager()
                    .findFragmentByTag(ClassesFragment.class.getName());
        }
    }

    /**
     * Only forwards to ClassesFragment, so initFragments must have run before this is called.
     */
    public String getInkindFristClassRoom() {
        return classesFragment.getInkindFristClassRoom();
    }

    public String getInKindFristClassId() {
        return classesFragment.getInKindFristClassId();
    }

    /**
     * Returns true only when Play Services reports SUCCESS. A user-fixable error shows the system
     * dialog, while an unsupported device closes the activity; both return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                LogUtil.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns "" unless a token is stored under "<userId>:registration_id" and the saved app
     * version equals the current versionCode. For example, a token saved at version 12 read on
     * version 13 gives "", which forces a new registration; a missing version reads as
     * Integer.MIN_VALUE and so also counts as stale.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(GlobalApplication.getInstance()
                .getUserId_2() + ":" + PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            LogUtil.i(TAG, "Registration not found.");
            return "";
        }
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
                Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            LogUtil.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * All token data lives in a private preferences file named after this class.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(ClassesActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Looking up the app's own package should always succeed, so the checked exception is turned
     * into a RuntimeException instead of returning a fake version.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * gcm.register is a blocking network call, so registration and the backend post run in
     * doInBackground. The result message is not used afterwards, and the two null arguments are
     * ignored.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... params) {

                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    // On IOException the message is only recorded, so the backend is not contacted
                    // and nothing is cached; the next initPushNotification call tries again.
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;
                    Log.d("TAG", msg);
                    sendRegistrationIdToBackend(regid);
                } catch (IOException e) {
                    msg = "Error1 :" + e.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {

            }
        }.executeOnExecutor(getDiff(), (Void) null, (Void) null);
    }

    /**
     * CN builds get the parallel thread pool, and other builds get the serial executor, where this
     * task queues behind any other AsyncTask.
     */
    private Executor getDiff() {
        if (PropertyUtil.isCn()) {
            return AsyncTask.THREAD_POOL_EXECUTOR;
        }
        return AsyncTask.SERIAL_EXECUTOR;
    }

    /**
     * Posts JSON {userId, token, type:"GCM"} to a URL that also carries the token and user id. On
     * success the token is cached; on failure the method calls itself again until try_times passes
     * 3, so attempts 1 to 4 are made and the fourth failure stops. A no-network result ends the
     * attempts without a retry.
     */
    private void sendRegistrationIdToBackend(final String regid) {

        try_times++;
        try {
            JSONObject action = new JSONObject();

            // A JSONException is only printed, and the request still goes out with whatever fields
            // were added.
            try {
                action.put("userId",
                        GlobalApplication.getInstance().getUserId_2());
                action.put("token", regid);
                action.put("type", "GCM");


                Log.d("TAG", "uid:"
                        + GlobalApplication.getInstance().getUserId_2());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            PushMessageApi pushMessageApi = RetrofitBase.retrofit().create(PushMessageApi.class);
            // The body is the JSON text sent as UTF-8 JSON.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), action.toString());
            addToUiCallEnqueue(this, pushMessageApi.registerInWebService(UrlUtil.getRegisterInWebServiceUrl(regid, GlobalApplication.getInstance().getUserId_2()), requestBody), new NetRequestListener() {
                @Override
                public void onRequestSuc(int requestId, Response response) {
                    storeRegistrationId(context, regid);
                }

                @Override
                public void onRequestFail(int requestId, String errorMsg) {
                    // Example: the first call sets try_times to 1 and a failure retries; the
                    // fourth call sets it to 4, and 4 > 3 ends the retries.
                    if (try_times > 3) {

                    } else {
                        sendRegistrationIdToBackend(regid);
                    }
                }

                @Override
                public void unconnectedNetwork() {
                }
            });

        } catch (Exception e) {
            Log.e("TAG", "" + e.getMessage());
        }
    }

    /**
     * Saves the token under the per-user key together with the current app version, which is
     * shared by all users, so an app update makes every cached token fail getRegistrationId.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        LogUtil.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(GlobalApplication.getInstance().getUserId_2() + ":"
                + PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes the change synchronously; its boolean result is ignored.
        editor.commit();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Mirrors onCreate: removes the activity from AppManager, unregisters from EventBus, then
        // removes the receiver and both observers that onCreate set up.
        AppManager.getAppManager().finishActivity(this);
        EventBus.getDefault().unregister(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            unregisterReceiver(mCameraVideoBroadcastReceiver);
        }
        if (mScreenObserver != null) {
            getContentResolver().unregisterContentObserver(mScreenObserver);
            mScreenObserver = null;
        }
        if (mScreenObserverVideo != null) {
            getContentResolver().unregisterContentObserver(mScreenObserverVideo);
            // The change listener is cleared as well, so a late notification cannot write the
            // preference after teardown.
            mScreenObserverVideo.setOnChangeListener(null);
            mScreenObserverVideo = null;
        }
    }

    /**
     * Runs on the main thread, so finishing and restarting the activity is allowed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changlanguage(ChangeLanguageEvent event) {
        reStartActivity();
    }

    /**
     * Relaunches with the same intent, so its extras are replayed; a chatNotifier chat intent, for
     * example, opens ChatActivity again from onCreate.
     */
    private void reStartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    private ScreenshotContentObserver mScreenObserver;

    private ScreenshotContentObserverVideo mScreenObserverVideo;

    private CameraVideoBroadcastReceiver mCameraVideoBroadcastReceiver;
    /**
     * 监听数据库的更新
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 272:
                    Log.i(TAG, "message is back! " + msg.obj.toString());
                    SharedPreferencesUtils.putBoolean(context, "cameraReceiverStatue", true);
                    break;
                default:
                    break;
            }
        }

    };

    private void listenDB() {
        // The observer gets mHandler so its reports reach handleMessage above.
        mScreenObserver = new ScreenshotContentObserver(this, mHandler);
        registerContentObserver();
    }

    private void registerContentObserver() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // notifyForDescendants is false, so only change notifications for this exact image URI
        // reach the observer.
        getContentResolver().registerContentObserver(mImageUri, false, mScreenObserver);

        Log.i(TAG, "registered!---------------------------");
    }

    /**
     * Adds nothing to the base Handler; the video observer needs one, but its results arrive
     * through the change listener instead. It is static so it holds no reference to the activity.
     */
    static class ScreensHandler extends android.os.Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private void listenMediaDB() {
        // The null check makes repeat calls register the video observer only once.
        if (mScreenObserverVideo == null) {
            ScreensHandler handler = new ScreensHandler();
            mScreenObserverVideo = new ScreenshotContentObserverVideo(handler);
            registerContentObserverVideo();
        }

    }

    private void registerContentObserverVideo() {
        if (mScreenObserverVideo != null) {
            Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            getContentResolver().registerContentObserver(mImageUri, false, mScreenObserverVideo);
            // A video change sets the same preference flag as the image handler and the camera
            // receiver.
            mScreenObserverVideo.setOnChangeListener(new ScreenshotContentObserverVideo.onChangeListener() {
                @Override
                public void onChange() {
                    SharedPreferencesUtils.putBoolean(context, "cameraReceiverStatue", true);
                }
            });
            Log.i(TAG, "registerContentObserver!----------");
        }

    }

    /**
     * Gets the file path of the newly recorded video from its content URI, asks the media scanner
     * to index that file, and sets the shared flag. Nothing happens for other actions or when no
     * path is found.
     */
    class CameraVideoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("android.hardware.action.NEW_VIDEO")) {
                {//创建视频
                    ContentResolver contentResolver = context.getContentResolver();
                    Cursor cursor = contentResolver.query(intent.getData(), null, null, null, null);
                    cursor.moveToFirst();//将游标移动到开头
                    //获取视频路径，即data列的值
                    String videoPath = cursor.getString(cursor.getColumnIndex("_data"));
                    cursor.close();
                    //创建媒体扫描的Intent
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    if (!TextUtils.isEmpty(videoPath)) {
                        //创建标识新视频文件的uri
                        Uri newVideoUri = Uri.fromFile(new File(videoPath));
                        //将uri传给广播接收者
                        mediaScanIntent.setData(newVideoUri);
                        //发送广播
                        context.sendBroadcast(mediaScanIntent);
                        // The flag is set only after a scan request was sent for a non-empty path.
                        SharedPreferencesUtils.putBoolean(context, "cameraReceiverStatue", true);
                    }
                }
            }
        }
    }
}
