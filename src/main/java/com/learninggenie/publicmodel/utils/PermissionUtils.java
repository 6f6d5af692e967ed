/*
 * Each check builds the list of permissions a feature needs (the storage pair from storage(), plus
 * camera and/or microphone), and missing() filters it down to those not yet granted.
 * checkPermissionsIsChecked reads the grant results that come back once the user has answered the
 * request made from such a list.
 */
package com.learninggenie.publicmodel.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the runtime permissions a feature needs and the user has not granted yet; an empty list
 * means the feature may go on. Storage permissions are asked only below Android 13, where they
 * still exist.
 */
public class PermissionUtils {

    /**
     * Permissions of signing in: storage for the account's files.
     */
    public static List<String> checkPermission(Context context) {
        // Same request as checkFilePermission: only the storage pair, so on Android 13 and above
        // this list is always empty.
        return missing(context, storage());
    }

    public static List<String> checkFilePermission(Context context) {
        return missing(context, storage());
    }

    public static List<String> checkCameraPermission(Context context) {
        // storage() builds a new list on each call, so adding to it here never changes the list of
        // another check; on Android 13 and above only CAMERA is left.
        List<String> permissions = storage();
        permissions.add(Manifest.permission.CAMERA);
        return missing(context, permissions);
    }

    public static List<String> checkVideoPermission(Context context) {
        List<String> permissions = storage();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        return missing(context, permissions);
    }

    public static List<String> checkVoicePermission(Context context) {
        List<String> permissions = storage();
        permissions.add(Manifest.permission.RECORD_AUDIO);
        return missing(context, permissions);
    }

    /**
     * True when every requested permission was granted.
     */
    public static boolean checkPermissionsIsChecked(int[] grantResults) {
        // A null or empty results array counts as refused, so a request that returns no results
        // never lets the feature go on.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static List<String> storage() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions;
    }

    private static List<String> missing(Context context, List<String> permissions) {
        List<String> needRequest = new ArrayList<>();
        // Below Android 6.0 permissions are granted at install time, so nothing is reported
        // missing and no request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return needRequest;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            }
        }
        return needRequest;
    }
}
