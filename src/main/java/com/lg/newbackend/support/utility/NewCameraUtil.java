/*
 * Converts and filters camera media lists, counts media by type, and rotates or saves bitmaps. The
 * bitmap methods recycle the bitmap they are given, so callers must switch to the returned bitmap
 * or stop using the input.
 */
package com.lg.newbackend.support.utility;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.lg.newbackend.bean.note.NotePicBean;
import com.linj.camera.view.MediaBean;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class NewCameraUtil {
    /**
     * 把MediaBean列表转换为NotePicBean列表
     */
    public static ArrayList<NotePicBean> mediaListToNotePicBean(ArrayList<MediaBean> mediaBeen) {
        ArrayList<NotePicBean> pictures = new ArrayList<>();

        // Audio entries keep their type and durations; every other entry gets "video" or an empty
        // type, so pictures leave here with an empty type rather than "picture".
        for (MediaBean imagePreView : mediaBeen) {
            NotePicBean picBean = new NotePicBean();
            if ("audio".equalsIgnoreCase(imagePreView.getType())) {
                picBean.setAudioDraftDuration(imagePreView.getAudioDraftDuration());
                picBean.setVoiceTime(imagePreView.getVoiceTime());
                picBean.setType(imagePreView.getType());
            } else {
                picBean.setType("video".equals(imagePreView.getType()) ? "video" : "");
            }
            picBean.setLocal_path(imagePreView.filePath);
            picBean.setDemoClass(Utility.isDemoClass());
            pictures.add(picBean);
        }
        return pictures;
    }

    /**
     * Removes in place each item whose type differs and returns the same list, so the caller's
     * list changes; an empty type means "picture", and a null or empty list comes back untouched.
     */
    public static ArrayList<MediaBean> getOneTypeInMediaList(ArrayList<MediaBean> dataList, String type) {
        if (dataList != null && !dataList.isEmpty()) {
            if (TextUtils.isEmpty(type)) {
                type = "picture";
            }
            Iterator<MediaBean> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                if (!type.equals(iterator.next().getType())) {
                    iterator.remove();
                }
            }
        }
        return dataList;
    }


    public static int getMediaNum(ArrayList<MediaBean> datas, String type) {
        int num = 0;
        for (MediaBean media : datas) {
            // Calls equals on type, so type must not be null; items with a null type are simply
            // not counted.
            if (type.equals(media.getType())) {
                num++;
            }
        }
        return num;
    }

    /**
     * 根据旋转角度从新编码
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        // On OutOfMemoryError the input bitmap is returned; it is recycled only when a different
        // bitmap was made, since createBitmap can return the source itself.
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * 保存图片
     */
    public void saveImage(Bitmap bitmap, String path, int compressRate) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressRate, fos);
            fos.flush();
            fos.close();
            // After a successful write the bitmap is recycled, so the caller cannot draw it again;
            // compressRate is the JPEG quality from 0 to 100. If writing throws, the stream is
            // closed and the bitmap is kept.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
