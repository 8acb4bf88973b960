/*
 * Reschedules mail sync when the device clock or time zone changes, or when the app broadcasts its
 * own update-schedule action for one account. onReceive filters the action and hands the work to a
 * new thread. That thread calls startUpdateSchedule with the application context and the original
 * intent. startUpdateSchedule checks the action again: clock events restart every account's
 * schedule through UpdateScheduleController. The app action instead looks up the account named by
 * the "selectedAccountID" extra through AccountController and restarts only that account's
 * schedule.
 */
package com.lge.email.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.UpdateScheduleController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.controller.inf.IUpdateScheduleController;
import com.lge.email.data.MailAccount;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

public class UpdateScheduleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Both null checks come first because the action string is compared here and again in
        // startUpdateSchedule, so an intent without an action is ignored.
        if (intent == null) {
            return;
        }
        
        final String action = intent.getAction();

        if (action == null) return;

        LGEmailLog.d("[NewRoaming][UpdateSchedule]UpdateScheduleReceiver::----->onReceive() action : " + action);

        if (action.equals(Intent.ACTION_TIME_CHANGED)
                || action.equals(Intent.ACTION_TIMEZONE_CHANGED)
                || action.equals("com.lge.email.intent.action.MAIL_SERVICE_EAS_UPDATE_SCHEDULE")) {
            // The account lookup and rescheduling run on a separate thread, so onReceive returns
            // at once; the thread is given the application context, not the receiver's context.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    startUpdateSchedule(GlobalEnvironment.getApplicationContext(),
                            intent);
                }
            }).start();
        }

    }

    /**
     * Desc : start update(sync) schedule
     * 
     * @param context
     * @param intent
     */
    private void startUpdateSchedule(final Context context,
            Intent intent) {
        IAccountController accountController = AccountController.get();
        IUpdateScheduleController syncService = UpdateScheduleController.get();
        if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)
                || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            LGEmailLog.d("[NewRoaming][UpdateSchedule]UpdateScheduleReceiver::----->::: onReceive, action : "
                    + intent.getAction());
            // update all account sync
            LGEmailLog.i("[UpdateSchedule][restartAll] :: from UpdateScheduleReceiver (TIME_SET, TIMEZONE_CHANGED) / resetUSAlarm = "
                    + true);
            // The true argument is the flag logged above as resetUSAlarm, applied to every
            // account.
            UpdateScheduleController.get().restartAll(true);
        } else if (intent.getAction().equals("com.lge.email.intent.action.MAIL_SERVICE_EAS_UPDATE_SCHEDULE")) {
            // update current account sync

            int primaryKey = intent.getIntExtra(
                    "selectedAccountID", -1);

            // A missing extra gives -1; the null and positive-primary-key check below keeps an
            // account without a valid key from being scheduled.
            MailAccount currentAccount = accountController.getAccount(primaryKey);

            LGEmailLog.d("[NewRoaming][UpdateSchedule]UpdateScheduleReceiver::----->ACTION_EAS_IMAP_UPDATE_SCHEDULE:: primaryKey : " + primaryKey);

            if (currentAccount != null && (currentAccount.getPrimaryKey() > 0)) {
                LGEmailLog.d("[UpdateSchedule][startUpdateSchedule] accountId = "
                        + currentAccount.getPrimaryKey() + " / mailAddress = "
                        + currentAccount.getMailAddress() + " / type = "
                        + currentAccount.getAccountType()
                        + " :: from - UpdateScheduleReceiver (ACTION_EAS_IMAP_UPDATE_SCHEDULE) / resetUSAlarm = true / isAddAccount = false");
                // The two flags match the log line: resetUSAlarm is true and isAddAccount is
                // false, so this is treated as an existing account, not a newly added one.
                syncService.startUpdateSchedule(
                        currentAccount, true, false);
            } else {
                LGEmailLog
                        .w("UpdateScheduleReceiver currentAccount is Null!");
            }
        }

    }

}
