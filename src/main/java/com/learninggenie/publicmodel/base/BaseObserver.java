package com.learninggenie.publicmodel.base;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.lg.newbackend.bean.V2_5.ResponseError;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands the server's answer to onHandleSuccess and any failure to onHandleError as a text the
 * screens can show: for an HTTP error the message of the error body as ResponseError reads it
 * (error_description, then error_message, then error_code; the raw body when it is not JSON),
 * otherwise the exception's message. An answer that carries no body (NoBodyEntity) arrives as
 * null.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private static final String TAG = "BaseObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onHandleSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.i(TAG, e.toString());
        String message = null;
        if (e instanceof HttpException) {
            message = getErrorMessage(((HttpException) e).response());
        }
        if (message == null) {
            message = e.getMessage() == null ? "" : e.getMessage();
        }
        onHandleError(message);
    }

    @Override
    public void onComplete() {
    }

    /**
     * Reads the message out of an error body such as {"error_code":"...","error_message":"..."}.
     */
    private static String getErrorMessage(retrofit2.Response<?> response) {
        if (response == null || response.errorBody() == null) {
            return null;
        }
        String body;
        try {
            body = response.errorBody().string();
        } catch (Exception e) {
            return null;
        }
        try {
            ResponseError error = new Gson().fromJson(body, ResponseError.class);
            if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                return error.getMessage();
            }
        } catch (Exception ignored) {
            // Not a JSON object: the raw body is the message.
        }
        return body;
    }

    protected abstract void onHandleSuccess(T t);

    protected abstract void onHandleError(String msg);
}
