package com.lg.newbackend.support.holder;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Keeps the calls and tasks a screen has started, so that dismissing its progress dialog can
 * cancel them all, and counts the running ones, so that the dialog closes when the last finishes.
 */
public class RequestHolder {
    private final List<Call> requestHandleList = new ArrayList<Call>();
    private final List<AsyncTask> asyncTaskList = new ArrayList<AsyncTask>();
    private int runningThreadCount;

    /**
     * Keeps a retrofit Call or an AsyncTask; anything else is ignored.
     */
    public synchronized void addRequest(Object request) {
        if (request instanceof Call) {
            requestHandleList.add((Call) request);
        } else if (request instanceof AsyncTask) {
            asyncTaskList.add((AsyncTask) request);
        }
    }

    public List<Call> getRequestHandleList() {
        return requestHandleList;
    }

    public List<AsyncTask> getAsyncTaskList() {
        return asyncTaskList;
    }

    public synchronized void plusThreadCount() {
        runningThreadCount++;
    }

    public synchronized void reduceThreadCount() {
        runningThreadCount--;
    }

    /**
     * Sets the count back to zero, after the requests were cancelled.
     */
    public synchronized void reserThreadCount() {
        runningThreadCount = 0;
    }

    public synchronized int getRunningThreadCount() {
        return runningThreadCount;
    }

    public synchronized boolean isAllThreadComplete() {
        return runningThreadCount <= 0;
    }
}
