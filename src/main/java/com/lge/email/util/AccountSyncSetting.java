/*
 * Reads and changes the per-provider automatic sync switches of the Android system account that
 * matches one email address. The account is looked up once in the constructor and kept for the
 * object's lifetime. Every getter and setter then calls ContentResolver for one fixed authority:
 * email, contacts, calendar or task. When no system account matches, getters return false and
 * setters do nothing, so callers cannot tell a missing account from sync being off.
 */
package com.lge.email.util;

import android.accounts.Account;
import android.content.ContentResolver;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.data.EmailConstants;

public class AccountSyncSetting implements EmailConstants.AccountType {
    /**
     * Stays null when no system account matches, and every method checks it before calling
     * ContentResolver.
     */
    private Account mSysAccount = null;

    public AccountSyncSetting(String emailAddress) {
        mSysAccount = Util.getSystemAccountByMailAddress(
                GlobalEnvironment.getApplicationContext(), emailAddress);

        if (mSysAccount == null) {
            LGEmailLog.d("[AccountSyncSetting] mSysAccount is null ");
        }
    }

    public boolean getAutoSyncEmail(){
        return (mSysAccount != null) ? ContentResolver.getSyncAutomatically(mSysAccount,
                EmailContent.AUTHORITY) : false;

    }

    public void setAutoSyncEmail(boolean setValue){
        if (mSysAccount != null) {
            // Changes only the automatic-sync flag for this account and authority. It does not
            // start a sync.
            ContentResolver.setSyncAutomatically(mSysAccount, EmailContent.AUTHORITY, setValue);
        }
    }

    public boolean getAutoSyncContacts(){
        return (mSysAccount != null) ? ContentResolver.getSyncAutomatically(mSysAccount,
                "com.android.contacts") : false;
    }

    public void setAutoSyncContacts(boolean setValue){
        if (mSysAccount != null) {
            ContentResolver.setSyncAutomatically(mSysAccount,"com.android.contacts", setValue);
        }
    }

    public boolean getAutoSyncCalendar() {
        return (mSysAccount != null) ? ContentResolver.getSyncAutomatically(mSysAccount,
                "com.android.calendar") : false;
    }

    public void setAutoSyncCalendar(boolean setValue){
        if (mSysAccount != null) {
            ContentResolver.setSyncAutomatically(mSysAccount, "com.android.calendar", setValue);
        }
    }

    public boolean getAutoSyncTask() {
        return (mSysAccount != null) ? ContentResolver.getSyncAutomatically(mSysAccount,
                "com.lge.task") : false;
    }

    public void setAutoSyncTask(boolean setValue){
        if (mSysAccount != null) {
            ContentResolver.setSyncAutomatically(mSysAccount, "com.lge.task", setValue);
        }
    }
}
