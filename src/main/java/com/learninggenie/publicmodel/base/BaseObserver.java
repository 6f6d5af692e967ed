package com.learninggenie.publicmodel.base;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

/**
 * Hands the server's answer to onHandleSuccess and any failure to onHandleError as a text the
 * screens can show: for an HTTP error the message of the error body (error_description, then
 * error_message, then error_code, as ResponseError reads them; the raw body when it is not JSON),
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
            message = getErrorMessage((HttpException) e);
        } else if (e instanceof com.jakewharton.retrofit2.adapter.rxjava2.HttpException) {
            message = getErrorMessage(((com.jakewharton.retrofit2.adapter.rxjava2.HttpException) e).response());
        }
        if (message == null) {
            message = e.getMessage() == null ? "" : e.getMessage();
        }
        onHandleError(message);
    }

    @Override
    public void onComplete() {
    }

    private static String getErrorMessage(HttpException e) {
        return getErrorMessage(e.response());
    }

    /**
     * Reads the message out of an error body such as {"error_code":"...","error_message":"..."}.
     */
    static String getErrorMessage(retrofit2.Response<?> response) {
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
            JsonObject json = new Gson().fromJson(body, JsonObject.class);
            if (json != null) {
                for (String key : new String[]{"error_description", "error_message", "error_code"}) {
                    if (json.has(key) && !json.get(key).isJsonNull()
                            && !TextUtils.isEmpty(json.get(key).getAsString())) {
                        return json.get(key).getAsString();
                    }
                }
            }
        } catch (Exception ignored) {
            // Not a JSON object: the raw body is the message.
        }
        return body;
    }

    protected abstract void onHandleSuccess(T t);

    protected abstract void onHandleError(String msg);
}
