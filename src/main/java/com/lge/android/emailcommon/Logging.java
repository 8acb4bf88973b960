/*
 * Log switches shared by the mail services.
 */
package com.lge.android.emailcommon;

import com.lge.android.emailcommon.log.LogUtils;

public class Logging {
    public static final String LOG_TAG = LogUtils.TAG;
    public static final boolean LOGD = false;
}
