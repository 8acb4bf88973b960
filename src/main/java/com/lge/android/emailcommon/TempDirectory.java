/*
 * Where message bodies too large for memory are spooled: the application's cache directory, set
 * once at start.
 */
package com.lge.android.emailcommon;

import android.content.Context;

import java.io.File;

public class TempDirectory {
    private static File sTempDirectory = null;

    public static void setTempDirectory(Context context) {
        sTempDirectory = context.getCacheDir();
    }

    public static File getTempDirectory() {
        if (sTempDirectory == null) {
            throw new RuntimeException("TempDirectory not set.  "
                    + "If in a unit test, call Email.setTempDirectory(context) in setUp().");
        }
        return sTempDirectory;
    }
}
