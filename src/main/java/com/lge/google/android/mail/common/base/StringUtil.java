/*
 * String helpers: trimming a given prefix or suffix.
 */
package com.lge.google.android.mail.common.base;

public final class StringUtil {
    private StringUtil() {
    }

    /** s without every leading occurrence of prefix. */
    public static String trimStart(String s, String prefix) {
        while (s != null && !prefix.isEmpty() && s.startsWith(prefix)) {
            s = s.substring(prefix.length());
        }
        return s;
    }

    /** s without every trailing occurrence of suffix. */
    public static String trimEnd(String s, String suffix) {
        while (s != null && !suffix.isEmpty() && s.endsWith(suffix)) {
            s = s.substring(0, s.length() - suffix.length());
        }
        return s;
    }
}
