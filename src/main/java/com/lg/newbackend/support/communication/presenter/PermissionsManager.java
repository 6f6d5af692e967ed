/*
 * Requested permissions are read from the package info. They are kept only if their base
 * protection level is dangerous and they are not yet granted. The rest go out in one request
 * through the activity's result registry. The answer is checked in the order the missing
 * permissions were found, so the first refused one in manifest order is the one reported.
 */
package com.lg.newbackend.support.communication.presenter;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 权限管理
 * Asks for the runtime (dangerous) permissions that the manifest declares and are not granted
 * yet; when none is missing the action hears onGranted at once, else it hears the answer:
 * onDenied for the first one refused, or onGranted.
 */
public class PermissionsManager {
    /**
     * Every request registers under this same key.
     */
    private static final String REQUEST_KEY = "PermissionsManager";

    private static PermissionsManager instance;

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    private PermissionsManager() {
    }

    public synchronized void requestAllManifestPermissionsIfNecessary(ComponentActivity activity, final PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        final List<String> missing = new ArrayList<>();
        for (String permission : getManifestPermissions(activity)) {
            if (isDangerous(activity, permission)
                    && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Below Android M, permissions are granted at install and cannot be asked for at runtime,
        // so the action hears onGranted even when entries look missing.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        // The three-argument register is not tied to the activity's lifecycle, so it can be called
        // at any time, not only before the activity starts.
        activity.getActivityResultRegistry().register(REQUEST_KEY, new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> granted) {
                        // With no action the system dialog still appears; only the answer is
                        // dropped.
                        if (action == null) {
                            return;
                        }
                        for (String permission : missing) {
                            // A permission absent from the map counts as refused, just like false.
                            // Example: if CAMERA and RECORD_AUDIO are missing and the answer is
                            // CAMERA true and RECORD_AUDIO false, the action hears
                            // onDenied(RECORD_AUDIO).
                            if (!Boolean.TRUE.equals(granted.get(permission))) {
                                action.onDenied(permission);
                                return;
                            }
                        }
                        action.onGranted();
                    }
                }).launch(missing.toArray(new String[0]));
    }

    private static String[] getManifestPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A package that requests no permissions gives null here; it becomes an empty array,
            // as on any failure.
            return info.requestedPermissions == null ? new String[0] : info.requestedPermissions;
        } catch (Exception e) {
            return new String[0];
        }
    }

    private static boolean isDangerous(Activity activity, String permission) {
        try {
            PermissionInfo info = activity.getPackageManager().getPermissionInfo(permission, 0);
            // The mask keeps only the base level, so flag bits added on top of dangerous do not
            // stop it from matching.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A permission the system does not know counts as not dangerous and is never asked
            // for.
            return false;
        }
    }
}
