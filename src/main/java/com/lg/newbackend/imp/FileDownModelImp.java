/*
 * Downloads a file from a URL with Retrofit and writes it to a local path, reporting the outcome
 * to a DownLoadFileListener. The request is enqueued from a background AsyncTask. On a successful
 * response a second AsyncTask copies the body to disk, and its onPostExecute reports success with
 * the path, or failure. Any unsuccessful response, network failure or write error ends in
 * onDownLoadFail.
 */
package com.lg.newbackend.imp;

import android.os.AsyncTask;
import android.util.Log;

import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.model.FileDownModel;
import com.lg.newbackend.support.apis.FileDownloadService;
import com.lg.newbackend.support.net.RetrofitBase2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileDownModelImp implements FileDownModel {
    String TAG = "TAG";

    @Override
    public void downLoadFile(String fileUrl, DownLoadFileListener downLoadFileListener) {
        // Saves into the temp directory under the name taken from the URL.
        downLoadFile(fileUrl, GlobalConstant.TEMP_PATH + File.separator + getFileName(fileUrl), downLoadFileListener);
    }

    @Override
    public void downLoadFile(final String fileUrl, final String savePath, final DownLoadFileListener callback) {
        final FileDownloadService downloadService = RetrofitBase2.setAuthor(false).create(FileDownloadService.class);
        AsyncTask<Void, Long, Void> task = new AsyncTask<Void, Long, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // enqueue returns at once, so this task finishes immediately; the response arrives
                // later through the callback.
                downloadService.downloadFileWithDynamicUrlSync(fileUrl).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            Log.d(TAG, "server contacted and has file");
                            // The copy runs on the thread pool, and onPostExecute brings the
                            // result back to the main thread before calling the listener.
                            new AsyncTask<Void, Void, Boolean>() {
                                @Override
                                protected Boolean doInBackground(Void... params) {
                                    return writeResponseBodyToDisk(response.body(), savePath);
                                }

                                @Override
                                protected void onPostExecute(Boolean writtenToDisk) {
                                    if (writtenToDisk) {
                                        callback.onDownLoadSuccess(savePath);
                                    } else {
                                        callback.onDownLoadFail();
                                    }
                                    Log.d(TAG, "file download was a success? " + writtenToDisk);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            callback.onDownLoadFail();
                            Log.d(TAG, "server contact failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        callback.onDownLoadFail();
                    }
                });
                return null;
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public static String getFileName(String url) {
        String FileName = "";
        try {
            FileName = url.substring(url.lastIndexOf(File.separator), url.length());
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return FileName;
    }

    /**
     * Streams the body into the file in 1024-byte chunks and returns true once flushed. A read or
     * write IOException returns false. The outer catch covers file creation and closing, so a
     * failure while closing replaces an earlier true with false.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String savePath) {
        try {
            File file = new File(savePath);
            Log.e("TAG", "picture download path:" + file.getPath());
            if (!file.exists()) {
                file.createNewFile();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[1024];
                // Used only for progress logging; OkHttp reports -1 when the length is unknown.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                // FileOutputStream truncates an existing file, so a repeat download overwrites it
                // rather than appending.
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
