/*
 * Remembers one process-wide floating window id and closes that window on request.
 * setFloatingWindowId must run first to store the id. closeFloatingWindow then looks the id up
 * through the default window manager and closes the window only when both manager and window
 * exist.
 */
package com.lge.email.ui;

import android.app.Activity;
import android.content.Context;

import com.lge.app.floating.FloatingWindow;
import com.lge.app.floating.FloatingWindowManager;
import com.lge.email.log.LGEmailLog;

public class FloatingUtil {

    private static String floatingWindowId;

    public static void setFloatingWindowId(String fwid) {
        floatingWindowId = fwid;
    }

    /** Forgets the remembered floating window, for a launch that is not meant to float. */
    public static void resetFloatingState(Activity activity) {
        floatingWindowId = null;
    }

    public static void closeFloatingWindow(Context context) {
        LGEmailLog.d("try to close floating window");
        FloatingWindowManager fwm = FloatingWindowManager.getDefault(context);
        if (fwm != null) {
            FloatingWindow fw = fwm.getFloatingWindowFor(floatingWindowId);
            if (fw != null) {
                fw.close();
                LGEmailLog.d("floating window closed");
            }
        }
    }
}
