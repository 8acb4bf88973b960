/*
 * Stand-in for the phone maker's runtime-permission helper for system apps
 * (com.lge.app.permission.RequestPermissionsHelper), which this host does not have. It hands a
 * request for permissions not granted yet to the notice UI the app carries (com.lge.support.noticeui),
 * which asks the platform and starts the interrupted screen again once all are granted; the permissions
 * a screen asks it for are that screen's core ones, so the notice UI gets them as mandatory. Results are
 * handled, and the user told of force-denied permissions, by the same helper code.
 */
package com.lge.app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lge.support.noticeui.DefaultUiProvider;
import com.lge.support.noticeui.GuideUiProvider;
import com.lge.support.noticeui.NoticeUIActivity;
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
        // A system app's permissions were disclosed when it was installed: no notice screen, the
        // notice UI goes straight to the platform's dialog.
        activity.getSharedPreferences("disclosure_app_list", Context.MODE_PRIVATE).edit()
                .putBoolean(activity.getUserId() + "/" + activity.getPackageName(), true).apply();
        return NoticeUIHelper.requestMandatoryPermissionsWithNoticeUI(activity, permissions,
                new MandatoryUiProvider(provider), false);
    }

    /** Returns true when not all permissions were granted. */
    public static boolean handlePermissionRequestResult(Activity activity, String[] permissions,
            boolean isActivatedByUser, DefaultUiProvider provider) {
        return NoticeUIHelper.handleDeniedPermissions(activity, permissions, false, provider);
    }

    public static boolean hasForceDeniedPermission(Context context, String[] permissions) {
        return NoticeUIHelper.isAnyPermissionForceDenied(context, permissions);
    }

    /** The caller's provider, with every permission asked for mandatory. */
    private static class MandatoryUiProvider implements GuideUiProvider {
        private static final long serialVersionUID = 1L;
        private final GuideUiProvider provider;

        MandatoryUiProvider(GuideUiProvider provider) {
            this.provider = provider;
        }

        public Class<? extends NoticeUIActivity> getNoticeUIActivity() {
            return provider.getNoticeUIActivity();
        }

        public CharSequence getAppName(Context context, String[] permissions) {
            return provider.getAppName(context, permissions);
        }

        public Drawable getAppIcon(Context context) {
            return provider.getAppIcon(context);
        }

        public CharSequence getReasonForRequestingPermissions(Context context, String[] permissions) {
            return provider.getReasonForRequestingPermissions(context, permissions);
        }

        public CharSequence getFullMessageForRequestingPermissions(Context context, String[] permissions) {
            return provider.getFullMessageForRequestingPermissions(context, permissions);
        }

        public CharSequence getDisabledFeatures(Context context, String[] permissions) {
            return provider.getDisabledFeatures(context, permissions);
        }

        public boolean isMandatoryPermission(String permission) {
            return true;
        }

        public CharSequence getNoticeMessageForRequestingPermission(Context context, String permission) {
            return provider.getNoticeMessageForRequestingPermission(context, permission);
        }
    }
}
