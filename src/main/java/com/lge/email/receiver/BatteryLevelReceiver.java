/*
 * Watches battery level broadcasts and switches the app in and out of a low-battery mode held in
 * the static flag SystemUtil.m_BatteryStatusLow. Entering the mode cancels all update schedules on
 * a worker thread, shows a toast if the email app is on top, and stops automatic attachment
 * downloads when accounts exist; leaving it restarts the schedules on a worker thread. The two
 * thresholds leave a gap: a level of 5 or less enters the mode, 9 or more leaves it, and 6 to 8
 * keeps whichever state is current.
 */
package com.lge.email.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.UpdateScheduleController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.SystemUtil;

/**
 * Email Battery 설정.
 *
 */
public class BatteryLevelReceiver extends BroadcastReceiver {

    public static final String TAG = BatteryLevelReceiver.class.getSimpleName();

    private static final int BATTERY_STATUS_LOW = 5;
    private static final int BATTERY_STATUS_RECOVERY_THRESHOLD = 9;

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        // A stored test level other than -1 replaces the real reading and forces scale 100, so the
        // stored value is read directly as a percentage.
        int debugBatteryLevel = EmailCommonPreferences.getPreferences().getIntValue("battery_law_level_test", -1);
        if(debugBatteryLevel != -1){ // debug override of the battery level
            level = debugBatteryLevel;
            scale = 100;
            LGEmailLog.w(TAG + " :: onReceive (debug mode) / debugBatteryLevel : " + debugBatteryLevel + " ::: scale is always 100! ");
        }
        checkBatteryLevel(context, level, scale);
    }

    public static void checkBatteryLevel(Context context, int level, int scale) {
        int batteryLevel = -1;

        if(level >= 0 && scale >0) {
            // Integer percentage, truncated: level 4 of scale 50 gives 8, which lies between the
            // thresholds and changes nothing. A negative level or non-positive scale leaves -1,
            // which is at or below the low threshold.
            batteryLevel = (level * 100 / scale);
        }

        // The flag check makes entry happen once per drop; further low readings do nothing until
        // recovery clears the flag.
        if(batteryLevel <= BATTERY_STATUS_LOW && !SystemUtil.m_BatteryStatusLow){
            LGEmailLog.i(TAG + " [checkBatteryLevel] batteryLevel : " + batteryLevel
                    + " ::: SystemUtil.m_BatteryStatusLow : " + SystemUtil.m_BatteryStatusLow);
            SystemUtil.m_BatteryStatusLow = true;
            LGEmailLog.d(TAG + " [checkBatteryLevel] m_BatteryStatusLow value is " + SystemUtil.m_BatteryStatusLow + "!!");
            // stop auto retrieve , stop prefetch
            new Thread(new Runnable() {

                @Override
                public void run() {
                    LGEmailLog.i(TAG + " [checkBatteryLevel][UpdateSchedule][cancelAll] :: " +
                            "from BatteryLevelReceiver");
                   // Runs on its own thread so the receiver returns without waiting for the
                   // cancel.
                   UpdateScheduleController.get().cancelAll();
                }
            }).start();

            if (SystemUtil.isEmailAppOnTop()) {
                SettingsUtil.showBatteryLowToast();
            }

            if (AccountController.get().getAccountCount() > 0) {
                // -1L is passed for the account, the same value the boot receiver uses when
                // starting downloads.
                AttachmentController.get().stopAutoDownloadAttachment(context, -1L);
            }

        }

        // Recovery needs 9 or more and the flag set, so it also runs once per low period.
        if(batteryLevel >= BATTERY_STATUS_RECOVERY_THRESHOLD && SystemUtil.m_BatteryStatusLow){
            LGEmailLog.i(TAG + " [checkBatteryLevel] batteryLevel : " + batteryLevel
                    + " ::: SystemUtil.m_BatteryStatusLow : " + SystemUtil.m_BatteryStatusLow);
            SystemUtil.m_BatteryStatusLow = false;
            LGEmailLog.d(TAG + " [checkBatteryLevel] m_BatteryStatusLow value is " + SystemUtil.m_BatteryStatusLow + "!!");
            // start auto retrieve , start prefetch

            new Thread(new Runnable() {

                @Override
                public void run() {
                    LGEmailLog.i(TAG + "  [checkBatteryLevel][UpdateSchedule][restartAll] :: " +
                            "from BatteryLevelReceiver / resetUSAlarm = false");
                    UpdateScheduleController.get().restartAll(false);
                }
            }).start();

        }
    }
}
