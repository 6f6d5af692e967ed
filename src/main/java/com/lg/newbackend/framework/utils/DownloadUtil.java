/*
 * Keeps one OkHttp client in a lazily made singleton and runs each download asynchronously. The
 * external-storage overload turns a folder and a name into a full path, and the other overload
 * streams the body to that file, reporting progress per chunk. Each call returns the Call so the
 * caller can cancel it.
 */
package com.lg.newbackend.framework.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp and reports progress, success or failure to the listener on
 * OkHttp's thread (callers move to the UI thread themselves).
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;

    private final OkHttpClient okHttpClient;

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        // Connect and read wait 60 seconds each; the other timeouts keep OkHttp's defaults.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Saves to external storage under saveDir, as fileName followed by type (".pdf").
     */
    public Call download(String url, String saveDir, String fileName, String type, OnDownloadListener listener) {
        // For example saveDir "docs", fileName "report" and type ".pdf" save to docs/report.pdf
        // under external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
        return download(url, dir.getAbsolutePath() + File.separator, fileName + type, listener);
    }

    /**
     * Saves to path + fileName; path ends with a separator.
     */
    public Call download(String url, String path, final String fileName, final OnDownloadListener listener) {
        final File dir = new File(path);
        Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body counts as a failure; the response is closed
                // here because the try block below is never reached.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                // The folder is made only once a good response arrives.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                byte[] buf = new byte[4096];
                // contentLength is -1 when the server sends no length.
                long total = body.contentLength();
                long sum = 0;
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // With total 2000 and sum 500 this gives 25; an unknown length reports 0
                        // throughout.
                        int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        // Math.max shows the downloaded size as the total when the length is
                        // unknown.
                        listener.onDownloading(progress, FileSizeUtils.getPrintSize(sum),
                                FileSizeUtils.getPrintSize(Math.max(total, sum)));
                    }
                    fos.flush();
                } catch (IOException e) {
                    listener.onDownloadFailed();
                    return;
                } finally {
                    // Runs on both paths and releases the connection after the streams are closed.
                    response.close();
                }
                // Reached only when every chunk was written without an IOException.
                listener.onDownloadSuccess();
            }
        });
        return call;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /**
         * @param progress percent done
         * @param current  size downloaded so far
         * @param total    size of the file
         */
        void onDownloading(int progress, String current, String total);

        void onDownloadFailed();
    }
}
