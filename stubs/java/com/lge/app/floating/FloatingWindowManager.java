/*
 * Stand-in for the phone maker's floating window manager (com.lge.app.floating
 * .FloatingWindowManager), which this host does not have: it has no floating windows open.
 */
package com.lge.app.floating;

import android.content.Context;

public class FloatingWindowManager {
    private static final FloatingWindowManager sDefault = new FloatingWindowManager();

    public static FloatingWindowManager getDefault(Context context) {
        return sDefault;
    }

    public FloatingWindow getFloatingWindowFor(String id) {
        return null;
    }

    public boolean isTooManyFloatingWindows(boolean showToast) {
        return false;
    }
}
