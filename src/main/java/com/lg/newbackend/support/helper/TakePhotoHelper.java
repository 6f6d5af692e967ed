/*
 * Static helpers that name photo files by the current time and start photo capture or image
 * selection from an activity. takePhoto shows a two-item dialog that routes to takeOnePhoto for
 * the camera or to choosePhoto for the gallery. Results come back to the calling activity under
 * the request code each path uses. The overloaded choosePhoto opens AlbumActivity instead of the
 * intent from getImageByGallery.
 */
package com.lg.newbackend.support.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.widget.ArrayAdapter;

import com.learninggenie.publicmodel.utils.PermissionUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.TakePhotosUtility;
import com.lg.newbackend.ui.view.album.AlbumActivity;

public class TakePhotoHelper {

    /**
     * Defaults to the .jpg suffix.
     */
    public static String createPicNameByDate() {
        return createPicNameByDate(true);
    }

    /**
     * Timestamp to the millisecond: the pattern gives 17 digits (four for the year, two each for
     * month, day, hour, minute and second, and three for milliseconds), followed by .jpg when
     * hasSuffix is true. Two calls within the same millisecond return the same name.
     */
    public static String createPicNameByDate(boolean hasSuffix) {
        return DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS") + (hasSuffix ? ".jpg" : "");
    }

    /**
     * Adds the dot itself, so pass the suffix without one: "png" gives the timestamp followed by
     * ".png".
     */
    public static String createPicNameByDate(String suffix) {
        return DateAndTimeUtility.getLocalDate("yyyyMMddHHmmssSSS") + "." + suffix;
    }

    /**
     * Joins the camera picture directory and the file name with a slash; a name from
     * createPicNameByDate fits directly.
     */
    public static String buildUpPicpath(String picNameStr) {
        return TakePhotosUtility.getCameraPicPath() + "/" + picNameStr;
    }

    public static void takePhoto(final Activity activity, final String picName) {
        String[] popItem = new String[]{activity.getResources().getString(R.string.dialog_getpics_by_camera),
                activity.getResources().getString(R.string.dialog_getpics_by_gallery)};
        // No item is preselected (-1). Item 0 is the camera and item 1 the gallery, matching the
        // switch below.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, popItem);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chooser closes before either action starts.
                dialog.dismiss();
                switch (which) {
                    case 0:// 照相
                        takeOnePhoto(activity, picName);
                        break;
                    case 1:// 选择图片
                        choosePhoto(activity);
                        break;
                }
            }
        });

        builder.setNegativeButton(R.string.dialog_button_cancel, null);
        builder.create().show();

    }

    /**
     * On API 23 and later, camera permissions are checked first. If any is missing, they are
     * requested with code 7 and no photo is taken, so the photo must be retried after the
     * permission result. A captured photo returns with request code REQUESTCODE_CAMERA.
     */
    public static void takeOnePhoto(Activity activity, String picName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//动态申请权限
            if (PermissionUtils.checkCameraPermission(activity).size() == 0) {
                TakePhotosUtility.takePhotoAndSaveToLocal(activity, picName, RequestOrResultCodeConstant.REQUESTCODE_CAMERA);
            } else {
                // Requests only the permissions that checkCameraPermission still reports as
                // missing, converted to an array.
                activity.requestPermissions(PermissionUtils.checkCameraPermission(activity).
                        toArray(new String[PermissionUtils.checkCameraPermission(activity).size()]), 7);
            }
        } else {
            TakePhotosUtility.takePhotoAndSaveToLocal(activity, picName, RequestOrResultCodeConstant.REQUESTCODE_CAMERA);
        }
    }

    public static void choosePhoto(Activity activity) {
        // The picked image comes back in onActivityResult with request code REQUESTCODE_GALLERY.
        activity.startActivityForResult(new TakePhotosUtility().getImageByGallery(), RequestOrResultCodeConstant.REQUESTCODE_GALLERY);
    }

    /**
     * Opens AlbumActivity with request code REQUSETCODE_SELECTIMAGE, passing checkCount and videoNum as extras.
     */
    public static void choosePhoto(Activity activity,int checkCount,int videoNum) {
        Intent intent = new Intent(activity,AlbumActivity.class);
        intent.putExtra("checkCount",checkCount);
        intent.putExtra("videoNum",videoNum);
        activity.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_SELECTIMAGE);
    }
}
