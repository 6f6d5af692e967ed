/*
 * Works through the queue of reports waiting in the local database and sends each to the server
 * synchronously on the calling thread. Each report is adjusted first: a missing note type defaults
 * to Activity, non-delete edits get a fresh local timestamp, and a known signed-in user id
 * replaces the stored owner. Queue size and per-report progress also go to the remote log channel.
 */
package com.lg.newbackend.support.http.syncHttpUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.framework.utils.PutLogUtils;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.ToBeUploadReportDBDao;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.List;

public class SyncUploadReportManager {
    private static final Gson gson = GsonParseUtil.getGson();
    private static final String TAG = "TAG";

    public static void UploadReport(Context context) {

        List<ReportBean> ToBeUploadReportList = ToBeUploadReportDBDao.getToBeUploadReportList();
        Log.d(TAG, "=====>ToBeUploadReportList size =" + ToBeUploadReportList.size());
        PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext()).sendLog("12 UploadReport", "ToBeUploadReportList size =" + ToBeUploadReportList.size());

        for (ReportBean reportBean : ToBeUploadReportList) {
            // A report whose type is null or the NULL constant is still sent, as Activity, rather
            // than skipped, and each such repair is recorded in the remote log.
            if (reportBean.getType() == null || reportBean.getType() == NoteType.NULL) {
                Log.d(TAG, "report notetype is null");
                PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext()).sendLog("**2** reportBean.getType()", "report notetype is null");
                reportBean.setType(NoteType.Activity);
            }

            if (!EditReportType.delete.equals(reportBean.getEditReportType())) {
                reportBean.setCurrentTime(DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS"));
            }
            // The user id is read again for each report. An empty value or "N/A" leaves the stored
            // id unchanged.
            String userId = GlobalApplication.getInstance().getUserId_2();
            if (!TextUtils.isEmpty(userId) && !"N/A".equals(userId)) {
                reportBean.setUser_id(userId);
            }
            Log.d(TAG, "=====>upLoadReportBean = " + gson.toJson(reportBean));
            // getChildrenList() must be non-null here, since its size is logged before the upload
            // call.
            PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext()).sendLog("13 reportBean.uploadToServerSync()", "start upload report \uff1a" + reportBean.getChildrenList().size());
            reportBean.uploadToServerSync(context);
        }

    }
}
