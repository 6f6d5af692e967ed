/*
 * Builds the app's Retrofit service proxies on top of one shared OkHttp client. The client adds
 * session, device and locale headers to every request and then logs it. So every proxy from any of
 * the three Retrofit instances sends the same headers and uses the same timeouts. The instances
 * differ only in base URL and in the order of their converter factories, which decides how bodies
 * are converted. Callers pick one through initHttp, initHttpNoV1 or initHttpString.
 */
package com.lg.newbackend.http;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.learninggenie.publicmodel.utils.converter.JsonConverterFactory;
import com.learninggenie.publicmodel.utils.converter.NullConverterFactory;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.Utility;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitHttp extends BaseHttp {
    private static final String TAG = "RetrofitHttp";

    /**
     * Shared by all three Retrofit instances below and assigned in the static block. That block
     * must stay above their field initializers, because static initializers run in textual order
     * and the builders need a non-null client.
     */
    private static OkHttpClient httpClient = null;
    /**
     * In seconds; applied separately to connect, write and read.
     */
    private final static long TIMEOUT = 200;

    static {
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Headers are read from the application on every request, so a login,
                        // logout or center switch takes effect on the next call without rebuilding
                        // the client.
                        Request original = chain.request();
                        Request.Builder builder = original.newBuilder();
                        String Token = GlobalApplication.getInstance().getAccountBean() == null ? null : GlobalApplication.getInstance().getAccountBean().getToken();
                        builder.addHeader("User-Agent", "Android" + " ( phone_version:" + GlobalConstant.PHONE_VERSION + " , android_version:" + GlobalConstant.ANDROID_VERSION + " , app_version:" + Utility.getCurrentAppVersionName() + " )");
                        builder.addHeader("X-LG-Platform", "Android");
                        builder.addHeader("X-LG-System", "Android");
                        builder.addHeader("X-LG-TimezoneOffset", DateAndTimeUtility.getCurrentTimeZone());
                        builder.addHeader("X-LG-SystemVersion", GlobalConstant.ANDROID_VERSION);
                        builder.addHeader("X-LG-Model", GlobalConstant.PHONE_VERSION);
                        builder.addHeader("X-LG-AppVersion", "" + Utility.getCurrentAppVersionName());
                        builder.addHeader("X-LG-Language", Utility.getLocalLanguageForHttpHeader());
                        // addHeader appends rather than replaces, so a header the service
                        // interface already set is sent twice, with both values.
                        builder.addHeader("Content-Type", "application/json");
                        builder.addHeader("X-LG-AppType", "Educator");

                        builder.addHeader("X-LG-IMVersion", "2");

                        builder.addHeader("X-LG-BuildVersion", "" + Utility.getCurrentAppVersionCode());
                        // Sent even when logged out, as an empty value.
                        builder.addHeader("X-LG-Token", (Token != null && !Token.isEmpty()) ? Token : "");

                        // Added only when an account is loaded; the value is the account's access
                        // token after the Basic prefix.
                        if (GlobalApplication.getInstance().getAccountBean() != null) {
                            builder.addHeader("Authorization", "Basic " + GlobalApplication.getInstance().getAccountBean().getAccessToken());

                        }

                        if (GlobalApplication.getInstance().getUserId_2() != null) {
                            builder.addHeader("X-UID", "" + GlobalApplication.getInstance().getUserId_2());
                        }
                        // Skipped when no center is selected or its id is empty.
                        if (GlobalApplication.getInstance().getmCurrentCenterBean() != null && !TextUtils.isEmpty(GlobalApplication.getInstance().getmCurrentCenterBean().getId())) {
                            builder.addHeader("X-Center-Id", "" + GlobalApplication.getInstance().getmCurrentCenterBean().getId());
                        }
                        Request request = builder.build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        // BODY level formats full headers and bodies, but nothing reaches logcat
                        // unless debug logging is enabled for this tag.
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, message);
                        }
                    }
                }).setLevel(HttpLoggingInterceptor.Level.BODY))
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Retrofit asks converter factories in the order they were added and uses the first that
     * accepts a type; here the JSON factory comes before the scalars one.
     */
    private static Retrofit retrofitService = new Retrofit.Builder()
            .baseUrl(UrlUtil.getBaseUrl2())
            .addConverterFactory(new NullConverterFactory())
            .addConverterFactory(JsonConverterFactory.create(buildGson()))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)
            .build();

    /**
     * Same client and converters but a different base URL, with scalars ahead of JSON so plain
     * String and primitive bodies go to the scalars converter first.
     */
    private static Retrofit retrofitServiceNoV = new Retrofit.Builder()
            .baseUrl(UrlUtil.getBaseUrl3())
            .addConverterFactory(new NullConverterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(JsonConverterFactory.create(buildGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)
            .build();

    /**
     * Same base URL as retrofitService; only the converter order differs, putting scalars ahead of
     * JSON.
     */
    private static Retrofit retrofitSerString = new Retrofit.Builder()
            .baseUrl(UrlUtil.getBaseUrl2())
            .addConverterFactory(new NullConverterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(JsonConverterFactory.create(buildGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)
            .build();

    /**
     * Each call returns a new Gson that writes null fields as JSON nulls and keeps Java field
     * names unchanged as keys.
     */
    private static Gson buildGson() {
        return new GsonBuilder()
                .serializeNulls()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .create();
    }


    @Override
    public <T> T initHttp(Class<T> cls) {
        return retrofitService.create(cls);
    }

    @Override
    public <T> T initHttpNoV1(Class<T> clsNoV1) {
        return retrofitServiceNoV.create(clsNoV1);
    }

    @Override
    public <T> T initHttpString(Class<T> cls) {
        return retrofitSerString.create(cls);
    }
}
