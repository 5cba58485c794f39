/*
 * Checks write access to external storage and, when it is missing, starts the system request and
 * returns false, so the caller must wait for the answer.
 */
package com.ixtafen.magicdoodle.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtils {

    // Without the permission it is asked for with request code 0, and the answer goes to the
    // activity's onRequestPermissionsResult.
    public static boolean hasStoragePermission(Activity activity) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, 0);
        return false;
    }
}
