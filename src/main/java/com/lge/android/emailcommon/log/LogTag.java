/*
 * The tag the mail library's providers log under.
 */
package com.lge.android.emailcommon.log;

public class LogTag {
    public static String getLogTag() {
        return LogUtils.TAG;
    }
}
