package com.lg.newbackend.support.operate;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lg.newbackend.support.mosaic.MosaicView;
import com.lg.newbackend.support.mosaic.OperateConstants;

/**
 * 贴图的摆放位置
 */
public class OperateUtils {

    public OperateUtils(Activity activity) {
    }

    /**
     * A sticker of bitmap on view's picture. quadrant is a corner of OperateConstants (LEFTTOP to
     * LEFTBOTTOM), with the sticker's centre x and y pixels in from that corner; any other value
     * puts it in the middle of the picture.
     */
    public ImageObject getImageObject(Bitmap bitmap, MosaicView view, int quadrant, int x, int y) {
        int width = view.getPictureWidth();
        int height = view.getPictureHeight();
        float centerX;
        float centerY;
        switch (quadrant) {
            case OperateConstants.LEFTTOP:
                centerX = x;
                centerY = y;
                break;
            case OperateConstants.RIGHTTOP:
                centerX = width - x;
                centerY = y;
                break;
            case OperateConstants.RIGHTBOTTOM:
                centerX = width - x;
                centerY = height - y;
                break;
            case OperateConstants.LEFTBOTTOM:
                centerX = x;
                centerY = height - y;
                break;
            default:
                centerX = width / 2f;
                centerY = height / 2f;
                break;
        }
        return new ImageObject(bitmap, centerX, centerY);
    }
}
