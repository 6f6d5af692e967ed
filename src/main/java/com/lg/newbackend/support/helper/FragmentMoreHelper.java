/*
 * Backs the actions of a sliding-menu "more" screen: each public method is tied to a menu item and
 * either opens another screen, shows a dialog, or ends the session. Most handlers close the menu
 * through getSlidMenu, which casts the host activity, and results from startActivityForResult go
 * to the supplied fragment, not the activity. Log-out runs as a confirm dialog, then the chat SDK
 * logout, then main-thread cleanup of stored login data, local tables and notifications before the
 * sign-in screen opens. Cache cleaning runs an AsyncTask that deletes cached files but keeps media
 * still referenced by pending uploads or drafts; it shares one progress dialog with log-out.
 */
package com.lg.newbackend.support.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.LogoutBean;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.bean.note.ToBeAddPicsBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.apisImp.LoginApiHelper;
import com.lg.newbackend.support.database.dao.DraftNoteDBDao;
import com.lg.newbackend.support.database.dao.DraftReportDBDao;
import com.lg.newbackend.support.database.dao.PortfolioDBDao;
import com.lg.newbackend.support.database.dao.ScoreTemplateDao;
import com.lg.newbackend.support.database.dao.ToBeAddPicsDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadObservationDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadReportDBDao;
import com.lg.newbackend.support.file.FileUtility;
import com.lg.newbackend.support.helper.albumHelper.AlbumHelper;
import com.lg.newbackend.support.libs.lib.SlidingMenu;
import com.lg.newbackend.support.libs.lib.app.SlidingFragmentActivity;
import com.lg.newbackend.support.net.HttpRequestListener;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.PushMessage.PushMessageCenterActivity;
import com.lg.newbackend.ui.view.dialog.dialogFragment.ChangePassWordFragment;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.events.EventListAct;
import com.lg.newbackend.ui.view.more.HelpActivity;
import com.lg.newbackend.ui.view.more.NotificationTypeActivity;
import com.lg.newbackend.ui.view.more.OtherSettingActivity;
import com.lg.newbackend.ui.view.more.SchoolsActivity;
import com.lg.newbackend.ui.view.more.SettingActivity;
import com.lg.newbackend.ui.view.sign.ClassesActivity;
import com.lg.newbackend.ui.view.sign.SignInActivity;
import com.lg.newbackend.ui.view.sign.VerifyCodeActivity;
import com.lg.newbackend.ui.view.sign.WebViewActivity1;
import com.lg.newbackend.ui.view.students.EditProfileActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class FragmentMoreHelper {
    /**
     * Bound to the main looper so that the chat SDK callbacks can post their dialog and toast work
     * onto the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private static final String TAG = "FragmentMoreHelper";
    private FragmentActivity activity;
    private Fragment fragment;
    /**
     * Created once in the constructor and reused by both the log-out flow and the cache cleaner;
     * each shows it when it starts and dismisses it on completion or error.
     */
    private CustomProgressDialog progressDialog;

    /**
     * Methods that call getSlidMenu need activity to be a SlidingFragmentActivity; the other
     * methods work with any FragmentActivity.
     */
    public FragmentMoreHelper(FragmentActivity activity,Fragment fragment) {
        this.activity = activity;
        this.fragment=fragment;
        progressDialog = new CustomProgressDialog(activity);
    }

    /**
     * Only the positive button continues to onLogOutFinish; the negative button has no listener
     * and just closes the dialog.
     */
    public void onLogOut() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_title_logout)
                .setMessage(R.string.msg_logout)
                .setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onLogOutFinish();
                    }
                })
                .setNegativeButton(R.string.dialog_button_no, null)
                .create().show();
    }

    private void onLogOutFinish() {
        ProgressDialogUtil.showLoading(progressDialog);
        // On success the local teardown runs in onLogoutIMSuccess; on error only a toast is shown
        // and the dialog dismissed, so stored login data is kept and the user stays signed in.
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {

                handler.post(new Runnable() {
                    public void run() {
                        onLogoutIMSuccess();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                handler.post(new Runnable() {
                    public void run() {
                        ToastShowHelper.showToast(message, true, true);
                        ProgressDialogUtil.dismissDialog(progressDialog);
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread after the chat logout succeeds: it clears the stored OAuth response,
     * the in-memory account and current center, wipes the score-template and portfolio tables,
     * cancels all of the app's notifications, then replaces the current activity with
     * SignInActivity.
     */
    private void onLogoutIMSuccess() {
        ProgressDialogUtil.dismissDialog(progressDialog);
        // 清除掉旧的登录时存储的信息（重要）
        SharePrefernceUtil.deleteOneData("learninggenie_2.5plus",
                "oauth_respose");
        GlobalApplication.getInstance().releaseAccountBean();
        GlobalApplication.getInstance().setmCurrentCenterBean(null);
        // clean database
        ScoreTemplateDao.deleteAll();
        PortfolioDBDao.deleteAll();//将本地portfolio全部删除掉
        // clean all the notification
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        Utility.startNewAndFinishOld(activity, SignInActivity.class);
        // The menu is closed after the sign-in activity has been started; this relies on the cast
        // in getSlidMenu.
        getSlidMenu().showContent();

    }


    /**
     * Deletes cached files in a fixed set of paths on a background thread and shows a toast with
     * the total bytes freed. Media still referenced by pictures not yet uploaded, reports and
     * observations queued for upload, and drafts are collected first and skipped, so pending work
     * keeps its attachments.
     */
    private void cleanLocalFile() {
        // Each entry may be a directory or a single file; paths that do not exist are skipped in
        // doInBackground.
        String[] FilePathSet = {
                GlobalConstant.ROOT_PATH+File.separator+"LearningGenie",
                GlobalConstant.VIDEO_CACHE_PATH,
                GlobalConstant.EXTRA_PATH,
                GlobalConstant.IMAGE_CACHE_PATH,
                GlobalConstant.TEMP_PATH,
                GlobalConstant.PDF_CACHE_PATH,
                GlobalConstant.NEW_APK_PATH
        };
        new AsyncTask<String[], Integer, Long>() {

            // Running total of freed bytes, reset in onPreExecute and returned as the task result.
            long fileSize;
            @Override
            protected void onPreExecute() {
                fileSize=0;
                ProgressDialogUtil.showLoading(progressDialog);
                super.onPreExecute();
            }

            @Override
            protected Long doInBackground(String[]... params) {
                // The exclusion list is complete before anything is deleted, and it holds only
                // files that exist at this moment.
                List<ToBeAddPicsBean> allHasNotUploadPics = ToBeAddPicsDBDao.getAllHasNotUploadPics();
                List<File> excludeFile = new ArrayList<>();
                if (allHasNotUploadPics != null) {
                    for (ToBeAddPicsBean toBeAddPicsBean : allHasNotUploadPics) {
                        ArrayList<NotePicBean> allMedias = toBeAddPicsBean.getAllMedias();
                        if (allMedias == null) {
                            continue;
                        }
                        initExcludeFile(excludeFile, allMedias);
                    }
                }
                List<NotePicBean> allTobeUploadNotePicBean = getAllTobeUploadNotePicBean();
                initExcludeFile(excludeFile, allTobeUploadNotePicBean);
                List<NotePicBean> allDraftNotePicBean = getAllDraftNotePicBean();
                initExcludeFile(excludeFile, allDraftNotePicBean);
                // params[0] is FilePathSet. Directories are cleaned one level deep by
                // deleteFilesByDirectory; a plain file is deleted with no exclusion check, and its
                // size is added before delete whatever the result of delete.
                for (String filePath : params[0]) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        continue;
                    }
                    if (file.isDirectory()) {
                        fileSize += deleteFilesByDirectory(file, excludeFile);
                    } else {
                        fileSize+=file.length();
                        file.delete();
                    }
                }
                return fileSize;
            }

            @Override
            protected void onPostExecute(Long fileLength) {
                // The cleanTotal resource is a format pattern that receives the readable size
                // produced by FileUtility.getFileSize from the byte total.
                String message = String.format(GlobalApplication.getInstance().getString(R.string.cleanTotal), FileUtility.getFileSize(fileLength));
                ProgressDialogUtil.dismissDialog(progressDialog);
                ToastShowHelper.showToast(message,false,false);
            }
        }.execute(FilePathSet);
    }


    /**
     * Appends a File for each non-null bean whose local_path is non-empty and exists on disk; a
     * null list adds nothing. Exclusion later uses List.contains, so File.equals compares path
     * strings, and a file is kept only when its path matches the stored local_path exactly.
     */
    private void initExcludeFile(List<File> files, List<NotePicBean> list) {
        if (list == null) {
            return;
        }
        if (files == null) {
            files = new ArrayList<>();
        }
        for (NotePicBean picBean : list) {
            if (picBean != null && !TextUtils.isEmpty(picBean.local_path)) {
                File file = new File(picBean.local_path);
                if (file.exists()) {
                    files.add(file);
                }
            }
        }
    }

    /**
     * Collects the media of every report and observation in the upload queues. Returns null, not
     * an empty list, when no bean has media, which initExcludeFile accepts. The DAO lists are
     * iterated directly, so a null list from either DAO would throw here.
     */
    private List<NotePicBean> getAllTobeUploadNotePicBean() {
        List<ReportBean> notePicBeen = ToBeUploadReportDBDao.getToBeUploadReportList();
        List<ObservationBean> observationBeans = ToBeUploadObservationDBDao.getToBeUploadObservationList();
        List<NotePicBean> picBeens = null;
        for (ReportBean notePicBean : notePicBeen) {
            if (notePicBean.getAllMedia() != null) {
                if (picBeens == null) {
                    picBeens = new ArrayList<>();
                }
                picBeens.addAll(notePicBean.getAllMedia());
            }
        }
        for (ObservationBean observationBean : observationBeans) {
            if (observationBean.getAllMedia() != null) {
                if (picBeens == null) {
                    picBeens = new ArrayList<>();
                }
                picBeens.addAll(observationBean.getAllMedia());
            }
        }
        return picBeens;
    }

    /**
     * Same shape as getAllTobeUploadNotePicBean, but reads draft reports and draft observations;
     * it also returns null when no draft has media.
     */
    private List<NotePicBean> getAllDraftNotePicBean() {
        List<ReportBean> draftNoteBeen = DraftReportDBDao.getAllDraftReport();
        List<ObservationBean> observationBeans = DraftNoteDBDao.getAllDraftNote();
        List<NotePicBean> picBeens = null;
        for (ReportBean notePicBean : draftNoteBeen) {
            if (notePicBean.getAllMedia() != null) {
                if (picBeens == null) {
                    picBeens = new ArrayList<>();
                }
                picBeens.addAll(notePicBean.getAllMedia());
            }
        }
        for (ObservationBean observationBean : observationBeans) {
            if (observationBean.getAllMedia() != null) {
                if (picBeens == null) {
                    picBeens = new ArrayList<>();
                }
                picBeens.addAll(observationBean.getAllMedia());
            }
        }
        return picBeens;
    }


    /**
     * Age-based variant: deletes each direct child whose last-modified date passes isNeedDelete
     * and adds its size only when delete returns true. The length is read before the delete
     * because a deleted file reports 0. With date 0, every child is a candidate regardless of age.
     */
    public static long deleteFilesByDirectory(File file, int date) {
        long fileSize = 0;
        if (file != null && file.exists() && file.isDirectory()) {
            for (File item : file.listFiles()) {
                if (isNeedDelete(date, new Date(item.lastModified()))) {
                    long length = item.length();
                    if (item.delete()) {
                        fileSize += length;
                    }
                }
            }
        }
        return fileSize;
    }

    /**
     * Exclusion-based variant used by cleanLocalFile: deletes each child that is not a directory
     * and is not in excludeFile, counting its size only when delete succeeds. Nested directories
     * are left alone, so their contents are neither freed nor counted.
     */
    public static long deleteFilesByDirectory(File file,List<File> excludeFile) {
        long fileSize = 0;
        if (file != null && file.exists() && file.isDirectory()) {
            for (File item : file.listFiles()) {
                if (!item.isDirectory() && !excludeFile.contains(item)) {
                    long length = item.length();
                    if (item.delete()) {
                        fileSize += length;
                    }
                }
            }
        }
        return fileSize;
    }

    /**
     * date counts days back from today, and 0 short-circuits to true. Otherwise both dates are
     * reduced to yyyy-MM-dd strings, so time of day is ignored, and the file's day is passed to
     * isEarlyDate first, with the cutoff day second.
     */
    private static boolean isNeedDelete(int date, Date createTime) {
        if (date == 0) {
            return true;
        }
        String needDate = DateAndTimeUtility.getDayAgoDate("yyyy-MM-dd", date);
        String currentDate = DateAndTimeUtility.Date2String("yyyy-MM-dd", createTime);
        return DateAndTimeUtility.isEarlyDate(currentDate, needDate);
    }

    /**
     * Opens the schools list without finishing the current activity, so Back returns here; the
     * menu is then closed.
     */
    public void onSchoolClick() {
        Intent intent = new Intent(activity,SchoolsActivity.class);
        activity.startActivity(intent);
        getSlidMenu().showContent();
    }

    /**
     * Throws ClassCastException if the host activity is not a SlidingFragmentActivity.
     */
    protected SlidingMenu getSlidMenu(){
        return ((SlidingFragmentActivity) activity).getSlidingMenu();
    }

    /**
     * Clears the stored OAuth response and the account, and cancels notifications like the log-out
     * teardown. It does not call the chat SDK, clear local tables or reset the current center
     * before opening the verification-code screen.
     */
    public void onSignUp() {

        SharePrefernceUtil.deleteOneData("learninggenie_2.5plus",
                "oauth_respose");
        GlobalApplication.getInstance().releaseAccountBean();
        // clean all the notification
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        Utility.startNewAndFinishOld(activity, VerifyCodeActivity.class);
    }

    /**
     * Only swaps to the sign-in screen; no stored data is cleared.
     */
    public void onSignIn() {
        Utility.startNewAndFinishOld(activity, SignInActivity.class);
    }



    public void onTransferClick() {
    }

    public void onInviteClick() {
    }

    public void resetpassword() {
        // Needs a current account bean, whose user id is passed to the dialog; the dialog is shown
        // with its class name as tag.
        ChangePassWordFragment changePassWord = ChangePassWordFragment.newInstance(GlobalApplication.getInstance().getAccountBean().getUser_id());
        changePassWord.show(activity.getSupportFragmentManager(), ChangePassWordFragment.class.getName());
        getSlidMenu().showContent();
    }

    /**
     * When PropertyUtil.isCn() is true, the menu is closed and nothing more happens if the host is
     * already ClassesActivity. Otherwise the host is finished and ClassesActivity started. The
     * else branch neither closes the menu nor checks the host type, so it starts ClassesActivity
     * again even from itself.
     */
    public void onClassClick() {
        if (PropertyUtil.isCn()) {
            getSlidMenu().showContent();
            if (activity instanceof ClassesActivity) {
                return;
            }
            activity.finish();
            Utility.startNewAndFinishOld(activity,ClassesActivity.class);
        }else{
            activity.finish();
            Utility.startNewAndFinishOld(activity,ClassesActivity.class);
        }
    }

    public void editAccount() {
        Intent intent = new Intent(activity,EditProfileActivity.class);
        // An editable copy of the current account is passed under the key "accountEditableBean"; a
        // current account bean is required.
        intent.putExtra("accountEditableBean",GlobalApplication.getInstance().getAccountBean().createAccountEditableBean());
        // The result goes to the fragment's onActivityResult with code REQUSETCODE_EDITPROFILE
        // (155). jumpSettingActivity uses the same value, so the handler cannot tell these two
        // apart by request code alone.
        fragment.startActivityForResult(intent,RequestOrResultCodeConstant.REQUSETCODE_EDITPROFILE);
        getSlidMenu().showContent();
    }

    /**
     * url1 is a string resource id, resolved through the activity passed in rather than the
     * helper's own; the resolved URL and name are passed to WebViewActivity1 as the "url" and
     * "name" extras.
     */
    public void moreButton(Activity activity, int url1, String name) {
        String url = activity.getResources().getString(url1);
        Intent intent = new Intent(activity, WebViewActivity1.class);
        intent.putExtra("url",url);
        intent.putExtra("name",name);
        activity.startActivity(intent);
    }

    /**
     * On confirmation it drops the cached AlbumHelper, starts the asynchronous file clean and then
     * issues the server logout. cleanLocalFile returns right after execute, so logout does not
     * wait for the deletions, and no local login data is cleared here.
     */
    public void cleanButton() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_title_clean)
                .setMessage(R.string.msg_clean)
                .setPositiveButton(R.string.dialog_button_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                AlbumHelper.setAlbumHelper(null);
                                cleanLocalFile();
                                logout();
                            }

                        }).setNegativeButton(R.string.dialog_button_no, null)
                .create().show();
    }

    /**
     * Builds a mailto ACTION_SENDTO intent to the feedback address. The subject names the
     * account's center, the body is getInfo followed by the user name, and the user's email is the
     * CC. The log file is attached only if it exists, and a current account bean is required.
     */
    public void feedBack(Activity activity) {
        Intent data = new Intent(Intent.ACTION_SENDTO);
        String title = activity.getResources().getString(R.string.feedBackTitle)+"  from  "+GlobalApplication.getInstance().getAccountBean().getCenter_name();
        String text = getInfo()+ GlobalApplication.getInstance().getAccountBean().getUser_name();
        String cc = GlobalApplication.getInstance().getUserEmail();
        String logFilePath = GlobalApplication.getInstance().getLogFilePath();
        Log.d("TAG","发送附件的地址为："+logFilePath);
        File file = new File(logFilePath);
        data.setType("application/octet-stream");
        data.setData(Uri.parse("mailto:" + activity.getString(R.string.feedBackEmail)));
        data.putExtra(Intent.EXTRA_SUBJECT, title);
        data.putExtra(Intent.EXTRA_TEXT, text);
        data.putExtra(Intent.EXTRA_CC, new String[]{cc});
        if (file.exists()) {
            data.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        activity.startActivity(data);
    }

    /**
     * Lists device model, SDK level, OS release and app version, one per line, after the feedback
     * text; the thank-you string follows the version directly, and the caller appends the user
     * name after it.
     */
    private String getInfo() {
        String info = activity.getString(R.string.feedBackText)+"\n"+
                "Device Model:"+android.os.Build.MODEL + "\n" +
                "Android SDK:" + Build.VERSION.SDK + "\n" +
                "Android Version:" + android.os.Build.VERSION.RELEASE + "\n"+
                "LearningGenie Version:"+ Utility.getCurrentAppVersionName() +activity.getString(R.string.ThankYou);
        Log.d("TAG",info);
        return info;
    }
    
    /**
     * Started from the fragment with no result expected; it passes the same editable account extra
     * as editAccount.
     */
    public void jumpPushMessageCenter() {
        Intent intent = new Intent(activity,PushMessageCenterActivity.class);
        intent.putExtra("accountEditableBean",GlobalApplication.getInstance().getAccountBean().createAccountEditableBean());
        fragment.startActivity(intent);
    }
    
    public void jumpSettingActivity() {
        Intent intent = new Intent(activity,SettingActivity.class);
        // The result goes to the fragment's onActivityResult under request code 155.
        fragment.startActivityForResult(intent,155);
    }
    
    public void jumpHelpActivity() {
        Intent intent = new Intent(activity,HelpActivity.class);
        fragment.startActivity(intent);
    }
    
    public void jumpNotifyActivity() {
        Intent intent = new Intent(activity,NotificationTypeActivity.class);
        fragment.startActivity(intent);
        // overridePendingTransition is called right after startActivity so that the left-slide
        // animations apply to this transition.
        fragment.getActivity().overridePendingTransition(R.anim.translate_left_in,R.anim.translate_left_out);
    }

    public void jumpEventsActivity() {
        Intent intent = new Intent(activity,EventListAct.class);
        fragment.startActivity(intent);
        // Same transition handling as jumpNotifyActivity.
        fragment.getActivity().overridePendingTransition(R.anim.translate_left_in,R.anim.translate_left_out);
    }
    
    public void jumpOtherSettingActivity() {
        Intent intent = new Intent(activity,OtherSettingActivity.class);
        // The result goes to the fragment under request code
        // RequestOrResultCodeConstant.OTHER_SETTING.
        fragment.startActivityForResult(intent,RequestOrResultCodeConstant.OTHER_SETTING);
    }

    /**
     * Server-side logout only. On success the body is parsed into LogoutBean and its status is
     * only logged, and parse errors are caught and printed. On failure a toast shows the error
     * content. No local session data is touched.
     */
    public static  void logout(){
        LoginApiHelper.getInstance().logout(new HttpRequestListener() {
            @Override
            public void onRequestSuc(int reqId, Response result) {

                LogoutBean logoutBean = null;
                try {
                    logoutBean = GsonParseUtil.parseBeanFromJson(result.body().toString(), LogoutBean.class);
                    if (logoutBean != null){
                        if(logoutBean.isStatus()){
                            Log.i("FragmentMoreHelper","true");
                        }else{
                            Log.i("FragmentMoreHelper","false");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int reqId, String content) {
                Log.i("FragmentMoreHelper",reqId+"-------------------------"+content);
                ToastShowHelper.showSourceErrorToast(content,true,true);
            }

            @Override
            public void onStartRequest() {

            }

            @Override
            public void onFinishRequest() {

            }
        });
    }
}
