/*
 * Decides how to tell the user that an account failed authentication, choosing between a
 * status-bar notification and a dialog activity launched through a one-shot PendingIntent. The
 * intent names the account and a mode. The controller mode chooses by whether the email app is in
 * front, which activity is on top, and three per-account boolean preferences. The notification
 * mode opens the dialog directly, and the clear mode resets the indicator flag. These preferences
 * are also written elsewhere and are all reset to false at boot.
 */
package com.lge.email.receiver;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.settings.AuthFailDialogEmptyActivity;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.SystemUtil;

import java.util.List;

/**
 *  계정 인증 실패 시 알림 또는 다이얼로그 표시를 처리하는 Broadcast Receiver
 */

public class AuthFailReceiver extends BroadcastReceiver {

    public static final String TAG = "AuthFailReceiver";

    @Override
    public void onReceive(Context context, final Intent intent) {

        boolean isEmailTopActivity = SystemUtil.isEmailAppOnTop();

        // A missing extra gives -1, which is passed on unchanged to the preference reads and
        // notifications.
        int accountId = intent.getIntExtra("AccountId", -1);

        String receiverMode = intent.getStringExtra(
                "extra_receiver_mode");

        LGEmailLog.d("[AccountAuthFail][Receiver] / accountId = " + accountId + " / receiver_mode = " + receiverMode);

        // Mode strings are matched exactly as spelled; a missing or unknown mode does nothing.
        if ("from_contoller".equals(receiverMode)) {

            boolean indicatorStatus = EmailAccountPreferences.getPreferences().getBooleanValue(accountId,
                    "auth_fail_indicator_status", false);

            boolean dialogStatus = EmailAccountPreferences.getPreferences().getBooleanValue(accountId,
                    "auth_fail_dialog_status", false);

            boolean serverSettingsUIStatus = EmailAccountPreferences.getPreferences().getBooleanValue(accountId,
                "server_settings_ui_status", false);

            String topAcitivitClass = getTopActivitClass(context);

            LGEmailLog.d("[AccountAuthFail][Receiver] :: isEmailTopActivity = " + isEmailTopActivity
                    + " / topAcitivityClass = " + topAcitivitClass
                    + " / indicatorStatus = " + indicatorStatus
                    + " / dialogStatus = " + dialogStatus
                    + " / uiSettingsStatus = " + serverSettingsUIStatus);

            if (isEmailTopActivity) {

                // The empty dialog activity is already on top, so no second dialog is launched; a
                // notification is posted only while the dialog flag is false.
                if (AuthFailDialogEmptyActivity.class.getName().equals(topAcitivitClass)) {

                    if (!dialogStatus) {

                        LGEmailLog.d("[AccountAuthFail][EX_CREATE] :: accountId = " + accountId);
                        NotificationUtil.notifyAdminAuthFailEx(context, accountId);

                    } else {
                        // do nothing..
                    }
                } else {

                    // Order of priority: an open server settings screen suppresses everything, an
                    // already shown indicator leads to a notification, and only when both flags
                    // are false is the dialog shown.
                    if (serverSettingsUIStatus) {
                        // do nothing ..

                    } else if (indicatorStatus) {
                        NotificationUtil.notifyAdminAuthFailEx(context, accountId);

                    } else {
                        showAuthFailDialog(context, accountId);
                    }
                }

            } else {
                // When the app is not in front the result is always a notification, whatever the
                // flags hold.
                NotificationUtil.notifyAdminAuthFailEx(context, accountId);
            }

        } else if ("noti_show_dialog".equals(receiverMode)) {
            showAuthFailDialog(context, accountId);
        } else if ("noti_clear".equals(receiverMode)) {

            // Only the indicator flag is cleared; the dialog and settings-screen flags keep their
            // values.
            EmailAccountPreferences.getPreferences().putBooleanValue(accountId,
                    "auth_fail_indicator_status", false);
        }
    }


    /**
     * Launches the dialog activity by sending a one-shot PendingIntent with request code 0; a
     * failed send is only printed and nothing else happens.
     */
    private void showAuthFailDialog(Context context, int accountId) {
        PendingIntent pi = PendingIntent.getActivity(context, 0,
                AuthFailDialogEmptyActivity.getAuthFailDialogIntent(accountId),
                PendingIntent.FLAG_ONE_SHOT);

        try {
            pi.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the class name of the top activity of the most recent running task, whatever package
     * it belongs to; the package names are only logged.
     */
    private static String getTopActivitClass(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

        String emailPkgName = context.getPackageName();

        ActivityManager.RunningTaskInfo task = tasks.get(0);
        String topActivity_pkgName = task.topActivity.getPackageName();

        String topActivity_className = task.topActivity.getClassName();

        LGEmailLog.d("[AccountAuthFail] :: getTopActivitClass "
                + " / emailPkgName = " + emailPkgName
                + " / topActivity_pkgName = " + topActivity_pkgName
                + " / topActivity_className = " + topActivity_className);

        return topActivity_className;
    }
}
