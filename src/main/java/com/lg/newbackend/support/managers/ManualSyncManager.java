/*
 * Tracks whether offline notes still need uploading as one of three states and tells registered
 * listeners when the state changes. The state starts as success and becomes failed at construction
 * if SyncUploadOfflineNotesServer reports pending uploads. onSyncStart, onSyncSuccess and
 * onSyncFailed each return early when the state already matches, so listeners hear each transition
 * once. onServerStartCommand and notifyDataSetHasChanged turn a pending-upload count into these
 * transitions; notifyDataSetHasChanged never changes a syncing state, while onServerStartCommand
 * changes it only to success when nothing is pending.
 */
package com.lg.newbackend.support.managers;

import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.service.SyncUploadOfflineNotesServer;
import com.lg.newbackend.support.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class ManualSyncManager {
    /**
     * Status codes held in currentStatus; judgeStatusAndCallBack reports any other value as
     * success.
     */
    public final static int MODE_SUCCESS = 1;
    public final static int MODE_SYNCING = 2;
    public final static int MODE_FAILED = 3;

	/**
	 * NOTE: 每次更新状态（MODE_SYNCING -> MODE_SUCCESS/MODE_FAILED）之前都要进行状态的判断，选择更新不更新状态和通知 否则可能出现重复调用和通知。
	 */
    private int currentStatus = ManualSyncManager.MODE_SUCCESS;
    /**
     * Created on the first getInstance call, which runs initStatus through the constructor.
     */
    private static ManualSyncManager ourInstance;

    private ManualSyncManager() {
        initStatus();
    }

    /**
	 * 初始化状态，所有缓存数据均已同步完成，则状态正常，否则为failed状态
	 */
    public void initStatus() {
        // With a count of 3 currentStatus becomes MODE_FAILED; with 0 it keeps its current value.
        boolean hasDataToSync = SyncUploadOfflineNotesServer.getToBeUploadCount(false) > 0;

        // Only ever moves to failed, never back to success, and does not notify listeners.
        if (hasDataToSync) currentStatus = ManualSyncManager.MODE_FAILED;
    }

    public static ManualSyncManager getInstance() {
        if (ourInstance == null) ourInstance = new ManualSyncManager();
        return ourInstance;
    }

	/** 监听同步状态变化的listener */
    private List<SyncListener> listenerList = new ArrayList<>();
    public void registeListener( SyncListener listener, boolean notifyNow){
		if (listener == null) return;

        if (notifyNow) {
            // The listener hears the current state before it is added, so it is not left waiting
            // for the next transition.
            judgeStatusAndCallBack(listener);
		}

        synchronized(listenerList) {
            listenerList.add(listener);
        }
    }
    public void unregisteListener( SyncListener listener){
		// List.remove ignores a listener that is not present and removes only the first copy of a
		// duplicate.
		synchronized(listenerList){
			listenerList.remove(listener);
		}
    }

    public void onServerStartCommand(int toBeUploadCount) {

        // Count 2 while in success gives one onFailed; count 2 while syncing changes nothing;
        // count 0 moves any other state, syncing included, to success.
        if (toBeUploadCount > 0) {
			if (currentStatus != MODE_SYNCING) onSyncFailed(); // NOTE: 状态正在同步中时不再次更新状态回调，否则会出现多次回调导致重复调用和通知。
        }else{
            onSyncSuccess();
        }

    }

    /** 准备开始同步offlineNotesData, 必须修改状态currentStatus, 否则导致重复通知 */
    public void onSyncStart(){
		//上传数据前修改同步状态为正在同步
		if (currentStatus == MODE_SYNCING) return; // NOTE: 已经修改了currentStatus，不再重复通知，防止出现重复调用

        // Set before notifying, so a listener that calls onSyncStart again from its callback stops
        // at the guard.
        currentStatus =  MODE_SYNCING;

        synchronized(listenerList){
            for (SyncListener listener : listenerList) {
                if (listener == null) continue;
                listener.onStart();
            }
        }
    }

    /** 同步offLineData完成后处理回调 必须检查当前是否已经是MODE_SUCCESS, 否则导致重复通知 */
	public void onSyncSuccess(){

        if (currentStatus == MODE_SUCCESS) return; // NOTE: 已经修改了currentStatus，不再重复通知

        // Updated before the loop, so a nested onSyncSuccess from a listener returns at the guard
        // instead of notifying again.
        currentStatus = MODE_SUCCESS;

        synchronized(listenerList){
            for(SyncListener listener : listenerList){
                if(listener == null) continue;
                listener.onSuccess();
            }
        }

	}

    public void onSyncFailed(){

        if (currentStatus == MODE_FAILED) return; // NOTE: 已经修改了currentStatus，不再重复通知

        currentStatus = MODE_FAILED;

        synchronized(listenerList){
            for(SyncListener listener : listenerList){
                if(listener == null) continue;
                listener.onFailed();
            }
        }

    }

    public int getCurrentStatus() { return currentStatus; }

    public void notifyDataSetHasChanged() {

        // With pending uploads, success becomes failed while failed and syncing stay as they are;
        // with none, failed becomes success and syncing stays. The returns only skip an empty
        // tail.
        if (SyncUploadOfflineNotesServer.getToBeUploadCount(false) > 0) { // 表示有数据需要同步上传
            if (currentStatus != MODE_FAILED && currentStatus != MODE_SYNCING) {
                onSyncFailed(); // NOTE: 状态正在同步中时不再次更新状态回调，防止出现多次回调导致重复调用和通知
                return;
            }
        } else { // 表示没有需要同步上传的数据
            if (currentStatus != MODE_SYNCING) {
                onSyncSuccess(); // NOTE: 状态正在同步中时不再次更新状态回调，防止出现多次回调导致重复调用和通知
                return;
            }
        }

    }

    /** 同步所有离线数据 */
    public static void sync() {
        // Only starts the upload service on the application context; it does not change
        // currentStatus itself.
        Utility.startUploadServer(GlobalApplication.getInstance());
    }

    /** 根据ManualSyncManager的当前状态回调该SyncListener对应的方法 */
    public void judgeStatusAndCallBack(SyncListener syncListener) {
        // A null listener gets no callback.
        if (syncListener == null) return;

        switch (currentStatus) {
            case MODE_SUCCESS:
                syncListener.onSuccess();
                break;
            case MODE_SYNCING:
                syncListener.onStart();
                break;
            case MODE_FAILED:
                syncListener.onFailed();
                break;
            // Only the three mode constants are ever assigned to currentStatus, so this fallback
            // to success is not reached from this class.
            default:
                syncListener.onSuccess();
        }
    }

    public interface SyncListener{
        void onStart();
        void onFailed();
        void onSuccess();
    }

}
