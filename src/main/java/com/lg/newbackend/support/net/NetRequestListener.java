/*
 * Callbacks a request helper invokes on a successful reply, a failed request, or when there is no
 * network.
 */
package com.lg.newbackend.support.net;

import retrofit2.Response;

public interface NetRequestListener<T> {

    void onRequestSuc(int code , Response<T> response);

    void onRequestFail(int code, String message);

    void unconnectedNetwork();
}
