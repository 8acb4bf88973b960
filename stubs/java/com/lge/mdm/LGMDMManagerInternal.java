/*
 * Stand-in for the phone maker's internal MDM checks (com.lge.mdm.LGMDMManagerInternal), which
 * this host does not have. The values are read from files/lgmdm/policy.properties like
 * LGMDMManager's: allowQSlide (default true) and disabledClipboard (default false).
 */
package com.lge.mdm;

import android.app.ActivityThread;
import android.widget.Toast;

public class LGMDMManagerInternal {
    private static final LGMDMManagerInternal sInstance = new LGMDMManagerInternal();

    public static LGMDMManagerInternal getInstance() {
        return sInstance;
    }

    public boolean checkAllowQSlide() {
        return Boolean.parseBoolean(LGMDMManager.policy("allowQSlide", "true"));
    }

    public boolean checkDisabledClipboard(boolean showToast) {
        boolean disabled = Boolean.parseBoolean(LGMDMManager.policy("disabledClipboard", "false"));
        if (disabled && showToast) {
            orderMDMToast();
        }
        return disabled;
    }

    public void orderMDMToast() {
        Toast.makeText(ActivityThread.currentApplication(), "Blocked by the device administrator", Toast.LENGTH_SHORT).show();
    }
}
