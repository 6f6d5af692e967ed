/*
 * Declares two ways to start a download, by URL or by file name plus afterName, each reporting to
 * a DownLoadFileListener.
 */
package com.lg.newbackend.model;

import com.lg.newbackend.imp.DownLoadFileListener;

public interface FileDownModel {
    void downLoadFile(String url, DownLoadFileListener downLoadFileListener);
    void downLoadFile(String fileName, String afterName,DownLoadFileListener downLoadFileListener);
}
