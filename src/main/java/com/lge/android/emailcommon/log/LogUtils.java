/*
 * The mail library's logger: android.util.Log under one tag, with printf-style formatting of the
 * message when arguments are given. Debug and verbose lines are written only in debug mode or
 * when the tag is loggable at that level.
 */
package com.lge.android.emailcommon.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

public class LogUtils {
    public static final String TAG = "Email";

    /**
     * When true, debug and verbose lines are written whatever the tag's level, and
     * contentUriToString returns full URIs.
     */
    public static boolean sDebugMode = false;
    /** Years to sync back in debug mode; 0 or less keeps the account's sync window. */
    public static int sDayToSyncDebugMode = 0;
    public static boolean sSaveMimeData = false;

    /**
     * Appended to wtf messages; stays empty until setAppVersion succeeds.
     */
    private static String sAppVersion = "";

    public static void setAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sAppVersion = info.versionName;
        } catch (Exception e) {
            // Any failure to read the package info leaves the version empty.
            sAppVersion = "";
        }
    }

    public static boolean isLoggable(String tag, int level) {
        return sDebugMode || Log.isLoggable(tag, level);
    }

    /** The URI with its last segment only, so ids of content stay out of logs unless debugging. */
    public static String contentUriToString(String tag, Uri uri) {
        if (uri == null) {
            return "null";
        }
        return sDebugMode ? uri.toString() : uri.getScheme() + "://" + uri.getAuthority() + "/...";
    }

    /** "Class.method:line" of the code that called the caller of this method. */
    public static String getCallerInfo() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "";
        }
        StackTraceElement e = trace[2];
        String cls = e.getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName() + ":" + e.getLineNumber();
    }

    private static String format(String format, Object... args) {
        // Without arguments the message is used as is, so a '%' in a plain message is never read
        // as a format; a null message becomes "null".
        if (args == null || args.length == 0 || format == null) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (Exception e) {
            // A format that does not match its arguments falls back to the raw format text instead
            // of throwing from a log call.
            return format;
        }
    }

    private static int log(int level, String tag, Throwable tr, String format, Object... args) {
        // Only VERBOSE and DEBUG are below INFO, so info, warning and error lines are always
        // written; a skipped line returns 0.
        if (level < Log.INFO && !isLoggable(tag, level)) {
            return 0;
        }
        String msg = format(format, args);
        // A throwable's stack trace is appended after a newline.
        if (tr != null) {
            msg = msg + '\n' + Log.getStackTraceString(tr);
        }
        // Returns Log.println's result, the number of bytes written.
        return Log.println(level, tag, msg);
    }

    /**
     * The forms without format arguments pass none, so their text is never run through
     * String.format.
     */
    public static int v(String msg) { return log(Log.VERBOSE, TAG, null, msg); }
    public static int v(String tag, String format, Object... args) { return log(Log.VERBOSE, tag, null, format, args); }
    public static int v(String tag, String msg, Throwable tr) { return log(Log.VERBOSE, tag, tr, msg); }
    public static int v(String tag, Throwable tr, String format, Object... args) { return log(Log.VERBOSE, tag, tr, format, args); }
    public static int v(String msg, Throwable tr) { return log(Log.VERBOSE, TAG, tr, msg); }

    public static int d(String msg) { return log(Log.DEBUG, TAG, null, msg); }
    public static int d(String tag, String format, Object... args) { return log(Log.DEBUG, tag, null, format, args); }
    public static int d(String tag, String msg, Throwable tr) { return log(Log.DEBUG, tag, tr, msg); }
    public static int d(String tag, Throwable tr, String format, Object... args) { return log(Log.DEBUG, tag, tr, format, args); }
    public static int d(String msg, Throwable tr) { return log(Log.DEBUG, TAG, tr, msg); }

    public static int i(String msg) { return log(Log.INFO, TAG, null, msg); }
    public static int i(String tag, String format, Object... args) { return log(Log.INFO, tag, null, format, args); }
    public static int i(String tag, String msg, Throwable tr) { return log(Log.INFO, tag, tr, msg); }
    public static int i(String tag, Throwable tr, String format, Object... args) { return log(Log.INFO, tag, tr, format, args); }
    public static int i(String msg, Throwable tr) { return log(Log.INFO, TAG, tr, msg); }

    public static int w(String msg) { return log(Log.WARN, TAG, null, msg); }
    public static int w(String tag, String format, Object... args) { return log(Log.WARN, tag, null, format, args); }
    public static int w(String tag, String msg, Throwable tr) { return log(Log.WARN, tag, tr, msg); }
    public static int w(String tag, Throwable tr, String format, Object... args) { return log(Log.WARN, tag, tr, format, args); }
    public static int w(String msg, Throwable tr) { return log(Log.WARN, TAG, tr, msg); }

    public static int e(String msg) { return log(Log.ERROR, TAG, null, msg); }
    public static int e(String tag, String format, Object... args) { return log(Log.ERROR, tag, null, format, args); }
    public static int e(String tag, String msg, Throwable tr) { return log(Log.ERROR, tag, tr, msg); }
    public static int e(String tag, Throwable tr, String format, Object... args) { return log(Log.ERROR, tag, tr, format, args); }
    public static int e(String msg, Throwable tr) { return log(Log.ERROR, TAG, tr, msg); }

    /** Lines that must always be written, whatever the debug mode. */
    public static int x(String msg) { return log(Log.ERROR, TAG, null, msg); }
    public static int x(String tag, String format, Object... args) { return log(Log.ERROR, tag, null, format, args); }
    public static int x(String tag, String msg, Throwable tr) { return log(Log.ERROR, tag, tr, msg); }
    public static int x(String msg, Throwable tr) { return log(Log.ERROR, TAG, tr, msg); }

    public static int wtf(String tag, String format, Object... args) {
        // Goes straight to Log.wtf, skipping the level check; before setAppVersion succeeds the
        // suffix is " ()".
        return Log.wtf(tag, format(format, args) + " (" + sAppVersion + ")");
    }
}
