/*
 * Builds the app's single Retrofit lazily on the first request: an OkHttp client with the header
 * interceptor and a full-body logger, then the converters and the RxJava2 adapter. Every later
 * call returns the cached instance.
 */
package com.lg.newbackend.framework.repository.factory;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.learninggenie.publicmodel.utils.LogUtils;
import com.lg.newbackend.framework.repository.interfaces.HeadInterceptor;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Retrofit of the repository (Api): base URL UrlUtil.getBaseUrl2(), i.e. the server named by
 * javaPin in the settings file, the app's headers from HeadInterceptor, and Observable results.
 * Built once and shared.
 */
public class RetrofitFactory {
    private static final String TAG = "RetrofitFactory";

    /**
     * Seconds, used alike for the connect, read and write timeouts.
     */
    private static final long TIMEOUT = 60;

    private static Retrofit retrofit;

    private RetrofitFactory() {
    }

    /**
     * Synchronized so two first calls cannot build two clients; the context matters only on the
     * first call, and later callers' contexts are ignored.
     */
    public static synchronized Retrofit getInstance(Context context) {
        if (retrofit == null) {
            // The application context goes to the interceptor so it does not keep an activity
            // alive; Gson is added after scalars because Gson's converter accepts any type and
            // would otherwise take the String answers too.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HeadInterceptor(context.getApplicationContext()))
                    .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            // At BODY level this logs the headers and the whole request and
                            // response bodies through LogUtils.
                            LogUtils.print(TAG, message);
                        }
                    }).setLevel(HttpLoggingInterceptor.Level.BODY))
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .build();
            // Scalars first, so Observable<String> answers arrive as the raw text.
            retrofit = new Retrofit.Builder()
                    .baseUrl(UrlUtil.getBaseUrl2())
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
