/*
 * Common base for the API helper singletons. A subclass builds a Retrofit Call and hands it to
 * enqueueCall, which checks connectivity, runs the call asynchronously and turns each outcome into
 * NetRequestListener callbacks. Listeners that are also HttpRequestListener get onStartRequest
 * before the call is queued, and onFinishRequest before the success or failure callback, so a
 * progress indicator can wrap the request. When the device is offline no request is made: a toast
 * is shown and only onFinishRequest is sent.
 */
package com.lg.newbackend.support.apisImp;

import android.util.Log;

import androidx.annotation.NonNull;

import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.net.HttpRequestListener;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.utility.NetConnectUtil;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseApiHelper {
    private static final String TAG = "BaseApiHelper";
    /**
     * Result code given to onRequestFail when the call never produced an HTTP response.
     */
    private static final int RESULT_FAIL_UNKNOW = 0;

    /**
     * Throws only when the network is connected and listener is null; offline, a null listener is
     * accepted because the offline branch only tests it with instanceof.
     */
    protected void enqueueCall(Call call, @NonNull NetRequestListener listener) throws Exception {
        if (NetConnectUtil.isNetworkConnected(GlobalApplication.getInstance())) {
            if(listener == null)
                throw new Exception("Request listener is null");
            if(listener instanceof HttpRequestListener)
                ((HttpRequestListener) listener).onStartRequest();
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (listener != null && listener instanceof HttpRequestListener)
                        ((HttpRequestListener) listener).onFinishRequest();

                    if (response.isSuccessful()) {
                        Log.d(TAG, "toEnqueue, onResponse Suc");
                        if (listener != null)
                            listener.onRequestSuc(response.code(), response);
                    } else {
                        try {
                            // The error body is read whole into a string and passed on with the
                            // HTTP status, so a 404 reaches the listener as onRequestFail(404,
                            // bodyText).
                            String errorMsg = response.errorBody().string();
                            Log.d(TAG, "toEnqueue, onResponse Fail code:" + response.code() + ", message:" + errorMsg);
                            if (listener != null)
                                listener.onRequestFail(response.code(), errorMsg);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.d(TAG, "onFailure Fail");
                    t.printStackTrace();
                    // A transport failure gives onFinishRequest, then onRequestFail with an
                    // unknown result code and an empty message, as RetrofitBase reports it.
                    if (listener != null && listener instanceof HttpRequestListener)
                        ((HttpRequestListener) listener).onFinishRequest();
                    if (listener != null)
                        listener.onRequestFail(RESULT_FAIL_UNKNOW, "");
                }
            });
        } else {
            ToastShowHelper.showToast(GlobalApplication.getInstance().getString(R.string.network_not_connect), true, true);
            if (listener instanceof HttpRequestListener)
                ((HttpRequestListener) listener).onFinishRequest();
        }
    }
}
