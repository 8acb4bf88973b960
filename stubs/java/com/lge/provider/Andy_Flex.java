/*
 * Stand-in for the phone maker's operator "flex" settings (com.lge.provider.Andy_Flex), which this
 * host does not have. The operator codes come from the build's system properties; a flex value
 * KEY comes from the system property "persist.flex.default.KEY" (operator default) or
 * "persist.flex.user.KEY" (user value), null when unset.
 */
package com.lge.provider;

import android.content.Context;
import android.os.SystemProperties;

public final class Andy_Flex {
    private static String prop(String key) {
        String value = SystemProperties.get(key, "");
        return value.isEmpty() ? null : value;
    }

    public static String getOperatorCode() {
        return prop("ro.vendor.lge.build.target_operator");
    }

    public static String getCountryCode() {
        return prop("ro.vendor.lge.build.target_country");
    }

    public static String getMccCode() {
        return prop("persist.flex.mcc");
    }

    public static String getMncCode() {
        return prop("persist.flex.mnc");
    }

    public static String getGIDCode() {
        return prop("persist.flex.gid");
    }

    public static String getSpnCode() {
        return prop("persist.flex.spn");
    }

    public static String getDefaultFlexValue(Context context, String key) {
        return prop("persist.flex.default." + key);
    }

    public static String getUserFlexValue(Context context, String key) {
        return prop("persist.flex.user." + key);
    }
}
