/*
 * Hands out one lazily created RetrofitHttp shared by all callers, with creation guarded by a lock
 * on the RetrofitHttp class.
 */
package com.lg.newbackend.http;

public class HttpFactory {
    private HttpFactory() {
    }

    private static RetrofitHttp retrofitHttp;

    public static BaseHttp getInstance() {
        synchronized (RetrofitHttp.class) {
            if (retrofitHttp == null) {
                retrofitHttp = new RetrofitHttp();
            }
        }
        return retrofitHttp;
    }
}
