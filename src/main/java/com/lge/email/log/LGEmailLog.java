/*
 * Static pass-through layer over LogUtils: every method hands its arguments unchanged to the
 * LogUtils method with the same name and parameter list, adding no filtering, formatting or state
 * of its own. Each of the six one-letter methods comes in four overloads: message only, message
 * with throwable, tag with message, and tag with message and throwable. What any call actually
 * outputs is decided entirely inside LogUtils.
 */
package com.lge.email.log;

import com.lge.android.emailcommon.log.LogUtils;

public class LGEmailLog {
    public static boolean sDebugMode = true;

    public static String getCallerInfo() {
        return LogUtils.getCallerInfo();
    }

    /**
     * Message-with-throwable overloads; a null throwable is forwarded as null rather than being
     * routed to the message-only variant.
     */
    public static void i(String msg, Throwable tr) {
        LogUtils.i(msg, tr);
    }

    public static void d(String msg, Throwable tr) {
        LogUtils.d(msg, tr);
    }

    public static void v(String msg, Throwable tr) {
        LogUtils.v(msg, tr);
    }

    public static void e(String msg, Throwable tr) {
        LogUtils.e(msg, tr);
    }

    public static void w(String msg, Throwable tr) {
        LogUtils.w(msg, tr);
    }

    public static void x(String msg, Throwable tr) {
        LogUtils.x(msg, tr);
    }

    public static void i(String msg) {
        LogUtils.i(msg);
    }

    public static void d(String msg) {
        LogUtils.d(msg);
    }

    public static void v(String msg) {
        LogUtils.v(msg);
    }

    public static void e(String msg) {
        LogUtils.e(msg);
    }

    public static void w(String msg) {
        LogUtils.w(msg);
    }

    public static void x(String msg) {
        LogUtils.x(msg);
    }

    /**
     * Tag-first overloads; both strings keep their position, so swapping tag and message at a call
     * site still compiles but puts each string in the other's place in the output.
     */
    public static void i(String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        LogUtils.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtils.w(tag, msg);
    }

    public static void x(String tag, String msg) {
        LogUtils.x(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        LogUtils.i(tag, msg, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        LogUtils.d(tag, msg, tr);
    }

    public static void v(String tag, String msg, Throwable tr) {
        LogUtils.v(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        LogUtils.e(tag, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        LogUtils.w(tag, msg, tr);
    }

    public static void x(String tag, String msg, Throwable tr) {
        LogUtils.x(tag, msg, tr);
    }
}
