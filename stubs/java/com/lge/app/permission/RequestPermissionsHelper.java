/*
 * Stand-in for the phone maker's runtime-permission helper for system apps
 * (com.lge.app.permission.RequestPermissionsHelper), which this host does not have. It asks the
 * platform directly for the permissions not granted yet; results are handled, and the user told of
 * force-denied permissions, by the same helper code the app carries in com.lge.support.noticeui.
 */
package com.lge.app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lge.support.noticeui.DefaultUiProvider;
import com.lge.support.noticeui.NoticeUIHelper;

import java.util.ArrayList;

public class RequestPermissionsHelper {
    public enum PermissionStatus {
        GRANTED, NOT_GRANTED, NOT_GRANTED_FIXED
    }

    public static PermissionStatus getPermissionStatus(Context context, String permission) {
        return PermissionStatus.valueOf(NoticeUIHelper.getPermissionStatus(context, permission).name());
    }

    /** Returns true when a request was made, false when all permissions are granted already. */
    public static boolean requestPermissionsIfNeeded(Activity activity, String[] permissions,
            DefaultUiProvider provider) {
        ArrayList<String> needed = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            return false;
        }
        activity.requestPermissions(needed.toArray(new String[needed.size()]), 0);
        return true;
    }

    /** Returns true when not all permissions were granted. */
    public static boolean handlePermissionRequestResult(Activity activity, String[] permissions,
            boolean isActivatedByUser, DefaultUiProvider provider) {
        return NoticeUIHelper.handleDeniedPermissions(activity, permissions, false, provider);
    }

    public static boolean hasForceDeniedPermission(Context context, String[] permissions) {
        return NoticeUIHelper.isAnyPermissionForceDenied(context, permissions);
    }
}
