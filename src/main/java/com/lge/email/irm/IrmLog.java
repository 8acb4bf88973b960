/*
 * Log lines of the IRM (rights management) work, written under their own tag.
 */
package com.lge.email.irm;

import com.lge.email.log.LGEmailLog;

public class IrmLog {
    private static final String TAG = "IRM";

    public static void d(String msg) {
        LGEmailLog.d(TAG, msg);
    }

    public static void e(String msg) {
        LGEmailLog.e(TAG, msg);
    }
}
