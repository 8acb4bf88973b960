/*
 * Handles the per-account auto-retrieve alarm: each firing refreshes the account's inbox for new
 * mail and then creates the next alarm with the account's current interval. The alarm intent
 * carries the account id, and an id that no longer resolves to an account cancels that account's
 * alarm instead. The refresh is skipped when the network is down or the update-schedule check,
 * given the account's roaming setting, refuses it, but the next alarm is still created in those
 * cases.
 */
package com.lge.email.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.UpdateScheduleController;
import com.lge.email.data.MailAccount;
import com.lge.email.data.RetrievalFrequency;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.UpdateScheduleUtil;

public class AutoRetrieveReceiver extends BroadcastReceiver {

    public static final String ACTION_AUTO_RETRIEVE = "com.lge.email.intent.action.ACTION_REFRESH";
    public static final String EXTRA_ACCOUNT_ID = "extra_account_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action ends handling before any extra is read.
        if (intent == null) {
            LGEmailLog.w("[NewRoaming][UpdateSchedule]::"
                    + " AutoRetrieveReceiver :: intent is null ");
            return;
        }

        String actionName = intent.getAction();
        LGEmailLog.d("[NewRoaming][UpdateSchedule]::"
                + " AutoRetrieveReceiver :: actionName = " + actionName);
        if (actionName == null) {
            return;
        }

        if (actionName.equals(ACTION_AUTO_RETRIEVE)) {
            int accountID = intent.getIntExtra(EXTRA_ACCOUNT_ID, -1);
            LGEmailLog.d("[NewRoaming][UpdateSchedule]::"
                    + " AutoRetrieveReceiver :: accountID = " + accountID);
            // A missing extra gives -1 and returns without creating or cancelling any alarm.
            if (accountID < 0) {
                return;
            }

            LGEmailLog.d("[Email_US]:: ACTION_AUTO_RETRIEVE!!!"
                + " / accountID = " + accountID);

            MailAccount account = AccountController.get().getAccount(accountID);
            // A primary key of zero or less is treated the same as a null account.
            if (account != null
                    && account.getPrimaryKey() > 0) {

                this.refreshMailBox(context, account);

                // The interval is read on every firing, so a changed setting applies from the next
                // alarm onward.
                RetrievalFrequency autoRetreiveInterval = AccountSettingsController.get()
                                        .getAutoRetreiveInterval(account.getPrimaryKey());
                long intervalTime = autoRetreiveInterval.toMilliSeconds();

                LGEmailLog.d("[UpdateSchedule]"
                        + " create autoRetrieve alarm / accountID = " + account.getPrimaryKey()
                        + " / RetrieveInterval = " + autoRetreiveInterval
                        + " / ms = " + intervalTime);
                UpdateScheduleController.get().createAutoRetrieveAlarm(account, intervalTime);

            } else {
                LGEmailLog.w("[NewRoaming][UpdateSchedule]::"
                        + "--------->ACTION_REFRESH:: account is null !!!!");
                // Cancels by the raw id from the intent, so an alarm left for an account that
                // cannot be loaded is cleared.
                UpdateScheduleController.get().cancelAutoRetrieve(accountID);
            }
        }
    }

    private void refreshMailBox
        (Context context, MailAccount account){
        // Starts at -1 so a null account returns before any method is called on it.
        long accountID = -1;

        if(account != null) {
           accountID = account.getPrimaryKey();
        }

        if(accountID < 0) {
            return;
        }

        if (!ConnectivityUtil.isConnected()) {
            LGEmailLog.w("[UpdateSchedule]::" + "---------> refreshMailBox()::"
                    + " network is unavailable");
            return;
        }

        AccountSettingsController accountUtil;
        accountUtil = AccountSettingsController.get();

        // The refresh runs only if UpdateScheduleUtil allows it for this account, the true flag
        // and the account's roaming value.
        if (UpdateScheduleUtil.isAvailableUpdateSchedule(
                    account,true,
                    accountUtil.getRoamingValue(account.getPrimaryKey()))){


            LGEmailLog.i("[UpdateSchedule]::" + "---------> refreshMailBox()::"
                    + " account(key) : " + account.getPrimaryKey()
                    + " ::: mailAddress : " + account.getMailAddress()
                    + " ::: type : " + account.getAccountType());
            EventController eventController = new EventController(context);
            // Requests a new-mail-only refresh of the inbox folder, with a controller created per
            // call from the receiver's context.
            eventController.refreshMail(AsyncEventSet
                    .createRefreshMailListReq(account, account.getInBoxID(),
                            IEngineConstants.ERefreshType.REFRESH_TYPE_NEW_MAIL_ONLY, 0));
        }
    }

}
