/*
 * IntentService that, on every start command, deletes files from the demo-class image cache and
 * the video cache through FragmentMoreHelper, logs the total it reports, and registers a logging
 * callback on AlbumHelper. onHandleIntent is empty, so all of this runs in onStartCommand on the
 * main thread before the superclass queues the intent. Binding returns MyBinder in place of
 * IntentService's default.
 */
package com.lg.newbackend.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.support.file.FileUtility;
import com.lg.newbackend.support.helper.FragmentMoreHelper;
import com.lg.newbackend.support.helper.albumHelper.AlbumHelper;

import java.io.File;

public class SDCardService extends IntentService {

    private MyBinder myBinder=new MyBinder();
    /**
     * Only logs when AlbumHelper reports initialisation; isSuccess is not used.
     */
    private AlbumHelper.AlbumCallBack albumCallBack=new AlbumHelper.AlbumCallBack() {
        @Override
        public void initFinish(boolean isSuccess) {
            Log.d("TAG", "initFinish");
        }
    };

    public SDCardService() {
        super("SDCardService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("TAG", "onStartCommand");
        // Cleanup runs before the callback is registered, and both run on every start, not just
        // the first.
        cleanCashFile();
        initData();
        // The superclass queues the intent for the worker thread, which runs the empty
        // onHandleIntent and then stops the service.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 该服务每次启动时都对所有的临时文件根据时间区间进行筛选和删除
     */
    private void cleanCashFile() {
        File bitmaFile=new File(GlobalConstant.DEMOCLASS_IMAGECACHE_PATH);
        File videoFile=new File(GlobalConstant.VIDEO_CACHE_PATH);
        long fileSize =0;
        // Both directories are passed -7, and their two return values are summed; the log then
        // formats that sum with FileUtility.getFileSize.
        fileSize= FragmentMoreHelper.deleteFilesByDirectory(bitmaFile,-7)+
                FragmentMoreHelper.deleteFilesByDirectory(videoFile,-7);
        Log.d("TAG","清理的文件个数为："+FileUtility.getFileSize(fileSize));
    }

    protected void initData() {
        // Hands the service's callback to the application-wide AlbumHelper instance, so
        // AlbumHelper keeps a reference to this service's callback object.
        AlbumHelper.getInstance(GlobalApplication.getInstance()).setCallback(albumCallBack);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
    }

    @Override
    public void onDestroy() {
        Log.d("TAG","服务已关闭！");
        super.onDestroy();
    }

    public class MyBinder extends Binder {

        public SDCardService getService(){
            return SDCardService.this;
        }
    }
}
