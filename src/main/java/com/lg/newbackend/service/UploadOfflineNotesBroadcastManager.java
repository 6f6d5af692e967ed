/*
 * A lazily created singleton that tells list screens a report or observation changed, using
 * in-process broadcasts. Each method builds an intent with its own action string, adds the edit
 * type as an int and the bean as an extra, logs the bean as JSON and sends it through
 * BroadCastUtil. Both methods return without sending when there is no application instance.
 */
package com.lg.newbackend.service;

import android.content.Intent;

import com.google.gson.Gson;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.BroadCastUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;

public class UploadOfflineNotesBroadcastManager {
    private Gson gson = GsonParseUtil.getGson();
    private static final String TAG = "TAG";

    private static UploadOfflineNotesBroadcastManager UONBCM;

    private UploadOfflineNotesBroadcastManager() {

        LogUtil.i(TAG, "UploadOfflineNotes start");
    }

    /**
     * Creates the single instance on first call and returns it after that.
     */
    public static UploadOfflineNotesBroadcastManager getInstance() {
        if (UONBCM == null) {
            UONBCM = new UploadOfflineNotesBroadcastManager();

        }
        return UONBCM;
    }

    //    广播
    public void sendLocalReportBroadCast(ReportBean reportBean, EditReportType editType) {
        GlobalApplication app = GlobalApplication.getInstance();
        if (app == null) {
            return;
        }
        Intent intent = new Intent("com.lg.newbackend.broadcast.refreshReportList");

        // A null editType is sent as 3; otherwise the enum ordinal is sent, so receivers depend on
        // the declaration order of EditReportType.
        int editTypeNum = editType == null ? 3 : editType.ordinal();

        intent.putExtra("editType", editTypeNum);
        intent.putExtra("reportBean", reportBean);
        LogUtil.i(TAG, "sendLocalReportBroadCast reportBean = " + gson.toJson(reportBean));
        BroadCastUtil.sendLocalBroadCast(app, intent);
    }

    public void sendLocalObservationBroadCast(ObservationBean observation, EditReportType editType) {
        GlobalApplication app = GlobalApplication.getInstance();
        if (app == null) {
            return;
        }
        Intent intent = new Intent("com.lg.newbackend.broadcast.refreshObservation");

        // Uses the same encoding as the report broadcast: null becomes 3, otherwise the ordinal.
        int editTypeNum = editType == null ? 3 : editType.ordinal();
        intent.putExtra("editType", editTypeNum);
        intent.putExtra("observationBean", observation);
        LogUtil.i(TAG, "sendLocalObservationBroadCast Observation = " + gson.toJson(observation));
        BroadCastUtil.sendLocalBroadCast(app, intent);
    }


}
