/*
 * Handles a broadcast carrying a content Uri for a new video. It reads the file's path from the
 * video DATA column, asks the media scanner to scan it, and sets the shared "cameraReceiverStatue"
 * preference to true.
 */
package com.lg.newbackend.ui.view.album;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;

import java.io.File;

public class CameraVideoReceiver extends BroadcastReceiver {

    /**
     * Same key value as CameraReceiver's, so a photo or a video sets the same preference flag.
     */
    public static final String CAMERA_RECEIVER_STATUE="cameraReceiverStatue";

    @Override
    public void onReceive(Context context, Intent intent) {
        //接收到广播，查询该视频的文件路径，路径不为空则通知媒体扫描并记录状态
        Uri takepicUri = intent.getData();
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = resolver.query(takepicUri, null, null, null, null);
        if (cursor == null) {
            return;
        }
        String takepicPath;
        try {
            // The return inside try still runs the finally block, so the cursor is closed when
            // there are no rows.
            if (!cursor.moveToFirst()) {
                return;
            }
            takepicPath = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Video.VideoColumns.DATA));
        } finally {
            cursor.close();
        }
        Intent broadcast = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // An empty path stops before the scan broadcast and the preference write.
        if(TextUtils.isEmpty(takepicPath)){
            return;
        }
        Uri data = Uri.fromFile(new File(takepicPath));

        broadcast.setData(data);
        context.sendBroadcast(broadcast);
        SharedPreferencesUtils.putBoolean(context,CAMERA_RECEIVER_STATUE,true);
    }

}
