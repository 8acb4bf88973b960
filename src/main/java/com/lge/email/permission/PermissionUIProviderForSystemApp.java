/*
 * Supplies RequestPermissionsHelper's texts: the same guide and full message strings as the
 * download-app provider and an empty disabled-features text, with everything else inherited from
 * DefaultUiProvider.
 */
package com.lge.email.permission;

import android.content.Context;

import com.lge.support.noticeui.DefaultUiProvider;
import com.lge.email.R;

class PermissionUIProviderForSystemApp extends DefaultUiProvider {

    public CharSequence getReasonForRequestingPermissions(Context context, String[] permissions) {
        return context.getResources().getString(R.string.sp_email_permission_guide_text);
    }

    public CharSequence getDisabledFeatures(Context context, String[] permissions) {
        return "";
    }

    public CharSequence getFullMessageForRequestingPermissions(Context context, String[] permissions) {
        return context.getString(R.string.sp_email_core_permission_guide_full_text);
    }
}
