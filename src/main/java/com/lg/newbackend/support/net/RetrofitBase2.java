/*
 * Runs Retrofit calls asynchronously or synchronously, without any loading dialog, after a network
 * check, and builds the Retrofit instance used for requests. Any 2xx status reaches onRequestSuc,
 * 401 goes to HyphnateHelper.onConnectionConflict with no listener callback, and other statuses or
 * transport failures reach onRequestFail. The asynchronous path also tells an MVPBaseActivity
 * context when each request ends. setAuthor builds a new OkHttpClient each time; its interceptor
 * stamps every outgoing request with device, locale, account and selection headers read from
 * GlobalApplication at send time, and a second interceptor then logs the exchange.
 */
package com.lg.newbackend.support.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.learninggenie.publicmodel.utils.LogUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.hyphnate.HyphnateHelper;
import com.lg.newbackend.support.mvp.MVPBaseActivity;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.NetConnectUtil;
import com.lg.newbackend.support.utility.Utility;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitBase2 {
    private static WeakReference<Context> mContextRef;

    private static final String TAG = RetrofitBase2.class.getSimpleName();

    /**
     * Code 0 stands for a failure that has no HTTP status.
     */
    private static final int RESULT_FAIL_UNKNOW = 0;

    public static <T> void AddToEnqueue(final Call<T> baseCall, final Context context, final NetRequestListener<T> listener) {
        mContextRef = new WeakReference<>(context);
        // With no network only a toast appears and the listener receives no callback at all,
        // whereas RetrofitBase.AddToEnqueue calls unconnectedNetwork.
        if (!NetConnectUtil.isNetworkConnected(GlobalApplication.getInstance().getApplicationContext())) {
            ToastShowHelper.showToast(R.string.network_not_connect, true, false);
            return;
        }

        baseCall.enqueue(new Callback<T>() {

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // isSuccessful covers the whole 200–299 range, so a 204 reply here reaches
                // onRequestSuc, while RetrofitBase would report it through onRequestFail.
                if (response.isSuccessful()) { //调用正常
                    Log.d(TAG, "toEnqueue, onResponse Suc");
                    if (listener != null)
                        listener.onRequestSuc(response.code(), response);
                } else if (response.code() == 401) { //非法登录(token，secret异常)
                    // The listener is not called for 401; only the activity hook below still runs.
                    HyphnateHelper.getInstance().onConnectionConflict();
                } else {                   //调用失败
                    try {
                        String errorBody = response.errorBody().string();
                        Log.d(TAG, "toEnqueue, onResponse Fail code:" + response.code() + ", message:" + errorBody);
                        if (listener != null) {
                            listener.onRequestFail(response.code(), errorBody);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onRequestFail(response.code(), "");
                        }
                    }
                }
                // Runs after every outcome, including 401, so an MVPBaseActivity learns the
                // request is over whether or not the listener was called.
                if (context instanceof MVPBaseActivity) {
                    ((MVPBaseActivity) context).onHttpAsyncThreadFinish();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable e) {
                // No HTTP response arrived; the listener sees code 0 and an empty message, and
                // then the activity hook runs as it does in onResponse.
                Log.d(TAG, "onFailure=====》" + baseCall.request().toString());
                e.printStackTrace();
                if (listener != null) {
                    listener.onRequestFail(RESULT_FAIL_UNKNOW, "");
                }
                if (context instanceof MVPBaseActivity) {
                    ((MVPBaseActivity) context).onHttpAsyncThreadFinish();
                }
            }
        });
    }

    /**
     * Overload with the context first; it forwards to the three-argument form and adds nothing of
     * its own.
     */
    public static <T> void AddToEnqueue(Context context, final Call<T> call, final NetRequestListener listener) {
        AddToEnqueue(call, context, listener);
    }

    public static <T> void execute(Context context, final Call<T> call, final NetRequestListener listener) {
        execute(call, context, listener, false, -1);
    }

    /**
     * Synchronous: call.execute() blocks the calling thread and the listener runs on that thread.
     * Unlike AddToEnqueue, it never calls onHttpAsyncThreadFinish.
     */
    private static <T> void execute(final Call<T> call, Context context, final NetRequestListener listener,
                                    boolean isShowLoadingDlg, int styleType) {
        mContextRef = new WeakReference<>(context);
        if (!NetConnectUtil.isNetworkConnected(GlobalApplication.getInstance().getApplicationContext())) {
            ToastShowHelper.showToast(R.string.network_not_connect, true, false);
            return;
        }

        try {
            Response<T> response = call.execute();
            if (response == null) {
                if (listener != null) {
                    listener.onRequestFail(RESULT_FAIL_UNKNOW, "");
                }
                return;
            }

            if (response.isSuccessful()) { //调用正常
                Log.d(TAG, "toEnqueue, onResponse Suc");
                if (listener != null) listener.onRequestSuc(response.code(), response);
                return;
            } else if (response.code() == 401) { //非法登录(token，secret异常)
                HyphnateHelper.getInstance().onConnectionConflict();
                return;
            } else {                   //调用失败
                String errorBody = response.errorBody().string();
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

    /**
     * Always asks for the Authorization header, so RetrofitBase.retrofit() returns a client that
     * sends it whenever an account is loaded.
     */
    public static Retrofit setHeadersWithJavaBaseUrl() {
        return setAuthor(true);
    }

    /**
     * isAddToken controls only the Authorization header; every other header is added either way.
     * Every call allocates a new OkHttpClient and Retrofit.
     */
    public static Retrofit setAuthor(final boolean isAddToken) {
        // Besides the header interceptor, the builder chain sets 60-second connect, read and write
        // timeouts, retries on connection failure and adds a BODY-level logger.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();

                // Null when no account is loaded; it is turned into an empty string further down,
                // so X-LG-Token is always present.
                String token = GlobalApplication.getInstance().getAccountBean() == null ? null : GlobalApplication.getInstance().getAccountBean().getToken();

                // The User-Agent combines the same phone model, Android version and app version
                // name that are also sent as separate X-LG headers.
                request.addHeader("User-Agent", "Android ( phone_version:" + GlobalConstant.PHONE_VERSION + " , android_version:" + GlobalConstant.ANDROID_VERSION + " , app_version:" + Utility.getCurrentAppVersionName() + " )");

                // 客户端的时区偏移量
                request.addHeader("X-LG-TimezoneOffset", DateAndTimeUtility.getCurrentTimeZone());
                // 请求平台：Android、 IOS、WEB
                request.addHeader("X-LG-Platform", "Android");
                // 系统：Android、IOS、WEB
                request.addHeader("X-LG-System", "Android");
                // 系统版本号
                request.addHeader("X-LG-SystemVersion", GlobalConstant.ANDROID_VERSION);

                //    手机型号
                request.addHeader("X-LG-Model", GlobalConstant.PHONE_VERSION);
                // app版本号
                request.addHeader("X-LG-AppVersion", "" + Utility.getCurrentAppVersionName());

                // 语言：简体中文 zh-cn
                //       英文 en-us
                request.addHeader("X-LG-Language", Utility.getLocalLanguageForHttpHeader());

                request.addHeader("Content-Type", "application/json");
                //app类型： Student , Parents , Educator
                request.addHeader("X-LG-AppType", "Educator");
                request.addHeader("X-LG-IMVersion", "2");
                request.addHeader("X-LG-BuildVersion", "" + Utility.getCurrentAppVersionCode());

                if (token == null || token.isEmpty())
                    token = "";
                request.addHeader("X-LG-Token", token);

                // Sent only when a child is selected; concatenating with an empty string turns the
                // id into text.
                if (GlobalApplication.getInstance().getChooseChildBean() != null) {
                    request.addHeader("X-Student-Id", "" + GlobalApplication.getInstance().getChooseChildBean().getChildId());
                }

                // Needs both isAddToken and a loaded account; the access token goes after "Basic "
                // exactly as stored, with no encoding here.
                if (null != GlobalApplication.getInstance().getAccountBean() && isAddToken) {
                    String authorization = GlobalApplication.getInstance().getAccountBean().getAccessToken();
                    request.addHeader("Authorization", "Basic " + authorization);
                }

                if (null != GlobalApplication.getInstance().getUserId_2()) {
                    request.addHeader("X-UID", "" + GlobalApplication.getInstance().getUserId_2());
                }

                // Omitted when there is no current center or when its id is null or empty.
                if (GlobalApplication.getInstance().getmCurrentCenterBean() != null && !TextUtils.isEmpty(GlobalApplication.getInstance().getmCurrentCenterBean().getId())) {
                    request.addHeader("X-Center-Id", "" + GlobalApplication.getInstance().getmCurrentCenterBean().getId());
                }

                // The rebuilt request continues down the chain, so the logging interceptor added
                // after this one sees these headers.
                return chain.proceed(request.build());
            }
        }).connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        // At BODY level every request and response body passes through LogUtils,
                        // except a body that carries a password (an owner's sign-up).
                        if (!message.contains("\"password\"")) LogUtils.print(TAG, message);
                    }
                })
                        .setLevel(HttpLoggingInterceptor.Level.BODY));

        OkHttpClient client = httpClient.build();

        // Retrofit asks converter factories in the order they were added, so String and primitive
        // bodies go through the scalars converter and every other type through Gson. The base URL
        // comes from UrlUtil.getBaseUrl2() when the instance is built.
        return new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(UrlUtil.getBaseUrl2())
                .client(client)
                .build();
    }
}
