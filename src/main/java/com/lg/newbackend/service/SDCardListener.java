/*
 * Watches one directory for files created or deleted inside it, and for the directory itself being
 * deleted. It passes each change to the AlbumHelper singleton: a creation is added as an image,
 * and either kind of deletion removes the path. The path s arrives from FileObserver relative to
 * the watched directory.
 */
package com.lg.newbackend.service;

import android.os.FileObserver;
import android.util.Log;

import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.helper.albumHelper.AlbumHelper;

public class SDCardListener extends FileObserver {
    private static final String TAG = "TAG";
    public SDCardListener(String path) {
        super(path,FileObserver.CREATE | FileObserver.DELETE | FileObserver.DELETE_SELF);//监听创建和删除
    }
    @Override
    public void onEvent(int event, String s) {
        // The switch compares the whole event value, so an event carrying any extra bit matches no
        // case and is ignored.
        switch (event){
            case FileObserver.CREATE:
                Log.d(TAG,"file create path:"+s);
                AlbumHelper.getInstance(GlobalApplication.getInstance()).addImageFile(s);
                break;
            case FileObserver.DELETE:
                Log.d(TAG,"file delete path:"+s);
                AlbumHelper.getInstance(GlobalApplication.getInstance()).deleteFile(s);
                break;
            case FileObserver.DELETE_SELF:
                Log.d(TAG,"file delete self path:"+s);
                AlbumHelper.getInstance(GlobalApplication.getInstance()).deleteFile(s);
                break;
        }
    }
}
