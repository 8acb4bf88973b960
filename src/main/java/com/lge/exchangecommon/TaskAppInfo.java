package com.lge.exchangecommon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/** Whether the task app whose provider ("com.lge.task") Exchange tasks sync into is there. */
public class TaskAppInfo {
    private static final String TASK_AUTHORITY = "com.lge.task";

    /** A task provider is installed and enabled. */
    public static boolean isSupportTaskSync(Context context) {
        return context.getPackageManager().resolveContentProvider(TASK_AUTHORITY, 0) != null;
    }

    /** The task provider is installed but its app is disabled. */
    public static boolean isTaskStorageDisabled(Context context) {
        ProviderInfo info = context.getPackageManager().resolveContentProvider(TASK_AUTHORITY,
                PackageManager.MATCH_DISABLED_COMPONENTS);
        return info != null && !info.applicationInfo.enabled;
    }
}
