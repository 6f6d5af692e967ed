/*
 * Reports and handles failed note uploads, where a note is a ReportBean or an ObservationBean
 * passed as a Parcelable. doUploadFailed only sends the error and bean out as an in-process
 * broadcast. doUploadFailedDetail matches the error code and picks a handler. Depending on the
 * code, a handler may drop the queued upload, the locally stored note or both, and may change room
 * state. Each handler then shows a dialog when the Context is a suitable activity, or a toast
 * otherwise. Any code it does not recognise puts the record back in the upload queue.
 */
package com.lg.newbackend.support.utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.ResponseError1;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.service.UploadOfflineNotesBroadcastManager;
import com.lg.newbackend.support.database.dao.DailyReportDBDao;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadObservationDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadReportDBDao;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.ui.view.dialog.dialogFragment.ErrorFragment;
import com.lg.newbackend.ui.view.sign.HomeActivity;

public class UploadFailedUtil {
    /**
     * Intent extra keys used by doUploadFailed. They are public static and not final, so any code
     * can reassign them before an intent is built or read.
     */
    public static String FAILED_INFO = "fail_info";
    public static String FAILED_NOTE_BEAN = "noteBean";

    /**
     * 发送上传失败的本地广播
     */
    public static void doUploadFailed(Context context, ResponseError1 responseError1, Parcelable bean) {
        // A null error sends nothing. A null bean is still sent, as a null extra.
        if (responseError1 == null) {
            return;
        }
        final Intent intent = new Intent();
        // Receivers must register for this exact action. The intent goes through BroadCastUtil's
        // local broadcast rather than a system-wide one.
        intent.setAction("com.lg.newbackend.broadcast.upload_note_failed");
        intent.putExtra(UploadFailedUtil.FAILED_INFO, responseError1);
        intent.putExtra(UploadFailedUtil.FAILED_NOTE_BEAN, bean);
        BroadCastUtil.sendLocalBroadCast(context, intent);
    }


    /**
     * 分别处理上传失败的数据
     */
    public static void doUploadFailedDetail(final Context context, ResponseError1 responseError1, Parcelable bean) {
        if (responseError1 == null) {
            return;
        }
        String code = responseError1.getCode();
        // A response with no code is ignored, so the record is neither deleted nor updated here.
        if (code == null) {
            return;
        }
        // Each case accepts the numeric code or the symbolic name. Because the code is upper-cased
        // first, "note_not_found" and "20802" both reach note_note_exit.
        switch (code.toUpperCase()) {
            case "21105":
            case "ACADEMY_MODE_LIMIT":
                academy_mode_limit(context, responseError1);
                break;
            case "20401":
            case "USER_NOT_FOUND":
                user_not_found(context, bean);
                break;
            case "20702":
            case "CHILD_NOT_FOUND":
                child_not_found(context, bean);
                break;
            case "20802":
            case "NOTE_NOT_FOUND":
                note_note_exit(context, bean);
                break;
            default:
                // For any other code the queued row is updated, so the note stays queued. A null
                // bean or any other type is ignored.
                if (bean instanceof ReportBean) {
                    ToBeUploadReportDBDao.updateReportNote((ReportBean) bean);
                } else if (bean instanceof ObservationBean) {
                    ToBeUploadObservationDBDao.updateObservation((ObservationBean) bean);
                }
                break;
        }
    }

    /**
     * Deletes both the queued upload and the stored note. Each delete sends its own delete
     * broadcast, so listeners get two for one bean. Only HomeActivity gets a dialog; other
     * contexts, including other FragmentActivities, get a toast.
     */
    private static void note_note_exit(Context context, Parcelable bean) {
        if (bean != null) {
            deleteLocalTobeUploadData(bean);
            deleteLocalData(bean);
        }

        if (context instanceof HomeActivity) {
            ErrorFragment.showErrorFragment((HomeActivity) context, context.getString(R.string.dialog_title_tips), context.getString(R.string.note_not_found));
        } else {
            ToastShowHelper.showToast(context.getString(R.string.note_not_found), true, false);
        }
    }

    /**
     * Unlike the note-not-found case, this removes only the queued upload and keeps the stored
     * note. The dialog's button switches HomeActivity to its students tab.
     */
    private static void child_not_found(final Context context, Parcelable bean) {
        if (bean != null) {
            deleteLocalTobeUploadData(bean);
        }

        if (context instanceof HomeActivity) {
            ErrorFragment.showErrorFragment((HomeActivity) context, context.getString(R.string.dialog_title_tips), context.getString(R.string.child_not_found), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((HomeActivity) context).setFragment_studentsChecked();
                }
            });
        } else {
            ToastShowHelper.showToast(context.getString(R.string.child_not_found), true, false);
        }

    }


    /**
     * code==20401时，账号无效，提醒用户重新注册
     */
    public static void user_not_found(final Context context, Parcelable bean) {
        // A FragmentActivity gets a dialog whose button starts sign-up; the cast to Activity holds
        // because every FragmentActivity is an Activity. Any other Context gets only a toast, with
        // no route to sign-up.
        if (context instanceof FragmentActivity) {
            ErrorFragment.showErrorFragment((FragmentActivity) context, context.getString(R.string.dialog_title_tips),
                    context.getString(R.string.user_not_found), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utility.onSignUp((Activity) context);
                        }
                    });
        } else {
            ToastShowHelper.showToast(context.getString(R.string.user_not_found), true, false);
        }
    }


    /**
     * code==21105时，标记学术模式已开启并提示用户
     */
    private static void academy_mode_limit(Context context, ResponseError1 error) {
        // The flag is set on the current room before any UI is shown, so it changes even when only
        // a toast appears. The global account and its current room must be non-null.
        GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().setCenter_academy_open(true);
        if (context instanceof FragmentActivity) {

            ErrorFragment.showErrorFragment((FragmentActivity) context, context.getString(R.string.dialog_title_tips),
                    context.getString(R.string.academic_mode_limit));
        } else {
            ToastShowHelper.showToast(context.getString(R.string.academic_mode_limit), true, false);
        }

    }

    /**
     * Removes the stored copy by its id_str from the report or note table, then broadcasts a
     * delete.
     */
    private static void deleteLocalData(Parcelable bean) {
        if (bean instanceof ReportBean) {
            ReportBean reportBean = (ReportBean) bean;
            DailyReportDBDao.deleteReportByNoteId(reportBean.getId_str());
            UploadOfflineNotesBroadcastManager.getInstance().sendLocalReportBroadCast(reportBean, EditReportType.delete);
        } else if (bean instanceof ObservationBean) {
            ObservationBean observationBean = (ObservationBean) bean;
            NoteDBDao.deleteNoteById(observationBean.getId_str());
            UploadOfflineNotesBroadcastManager.getInstance().sendLocalObservationBroadCast(observationBean, EditReportType.delete);
        }
    }

    /**
     * Removes the bean from its upload queue, then broadcasts a delete so open screens can drop
     * it.
     */
    private static void deleteLocalTobeUploadData(Parcelable bean) {
        if (bean instanceof ReportBean) {
            ReportBean reportBean = (ReportBean) bean;
            ToBeUploadReportDBDao.deleteToBeUploadReport(reportBean);
            UploadOfflineNotesBroadcastManager.getInstance().sendLocalReportBroadCast(reportBean, EditReportType.delete);
        } else if (bean instanceof ObservationBean) {
            ObservationBean observationBean = (ObservationBean) bean;
            ToBeUploadObservationDBDao.deleteToBeUploadObservation(observationBean);
            UploadOfflineNotesBroadcastManager.getInstance().sendLocalObservationBroadCast(observationBean, EditReportType.delete);
        }
    }

    private static String getGroupId() {
        return GlobalApplication.getInstance().getAccountBean().getGroup_id();
    }
}
