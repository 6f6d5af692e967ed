/*
 * Keeps a process-wide connection flag and fans network change broadcasts out to registered
 * listeners. registeBroadCast seeds the flag from NetStatusUtil and registers the anonymous
 * receiver for CONNECTIVITY_ACTION on the Application context. The receiver's judgeNetworkStatus
 * updates the flag and then calls onConnected or onDisConnected on each non-null listener while
 * holding the list lock. registLisener can replay the cached flag to a new listener before adding
 * it, so the listener starts from the current state without waiting for a broadcast.
 */
package com.lg.newbackend.support.managers;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.lg.newbackend.recevier.ConnectionChangeReceiver;
import com.lg.newbackend.support.utility.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络连接变化Manager, 负责接收网络连接变化 注册回调，并接受网络连接变化后回调所有注册的listener
 *
 */
public class ConnectionChangeManager {


    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static ConnectionChangeManager instance;

    private List<OnConnectionChangeListener> listenerList = new ArrayList<>();

    /**
     * Cached connection state; false until registeBroadCast seeds it, after which the receiver
     * keeps it current.
     */
    private Boolean isConnected = false;

    public static ConnectionChangeManager getInstance() {
        if (instance == null) instance = new ConnectionChangeManager();
        return instance;
    }

    private ConnectionChangeManager() {

    }

    /**
     * 注册网络变化广播，接收到网络变化的广播后会回调所有 {@link OnConnectionChangeListener}{@link #listenerList}
     * 的 onConnected() 或 onDisConnected()
     *
     * @param context 注册网络变化广播的 Application
     */
    public void registeBroadCast(Context context) throws Exception {
        // A null context is ignored, leaving the receiver unregistered and isConnected false.
        if (context == null) return;

        // Only an Application context is accepted, so the receiver is registered on the
        // application rather than on an activity.
        if (!(context instanceof Application))
            throw new Exception("The context must be a instance of Application");


        // Seeded before registration so listeners asking for an immediate callback get the real
        // state even before any broadcast arrives.
        isConnected = NetStatusUtil.isConnected(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectionChangeReceiver, filter);
    }

    public void unregisterReceiver(Context context) {
        // Needs the same context used for registration; the platform throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(connectionChangeReceiver);
    }

    /**
     * Rechecks the state through NetStatusUtil and updates the cached flag before notifying; a
     * broadcast with no actual change still notifies every listener again.
     */
    ConnectionChangeReceiver connectionChangeReceiver = new ConnectionChangeReceiver() {

        @Override
        public void judgeNetworkStatus(Context context) {

            if (NetStatusUtil.isConnected(context)) {
                isConnected = true;
                onConnected();
            } else {
                isConnected = false;
                onDisConnected();
            }
        }
    };

    /**
     * 注册事件监听器，回调给调用者网络变化的通知
     *
     * @param l 回调监听器
     * @param callbackNow 是否立即回调到连接状态
     */
    public void registLisener(OnConnectionChangeListener l, Boolean callbackNow) {
        if (l == null) return;

        // With callbackNow true the listener gets the cached state once before being added, e.g.
        // isConnected false gives one onDisConnected call.
        if (callbackNow) {
            if (isConnected) l.onConnected();
            else l.onDisConnected();
        }

        // Adding the same listener twice stores it twice, so it is notified twice per change;
        // unregistLisener removes only one copy.
        synchronized (listenerList) {
            listenerList.add(l);
        }
    }

    /**
     * 取消注册事件监听器
     *
     * @param l 回调监听器
     */
    public void unregistLisener(OnConnectionChangeListener l) {
        if (l == null) return;

        synchronized (listenerList) {
            listenerList.remove(l);
        }
    }

    /**
     * 网络连接变化监听器，当网络发生变化后会立即执行回调
     *
     */
    public interface OnConnectionChangeListener {
        /** 回调表示已经连接上网络 */
        void onConnected();

        /** 回调表示当前网络断开 */
        void onDisConnected();
    }

    private void onConnected() {
        synchronized (listenerList) {
            // Callbacks run while the list lock is held, so register and unregister calls on other
            // threads wait until all listeners have been notified.
            for (OnConnectionChangeListener listener : listenerList) {
                if (listener == null) continue;
                listener.onConnected();
            }
        }
    }

    private void onDisConnected() {
        synchronized (listenerList) {
            for (OnConnectionChangeListener listener : listenerList) {
                if (listener == null) continue;
                listener.onDisConnected();
            }
        }
    }

}
