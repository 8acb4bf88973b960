/*
 * Stand-in for the phone maker's build information (com.lge.os.Build), which this host does not
 * have: no LG UI (release 0), and the target operator from the system property the app itself
 * reads for it, "OPEN" when unset.
 */
package com.lge.os;

import android.os.SystemProperties;

public class Build {
    public static class LGUI_VERSION {
        public static final int RELEASE = 0;
    }

    public static class CA_TARGET {
        public static final String OPERATOR = SystemProperties.get("ro.vendor.lge.build.target_operator", "OPEN");
    }
}
