/*
 * Contract linking MailAccount records to system accounts: adding and removing them, changing sync
 * options for EAS and other accounts, and setting up or removing an accounts-updated listener.
 * Every operation except the listener pair takes a Context.
 */
package com.lge.email.controller.inf;

import android.accounts.Account;
import android.content.Context;

import com.lge.email.data.MailAccount;

public interface IAccountSyncController {
    boolean addSystemAccount(Context context, MailAccount mailAccount, String email, boolean sync, boolean event, boolean task,
            boolean contact);

    void emailSyncChangeEasAccount(final Context context,
            final MailAccount mailAccount, final boolean easEmail,
            final boolean autoSync);

    boolean removeSystemAccount(Context context, Account tempAccount, String tempBackupPassword);

    boolean updateSystemEASAccountEmailSyncOption(Context context, MailAccount mailAccount);

    boolean updateSystemEASAccountSyncOption(Context context, MailAccount mailAccount);

    boolean updateSystemOtherAccountSyncOption(Context context, MailAccount mailAccount, boolean autoSync);

    /**
     * Listener setup and removal are separate calls, so callers pair them.
     */
    void removeOnAccountsUpdatedListener();

    void setSystemAccounsUpdateListener();
}
