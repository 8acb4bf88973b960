/*
 * Reloads operator configuration when a reload broadcast arrives. The file path from the intent is
 * saved in the common preferences, then the cached DeviceInfo and OperatorConfigLoader instances
 * are dropped and a new loader is created with the receiver's context. The path is saved before
 * the reset; a missing extra stores null.
 */
package com.lge.email.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.operator.OperatorConfigLoader;

/**
 * COTA_EU(Java Resource Change) : reload PRI.
 * RELOAD_PRI 수신 시 전달된 file path를 저장하고 OperatorConfigLoader를 다시 초기화한다.
 *
 */
public class COTAReceiver extends BroadcastReceiver {

    private static final String ACTION_RELOAD_PRI = "com.lge.email.RELOAD_PRI";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null)
            return;

        String action = intent.getAction();
        if (action == null)
            return;

        LGEmailLog.d("onReceive intent action = " + action);

        if (ACTION_RELOAD_PRI.equals(intent.getAction())) {

            String filepath = intent.getStringExtra("filepath");
            EmailCommonPreferences.getPreferences().setStringValue(
                    "file_path_for_reload_pri", filepath);
            LGEmailLog.i("[COTA_EU] setgetFilePathForPRI / file path = " + filepath);

            // Re-initialize the configuration
            DeviceInfo.resetInstance();
            OperatorConfigLoader.resetInstance();
            // Calling getInstance right after the reset builds the new loader now instead of on
            // its next use.
            OperatorConfigLoader.getInstance(context);
        }

    }

}
