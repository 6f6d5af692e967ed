/*
 * Listener base that adds abstract start and finish hooks and ignores the no-network callback.
 */
package com.lg.newbackend.support.net;

public abstract class HttpRequestListener implements NetRequestListener {

    public abstract void onStartRequest();

    public abstract void onFinishRequest();

    @Override
    public void unconnectedNetwork() {

    }
}
