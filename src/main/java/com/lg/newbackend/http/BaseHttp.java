/*
 * Declares factories that turn a Retrofit service interface into a callable implementation.
 */
package com.lg.newbackend.http;

public abstract class BaseHttp {
    public abstract <T> T initHttp(Class<T> cls);

    public abstract <T> T initHttpNoV1(Class<T> clsNoV1);

    public abstract <T> T initHttpString(Class<T> cls);

}
