/*
 * Wraps a request in a cancellable loading dialog: the constructor prepares it, onSubscribe shows
 * it and links cancel to disposal, and each result or terminal event dismisses it before the base
 * handling runs.
 */
package com.lg.newbackend.framework.rx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.lg.newbackend.R;

import io.reactivex.disposables.Disposable;

/**
 * RxBaseObserver that shows a loading dialog from subscription until the result or the failure
 * arrives. Cancelling the dialog disposes the request.
 */
public abstract class ProgressDialogObserver<T> extends RxBaseObserver<T> {
    private ProgressDialog progressDialog;

    private Disposable disposable;

    public ProgressDialogObserver(Context context) {
        // Without a live Activity no dialog is made, and every later dialog step is skipped.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.progressdialog_loading));
            // Back cancels the dialog, which disposes the request; touches outside do not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        disposable = d;
        if (progressDialog != null) {
            progressDialog.setOnCancelListener(dialog -> {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            });
            progressDialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        // Dismissed first, so the dialog is gone before the success handler runs.
        dismiss();
        super.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        dismiss();
        super.onComplete();
    }

    private void dismiss() {
        // The isShowing check makes a second dismiss, as from onNext followed by onComplete, do
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window was already gone with its activity.
            }
        }
    }
}
