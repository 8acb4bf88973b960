/*
 * Stands in for an unrecognised account type: it keeps an enabled flag given at construction,
 * returns 100 from decideNextClass and returns null from the three-argument add. Every other
 * operation throws, so callers can only route with it and read isEnabled.
 */
package com.lge.email.ui.setupwizard.data;

import android.content.Context;

import com.lge.email.data.AccountTypeBase;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;

public class UnKnownAccountType extends AccountTypeBase {
    /**
     * Set only by the constructor; no setter exists.
     */
    private boolean enabled = false;

    public UnKnownAccountType(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    @Override
    public MailAccount setMailAccountInformation(Context context, SetAccountData setAccountData) {
        // IllegalAccessError is an Error, not an Exception, so a catch of Exception will not stop
        // it.
        throw new IllegalAccessError();
    }

    @Override
    public void proceedCancelAddAccount(MailAccount account, boolean isOAutheAccount) {
        throw new IllegalAccessError();
    }

    @Override
    public MSRETURN verifyEmailAccount(Context context, MailAccount account, boolean isOAuthAccount){
        throw new IllegalAccessError();
    }

    @Override
    public MSRETURN addEmailAccount(Context context, SetAccountData setAccountData, MailAccount account, boolean isOAuthAccount) {
        throw new IllegalAccessError();
    }

    @Override
    public int decideNextClass() {
        return 100;
    }

    @Override
    public MSRETURN addEmailAccount(Context context, MailAccount account,
            boolean needCancel) {
        // Sends no request and always returns null, unlike the other operations, which throw.
        return null;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
