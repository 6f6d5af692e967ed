package com.lg.newbackend.ui.view.more;

import android.app.Activity;
import android.text.TextUtils;

import com.lg.newbackend.bean.note.NoteAnnexBean;
import com.lg.newbackend.bean.pushmessage.MessageMediaBean;
import com.lg.newbackend.support.helper.DownloadPdfHelper;

/**
 * DownloadPdfHelper for the attachments of a notification (MessageMediaBean): the attachment is
 * handed on as a note attachment, so it is downloaded into the cache once and opened in an app for
 * its type, or as a web page when no app takes it.
 */
public class DownloadPdfHelperNotify {

    private DownloadPdfHelper helper;

    private DownloadPdfHelperNotify(DownloadPdfHelper helper) {
        this.helper = helper;
    }

    public static DownloadPdfHelperNotify getInstance(final LoadCallback callback) {
        return new DownloadPdfHelperNotify(DownloadPdfHelper.getInstance(new DownloadPdfHelper.LoadCallback() {
            @Override
            public void onSuccess(String path) {
                callback.onSuccess(path);
            }
        }));
    }

    /**
     * An attachment without a file name is saved under the last part of its URL.
     */
    public void downLoadParameter(Activity activity, String url, MessageMediaBean fileBean) {
        NoteAnnexBean annexBean = new NoteAnnexBean();
        annexBean.setPublic_url(url);
        annexBean.setFileType(fileBean.getFileType());
        annexBean.setFileName(TextUtils.isEmpty(fileBean.getFileName())
                ? url.substring(url.lastIndexOf("/") + 1) : fileBean.getFileName());
        helper.downLoadParameter(activity, url, annexBean);
    }

    public interface LoadCallback {
        void onSuccess(String localPath);
    }
}
