/*
 * Runs Retrofit calls either asynchronously or synchronously, checking for a network first,
 * optionally showing one shared progress dialog, and routing each HTTP outcome to a
 * NetRequestListener. A status of exactly 200 reaches onRequestSuc, 401 is handed to
 * HyphnateHelper.onConnectionConflict without telling the listener, and every other status or
 * transport failure reaches onRequestFail. The dialog and the context it belongs to live in static
 * fields shared by every call, so a later call replaces the context an earlier one stored.
 * Building the Retrofit instance itself is delegated to RetrofitBase2.
 */
package com.lg.newbackend.support.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.hyphnate.HyphnateHelper;
import com.lg.newbackend.support.utility.NetConnectUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitBase {

    private static final String TAG = RetrofitBase.class.getSimpleName();
    /**
     * Overwritten by every AddToEnqueue and execute call, so stopLoadingDlg and dismissDlg only
     * ever see the context of the latest request.
     */
    private static WeakReference<Context> mContextRef;
    /**
     * At most one dialog exists: it is created on first need, reused by later calls while set, and
     * reset to null once dismissed.
     */
    private static CustomProgressDialog mLoadingDialog;
    /**
     * Code passed to onRequestFail when there is no HTTP status, such as a transport failure or an
     * unreadable reply.
     */
    private static final int RESULT_FAIL_UNKNOW = 0;

    /**
     * Each call builds a fresh OkHttpClient and Retrofit through RetrofitBase2.setAuthor(true).
     */
    public static Retrofit retrofit() {
        return setHeadersWithNetUrl();
    }

    /**
     * Dismisses only when the caller passes the very context the latest request stored; if a newer
     * request has replaced that context, the dialog is left alone.
     */
    public static void stopLoadingDlg(final Context context) {
        if (mContextRef != null && context == mContextRef.get() && mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public static <T> void AddToEnqueue(final Call<T> baseCall, final Context context, final NetRequestListener listener, boolean isShowLoadingDlg, int styleType) {
        mContextRef = new WeakReference<>(context);
        // With no network the listener gets unconnectedNetwork and the call is never enqueued, so
        // neither onRequestSuc nor onRequestFail follows.
        if (!NetConnectUtil.isNetworkConnected(GlobalApplication.getInstance().getApplicationContext())) {
            ToastShowHelper.showToast(R.string.network_not_connect, true, false);

            if (listener != null) {
                listener.unconnectedNetwork();
            }
            return;
        }

        if (isShowLoadingDlg && mLoadingDialog == null) {
            mContextRef = new WeakReference<>(context);
            mLoadingDialog = new CustomProgressDialog(mContextRef.get());
        }
        // The dialog is shown only when the stored context is an Activity that is not finishing;
        // for any other context it may be created but stays hidden.
        if (isShowLoadingDlg && context != null&& mContextRef != null && mContextRef.get()!=null && mContextRef.get() instanceof Activity && !((Activity) mContextRef.get()).isFinishing()) {
            mLoadingDialog.setAttr(styleType);
            mLoadingDialog.show();
        }
        // Retrofit delivers these callbacks asynchronously, and on Android they run on the main
        // thread, so listener code may touch views.
        baseCall.enqueue(new Callback<T>() {

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Only exactly 200 counts as success here: a 201 or 204 reply falls through to the
                // last branch and reaches onRequestFail with that code.
                if (response.code() == 200) { //调用正常
                    Log.d(TAG, "toEnqueue, onResponse Suc");
                    dismissDlg();
                    if (listener != null)
                        listener.onRequestSuc(response.code(), response);
                } else if (response.code() == 401) { //非法登录(token，secret异常)
                    dismissDlg();
                    // The listener gets no callback for 401, so code waiting on onRequestSuc or
                    // onRequestFail sees neither.
                    HyphnateHelper.getInstance().onConnectionConflict();
                } else {                   //调用失败
                    dismissDlg();
                    try {
                        // A missing error body becomes an empty message; string() consumes the
                        // body, so it is read once and the same text is reused for the log and the
                        // listener.
                        String errorBody = response.errorBody() != null ? response.errorBody().string() : "";
                        Log.d(TAG, "toEnqueue, onResponse Fail code:" + response.code() + ", message:" + errorBody);
                        if (listener != null) {
                            listener.onRequestFail(response.code(), errorBody);
                        }
                    } catch (IOException e) {
                        // If reading the body fails, only the stack trace is printed and the
                        // listener is not called.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable e) {
                // Reached when no HTTP response arrived, for example on a timeout or an
                // unreachable host; the listener sees code 0 and an empty message.
                Log.d(TAG, "onFailure=====》" + baseCall.request().toString());
                e.printStackTrace();
                dismissDlg();
                if (listener != null) {
                    listener.onRequestFail(RESULT_FAIL_UNKNOW, "");
                }
            }
        });
    }

    /**
     * Clears the shared dialog only while the stored context is still reachable; the isShowing
     * check skips dismiss for a dialog that was created but never shown.
     */
    private static void dismissDlg() {
        if (mLoadingDialog != null && mContextRef != null && mContextRef.get() != null&& mLoadingDialog != null) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }


    /**
     * Convenience form with no loading dialog; the style -1 is never applied because the dialog
     * path is off.
     */
    public static <T> void AddToEnqueue(Context context, final Call<T> call, final NetRequestListener listener) {
        AddToEnqueue(call, context, listener, false, -1);
    }

    public static <T> void execute(Context context, final Call<T> call, final NetRequestListener listener) {
        execute(call, context, listener, false, -1);
    }

    /**
     * Blocks the calling thread until the reply arrives, and the listener runs on that same
     * thread. With no network the listener is not called, unlike AddToEnqueue.
     */
    private static <T> void execute(final Call<T> call, Context context, final NetRequestListener listener,
                                    boolean isShowLoadingDlg, int styleType) {
        mContextRef = new WeakReference<>(context);
        if (!NetConnectUtil.isNetworkConnected(GlobalApplication.getInstance().getApplicationContext())) {
            ToastShowHelper.showToast(R.string.network_not_connect, true, false);
            return;
        }
        if (isShowLoadingDlg && mLoadingDialog == null) {
            mContextRef = new WeakReference<>(context);
            mLoadingDialog = new CustomProgressDialog(mContextRef.get());
        }
        if (isShowLoadingDlg && context instanceof Activity && !((Activity) context).isFinishing()) {
            mLoadingDialog.setAttr(styleType);
            mLoadingDialog.show();
        }
        try {
            Response<T> response = call.execute();
            if (response == null) {
                if (listener != null) {
                    listener.onRequestFail(RESULT_FAIL_UNKNOW, "");
                }
                return;
            }

            if (response.code() == 200) { //调用正常
                Log.d(TAG, "toEnqueue, onResponse Suc");
                dismissDlg();
                if (listener != null) listener.onRequestSuc(response.code(), response);
                return;
            } else if (response.code() == 401) { //非法登录(token，secret异常)
                // As in AddToEnqueue, 401 goes only to onConnectionConflict and the listener gets
                // no callback.
                HyphnateHelper.getInstance().onConnectionConflict();
                return;
            } else {                   //调用失败
                dismissDlg();
                String errorBody = response.errorBody() != null ? response.errorBody().string() : "";
                Log.d(TAG, "toEnqueue, onResponse Fail code:" + response.code() + ", message:" + errorBody);
                if (listener != null) {
                    listener.onRequestFail(response.code(), errorBody);
                }
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onRequestFail(RESULT_FAIL_UNKNOW, "");
            }
        }
    }

    public static Retrofit setHeadersWithNetUrl() {
        return RetrofitBase2.setHeadersWithJavaBaseUrl();
    }

}
