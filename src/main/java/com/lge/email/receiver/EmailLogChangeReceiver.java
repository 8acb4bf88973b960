/*
 * Reacts to the log-toggle broadcast by copying a persisted system property into the DefaultLog
 * preference, then asks Util to push the log state to the UI; on builds that are not user mode
 * nothing is read or changed.
 */
package com.lge.email.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;

public class EmailLogChangeReceiver extends BroadcastReceiver {

    private static final String ACTION_CHANGE_LOG =
            "com.lge.email.intent.action.TOGGLE_LOG";

    private static final String TAG = EmailLogChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Any other action is ignored without logging.
            if (ACTION_CHANGE_LOG.equals(intent.getAction())) {
                LGEmailLog.d("[LGEmail_Log_Test] EmailLogChangeReceiver..");
                if (SystemUtil.isUserModeBuildType()) {
                    String mValue = SystemProperties.get(
                            "persist.product.lge.service.email.enable");
                    Log.i(TAG, "[LGEmail_Log_Test] persist.product.lge.service.email.enable = "
                            + mValue);
                    if (!TextUtils.isEmpty(mValue)) {
                        // Only the exact string 1 turns logging on; any other non-empty value,
                        // such as 0 or true, stores false.
                        boolean newValue = "1".equals(mValue) ? true : false;
                        EmailCommonPreferences.getPreferences()
                                .setBooleanValue("DefaultLog", newValue);
                        Log.i(TAG, "[LGEmail_Log_Test] newValue = " +newValue);
                    }
                    // Runs even when the property is empty, so the UI is refreshed from whatever
                    // DefaultLog already held.
                    Util.setLogStatusToEmailUI();
                }
            }
        }
    }
}
