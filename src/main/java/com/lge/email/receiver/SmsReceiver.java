/*
 * Hands each incoming SMS to every EAS account that has SMS sync supported and switched on, so
 * SmsController can save it and sync it up. The pdus and format extras are read on the receiver
 * thread, and the account loop runs later through Util.runAsync.
 */
package com.lge.email.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.SmsController;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.Util;

import java.util.ArrayList;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The global support check comes before the null checks, so it runs for every broadcast.
        if (SmsController.isSupportSmsSync() == false) {
            return;
        }
        if (context == null || intent == null) {
            return;
        }

        LGEmailLog.d("[SMS SYNC] SmsReceiver receieve SMS");

        try {
            // Missing extras throw NullPointerException and a wrong extra type throws
            // ClassCastException; both are caught below and only logged.
            final Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            final String format = (String) intent.getExtras().get("format");

            if (pdus.length > 0) {
                Util.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<MailAccount> list = AccountController.get().getEASAccountList();
                        // An account must pass both the per-account support check and isOnSyncSms,
                        // or it is skipped.
                        for (MailAccount aAccount : list) {
                            if (SmsController.get().isSupportSmsSync(
                                aAccount.getPrimaryKey()) == false) {
                                continue;
                            }
                            if (SmsController.get().isOnSyncSms(aAccount.getPrimaryKey()) == true) {
                                SmsController.get().saveAndUpsyncSmsMessage(aAccount, pdus,
                                                                            format);
                            }
                        }
                    }
                });
            }
        } catch (ClassCastException e) {
            LGEmailLog.e(e.toString());
        } catch (NullPointerException e) {
            LGEmailLog.e(e.toString());
        } catch (Exception e) {
            LGEmailLog.e(e.toString());
        }
    }
}
