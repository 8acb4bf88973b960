/*
 * Finishes an account-removal task. Only on a success result, it deletes the matching Android
 * system account, using the EAS type for EAS accounts and the app's own type otherwise, then runs
 * commonAction. commonAction drops MDM policy, stops scheduled updates, and removes shortcuts,
 * per-folder and combined-list preferences, cached folders, notifications, downloads and pending
 * sends. It then refreshes the controller's account lists. When no account remains, it also
 * disables the email receiver and cancels the connectivity jobs.
 */
package com.lge.email.ui.endtask;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.handler.NetworkCallbackObject;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.UpdateScheduleController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.controller.send.SendController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.policy.mdm.MDMConfigListener;
import com.lge.email.policy.mdm.porting.MDMUtil;
import com.lge.email.ui.widget.EmailAppShortcut;
import com.lge.email.util.EmailJobServiceUtils;
import com.lge.email.util.ExtLinkedUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.SystemUtil;

import java.util.ArrayList;

public class EndTaskRemoveAccount extends BaseEndTask {
    /**
     * The account being removed, set at construction and never reassigned; every step reads its
     * primary key or address.
     */
    private MailAccount account;
    private Context context = null;
    /**
     * This class's own controller field, taken from AccountController.get(); being private, it
     * hides the inherited field of the same name inside this class.
     */
    private IAccountController mAccountController = AccountController.get();

    public EndTaskRemoveAccount(MailAccount account) {
        this.account = account;
        this.context = GlobalEnvironment.getApplicationContext();
    }

    public EndTaskRemoveAccount(MailAccount account, boolean callRestoreAction) {
        this.account = account;
        this.context = GlobalEnvironment.getApplicationContext();
    }

    @Override
    public void onStopAction(NetworkCallbackObject obj, IEngineConstants.EEventWorkerResult result) {
        super.onStopAction(obj, result);

        // On any other result nothing is removed locally, so the account, its system entry and its
        // preferences stay in place.
        if (getResultCode() == MSRETURN.eMSR_SUCCESS) {
            if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                postRemoveEasAccount();
            } else {
                postRemoveAccount();
            }
        }
    }

    void postRemoveEasAccount() {
        // For EAS accounts, a broadcast limited to the app's own package announces the deletion
        // before the system account is removed.
        Intent i = new Intent("com.lge.email.intent.action.ACCOUNT_DELETEED_BY_EXTERNAL_APP");
        i.setPackage("com.lge.email");
        GlobalEnvironment.getApplicationContext().sendBroadcast(i);
        removeSystemAccount(context, account, "com.android.exchange");

        // MDM policy is deleted when either a config is active now or the account itself is
        // recorded as MDM-managed.
        if (MDMConfigListener.configIsActive() == true
                || MDMUtil.checkMDMAccount(account.getPrimaryKey())) {
            LGEmailLog.i(" [LGE-POLICY] MDMConfigListener.configIsActive()");
            SecurityPolicy.get().deleteMDMPolicy(account.getPrimaryKey());
            LGEmailLog.i(" [LGE-POLICY] Remove EasAccount removeMDMpolicy");
        }
        // commonAction runs last for both account types, after the system account removal has been
        // requested.
        commonAction();
    }

    void postRemoveAccount() {

        if (MDMConfigListener.configIsActive() == true
                || MDMUtil.checkMDMAccount(account.getPrimaryKey())) {
            LGEmailLog.i(" [LGE-POLICY] MDMConfigListener.configIsActive() postRemoveAccount");

        }

        // Delete account
        removeSystemAccount(context, account, "com.lge.email.account");
        commonAction();
    }

    void commonAction() {
        // Same condition as in the post-remove methods, so for non-EAS accounts the policy removal
        // happens here alone.
        if (MDMConfigListener.configIsActive() == true
                || MDMUtil.checkMDMAccount(account.getPrimaryKey())) {
            SecurityPolicy.get().deleteMDMPolicy(account.getPrimaryKey());
            LGEmailLog.i(" [LGE-POLICY] Remove Account");
        }

        LGEmailLog.d("[UpdateSchedule][stopUpdateSchedule] accountId = "
                    + account.getPrimaryKey() + " / mailAddress = "
                    + account.getMailAddress() + " / type = " + account.getAccountType()
                    + " :: from - BaseEndTask (Remove Account commonAction)");

        // Scheduled updates stop before any preference or folder data is cleared.
        UpdateScheduleController.get().stopUpdateSchedule(account);

        ExtLinkedUtil.uninstallShortcut(context, account.getPrimaryKey());

        EmailAccountPreferences preferences = EmailAccountPreferences.getPreferences();

        // Per-folder preferences are keyed by account key plus the folder ID as a string; the
        // folder list is read here, before removeFolderList below discards it, so these keys can
        // still be found.
        for (MailFolder folder : FolderController.get().getFolderList(account.getPrimaryKey())) {
            preferences.removeKeyValue(account.getPrimaryKey(), Integer.toString(folder.getID()));
        }

        // Entries for all six combined list types are removed under the one shared combined key.
        preferences.removeKeyValue("PREF_COMBINED_KEY", MAILLISTTYPE.COMBINED_INBOX.toString());
        preferences.removeKeyValue("PREF_COMBINED_KEY", MAILLISTTYPE.COMBINED_SENTBOX.toString());
        preferences.removeKeyValue("PREF_COMBINED_KEY", MAILLISTTYPE.COMBINED_DRAFT.toString());
        preferences.removeKeyValue("PREF_COMBINED_KEY", MAILLISTTYPE.COMBINED_FLAGGED.toString());
        preferences.removeKeyValue("PREF_COMBINED_KEY", MAILLISTTYPE.COMBINED_STARRED.toString());
        preferences.removeKeyValue("PREF_COMBINED_KEY", MAILLISTTYPE.COMBINED_OUTBOX.toString());
        // The account's own preference group is removed after its per-folder keys.
        preferences.remove(account.getPrimaryKey());
        FolderController.get().removeFolderList(account.getPrimaryKey());

        // The default-account setting is cleared only if it pointed at this account.
        if (mAccountController.getDefaultAccountId() == account.getPrimaryKey()) {
            mAccountController.removeDefaultAccount();
        }

        // Sent-failed notifications are cancelled on their own before the ALL cancel below.
        NotificationUtil.cancelNotification(context, NotificationUtil.NotificationCancelType.SENT_FAILED, account.getPrimaryKey());

        LGEmailLog.i("[Remove_NewMail_Notification] :: EndTaskRemoveAccount -"
                + " commonAction : CancelType : ALL , accountID : " + account.getPrimaryKey());

        NotificationUtil.cancelNotification(context, NotificationUtil.NotificationCancelType.ALL, account.getPrimaryKey());

        ExtLinkedUtil.deleteAccount(context, account.getPrimaryKey());
        AttachmentController.get().cancelAllDownloadByAccountId(account.getPrimaryKey());

        SendController.get().stopSendOperationForAccount(account.getPrimaryKey());
        LGEmailLog.i("[deactive alarm]check the number of account");

        Context app = GlobalEnvironment.getApplicationContext();
        // Both lists are refreshed first so the emptiness check below counts accounts after this
        // removal.
        mAccountController.refreshAccountList();
        mAccountController.refreshAccountListUncomplete();
        ArrayList<MailAccount> list = mAccountController.getAccountListUncomplete();
        // A null or empty uncomplete list means no account of any state remains; only then are the
        // receiver and both connectivity jobs turned off.
        if (list == null || list.size() <= 0) {
            SystemUtil.setEnableEmailReceiver(app, false);

            EmailJobServiceUtils.cancelConnectivityJob(app);
            EmailJobServiceUtils.cancelWiFiConnectivityJob(app);
        }

        EmailAppShortcut.updateAppShortcut();
        // delete channel
        NotificationUtil.deleteAccountNotificationChannel(app, account.getPrimaryKey());
    }

    /**
     * This operation corresponds to Account & Sync
     * 
     * @param context context
     * @param mailAccount account to remove
     * @param accountType system account type
     * @return whether or not deletion was successful
     */
    public boolean removeSystemAccount(Context context, MailAccount mailAccount,
            String accountType) {
        // Any exception from building the Account or calling AccountManager is logged and turned
        // into a false return.
        try {
            LGEmailLog.d(" Account & Sync removeSystemAccount() start ");
            // The system account is matched by mail address together with the given type string.
            Account account = new Account(mailAccount.getMailAddress(), accountType);
            AccountManager manager = AccountManager.get(context);

            // removeAccount is asynchronous and no callback is passed, so true means only that the
            // request was issued; the callers in this class ignore the return value.
            manager.removeAccount(account, null, null, null);
            LGEmailLog.d(" Account & Sync removeSystemAccount() accountType : "
                    + accountType);
            LGEmailLog.d(" Account & Sync removeSystemAccount() account primary key : "
                    + mailAccount.getPrimaryKey());

        } catch (Exception e) {
            LGEmailLog.e(" Account & Sync removeSystemAccount() failed ");
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
