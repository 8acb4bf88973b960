/*
 * Checks whether an activity holds every runtime permission in a list; LOCATION_PERMISSIONS
 * supplies the fine and coarse location pair.
 */
package com.lge.email.ui.mailwrite.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class RuntimePermissionUtils {

    private static final String TAG = RuntimePermissionUtils.class.getName();

    public static final String[] LOCATION_PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /**
     * Stops at the first permission not granted and returns false. An empty array gives true, and
     * a null activity or array is also reported as true, with a warning.
     */
    public static boolean isAllGranted(Activity activity, String[] permissions) {
        final boolean ret;

        if (activity == null || permissions == null) {
            Log.w(TAG, "isAllGranted: The activity or permissions is null.");

            ret = true;
        } else {
            final int permissionsLength = permissions.length;

            boolean tmp = true;
            for (int i = 0; i < permissionsLength; i++) {
                if (activity.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    tmp = false;
                    break;
                }
            }

            ret = tmp;
        }

        return ret;
    }
}
