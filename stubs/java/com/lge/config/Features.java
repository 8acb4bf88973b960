/*
 * Stand-in for the phone maker's build feature flags (com.lge.config.Features), which this host
 * does not have: the display shape comes from the system property ro.lge.display_shape, null when
 * unset (a plain rectangular display).
 */
package com.lge.config;

import android.os.SystemProperties;

public final class Features {
    public static final String LGE_DISPLAY_SHAPE = SystemProperties.get("ro.lge.display_shape", null);
}
