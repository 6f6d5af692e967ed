/*
 * Callbacks reporting whether a file download was saved on disk or failed.
 */
package com.lg.newbackend.imp;

public interface DownLoadFileListener {
    void onDownLoadFail();

    void onDownLoadSuccess(String savePath);
}
