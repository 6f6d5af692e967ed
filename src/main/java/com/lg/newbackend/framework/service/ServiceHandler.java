/*
 * Lazily created shared instance that gives a Service this call's request values and callback,
 * then runs it on the caller's thread.
 */
package com.lg.newbackend.framework.service;

public class ServiceHandler {

    private static ServiceHandler INSTANCE;

    public <T extends Service.RequestValues, R extends Service.ResponseValue> void execute(
            Service<T, R> Service,
            String serviceTag,
            T requestValues,
            Service.ServiceCallback<R> callback) {
        Service.setRequestValues(requestValues);
        Service.setServiceCallback(callback);
        // Runs after both setters, so executeUseCase sees this call's request values and callback.
        Service.run();
    }

    public static ServiceHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ServiceHandler();
        }
        return INSTANCE;
    }

}
