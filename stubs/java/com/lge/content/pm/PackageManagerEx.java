/*
 * Stand-in for the phone maker's PackageManager additions (com.lge.content.pm.PackageManagerEx),
 * which this host does not have. This host has no icon-frame theme, so icons come unframed from
 * the platform PackageManager.
 */
package com.lge.content.pm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.graphics.drawable.Drawable;

public class PackageManagerEx {
    private static final PackageManagerEx sDefault = new PackageManagerEx();

    public static PackageManagerEx getDefault() {
        return sDefault;
    }

    public Drawable loadUnbadgedFramedIcon(Context context, PackageItemInfo itemInfo, ApplicationInfo appInfo) {
        return itemInfo.loadUnbadgedIcon(context.getPackageManager());
    }

    public Drawable getIconDrawableAsIconFrameTheme(Context context, Drawable icon, String packageName, int iconResId) {
        return icon;
    }
}
