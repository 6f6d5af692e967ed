/*
 * An Android service that uploads locally queued reports and observations, then removes the
 * uploaded rows. A start request runs only when no run is active. Each pass counts pending rows,
 * reports the count to ManualSyncManager, and stops when nothing is pending on the first pass or
 * the network is down. Otherwise it shows a notification and, on a fresh background thread with
 * its own Looper, uploads pictures, then reports, then notes. It then posts finish to the
 * service's handler, which cleans up, allows one retry pass, reports success or failure and stops
 * the service through distory.
 */
package com.lg.newbackend.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.lg.newbackend.framework.utils.PutLogUtils;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.ToBeUploadObservationDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadReportDBDao;
import com.lg.newbackend.support.helper.NotificationHelper;
import com.lg.newbackend.support.http.syncHttpUtil.SyncUpLoadToBeUploadPicManager;
import com.lg.newbackend.support.http.syncHttpUtil.SyncUploadObservationManager;
import com.lg.newbackend.support.http.syncHttpUtil.SyncUploadReportManager;
import com.lg.newbackend.support.managers.ManualSyncManager;
import com.lg.newbackend.support.utility.NetStatusUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncUploadOfflineNotesServer extends Service {
    private static final String TAG = "SyncUploadOfflineNotes";
    private static final String Tag = "SyncUploadOfflineNotesServer";
    /**
     * Blocks overlapping runs when onStartCommand fires again mid-upload; only distory clears it.
     */
    private Boolean isUploading = false;
    /**
     * Created when the service is constructed, so runnables posted from the worker run on that
     * thread rather than the upload thread.
     */
    private Handler handler = new Handler();
    /**
     * Counts retry passes in the current run; distory resets it so the next run starts fresh.
     */
    private int retryNum = 0;
    public static final String ACTION = "cn.lg.newbackend.2.5.syncHttp.service.UploadReportFromDB";
    private NotificationHelper helper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("SyncUploadOfflineNotes", "SyncServer-------------------------onStartCommand");

        // A start during an active run is ignored, but START_STICKY is still returned.
        if (!isUploading) {
            isUploading = true;
            uploadToServerFromDBSync();
        }

        return START_STICKY;
    }

    private void uploadToServerFromDBSync() {
        int upLoadSize = getToBeUploadCount(false);
        Log.d("SyncUploadOfflineNotes", "upLoadSize=" + upLoadSize);
        PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext())
                .sendLog("2 uploadToServerFromDBSync()","get to be upload report's number:"+upLoadSize);
        ManualSyncManager.getInstance().onServerStartCommand(upLoadSize);
        // On a retry pass retryNum is 1, so a zero count does not end the run here. Being offline
        // ends the run on any pass.
        if ((retryNum == 0 && upLoadSize == 0) || !NetStatusUtil.isConnected(this)) {
            distory();
            return;
        }

        isUploading = true;
        helper = NotificationHelper.getInstance(this);
        helper.showUploadReportNotification();

        // A new single-thread executor is made for each pass; shutdown below lets its thread end
        // once the task returns.
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.submit(new Runnable() {
            @Override
            public void run() {
                // the upload managers need a looper on this worker thread
                Looper.prepare();
                Log.d(TAG, "start to upload");
                PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext())
                        .sendLog("3 SyncUpLoadToBeUploadPicManager.UploadPics","to be start upload picture");
                SyncUpLoadToBeUploadPicManager.UploadPics(SyncUploadOfflineNotesServer.this);
                Log.i("devuser", "haha");
                PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext())
                        .sendLog("11 SyncUpLoadToBeUploadPicManager.UploadReport","to be start upload report");
                SyncUploadReportManager.UploadReport(SyncUploadOfflineNotesServer.this);
                Log.i("devuser", "haha");
                PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext())
                        .sendLog("21 SyncUpLoadToBeUploadPicManager.upLoadNote","start upload note");
                SyncUploadObservationManager.upLoadNote(SyncUploadOfflineNotesServer.this);

                Log.d(TAG, "finish  uploading");

                // The main-thread runnable needs the worker's Looper so it can quit it; until then
                // Looper.loop keeps this thread handling messages queued by the upload managers.
                final Looper looper = Looper.myLooper();
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            looper.quit();
                        }
                    });
                }


                Looper.loop();
            }

        });
        es.shutdown();

        // Runs right after submission on the calling thread, so it fires while the uploads are
        // still running.
        ManualSyncManager.getInstance().onSyncStart();

    }

    /**
     * Sums pending rows from the report and observation DAOs; a true argument only suppresses the
     * log lines.
     */
    public static int getToBeUploadCount(Boolean isDebug) {
        int reportSize = ToBeUploadReportDBDao.getToBeUploadCount();
        int observationSize = ToBeUploadObservationDBDao.getToBeUploadCount();
        if (!isDebug) {
            Log.d(TAG, "reportSize-----" + reportSize);
            Log.d(TAG, "observationSize-----" + observationSize);
        }
        return reportSize + observationSize;
    }

    /**
     * With rows still pending after the first pass, retryNum becomes 1 and the upload runs once
     * more. If rows remain after that pass, retryNum becomes 2 and the sync is reported as failed.
     * An empty queue always reports success.
     */
    private void finish() {
        ToBeUploadReportDBDao.deleteAllHasUploadReport();
        ToBeUploadObservationDBDao.deleteAllHasUploadObservation();
        int toBeUploadSize = getToBeUploadCount(true);
        if (toBeUploadSize > 0) {
            retryNum++;
            if (retryNum <= 1) {
                uploadToServerFromDBSync();
            } else {
                ManualSyncManager.getInstance().onSyncFailed();
                distory();
            }

        } else {
            ManualSyncManager.getInstance().onSyncSuccess();
            distory();
        }
    }

    /**
     * Resets the retry count, hides the notification, clears the run guard and stops the service.
     */
    private void distory() {
        retryNum = 0;
        if (helper != null) {
            helper.cancelUploadReportNotification();
        }
        isUploading = false;
        stopSelf();
    }


    @Override
    public void onDestroy() {

        Log.d(TAG, "uploadsever-----" + "onDestroy");
        // Resets ManualSyncManager whenever the service is destroyed, whatever the upload outcome.
        ManualSyncManager.getInstance().initStatus();
        super.onDestroy();

    }
}
