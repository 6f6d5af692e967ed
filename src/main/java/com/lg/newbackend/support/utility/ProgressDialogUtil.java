/*
 * Shows and hides a shared CustomProgressDialog with a chosen message, and ties its dismissal to
 * cancelling the network calls and background tasks held in a RequestHolder. Every show variant
 * follows one pattern: return on a null dialog, set the text through setAttr, then call show only
 * if the dialog is not already visible, so a second call on an open dialog only swaps its text.
 * Failures are logged with LogUtil rather than thrown to the caller. Once bindRequests has been
 * called on a dialog, any later dismissal of it, including one through dismissDialog, runs
 * cacelAll on the bound holder.
 */
package com.lg.newbackend.support.utility;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.lg.newbackend.R;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import java.util.List;

import retrofit2.Call;

public class ProgressDialogUtil {
    /**
     * Sets the submit message; because of the isShowing check, callers can invoke this repeatedly
     * while a request runs without showing the dialog twice.
     */
    public static void showSubmit(CustomProgressDialog progressDialog) {
        if (null == progressDialog) {
            return;
        }
        try {
            progressDialog.setAttr(R.string.progressdialog_submit);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }

    /**
     * Takes any string resource id, for messages not covered by the fixed variants in this class.
     */
    public static void show(CustomProgressDialog progressDialog, int stringId) {
        if (null == progressDialog) {
            return;
        }
        try {
            progressDialog.setAttr(stringId);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }

    /**
     * Same as the resource-id overload but takes literal text instead of a resource id.
     */
    public static void show(CustomProgressDialog progressDialog, String text) {
        if (null == progressDialog) {
            return;
        }
        try {
            progressDialog.setAttr(text);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }

    public static void showLogin(CustomProgressDialog progressDialog) {
        if (null == progressDialog) {
            return;
        }
        try {
            progressDialog.setAttr(R.string.progressdialog_logining);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }

    public static void showScoreTemplate(CustomProgressDialog progressDialog) {
        if (null == progressDialog) {
            return;
        }
        try {
            progressDialog.setAttr(R.string.progressdialog_scoretemplate);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }

    public static void showChilidScore(CustomProgressDialog progressDialog) {
        if (null == progressDialog) {
            return;
        }
        try {
            progressDialog.setAttr(R.string.progressdialog_childscore);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }

    public static void showSaving(CustomProgressDialog progressDialog) {
        if (null == progressDialog) {
            return;
        }
        try {
            progressDialog.setAttr(R.string.progressdialog_save);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }

    /**
     * Unlike the other variants, show has its own try here, so a failure in show is logged by the
     * inner catch while the outer catch still covers setAttr.
     */
    public static void showLoading(CustomProgressDialog progressDialog) {
        if (null == progressDialog) {
            return;
        }
        try {
            progressDialog.setAttr(R.string.progressdialog_loading);
            if (!progressDialog.isShowing()) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    LogUtil.d(e);
                }
            }
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }

    public static void showRefreshing(CustomProgressDialog progressDialog) {
        if (null == progressDialog) {
            return;
        }
        try {
            progressDialog.setAttr(R.string.progressdialog_refreshing);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }

    public static void showGetPeriods(CustomProgressDialog progressDialog) {
        if (null == progressDialog) {
            return;
        }
        try {
            progressDialog.setAttr(R.string.progressdialog_getperiods);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtil.d(e);
        }

    }

    /**
     * Shows the dialog with an empty message text.
     */
    public static void showEmpty(CustomProgressDialog progressDialog) {
        if (null == progressDialog) {
            return;
        }
        try {
            progressDialog.setAttr("");
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }

    /**
     * Returns quietly on null; dismiss runs only while the dialog is visible, and a failure during
     * dismiss is logged instead of propagating.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog == null) return;
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtil.d(e);
            }
        }
    }

    /**
     * Returns without binding anything if either argument is null.
     */
    public static void bindRequests(final RequestHolder holder,
                                    Dialog dialog) {
        if (null == dialog || null == holder) {
            return;
        }
        // A dialog holds a single dismiss listener, so this replaces any listener set earlier and
        // only the most recently bound holder is cancelled.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cacelAll(holder);
            }
        });
    }

    /**
     * Cancels every non-null Retrofit Call and AsyncTask in the holder; each cancel sits in its
     * own try, so one failure does not stop the rest from being cancelled.
     */
    public static void cacelAll(RequestHolder holder) {
        if (null == holder) {
            return;
        }
        List<Call> requestHandleList = holder.getRequestHandleList();
        List<AsyncTask> asyncTaskList = holder.getAsyncTaskList();
        for (Call requestHandler : requestHandleList) {
            if (null == requestHandler) {
                continue;
            }
            try {
                requestHandler.cancel();
            } catch (Exception e) {
                LogUtil.d(e);
            }
        }
        for (AsyncTask asyncTask : asyncTaskList) {
            if (null == asyncTask) {
                continue;
            }
            try {
                // Passing true lets a task that is already running be interrupted, not only one
                // still waiting to start.
                asyncTask.cancel(true);
            } catch (Exception e) {
                LogUtil.d(e);
            }
        }
        // Runs after both loops, once every cancel has been attempted.
        holder.reserThreadCount();
    }
}
