/*
 * Base RxJava observer that hands each emitted item to success and sorts failures into callbacks.
 * Timeouts and connection or host-lookup failures go to timeOut. JSON parse errors, unreadable
 * HTTP bodies, non-400/401 HTTP codes and any other throwable go to error. An HTTP 400 passes its
 * raw body to errorMsg. Once the callback has run, onError logs the stored error text and the
 * throwable; onSubscribe and onComplete do nothing.
 */
package com.lg.newbackend.framework.rx;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.lg.newbackend.framework.common.Constant;
import com.lg.newbackend.support.hyphnate.HyphnateHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class RxBaseObserver<T> implements Observer<T> {
    /**
     * Short text for the log. It starts as "" and is not updated on the HttpException path, so
     * that log line repeats the previous message.
     */
    private String error = "";

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        success(t);
    }

    @Override
    public void onError(Throwable e) {
        // Connect and unknown-host failures count as timeouts too, so a missing network and a slow
        // one both reach timeOut.
        if (e instanceof TimeoutException || e instanceof SocketTimeoutException ||
                e instanceof ConnectException || e instanceof UnknownHostException) {
            error = "超时了";
            timeOut();
        } else if (e instanceof JsonSyntaxException) {
            error = "Json格式出错了";
            error();
        } else if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            // Only a 400 reaches errorMsg, with the raw error body. A 401 calls
            // onConnectionConflict and none of this observer's callbacks. If reading the body
            // throws, error runs.
            try {
                // The body is read before the status code is checked, so any HTTP error code reads
                // it, and an IOException here sends the failure to error().
                String msg = he.response().errorBody().string();
                // 400 交给 errorMsg 处理，401 视为登录冲突
                if (he.response().code() == 400) {
                    errorMsg(msg);
                } else if (he.response().code() == 401) {
                    HyphnateHelper.getInstance().onConnectionConflict();
                } else {
                    error();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                error();
            }
        } else {
            // getMessage() may be null; the String.valueOf call below logs that as "null".
            error = e.getMessage();
            error();
        }
        Log.i(Constant.SYSTEM_LOG_TAG, String.valueOf(error));
        Log.i(Constant.SYSTEM_LOG_TAG, e.toString());
    }

    /**
     * The default is empty and does not call error(), so a subclass that doesn't override it drops
     * 400 responses without any callback.
     */
    public void errorMsg(String msg) {
    }

    @Override
    public void onComplete() {

    }

    /**
     * 获取数据
     *
     * @param t
     */
    public abstract void success(T t);

    /**
     * 错误
     */
    public abstract void error();

    /**
     * 超时
     */
    public abstract void timeOut();

}
