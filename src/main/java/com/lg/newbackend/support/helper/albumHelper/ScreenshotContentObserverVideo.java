/*
 * Content observer whose notifications, delivered through the given Handler, are logged with their
 * URI, counted in mCount and forwarded to an optional listener that receives no URI.
 */
package com.lg.newbackend.support.helper.albumHelper;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.tencent.mm.opensdk.utils.Log;

/**
 * 截图的监听
 */
public class ScreenshotContentObserverVideo extends ContentObserver {
    public static final int DATA_CHANGE = 0x110;
    public static final String TAG = "ScreenshotContentObserver";
    //回调接口
    private onChangeListener mOnChangeListener;
    //变化次数
    private int mCount = 0;
    public ScreenshotContentObserverVideo(Handler handler) {
        super(handler);
    }



    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    /**
     * Each notification increments mCount before the listener runs; with no listener set it is
     * only logged and counted.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        Log.d(TAG, "onChange() returned: uri = " + uri);
        mCount++;
        if (mOnChangeListener!=null){
            mOnChangeListener.onChange();
        }
    }

    /**
     * Overwrites the change count with period, e.g. 0 to restart counting.
     */
    public void setOnChangeCount(int period){
        mCount=period;

    }

    /***
     * 注册回调接口
     *
     * @param lis
     */
    public void setOnChangeListener(onChangeListener lis) {
        mOnChangeListener = lis;
    }

    public interface onChangeListener {
        void onChange();
    }
}
