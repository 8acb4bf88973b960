/*
 * Finishes restoring a previously removed account. It reloads the stored account by the request's
 * key and clears its incomplete-auth flag. For non-EAS accounts, it also copies the incoming
 * password and the outgoing login ID and password from the request, then saves the account. It
 * starts the account's update schedule on a background thread and opens the mailbox activity on
 * the default inbox with the sync option. The class keeps no state, so one instance can serve
 * repeated calls.
 */
package com.lge.email.ui.endtask;

import android.app.Activity;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.UpdateScheduleController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.intent.MailboxIntentHandler;
import com.lge.email.util.Util;

/**
 * Callback action when get the response of the restore account.
 * 제거된 계정 복원 callback
 */
public class EndTaskSncRestoreAccount {
    public EndTaskSncRestoreAccount() {
    }

    public void onRestoreCompleteAction(Activity activity,
            MailAccount requestAccount) {
        // The account must already exist in the controller; the request object supplies only the
        // key and the credentials.
        MailAccount mailAccount = AccountController.get().getAccount(requestAccount.getPrimaryKey());
        mailAccount.setIncompleteAuthStatus(false);
        // EAS accounts keep their stored credentials; only other types take the ones entered in
        // the request.
        if (mailAccount.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            mailAccount.setIncomingLoginPassword(requestAccount.getIncomingLoginPassword());
            mailAccount.setOutgoingLoginID(requestAccount.getOutgoingLoginID());
            mailAccount.setOutgoingLoginPassword(requestAccount.getOutgoingLoginPassword());
        }
        // Saved before scheduling and navigation, so both work on the updated record.
        AccountController.get().updateAccount(mailAccount.getPrimaryKey(), mailAccount);

        if (mailAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            updateScheduleForEAS(mailAccount);
        } else {
            if (mailAccount.isSncAuth()) {
                updateScheduleForEAS(mailAccount);
            } else {
                updateScheduleForEAS(mailAccount);
            }
        }
        // The mailbox is opened with the request's key, which is the key the account was reloaded
        // by.
        MailboxIntentHandler.actionMailboxActivity(activity, (MailboxContext) new MailboxContext.Builder()
                .setAccountId(requestAccount.getPrimaryKey())
                .setMailListType(MAILLISTTYPE.NORMAL_MAILBOX)
                .setFolderType(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX)
                .setOptional(MailboxContextBase.OPTIONAL.SYNC).build(),
                true);
    }

    /**
     * Update schedule for EAS protocol.
     * 단일계정 업데이트 스케줄러 시작
     * @param account mail account
     */
    private void updateScheduleForEAS(final MailAccount account) {
        // The schedule starts off the calling thread, so the mailbox launch does not wait for it;
        // the flags passed are resetUSAlarm true and isAddAccount false, as the log line states.
        Util.runAsync(new Runnable() {
            @Override
            public void run() {
                LGEmailLog.d("[UpdateSchedule][startUpdateSchedule] accountId = "
                        + account.getPrimaryKey() + " / mailAddress = " + account.getMailAddress()
                        + " / type = " + account.getAccountType() + " :: from - EndTaskSncRestore "
                        + " / resetUSAlarm = true / isAddAccount = false");
                UpdateScheduleController.get().startUpdateSchedule(account, true, false);
            }
        });
    }
}
