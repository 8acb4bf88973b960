/*
 * Texts, icon and activity a caller supplies for the permission notice screens. It travels in
 * intents and bundles, so it is Serializable.
 */
package com.lge.support.noticeui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public interface GuideUiProvider extends Serializable {
    Class<? extends NoticeUIActivity> getNoticeUIActivity();

    CharSequence getAppName(Context context, String[] permissions);

    Drawable getAppIcon(Context context);

    CharSequence getReasonForRequestingPermissions(Context context, String[] permissions);

    CharSequence getFullMessageForRequestingPermissions(Context context, String[] permissions);

    CharSequence getDisabledFeatures(Context context, String[] permissions);

    boolean isMandatoryPermission(String permission);

    CharSequence getNoticeMessageForRequestingPermission(Context context, String permission);
}
