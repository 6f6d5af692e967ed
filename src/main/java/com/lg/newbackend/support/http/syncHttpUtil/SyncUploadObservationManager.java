/*
 * Sends each observation queued for upload in the local database to the server, one at a time on
 * the calling thread. Before each send it stamps non-delete edits with the current local time. It
 * also replaces the owner with the signed-in user id when one is known.
 */
package com.lg.newbackend.support.http.syncHttpUtil;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.ToBeUploadObservationDBDao;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.List;

public class SyncUploadObservationManager {
    private static final Gson gson = GsonParseUtil.getGson();

    public static void upLoadNote(Context context) {

        List<ObservationBean> ToBeUploadObservationList = ToBeUploadObservationDBDao.getToBeUploadObservationList();
        LogUtil.i("TAG", "=====>ToBeUploadObservation.size=" + ToBeUploadObservationList.size());
        for (ObservationBean observationBean : ToBeUploadObservationList) {
            // Delete entries keep their stored time. All other entries get the send time,
            // formatted to milliseconds as yyyy-MM-dd HH:mm:ss.SSS.
            if (!EditReportType.delete.equals(observationBean.getEditReportType())) {
                observationBean.setCurrentTime(DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS"));
            }
            String userId = GlobalApplication.getInstance().getUserId_2();
            // An empty id or the literal "N/A" is skipped, so the bean keeps whatever user id it
            // already holds.
            if (!TextUtils.isEmpty(userId) && !"N/A".equals(userId)) {
                observationBean.setUser_id(userId);
            }

            LogUtil.i("TAG", "=====>upload observation =" + gson.toJson(observationBean));

            observationBean.uploadToServerSync(context);
        }
    }
}
