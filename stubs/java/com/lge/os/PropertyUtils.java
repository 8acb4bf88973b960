/*
 * Stand-in for the phone maker's numbered property store (com.lge.os.PropertyUtils), which this
 * host does not have: property n is read from the system property "persist.lge.property.<n>".
 */
package com.lge.os;

import android.os.SystemProperties;

public class PropertyUtils {
    private static final PropertyUtils sInstance = new PropertyUtils();

    public static PropertyUtils getInstance() {
        return sInstance;
    }

    public String get(int id, String defaultValue) {
        return SystemProperties.get("persist.lge.property." + id, defaultValue);
    }
}
