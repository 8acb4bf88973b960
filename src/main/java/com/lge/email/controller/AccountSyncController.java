/*
 * Keeps the app's mail accounts and the Android AccountManager accounts in step. Creating a system
 * account also sets its sync flags per authority: email, contacts, calendar and task for the
 * exchange type, and email only for the other mail type. Update methods later copy the stored
 * auto-sync choices onto existing system accounts, which they find by matching the mail address
 * without regard to case. Reconciliation compares the mediator's mail account list with the
 * AccountManager accounts in one of two modes: it either adds and removes system accounts to match
 * the mail list, or it deletes mail accounts whose system account is gone. The accounts-updated
 * listener starts the second mode through a single-running executor, and the result of each delete
 * comes back through onEmailEngineEvent_STOP.
 */
package com.lge.email.controller;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.controller.inf.IAccountSyncController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.endtask.EndTaskRemoveAccount;
import com.lge.email.util.AccountSyncSetting;
import com.lge.email.util.SingleRunningTask;
import com.lge.email.util.SystemUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;
import com.lge.emailcommon.data.EmailConstants;
import com.lge.exchangecommon.TaskAppInfo;

import java.util.ArrayList;

/**
 * A singleton obtained through get(). Remove-account requests also name it as their current
 * target, so its onEmailEngineEvent_ callbacks handle the engine responses to those requests.
 */
public class AccountSyncController implements IEmailBaseEngineEvent,
        IAccountSyncController, EmailConstants.AccountType {

    /**
     * setSystemAccounsUpdateListener registers this listener with AccountManager. Every change to
     * the device account set starts a reconcile run with the flag true, which sends
     * reconcileAccountsInternal into its mode that deletes mail accounts lacking a system account.
     */
    public class SystemAccountsUpdatedListener implements OnAccountsUpdateListener {

        @Override
        public void onAccountsUpdated(Account[] accounts) {
            LGEmailLog.d(" Account & Sync  "
                    + "reconcileAccountsSync() ::: SystemAccountsUpdatedListener");
            // The application context is taken from GlobalEnvironment because the listener holds
            // no context of its own.
            reconcileAccountsSync(GlobalEnvironment.getApplicationContext(), true);
        }

    }

    /**
     * volatile so that the double-checked locking in get() never hands out a reference to an
     * instance that is only partly constructed.
     */
    private static volatile AccountSyncController sInstance;

    /**
     * Sync authority for the task provider of exchange accounts. Whether it is syncable depends on
     * the TaskAppInfo checks in addSystemAccount.
     */
    public static final String LGEMAIL_ACCOUNT_TASK_AUTHORITY = "com.lge.task";

    public static final String LOG_TAG = AccountSyncController.class.getSimpleName();

    /**
     * Lazy double-checked initialisation. The unlocked null test keeps later calls cheap. The
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static AccountSyncController get() {
        if (sInstance == null) {
            synchronized (AccountSyncController.class) {
                if (sInstance == null) {
                    sInstance = new AccountSyncController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reconciliation goes through SingleRunningTask under the name ReconcileAccountsSync, and
     * run(context, flag) reaches runInternal with the same two arguments. The Boolean is passed on
     * as the remove-callback switch of reconcileAccounts, so true selects the mode that deletes
     * mail accounts.
     */
    private static final SingleRunningTask<Context, Boolean> sReconcileAccountsSyncExecutor = new SingleRunningTask<Context, Boolean>(
            "ReconcileAccountsSync") {

        @Override
        protected void runInternal(Context aContext, Boolean aFirst) {
            LGEmailLog.d(" Account & Sync  sReconcileAccountsSyncExecutor runInternal() ");
            // Takes both sides fresh at the moment of the run: every AccountManager account of any
            // type, and the mediator's mail account list (requested with true, true). Later type
            // checks ignore system accounts of unrelated types.
            AccountManager am = AccountManager.get(aContext);
            Account[] systemAccounts = am.getAccounts();
            ArrayList<MailAccount> list = BaseController.getMediator().getAccountList(true, true);
            reconcileAccountsWithAccountManager(aContext, list, systemAccounts, aFirst);

        }

    };

    /**
     * A single final instance, so that registering and unregistering always refer to the same
     * listener object.
     */
    private final SystemAccountsUpdatedListener mSystemAccountsUpdatedListener = new SystemAccountsUpdatedListener();

    /**
     * Asks the engine to remove the mail account through an asynchronous request.
     * EndTaskRemoveAccount is attached to run on the worker, and setCurrentTarget(this) names this
     * controller, whose onEmailEngineEvent_STOP handles the account-remove response.
     */
    public void deleteAccount(MailAccount mailAccount) {
        LGEmailLog.d(" Account & Sync deleteEASAccount() account primary key : "
                + mailAccount.getPrimaryKey());
        new EventController(GlobalEnvironment.getApplicationContext())
                .removeAccount(
                        AsyncEventSet.createRemoveAccountReq(mailAccount)
                                .setEndTaskOnWorker(new EndTaskRemoveAccount(mailAccount))
                                .setCurrentTarget(this));
    }

    /**
     * Creates the system account named by the mail address and sets its sync flags. It returns
     * true only if every step ran without throwing; any exception is logged and the result is
     * false. The return value of addAccountExplicitly is not checked, so an account that already
     * exists still has its flags set below.
     */
    @Override
    public boolean addSystemAccount(Context ctx, MailAccount mailAccount, final String aAccountType,
            final boolean isContactSync, final boolean isCalendarSync, final boolean isEmailSync,
            final boolean isTaskSync) {
        try {
            LGEmailLog.d(" Account & Sync addSystemAccount() start ");
            Account account = new Account(mailAccount.getMailAddress(), aAccountType);
            AccountManager am = AccountManager.get(ctx);
            am.addAccountExplicitly(account, null, null);
            // For the exchange type, each of the four authorities (email, contacts, calendar,
            // task) gets the same three steps. Auto-sync is set from the caller's flag, the
            // authority is made syncable, and the periodic sync registered with empty extras is
            // removed.
            if (aAccountType.equals("com.android.exchange")) {
                ContentResolver.setSyncAutomatically(account, EmailContent.AUTHORITY, isEmailSync); // exchange
                                                                                                    // email
                ContentResolver.setIsSyncable(account, EmailContent.AUTHORITY, 1);
                ContentResolver.removePeriodicSync(account, EmailContent.AUTHORITY, new Bundle());
                ContentResolver.setSyncAutomatically(account, "com.android.contacts", isContactSync); // exchange
                                                                                                      // contact
                ContentResolver.setIsSyncable(account, "com.android.contacts", 1);
                ContentResolver.removePeriodicSync(account, "com.android.contacts", new Bundle());
                ContentResolver.setSyncAutomatically(account, "com.android.calendar", isCalendarSync); // exchange
                                                                                                       // calendar
                ContentResolver.setIsSyncable(account, "com.android.calendar", 1);
                ContentResolver.removePeriodicSync(account, "com.android.calendar", new Bundle());
                ContentResolver.setSyncAutomatically(account, LGEMAIL_ACCOUNT_TASK_AUTHORITY, isTaskSync); // eas
                                                                                                           // account
                                                                                                           // task
                boolean isTaskStorageDisabled = TaskAppInfo.isTaskStorageDisabled(ctx);
                // The task authority is syncable (1) only when task sync is supported and task
                // storage is not disabled; otherwise it is 0. With 0 the framework does not sync
                // it, even if the auto-sync flag above is true.
                ContentResolver.setIsSyncable(account, LGEMAIL_ACCOUNT_TASK_AUTHORITY, (TaskAppInfo
                        .isSupportTaskSync(ctx) && !isTaskStorageDisabled) ? 1 : 0);
                ContentResolver.removePeriodicSync(account, LGEMAIL_ACCOUNT_TASK_AUTHORITY, new Bundle());
            } else if (aAccountType.equals("com.lge.email.account")) {
                // The other mail type sets up only the email authority. Any type string other than
                // the two handled here leaves the new account with no sync settings, yet the
                // method still returns true.
                ContentResolver.setSyncAutomatically(account, EmailContent.AUTHORITY, isEmailSync); // other
                                                                                                    // email
                ContentResolver.setIsSyncable(account, EmailContent.AUTHORITY, 1);
                ContentResolver.removePeriodicSync(account, EmailContent.AUTHORITY, new Bundle());
            }
            LGEmailLog.d(" Account & Sync addSystemAccount() accountType : " + aAccountType);
            LGEmailLog.d(" Account & Sync addSystemAccount() account primary key : "
                    + mailAccount.getPrimaryKey());
            LGEmailLog.d(" Account & Sync addSystemAccount() isContactSync : " + isContactSync
                    + " , isCalendarSync : " + isCalendarSync + " , isEmailSync : " + isEmailSync);
            // Enables the email receiver through SystemUtil. Because this comes after the sync
            // settings, an exception above skips it.
            SystemUtil.setEnableEmailReceiver(ctx, true);
            return true;
        } catch (Exception e) {
            LGEmailLog.e(" Account & Sync addSystemAccount() failed ", e);
        }
        return false;
    }

    /**
     * Removes the given system account. AccountManager.removeAccount is asynchronous and no
     * callback is passed, so true only means the request was made without throwing, not that the
     * removal finished. aAccountType appears only in the log.
     */
    @Override
    public boolean removeSystemAccount(Context aContext, Account aAccount, String aAccountType) {
        boolean result = false;
        try {
            LGEmailLog.d(" Account & Sync removeSystemAccount() start ");
            AccountManager am = AccountManager.get(aContext);
            am.removeAccount(aAccount, null, null);
            LGEmailLog.d(" Account & Sync removeSystemAccount() accountType : " + aAccountType);
            LGEmailLog.d(" Account & Sync removeSystemAccount() account.getMailAddress() : "
                    + aAccount.name);
            result = true;
        } catch (Exception e) {
            LGEmailLog.e(" Account & Sync removeSystemAccount() failed ", e);
        }
        return result;
    }

    /**
     * Finds the system account of the other mail type whose name equals the mail address ignoring
     * case, and changes its email auto-sync. It returns true even when no matching account exists,
     * so true does not mean anything was changed.
     */
    @Override
    public boolean updateSystemOtherAccountSyncOption(Context aContext, MailAccount aAccount,
            boolean aIsEmailSync) {
        boolean result = false;
        try {
            LGEmailLog.d(" Account & Sync updateSystemOtherAccountSyncOption() start ");
            AccountManager am = AccountManager.get(aContext);
            Account targetPimAccount = null;
            Account[] accounts = am.getAccountsByType("com.lge.email.account");
            for (int i = 0; i < accounts.length; i++) {
                if (accounts[i].name.equalsIgnoreCase(aAccount.getMailAddress())) {
                    targetPimAccount = accounts[i];
                    break;
                }
            }
            if (targetPimAccount != null) {
                // Reading the current flag first means nothing is written when it already equals
                // aIsEmailSync.
                if (ContentResolver.getSyncAutomatically(targetPimAccount, EmailContent.AUTHORITY) != aIsEmailSync) {
                    ContentResolver.setSyncAutomatically(targetPimAccount, EmailContent.AUTHORITY, aIsEmailSync);
                }
            }
            LGEmailLog.d(" Account & Sync updateSystemOtherAccountSyncOption() "
                    + "account primary key : " + aAccount.getPrimaryKey());
            LGEmailLog.d(" Account & Sync updateSystemOtherAccountSyncOption()"
                    + " aIsEmailSync : " + aIsEmailSync);
            result = true;
        } catch (Exception e) {
            LGEmailLog.e(" Account & Sync updateSystemOtherAccountSyncOption() failed ", e);
        }
        return result;
    }

    /**
     * Copies the four stored auto-sync choices for this address from AccountSyncSetting onto the
     * matching exchange system account. Each authority is set in its own try block, so a failure
     * on one, for example contacts, is logged and the other three are still applied. It returns
     * true whenever the account was found, even if every set call failed, and false when no
     * exchange account matches.
     */
    @Override
    public boolean updateSystemEASAccountSyncOption(Context aContext, MailAccount aAccount) {
        boolean result = false;
        LGEmailLog.d(" Account & Sync updateSystemEASAccountSyncOption() start ");
        AccountManager am = AccountManager.get(aContext);
        Account targetEasAccount = null;
        Account[] accounts = am.getAccountsByType("com.android.exchange");
        for (int i = 0; i < accounts.length; i++) {
            LGEmailLog.d("account[" + i + "].type : [" + accounts[i].type + "]");
            if (accounts[i].name.equalsIgnoreCase(aAccount.getMailAddress())) {
                targetEasAccount = accounts[i];
                break;
            }
        }
        if (targetEasAccount != null) {
            String inputMailsddress = aAccount.getMailAddress();
            // Settings are read only after a matching account is found, and they are keyed by the
            // mail address exactly as the MailAccount gives it.
            AccountSyncSetting accountSyncSetting = new AccountSyncSetting(inputMailsddress);
            final boolean aIsEmailSync = accountSyncSetting.getAutoSyncEmail();
            final boolean isContactSync = accountSyncSetting.getAutoSyncContacts();
            final boolean isCalendarSync = accountSyncSetting.getAutoSyncCalendar();
            final boolean isTaskSync = accountSyncSetting.getAutoSyncTask();
            try {
                ContentResolver.setSyncAutomatically(targetEasAccount, "com.android.contacts",
                        isContactSync);
                LGEmailLog.d(" Account & Sync updateSystemEASAccountSyncOption() "
                        + "contact sync finished ");
            } catch (Exception e) {
                LGEmailLog.e(" Account & Sync updateSystemEASAccountSyncOption()"
                        + " contact sync failed ", e);
            }
            try {
                ContentResolver.setSyncAutomatically(targetEasAccount, "com.android.calendar",
                        isCalendarSync);
                LGEmailLog.d(" Account & Sync updateSystemEASAccountSyncOption() "
                        + "calendar sync finished ");
            } catch (Exception e) {
                LGEmailLog.e(" Account & Sync updateSystemEASAccountSyncOption() "
                        + "calendar sync failed ", e);
            }
            try {
                ContentResolver.setSyncAutomatically(targetEasAccount, EmailContent.AUTHORITY,
                        aIsEmailSync);
                LGEmailLog.d(" Account & Sync updateSystemEASAccountSyncOption() "
                        + "email sync finished ");
            } catch (Exception e) {
                LGEmailLog.e(" Account & Sync updateSystemEASAccountSyncOption() "
                        + "email sync failed ", e);
            }
            try {
                ContentResolver.setSyncAutomatically(targetEasAccount, LGEMAIL_ACCOUNT_TASK_AUTHORITY,
                        isTaskSync);
                LGEmailLog.d(" Account & Sync updateSystemEASAccountSyncOption() "
                        + "task sync finished ");
            } catch (Exception e) {
                LGEmailLog.e(" Account & Sync updateSystemEASAccountSyncOption()"
                        + " task sync failed ", e);
            }
            LGEmailLog.d(" Account & Sync updateSystemEASAccountSyncOption() account "
                    + "primary key : " + aAccount.getPrimaryKey());
            LGEmailLog.d(" Account & Sync updateSystemEASAccountSyncOption() "
                    + "isContactSync : " + isContactSync + " , isCalendarSync : " + isCalendarSync
                    + " , aIsEmailSync : " + aIsEmailSync + " , isTaskSync : " + isTaskSync);
            result = true;
        }
        return result;
    }

    /**
     * Looks up the exchange system account by case-insensitive address, the same way as
     * updateSystemEASAccountSyncOption, and reads the stored email auto-sync choice for that
     * address. It returns true when a matching exchange account exists and false otherwise.
     */
    @Override
    public boolean updateSystemEASAccountEmailSyncOption(Context aContext, MailAccount aAccount) {
        boolean result = false;
        LGEmailLog.i(" Account & Sync updateSystemEASAccountSyncOption() start ");
        AccountManager am = AccountManager.get(aContext);
        Account targetEasAccount = null;
        Account[] accounts = am.getAccountsByType("com.android.exchange");
        for (int i = 0; i < accounts.length; i++) {
            LGEmailLog.d("account[" + i + "].type : [" + accounts[i].type + "]");
            if (accounts[i].name.equalsIgnoreCase(aAccount.getMailAddress())) {
                targetEasAccount = accounts[i];
                break;
            }
        }
        if (targetEasAccount != null) {
            LGEmailLog
                    .d(" Account & Sync updateSystemEASAccountEmailSyncOption() sysaccount name : "
                            + targetEasAccount.name);
            LGEmailLog
                    .d(" Account & Sync updateSystemEASAccountEmailSyncOption() sysaccount type : "
                            + targetEasAccount.type);
            AccountSyncSetting accountSyncSetting = new AccountSyncSetting(aAccount.getMailAddress());
            final boolean aIsEmailSync = accountSyncSetting.getAutoSyncEmail();
            LGEmailLog.d(" Account & Sync updateSystemEASAccountEmailSyncOption() aIsEmailSync : "
                    + aIsEmailSync);
            result = true;
        }
        return result;
    }

    /**
     * Starts the account's update schedule only when both the account's email sync and the
     * device-wide master auto-sync are on; every other combination stops it. For example,
     * aEmailSynced true with master sync off takes the stop branch. startUpdateSchedule is always
     * called with true and false, which the log labels resetUSAlarm and isAddAccount.
     */
    @Override
    public void emailSyncChangeEasAccount(Context aContext, final MailAccount aAccount,
            final boolean aEmailSynced, final boolean isResetUSAlarm) {
        boolean isMasterAutoSync = false;
        isMasterAutoSync = ContentResolver.getMasterSyncAutomatically();
        LGEmailLog.d("[AS][UpdateSchedule] emailSyncChangeEasAccount : Mail account (key) : "
                + aAccount.getPrimaryKey() + " , syncChanged : " + aEmailSynced + " , isMasterSync : "
                + isMasterAutoSync);
        if (aEmailSynced && isMasterAutoSync) {
            LGEmailLog.d("[UpdateSchedule][startUpdateSchedule] accountId = "
                    + aAccount.getPrimaryKey() + " / mailAddress = " + aAccount.getMailAddress()
                    + " / type = " + aAccount.getAccountType()
                    + " :: from - emailSyncChangeEasAccount (Change system sync options)"
                    + " / resetUSAlarm = true / isAddAccount = false");
            BaseController.getMediator().startUpdateSchedule(aAccount, true, false);
        } else {
            LGEmailLog.d("[UpdateSchedule][stopUpdateSchedule] accountId = "
                    + aAccount.getPrimaryKey() + " / mailAddress = " + aAccount.getMailAddress()
                    + " / type = " + aAccount.getAccountType()
                    + " :: from - emailSyncChangeEasAccount (Change system sync options)");
            BaseController.getMediator().stopUpdateSchedule(aAccount);
        }
    }

    /**
     * Of the engine lifecycle callbacks, only STOP does any work; START, RUN and DONE just log.
     */
    @Override
    public void onEmailEngineEvent_START(EmailEngineEventContainer aEmailEngineEventContainer) {
        LGEmailLog.i("---onEmailEngineEvent_START()");
    }

    @Override
    public void onEmailEngineEvent_RUN(EmailEngineEventContainer aEmailEngineEventContainer) {
        LGEmailLog.i("---onEmailEngineEvent_RUN()");
    }

    /**
     * Acts only on account-remove responses. On success it shows the removed toast and sends the
     * deleted-by-external-app broadcast; any other result code shows the deleting-error toast.
     */
    @Override
    public void onEmailEngineEvent_STOP(EmailEngineEventContainer aEmailEngineEventContainer) {

        LGEmailLog.i("---onEmailEngineEvent_STOP()");

        if (aEmailEngineEventContainer.getResponseData().getResponseCode() == EEmailEngineResponse.ENGINE_RESPONSE_ACCOUNT_REMOVE) {
            if (aEmailEngineEventContainer.getResponseData().getResultCode() == MSRETURN.eMSR_SUCCESS) {
                ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
                        GlobalEnvironment.getApplicationContext().getString(
                                R.string.toast_message_removed),
                        Toast.LENGTH_SHORT);
                Intent intent = new Intent(
                        "com.lge.email.intent.action.ACCOUNT_DELETEED_BY_EXTERNAL_APP");
                // setPackage limits delivery to receivers inside the app's own package.
                intent.setPackage("com.lge.email");
                GlobalEnvironment.getApplicationContext().sendBroadcast(intent);

            } else {
                ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
                        GlobalEnvironment.getApplicationContext().getString(
                                R.string.dlgDeletingError), Toast.LENGTH_SHORT);
            }

            // This check runs after success and failure alike. So a failed removal that leaves
            // zero EAS accounts still tells the mediator to end a delete process that is busy.
            if (aEmailEngineEventContainer.getContainerProtocol() == IEngineConstants.EEngineProtocol.eEMAIL_PROTOCOL_EAS) {
                if (BaseController.getMediator().getEASAccountCount() == 0) {
                    if (BaseController.getMediator().accountDeleteProcessIsBusy()) {
                        BaseController.getMediator().sendDeleteProcessEndMessage();
                    }
                }
            }
        }

    }

    @Override
    public void onEmailEngineEvent_DONE(EmailEngineEventContainer aEmailEngineEventContainer) {
        LGEmailLog.i("---onEmailEngineEvent_DONE()");
    }

    /**
     * Global engine events are ignored.
     */
    @Override
    public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent aEmailEngineBaseGlobalEvent) {

    }

    /**
     * Static entry point for a full reconcile. The work is handed to the shared executor.
     * aIsUseReconcile becomes the remove-callback switch: true deletes mail accounts that lack a
     * system account, and false adds or removes system accounts.
     */
    public static void reconcileAccountsSync(Context aContext, boolean aIsUseReconcile) {
        LGEmailLog.d(" Account & Sync  reconcileAccountsSync() ");
        sReconcileAccountsSyncExecutor.run(aContext, aIsUseReconcile);
    }

    /**
     * A dry run over the same two account lists the executor uses. Because the expensive
     * operations are off, it changes nothing and returns true at the first mismatch found in
     * either direction. It always uses the add/remove comparison, never the delete mode.
     */
    public boolean hasMismatchInAccounts(Context ctx) {
        LGEmailLog.d(" Account & Sync  hasMismatchInAccounts() ");
        AccountManager am = AccountManager.get(ctx);
        Account[] systemAccounts = am.getAccounts();
        ArrayList<MailAccount> list = BaseController.getMediator().getAccountList(true, true);
        return accountIfNeedReconciling(ctx, list, systemAccounts);
    }

    /**
     * Forwards aFirst unchanged as aIsAccountRemoveCallback, so the caller's flag alone picks the
     * mode.
     */
    public static void reconcileAccountsWithAccountManager(Context ctx,
            ArrayList<MailAccount> accounts, Account[] SystemAccounts, boolean aFirst) {
        LGEmailLog.d(" Account & Sync  reconcileAccountsWithAccountManager() ");
        reconcileAccounts(ctx, accounts, SystemAccounts, aFirst);
    }

    /**
     * Check-only mode: the first mismatch returns true at once, and with no mismatch the result is
     * false.
     */
    public static boolean accountIfNeedReconciling(Context aContext,
            ArrayList<MailAccount> aMailAccount, Account[] aSystemAccounts) {
        return reconcileAccountsInternal(aContext, aMailAccount, aSystemAccounts, false, false);
    }

    /**
     * Applying mode: every mismatch is acted on, and the result is true if any system account was
     * added or removed or any mail delete was requested.
     */
    public static boolean reconcileAccounts(Context aContext, ArrayList<MailAccount> aMailAccount,
            Account[] aSystemAccounts, boolean aIsAccountRemoveCallback) {
        return reconcileAccountsInternal(aContext, aMailAccount, aSystemAccounts, true,
                aIsAccountRemoveCallback);
    }

    /**
     * Returns false at once if either list is null. A mail account and a system account match when
     * the system name equals the mail address ignoring case and the system type is one of the two
     * mail types. Either type counts as found, whatever the mail account's own type, so an EAS
     * mail account matched by an account of the other mail type is not recreated.
     */
    public static boolean reconcileAccountsInternal(Context aContext, ArrayList<MailAccount> aMailAccount,
            Account[] aSystemAccounts, final boolean aShouldDoExpensiveOperations,
            boolean aIsAccountRemoveCallback) {
        boolean accountsUpdated = false;
        // The static method has no instance of its own, so the singleton makes the add, remove and
        // delete calls.
        AccountSyncController accountSyncController = AccountSyncController.get();
        if (aMailAccount == null || aSystemAccounts == null) {
            LGEmailLog.e(" Account & Sync reconcileAccountsInternal() aMailAccount or "
                    + "aSystemAccounts is null ");
            return false;
        }
        LGEmailLog.d(" Account & Sync reconcileAccountsInternal() ");

        // Works on a shallow clone, so adding to or removing from the caller's list during the run
        // does not disturb these loops. The MailAccount objects themselves are still shared.
        ArrayList<MailAccount> mailAccounts = (ArrayList<MailAccount>) aMailAccount.clone();

        LGEmailLog.d(" Account & Sync reconcileAccountsInternal() mailAccounts  size :: "
                + mailAccounts.size());
        LGEmailLog.d(" Account & Sync reconcileAccountsInternal() aIsAccountRemoveCallback :: "
                + aIsAccountRemoveCallback);
        // Add/remove mode has two passes. The first makes sure each mail account has a system
        // account. The second removes system accounts of the two mail types that no mail account
        // claims.
        if (!aIsAccountRemoveCallback) {
            for (MailAccount mailAccount : mailAccounts) {
                boolean isFound = false;
                for (Account systemAccount : aSystemAccounts) {
                    if (systemAccount.name.equalsIgnoreCase(mailAccount.getMailAddress())) {
                        if (systemAccount.type.equals("com.android.exchange")) {
                            isFound = true;
                            break;
                        } else if (systemAccount.type.equals("com.lge.email.account")) {
                            isFound = true;
                            break;
                        }
                    }
                }
                if (!isFound) {
                    if (!aShouldDoExpensiveOperations) {
                        return true;
                    }
                    // EAS mail accounts get an exchange system account, and every other type gets
                    // the other mail type. All four flags are passed as true, so a recreated
                    // account starts with email, contacts, calendar and task auto-sync on.
                    if (mailAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        accountSyncController.addSystemAccount(aContext, mailAccount,
                                "com.android.exchange", true, true, true, true);
                        accountsUpdated = true;
                    } else {
                        accountSyncController.addSystemAccount(aContext, mailAccount,
                                "com.lge.email.account", true, true, true, true);
                        accountsUpdated = true;
                    }
                }
            }
            // Second pass, over the system accounts. Accounts of unrelated types are never
            // touched, even when unmatched. For example, an account of another app's type with no
            // matching mail account fails both type tests below and is skipped.
            for (Account account : aSystemAccounts) {
                boolean isFound = false;
                for (MailAccount mailAccount : mailAccounts) {
                    if (account.name.equalsIgnoreCase(mailAccount.getMailAddress())) {
                        if (account.type.equals("com.android.exchange")) {
                            isFound = true;
                            break;
                        } else if (account.type.equals("com.lge.email.account")) {
                            isFound = true;
                            break;
                        }
                    }
                }
                if (!isFound) {
                    if (account.type.equals("com.android.exchange")
                            || account.type.equals("com.lge.email.account")) {
                        if (!aShouldDoExpensiveOperations) {
                            return true;
                        }
                        if (account.type.equals("com.android.exchange")) {
                            accountSyncController.removeSystemAccount(aContext, account,
                                    "com.android.exchange");
                            accountsUpdated = true;
                        } else if (account.type.equals("com.lge.email.account")) {
                            accountSyncController.removeSystemAccount(aContext, account,
                                    "com.lge.email.account");
                            accountsUpdated = true;
                        }
                    }
                }
            }
        } else {
            // Delete mode removes mail accounts that have no matching system account. It never
            // adds or removes system accounts, and it runs whatever the value of
            // aShouldDoExpensiveOperations.
            EEMAIL_ACCOUNT_TYPE emailType;
            int inboxId;
            boolean devicePolicyPostponeStatus;
            for (MailAccount mailAccount : mailAccounts) {
                emailType = mailAccount.getAccountType();
                inboxId = mailAccount.getInBoxID();
                // DevicePolicyPostpone is read per account key and defaults to false when unset.
                devicePolicyPostponeStatus = EmailAccountPreferences.getPreferences()
                        .getBooleanValue(mailAccount.getPrimaryKey(), "DevicePolicyPostpone",
                                false);
                LGEmailLog
                        .d(" Account & Sync reconcileAccountsInternal() :: emailType = " + emailType
                                + " / inboxId = " + inboxId + " / devicePolicyPostponeStatus = "
                                + devicePolicyPostponeStatus);
                // An EAS account with inbox id -1 and no postponed device policy is skipped, so it
                // is never deleted here even without a system account. If the postpone flag is
                // true, the same account is checked and can be deleted.
                if (emailType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS && inboxId == -1
                        && devicePolicyPostponeStatus == false) {
                    continue;
                }
                boolean isFound = false;
                for (Account systemAccount : aSystemAccounts) {
                    LGEmailLog
                            .d(" Account & Sync reconcileAccountsInternal() systemAccount.name :: "
                                    + systemAccount.name);
                    LGEmailLog
                            .d(" Account & Sync reconcileAccountsInternal() mailAccount name  :: "
                                    + mailAccount.getAccountName() + "  || getMailAddress :: "
                                    + mailAccount.getMailAddress());
                    if (systemAccount.name.equalsIgnoreCase(mailAccount.getMailAddress())) {
                        if (systemAccount.type.equals("com.android.exchange")) {
                            isFound = true;
                            break;
                        } else if (systemAccount.type.equals("com.lge.email.account")) {
                            isFound = true;
                            break;
                        }
                    }
                }
                LGEmailLog.d(" Account & Sync reconcileAccountsInternal() isFound :: " + isFound);
                if (!isFound) {
                    // deleteAccount only sends the asynchronous remove request, so accountsUpdated
                    // being true means a delete was requested, not that it completed.
                    accountSyncController.deleteAccount(mailAccount);
                    accountsUpdated = true;
                }
            }
        }
        return accountsUpdated;
    }

    /**
     * Registers the shared listener with a null handler, so callbacks run on the main thread.
     * updateImmediately is false, so registering does not itself start a reconcile; only later
     * account changes do.
     */
    @Override
    public void setSystemAccounsUpdateListener() {
        AccountManager.get(GlobalEnvironment.getApplicationContext())
                .addOnAccountsUpdatedListener(mSystemAccountsUpdatedListener, null, false);
    }

    /**
     * Unregistering works because this is the same final listener instance that was registered
     * above.
     */
    @Override
    public void removeOnAccountsUpdatedListener() {
        AccountManager.get(GlobalEnvironment.getApplicationContext())
                .removeOnAccountsUpdatedListener(mSystemAccountsUpdatedListener);
    }

}
