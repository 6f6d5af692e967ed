/*
 * Holds broadcast action names and helpers that build an IntentFilter from one or several actions
 * and register a receiver either with the Context, which can receive system broadcasts such as the
 * Wi-Fi actions here, or with LocalBroadcastManager, which only delivers intents sent inside this
 * process. sendLocalBroadCast picks the local manager normally, but sends through the Context when
 * PropertyUtil reports a unit test.
 */
package com.lg.newbackend.support.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
  * @Title: BroadCastUtil.java
  */
public class BroadCastUtil {

    /**
     * 网络信号值变化(wifi和热点信息通知)
     */
    public static final String[] rssiActionArr = new String[]{WifiManager.RSSI_CHANGED_ACTION};
    /**
     * 网络是否被启用
     */
    public static final String[] enableActionArr = new String[]{WifiManager.NETWORK_STATE_CHANGED_ACTION};
    /**
     * 新建报告或者修改学期学年等信息刷新界面
     */
    public static final String BROADCAST_ACTION_REFRESH_REPORTLIST_AFTER = "com.lg.newbackend.broadcast.refreshReportList";
    /**
     * 观察页面操作执行后刷新界面
     */
    public static final String BROADCAST_ACTION_REFRESH_OBSERVATION_AFTER = "com.lg.newbackend.broadcast.refreshObservation";
    /**
     * 与服务器通信删除消息
     */
    public static final String DELETE_COMMUNICATION_MESSAGE = "com.lg.newbackend.broadcast.delete_message";
    /**
     * 首页跨天通知had刷新
     */
    public static final String HOME_ACTION = "com.lg.newbackend.broadcast.newday.refresh.home";
    /**
     * 编辑报告页面跨天通知had刷新
     */
    public static final String EDITREPORT_ACTION = "com.lg.newbackend.broadcast.newday.refresh.editreport";
    /**
     * 学生转组成功
     */
    public static final String STUDENT_TRANSFER_GROUP_SUCCESS = "com.lg.newbackend.broadcast.student_transfer_group_success";

    /***
     * 上传备注失败需要刷新DB
     */
    public static final String UPLOAD_FAILED = "com.lg.newbackend.broadcast.upload_note_failed";


    /**
     * Registered with the Context, so Context.unregisterReceiver is the matching call, not
     * unRegisteLocalBroadCast.
     */
    public static void registeBroadCast(Context context, BroadcastReceiver br, String Action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Action);
        context.registerReceiver(br, filter);
    }

    /**
     * All actions go into one filter, so the receiver handles any of them; an empty array yields a
     * filter that matches no action.
     */
    public static void registeBroadCast(Context context, BroadcastReceiver br, String[] Action) {
        IntentFilter filter = new IntentFilter();
        for (String str : Action) {
            filter.addAction(str);
        }
        context.registerReceiver(br, filter);
    }

    /**
     * Only intents sent through LocalBroadcastManager reach this receiver; when isUnitTest is
     * true, sendLocalBroadCast sends via the Context instead, which local receivers do not see.
     */
    public static void registeLocalBroadCast(Context context, BroadcastReceiver br, String Action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Action);
        LocalBroadcastManager.getInstance(context).registerReceiver(br, filter);
    }

    public static void registeLocalBroadCast(Context context, BroadcastReceiver br, String[] Action) {
        IntentFilter filter = new IntentFilter();
        for (String str : Action) {
            filter.addAction(str);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(br, filter);
    }

    /**
     * Removes every filter registered for br with the local manager.
     */
    public static void unRegisteLocalBroadCast(Context context, BroadcastReceiver br) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(br);
    }

    public static void sendLocalBroadCast(Context context, Intent it) {
        // Under unit test the intent goes out as a normal Context broadcast; otherwise it stays
        // within the process.
        if (PropertyUtil.isUnitTest()) {
            context.sendBroadcast(it);
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(it);
        }
    }
}
