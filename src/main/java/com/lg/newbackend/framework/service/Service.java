/*
 * Base for use cases tied to an Activity. A caller stores request values and a callback, then run
 * passes the stored request to executeUseCase. The subclass implements executeUseCase and reports
 * through the callback's four outcomes. Both setters must be called before run, since run reads
 * the fields as they stand.
 */
package com.lg.newbackend.framework.service;

import android.app.Activity;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

public abstract class Service<Q extends Service.RequestValues, P extends Service.ResponseValue> {

    private Q mRequestValues;

    private ServiceCallback<P> mServiceCallback;

    protected Activity context;

    public Service(Activity context) {
        this.context = context;
    }

    public void setRequestValues(Q requestValues) {
        mRequestValues = requestValues;
    }

    public Q getRequestValues() {
        return mRequestValues;
    }

    public ServiceCallback<P> getServiceCallback() {
        return mServiceCallback;
    }

    public void setServiceCallback(ServiceCallback<P> serviceCallback) {
        mServiceCallback = serviceCallback;
    }

    /**
     * Package-private, so callers outside this package go through ServiceHandler.execute.
     */
    void run() {
        executeUseCase(mRequestValues);
    }

    protected abstract void executeUseCase(Q requestValues);


    /**
     * Returns null unless the activity is an RxFragmentActivity, so subclasses that bind to its
     * lifecycle must handle null.
     */
    protected RxFragmentActivity getActivityLifecycleProvider() {
        if (context != null && context instanceof RxFragmentActivity) {
            return (RxFragmentActivity) context;
        }
        return null;
    }

    public interface RequestValues {
    }

    public interface ResponseValue {
    }

    // callback
    public interface ServiceCallback<R> {
        void onSuccess(R response);

        void onErrorMsg(String errorMsg);

        void onError();

        void onTimeOut();
    }

}
