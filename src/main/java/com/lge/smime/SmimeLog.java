/*
 * Log output of the S/MIME code, all under one tag.
 */
package com.lge.smime;

import android.util.Log;

/**
 * Every method logs under the same Android tag. Some are the same call under two names: d and
 * debug, log and trace, warn and warning. log and trace write at verbose level.
 */
public class SmimeLog {
    private static final String TAG = "SMIME";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" rather than handing null to
        // Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg, Exception e) {
        Log.d(TAG, String.valueOf(msg), e);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Exception e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * The first argument here does not become the Android tag; it is put in front of the text, so
     * info("Sync", "done") logs "Sync: done" under SMIME.
     */
    public static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void info(String msg, Exception e) {
        Log.i(TAG, String.valueOf(msg), e);
    }

    public static void log(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void trace(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warning(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
