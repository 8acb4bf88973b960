/*
 * Supplies the texts NoticeUIHelper shows on the domestic path: a per-permission notice, a shared
 * guide text, a full message, and no disabled-features text. Every permission is reported as
 * mandatory.
 */
package com.lge.email.permission;

import android.content.Context;

import com.lge.email.R;
import com.lge.support.noticeui.DefaultUiProvider;

public class PermissionUIProviderForDownloadApp extends DefaultUiProvider {
    @Override
    public boolean isMandatoryPermission(String permission) {
        // Returns true for every permission, including ones that get no notice text below.
        return true;
    }

    @Override
    public CharSequence getNoticeMessageForRequestingPermission(Context context, String permission) {
        // Permissions with no branch below, such as WRITE_CONTACTS or SEND_SMS, keep this empty
        // notice.
        CharSequence result = "";
        if (permission.equals(android.Manifest.permission.READ_CONTACTS)) {
            result = context.getResources().getString(R.string.permission_read_contact);
        } else if (permission.equals(android.Manifest.permission.READ_PHONE_STATE)) {
            result = context.getResources().getString(R.string.permission_read_phone_state);
        } else if (permission.equals(android.Manifest.permission.READ_EXTERNAL_STORAGE) ||
                permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Read and write storage share one text; fine and coarse location likewise share one.
            result = context.getResources().getString(R.string.permission_read_external_storage);
        } else if (permission.equals(android.Manifest.permission.RECEIVE_SMS)) {
            result = context.getResources().getString(R.string.permission_receive_sms);
        } else if (permission.equals(android.Manifest.permission.ACCESS_FINE_LOCATION) ||
                permission.equals(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            result = context.getResources().getString(R.string.permission_access_location);
        }

        return result;
    }

    @Override
    public CharSequence getReasonForRequestingPermissions(Context context, String[] permissions) {
        // Same guide text for every permission set, identical to the system-app provider's.
        return context.getResources().getString(R.string.sp_email_permission_guide_text);
    }

    @Override
    public CharSequence getDisabledFeatures(Context context, String[] permissions) {
        // No feature list is shown for any permission set.
        return "";
    }

    @Override
    public CharSequence getFullMessageForRequestingPermissions(Context context, String[] permissions) {
        return context.getString(R.string.sp_email_core_permission_guide_full_text);
    }
}
