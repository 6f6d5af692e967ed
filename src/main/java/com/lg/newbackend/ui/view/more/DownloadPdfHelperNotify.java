package com.lg.newbackend.ui.view.more;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.pushmessage.MessageMediaBean;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.support.communication.Constant;
import com.lg.newbackend.support.database.dao.PDFLoadingDBDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * DownloadPdfHelper for the attachments of a notification (MessageMediaBean): downloads the file
 * into the cache once, records its size, and opens it in an app for its type, or as a web page
 * when no app takes it. A file already downloaded whole is opened at once.
 */
public class DownloadPdfHelperNotify {
    private static final String TAG = "DownloadPdfHelperNotify";

    private static DownloadPdfHelperNotify helper;

    private Activity activity;
    private LoadCallback callback;
    private DownAttachments downTask;

    private DownloadPdfHelperNotify(LoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Every call gives a new helper for the callback; a download the previous one still runs is
     * cancelled.
     */
    public static DownloadPdfHelperNotify getInstance(LoadCallback callback) {
        if (helper != null && helper.downTask != null) {
            helper.downTask.cancel(true);
        }
        helper = new DownloadPdfHelperNotify(callback);
        return helper;
    }

    public void downLoadParameter(Activity activity, String url, MessageMediaBean fileBean) {
        this.activity = activity;
        if (TextUtils.isEmpty(url)) {
            ToastShowHelper.showToast(R.string.down_file_failed, true, false);
            return;
        }
        url = url.trim().replaceAll(" ", "%20");
        String path = getAttachmentPath(url, fileBean.getFileName());
        if (TextUtils.isEmpty(path)) {
            ToastShowHelper.showToast(R.string.down_file_failed, true, false);
            return;
        }
        File file = new File(path);
        int size = PDFLoadingDBDao.getPdfSizeForName(path);
        if (size != 0 && file.exists() && file.length() == size) {
            openAttachment(path, url, fileBean);
            return;
        }
        if (file.exists() && file.delete()) {
            PDFLoadingDBDao.deleteOnePdf(path);
        }
        downTask = new DownAttachments(path, url, fileBean);
        downTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * The cache file of an attachment: its own name in the video cache folder, or "" for a name
     * that would lead out of that folder.
     */
    private String getAttachmentPath(String url, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = url.substring(url.lastIndexOf("/") + 1).replaceAll("%20", " ");
        }
        File folder = new File(GlobalConstant.VIDEO_CACHE_PATH);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            String base = folder.getCanonicalPath() + File.separator;
            String target = new File(folder, fileName).getCanonicalPath();
            return target.startsWith(base) ? target : "";
        } catch (IOException e) {
            return "";
        }
    }

    private void openAttachment(String path, String url, MessageMediaBean fileBean) {
        String mime = Constant.getInstance().getFileMime().get(fileBean.getFileType());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), mime);
        try {
            activity.startActivity(intent);
            if (callback != null) {
                callback.onSuccess(path);
            }
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(activity, WebViewActivity.class);
            web.putExtra(WebViewActivity.URL, url);
            web.putExtra(WebViewActivity.NAME, fileBean.getFileName());
            web.putExtra(WebViewActivity.TYPE, fileBean.getFileType());
            activity.startActivity(web);
        }
    }

    private class DownAttachments extends AsyncTask<String, Integer, Integer> {
        private final String path;
        private final String url;
        private final MessageMediaBean fileBean;
        private CustomProgressDialog progressDialog;
        private int contentLength;

        DownAttachments(String path, String url, MessageMediaBean fileBean) {
            this.path = path;
            this.url = url;
            this.fileBean = fileBean;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new CustomProgressDialog(activity);
            progressDialog.setAttr(activity.getString(R.string.progressDialog_pdfLoadStart));
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
                connection.setRequestProperty("Accept-Encoding", "identity");
                InputStream inputStream = connection.getInputStream();
                contentLength = connection.getContentLength();
                FileOutputStream outputStream = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int length;
                int count = 0;
                while ((length = inputStream.read(buffer)) != -1) {
                    if (isCancelled()) {
                        break;
                    }
                    outputStream.write(buffer, 0, length);
                    count += length;
                    if (contentLength > 0) {
                        publishProgress(count * 100 / contentLength);
                    }
                }
                outputStream.close();
                inputStream.close();
            } catch (Exception e) {
                Log.e(TAG, "download failed: " + e.getMessage());
                return -1;
            }
            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setAttr(activity.getString(R.string.progressdialog_pdfloading) + values[0] + "%");
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            File file = new File(path);
            if (result == -1 || (contentLength > 0 && file.length() != contentLength)) {
                file.delete();
                ToastShowHelper.showToast(R.string.down_file_failed, true, false);
                return;
            }
            PDFLoadingDBDao.insterOnePdf(path, (int) file.length());
            openAttachment(path, url, fileBean);
        }

        @Override
        protected void onCancelled(Integer integer) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            new File(path).delete();
        }
    }

    public interface LoadCallback {
        void onSuccess(String localPath);
    }
}
