/*
 * Keeps an in-memory cache of mail accounts read from the email content provider and answers
 * lookups, counts and type checks from it. Two static lists are kept: one built from the account
 * cursor and an "uncomplete" one built from a second cursor. Each refresh method rebuilds one list
 * and swaps it in, and every write through AccountAdapter or the ContentResolver is followed by
 * refreshing both, so later lookups see the change. Lookups never return null; a miss yields a new
 * blank MailAccount, so callers test the primary key instead. Adding an account stores it and then
 * applies folder names, limits, retrieval date, the default flag and a color. Credential and host
 * auth writes encrypt passwords and tokens before they reach the database.
 */
package com.lge.email.controller;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.AccountSettings;
import com.lge.android.emailcommon.provider.Credential;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.HostAuth;
import com.lge.email.R;
import com.lge.email.adapter.AccountAdapter;
import com.lge.email.controller.cursor.AccountCursorFactory;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.RetrievalFrequency;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.operator.OperatorConfigLoader;
import com.lge.email.util.ExtLinkedUtil;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.UpdateScheduleUtil;
import com.lge.email.util.Util;
import com.lge.emailcommon.data.EmailConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements the account column, controller and account type interfaces, so their constants can be
 * used here unqualified. Callers share the one instance returned by get().
 */
public class AccountController implements EmailContent.AccountColumns,
        IAccountController, EmailConstants.AccountType {

    /**
     * Account limit that setMaxAccountCount applies when Util reports a LOW device tier; on other
     * tiers mMaxAccountCount stays at 25.
     */
    private static final int LOW_TIER_MAX_ACCOUNT_COUNT = 5;

    /**
     * volatile so that the double-checked locking in get() publishes the constructed instance
     * correctly to other threads.
     */
    private static volatile AccountController sInstance = null;
    /**
     * Performs the actual insert, update, remove and id lookups on account rows. Its return values
     * decide whether the cached lists are refreshed.
     */
    private final AccountAdapter accountAdapter = new AccountAdapter();

    /**
     * Column index read from each row of the VIP cursor in updateVIPAccountList.
     */
    private static final int VIP_INFO_ADDRESS = 1;

    /**
     * Cache filled by refreshAccountList. It is static and shared by all callers. It is replaced
     * wholesale rather than edited, and the getters hand out copies. An empty list counts as not
     * loaded and triggers a reload.
     */
    private static ArrayList<MailAccount> mAccountList = new ArrayList<MailAccount>();
    /**
     * Same as above but filled from createAccountListUncompleteList. It is searched by the
     * IncludeUncompleteEas lookups, by getVaildDisplayName and by addAccountToDb when it reads
     * back a new row.
     */
    private static ArrayList<MailAccount> mAccountListUncomplete = new ArrayList<MailAccount>();
    public static ArrayList<String> mCurrentTotalAccountList = new ArrayList<String>();
    public static ArrayList<String> mCurrentEASAccountList = new ArrayList<String>();

    /**
     * CopyOnWriteArrayList, so getVIPAccountList can return the live list and callers can iterate
     * it while updateVIPAccountList clears and refills it.
     */
    private static List<String> sVIPAccList = new CopyOnWriteArrayList<String>();

    private String mCurrentSignatureData;

    private MailAccount mSncImapIdleAccount = null;

    /**
     * Upper bound used by checkMaxAccount. getAccountColor also uses it as the number of color
     * slots. It is lowered once, at creation, on low-tier devices.
     */
    private int mMaxAccountCount = 25;

    /**
     * -1 means setCurrentUsedIds has not yet recorded an account or folder.
     */
    private int currentViewAccountId = -1;
    private int currentViewFolderId = -1;

    /**
     * Package-private, so code outside the package goes through get(). The tier-based limit is
     * applied by get() right after construction, not here.
     */
    AccountController() {

    }

    /**
     * Lazily creates the single instance. The unsynchronized first test keeps later calls
     * lock-free. The second test inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static AccountController get() {
        if (sInstance == null) {
            synchronized (AccountController.class) {
                if (sInstance == null) {
                    sInstance = new AccountController();
                    sInstance.setMaxAccountCount();
                    LGEmailLog.i("-- create AccountController");
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns true only when the caller's accountType is NORMAL and the stored account's incoming
     * protocol is POP3. A null type on either side is logged and gives false. For an unknown id,
     * getAccount returns a blank MailAccount, so that object's protocol decides the result.
     */
    public boolean isPOP3Account(int accountId, EEMAIL_ACCOUNT_TYPE accountType) {
        boolean retFlag = false;
        MailAccount account = getAccount(accountId);
        EEMAIL_PROTOCOL_TYPE protocolType = account.getIncomingProtocolType();
        if (accountType == null) {
            LGEmailLog.v("accountType is null!");
        } else if (protocolType == null) {
            LGEmailLog.v("incomingProtocolType is null!");
        } else {
            // Account types other than NORMAL fall through the switch and leave the result false.
            switch (accountType) {
                case eEMAIL_ACCOUNT_TYPE_NORMAL:
                    if (protocolType.equals(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3)) {
                        retFlag = true;
                    }
            }
        }
        return retFlag;
    }

    /**
     * Returns the id of the account currently in use.
     * @return the current account id
     */
    @Override
    public int getCurrentUsedAccountId() {
        return currentViewAccountId;
    }

    /**
     * Returns the id of the folder currently in use.
     * @return the current folder id
     */
    @Override
    public int getCurrentUsedFolderId() {
        return currentViewFolderId;
    }

    /**
     * Sets the account id and folder id currently in use.
     * @param accountId the account id
     * @param folderId  the folder id
     */
    @Override
    public void setCurrentUsedIds(int accountId, int folderId) {
        LGEmailLog.i("Current Id - account: " + accountId + ",  folder: " + folderId);
        currentViewAccountId = accountId;
        currentViewFolderId = folderId;
    }

    /**
     * Queries the number of accounts from the database.
     * @return false when there is no account or an exception occurs,
     *         true when there are accounts
     * @see EmailContent
     */
    @Override
    public boolean isThereAccount() {
        Cursor tempCursor = null;
        try {
            LGEmailLog.i("[LoadLib] query db whether there is a account");
            Context context = GlobalEnvironment.getApplicationContext();
            // Asks the provider for COUNT(_id) rather than fetching rows, so at most one row
            // holding one long comes back.
            tempCursor = context.getContentResolver().query(Account.CONTENT_URI,
                    new String[] {
                        "COUNT(_id)"
                    }, null, null, null);

            if (tempCursor != null) {
                if (tempCursor.moveToFirst()) {
                    LGEmailLog.i("[LoadLib] cursor count: " + tempCursor.getLong(0));
                    // Any count of one or more means at least one account exists.
                    return tempCursor.getLong(0) >= 1 ? true : false;
                }
            }
        } catch (NullPointerException e) {
            // Exceptions are printed and fall through to the false return below, so a provider
            // failure reads as having no account.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LGEmailLog.i("[LoadLib] close cursor ");
            // The finally block runs even after the early return inside the try, so the cursor is
            // always closed.
            if (tempCursor != null) {
                tempCursor.close();
            }
        }
        LGEmailLog.i("[LoadLib] cursor is empty or null ");
        return false;
    }

    @Override
    public void refreshAccountList() {
        // Builds a fresh list and publishes it with a single assignment at the end, so readers see
        // either the old list or the finished new one. If an exception occurs, the rows read
        // before it are still published.
        Cursor c = null;
        ArrayList<MailAccount> accountList = new ArrayList<MailAccount>();
        try {
            Context context = GlobalEnvironment.getApplicationContext();
            c = AccountCursorFactory.createAccountList();
            if (c != null && c.moveToFirst()) {
                // The loop never moves the cursor itself. It passes row index i to the MailAccount
                // constructor, which builds one account per row of the count.
                for (int i = 0; i < c.getCount(); i++) {
                    MailAccount account = new MailAccount(c, i, context);
                    accountList.add(account);
                }
            }
        } catch (Exception t) {
            t.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        mAccountList = accountList;
    }

    @Override
    public ArrayList<MailAccount> getAccountList() {
        // Lazy load: an empty cache triggers a refresh. With no accounts in the database, every
        // call queries again, because empty cannot be told apart from not loaded.
        if (mAccountList.size() == 0) {
            refreshAccountList();
        }
        // Returns a shallow copy, so callers can't add or remove entries in the shared cache, but
        // they hold the same MailAccount objects.
        return new ArrayList<MailAccount>(mAccountList);
    }

    @Override
    public void refreshAccountListUncomplete() {
        // Same pattern as refreshAccountList, using the uncomplete cursor. NullPointerException is
        // caught separately but handled the same way.
        Cursor c = null;
        ArrayList<MailAccount> accountList = new ArrayList<MailAccount>();
        try {
            Context context = GlobalEnvironment.getApplicationContext();
            c = AccountCursorFactory.createAccountListUncompleteList();
            if (c != null && c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    MailAccount account = new MailAccount(c, i, context);
                    accountList.add(account);
                }
            }
        } catch (NullPointerException t) {
            t.printStackTrace();
        } catch (Exception t) {
            t.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        mAccountListUncomplete = accountList;
    }

    @Override
    public ArrayList<MailAccount> getAccountListUncomplete() {
        // Lazy load and copy work the same way as in getAccountList, for the uncomplete list.
        if (mAccountListUncomplete.size() == 0) {
            refreshAccountListUncomplete();
        }
        return new ArrayList<MailAccount>(mAccountListUncomplete);
    }

    @Override
    public int getDefaultAccountId() {
        EmailCommonPreferences prefs = EmailCommonPreferences.getPreferences();
        // 1 is the fallback when no default has been saved.
        int accountId = prefs.getIntValue("DefaultAccountKey", 1);
        MailAccount account = getAccount(accountId);
        // A blank result from getAccount has a non-positive key, so this detects a saved id whose
        // account is gone. Example: saved 7 was deleted and the cache holds [3, 9], so 3 is
        // returned and saved. With no accounts at all, the saved value is returned unchecked.
        if (account == null || account.getPrimaryKey() <= 0) {
            ArrayList<MailAccount> accountList = getAccountList();
            if (accountList != null && accountList.size() > 0) {
                accountId = accountList.get(0).getPrimaryKey();
                LGEmailLog.w("[DefaultAccountKey] false value!! // update defaultKey = " +
                        accountId);
                // Saved so the next call finds a valid key without falling back again.
                prefs.setIntValue("DefaultAccountKey", accountId);
            }
        }

        LGEmailLog.d("DefaultAccountId = " + accountId);
        return accountId;
    }

    @Override
    public void setDefaultAccount(int accountId) {
        LGEmailLog.d("setDefaultAccount accountId = " + accountId);
        MailAccount account = getAccount(accountId);
        EmailCommonPreferences prefs = null;
        if (account != null) {
            prefs = EmailCommonPreferences.getPreferences();
            prefs.setIntValue("DefaultAccountKey", account.getPrimaryKey());
        }
    }

    @Override
    public void removeDefaultAccount() {
        LGEmailLog.d("removeDefaultAccount");
        EmailCommonPreferences prefs = EmailCommonPreferences.getPreferences();
        if (getAccountCount() == 0) {
            prefs.removeValue("DefaultAccountKey");
        } else {
            int mFirstAccountPrimaryKey = -1;
            Iterator<MailAccount> iterator = getAccountList().iterator();
            while (iterator.hasNext()) {
                MailAccount account = iterator.next();
                LGEmailLog.i("mFirstAccountPrimaryKey = " + mFirstAccountPrimaryKey);
                mFirstAccountPrimaryKey = account.getPrimaryKey();
                break;
            }

            prefs.setIntValue("DefaultAccountKey", mFirstAccountPrimaryKey);
        }
    }

    @Override
    public MailAccount getAccount(int accountId) {
        MailAccount invalidAccount = new MailAccount();
        Iterator<MailAccount> iterator = getAccountList().iterator();

        while (iterator.hasNext()) {
            MailAccount account = iterator.next();

            if (account.getPrimaryKey() == accountId) {
                return account;
            }
        }

        return invalidAccount;
    }

    @Override
    public MailAccount getAccountIncludeUncompleteEas(int accountId) {
        MailAccount invalidAccount = new MailAccount();
        Iterator<MailAccount> iterator = getAccountListUncomplete().iterator();

        while (iterator.hasNext()) {
            MailAccount account = iterator.next();

            if (account.getPrimaryKey() == accountId) {
                return account;
            }
        }
        return invalidAccount;
    }

    @Override
    public MailAccount getAccountByFolderId(int folderId) {
        MailAccount invalidAccount = new MailAccount();
        Iterator<MailAccount> iterator = getAccountList().iterator();

        while (iterator.hasNext()) {
            MailAccount account = iterator.next();
            int accountId = account.getPrimaryKey();

            ArrayList<MailFolder> folderList = BaseController.getMediator().getFolderList(accountId);
            Iterator<MailFolder> iterator2 = folderList.iterator();
            while (iterator2.hasNext()) {
                MailFolder folder = iterator2.next();
                if (folder.getID() == folderId) {
                    return account;
                }
            }
        }

        return invalidAccount;
    }

    @Override
    public MailAccount getAccountByAddress(String emailAddress) {
        MailAccount invalidAccount = new MailAccount();
        Iterator<MailAccount> iterator = getAccountList().iterator();

        while (iterator.hasNext()) {
            MailAccount account = iterator.next();

            if (account.getMailAddress().equals(emailAddress)) {
                return account;
            }
        }

        return invalidAccount;
    }

    @Override
    public MailAccount getAccountByAddressIncludeUncompleteEas(String emailAddress) {
        MailAccount invalidAccount = new MailAccount();
        Iterator<MailAccount> iterator = getAccountListUncomplete().iterator();

        while (iterator.hasNext()) {
            MailAccount account = iterator.next();

            if (account.getMailAddress().equals(emailAddress)) {
                return account;
            }
        }

        return invalidAccount;
    }

    @Override
    public MailAccount getAccountByAddressForOmaEMN(String emailAddress) {
        MailAccount invalidAccount = new MailAccount();
        Iterator<MailAccount> iterator = getAccountList().iterator();

        while (iterator.hasNext()) {
            MailAccount account = iterator.next();

            if (account.getMailAddress().contains(emailAddress)) {
                String[] accountSplit = account.getMailAddress().split("\\@");
                String[] emailAddressSplit = emailAddress.split("\\@");
                if (accountSplit[0].length() == emailAddressSplit[0].length()) {
                    return account;
                }
            }
        }

        return invalidAccount;
    }

    @Override
    public ArrayList<MailAccount> getEASAccountList() {
        ArrayList<MailAccount> easAccountList = new ArrayList<MailAccount>();
        Iterator<MailAccount> iterator = getAccountList().iterator();

        while (iterator.hasNext()) {
            MailAccount account = iterator.next();
            if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                easAccountList.add(account);
            }
        }

        return easAccountList;
    }

    @Override
    public ArrayList<MailAccount> getEASAccountListUncomplete() {
        ArrayList<MailAccount> easAccountList = new ArrayList<MailAccount>();
        Iterator<MailAccount> iterator = getAccountListUncomplete().iterator();

        while (iterator.hasNext()) {
            MailAccount account = iterator.next();
            if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                easAccountList.add(account);
            }
        }

        return easAccountList;
    }

    @Override
    public ArrayList<MailAccount> getNormalAccountList() {
        ArrayList<MailAccount> normalAccountList = new ArrayList<MailAccount>();
        Iterator<MailAccount> iterator = getAccountList().iterator();

        while (iterator.hasNext()) {
            MailAccount account = iterator.next();
            if (account.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                normalAccountList.add(account);
            }
        }

        return normalAccountList;
    }

    /**
     * Goes through getAccountList, so each call copies the cache and may reload it.
     * getAccountCountWithoutMemoryCopy avoids the copy.
     */
    public int getAccountCount() {
        return getAccountList().size();
    }

    @Override
    public int getEASAccountCount() {
        return getEASAccountList().size();
    }

    @Override
    public int getMaxAccountCount() {
        return mMaxAccountCount;
    }

    /**
     * Called once from get(). The tier string is compared case-insensitively; any other tier keeps
     * the default of 25.
     */
    private void setMaxAccountCount() {
        if (Util.getDeviceTier().equalsIgnoreCase("LOW")) {
            mMaxAccountCount = LOW_TIER_MAX_ACCOUNT_COUNT;
        }
    }

    @Override
    public boolean checkMaxAccount() {
        int max_count = getMaxAccountCount();
        LGEmailLog.i("[checkMaxAccount] getAccountCount() : " + getAccountCount());
        LGEmailLog.i("[checkMaxAccount] max_count : " + max_count);
        if (getAccountCount() < max_count) {
            return true;
        }
        return false;
    }

    @Override
    @Deprecated
    public int getPositionByPrimaryKey(int primaryKey) {
        LGEmailLog.e("-- getPositionByPrimaryKey() accountList is null");
        return -1;
    }

    @Override
    @Deprecated
    public int getPrimaryKeyByPosition(int position) {
        return -1;  // -1 means invalid
    }

    public boolean isExistEasAccount() {
        // True when at least one cached account is EAS.
        if (getEASAccountCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isExistUncompletedEasAccount() {
        // True when the uncomplete list holds any EAS account.
        if (getEASAccountListUncomplete() != null && getEASAccountListUncomplete().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * An account counts as normal if its incoming protocol is IMAP4 or POP3, or if it has one of
     * three special IMAP/POP3 account types. A type match is enough even when the protocol field
     * differs.
     */
    public boolean isExistNormalAccount() {
        Iterator<MailAccount> iterator = getAccountList().iterator();

        while (iterator.hasNext()) {
            MailAccount account = iterator.next();
            EEMAIL_PROTOCOL_TYPE protocolType = account.getIncomingProtocolType();
            EEMAIL_ACCOUNT_TYPE accountType = account.getAccountType();

            if (protocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4
                    || protocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3
                    || accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_IMAP_DISABLE_SYNC
                    || accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NOT_ORDERED_POP3
                    || accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_IMAP_TELSTRA_MYEMAIL) {
                return true;
            }
        }

        return false;
    }

    /**
     * IMAP here means IMAP4 incoming or the IMAP_DISABLE_SYNC account type. Other IMAP-flavored
     * types, such as the Telstra one, are not counted.
     */
    public boolean isExistImapAccount() {
        Iterator<MailAccount> iterator = getAccountList().iterator();

        while (iterator.hasNext()) {
            MailAccount account = iterator.next();
            EEMAIL_PROTOCOL_TYPE protocolType = account.getIncomingProtocolType();
            EEMAIL_ACCOUNT_TYPE accountType = account.getAccountType();

            if (protocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4
                    || accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_IMAP_DISABLE_SYNC) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isSNCImapIdle() {
        return mSncImapIdleAccount != null;
    }

    @Override
    public MSRETURN addAccount(MailAccount account) {
        MSRETURN ret;

        account.clearFolderId();

        ret = addAccountToDb(account, null);

        LGEmailLog.d("AccountMgr::addAccount() : ret : " + ret);

        if (ret == MSRETURN.eMSR_SUCCESS) {
            setAccountDefaultSetting(account);
            sendFeatureLogging(account);
        } else {
            LGEmailLog.e("-- ret = " + ret);
        }
        return ret;
    }

    /**
     * Inserts through AccountAdapter; a positive id means success. Both caches are refreshed
     * before the read-back so the new row can be found there. The stored account's key and fields
     * are then copied into the caller's object. ase is null when called from addAccount.
     */
    private MSRETURN addAccountToDb(MailAccount account, AccountSettings ase) {
        MSRETURN ret;
        int accoundId = accountAdapter.add(account, ase);
        if (accoundId > 0) {
            ret = MSRETURN.eMSR_SUCCESS;
            LGEmailLog.d("-- accountAdd()--getAccountName() = " + account.getAccountName());
            refreshAccountList();
            refreshAccountListUncomplete();
            MailAccount addedAccount = getAccountIncludeUncompleteEas(accoundId);
            account.setPrimaryKey(addedAccount.getPrimaryKey());
            account.copy(addedAccount);
        } else {
            ret = MSRETURN.eMSR_FAIL_ACCOUNT;
            LGEmailLog.e("-- accountId = " + accoundId);
        }

        return ret;
    }

    /**
     * Applies first-time defaults to a freshly stored account. Non-EAS accounts get localized
     * default folder names, a body size limit, a per-box mail count and a retrieval date, and are
     * then written back. EAS accounts skip all of that. Every account may then become the default
     * and always gets a color.
     */
    private void setAccountDefaultSetting(MailAccount account) {
        if (account == null) {
            LGEmailLog.e("--mAccountList is null:");
        } else {
            Context context = GlobalEnvironment.getApplicationContext();
            MSRETURN ret = MSRETURN.eMSR_FAIL_UNKNOWN;

            if (account.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                ArrayList<MailFolder> folderList = BaseController.getMediator().getFolderList(
                        account.getPrimaryKey());
                MailFolder folder = null;
                // Gives each default folder of the account its localized display name, using the
                // folder list from the mediator.
                for (int i = 0; i < folderList.size(); i++) {
                    folder = folderList.get(i);
                    setFolderName(folder, account, context);
                    if (ret != MSRETURN.eMSR_SUCCESS) {
                        LGEmailLog.w("ret:" + ret + " folder id:"
                                + folder.getID() + ", type = "
                                + folder.getFolderType());
                    }
                }

            }

            if (account.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                // Set Default Account Setting
                int key = account.getPrimaryKey();

                // Body size limit and max mail count come from SettingsDefaultValues. The count
                // depends on both the account type and the incoming protocol.
                int messageBodySize = SettingsDefaultValues.getMessageSizeLimit();

                BaseController
                        .getMediator()
                        .setBodySizeLimit(key,
                        messageBodySize);

                BaseController
                        .getMediator()
                        .setMaxMailCountEachBox(
                        key,
                        SettingsDefaultValues.getMaxMailMailCount(account.getAccountType(),
                                account.getIncomingProtocolType()));

                // POP3 accounts retrieve all mail; others use the type's default sync date
                if (account.getIncomingProtocolType() != EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                    BaseController
                            .getMediator()
                            .setEmailRetrieveDate(
                            key,
                            SettingsDefaultValues.getEmailSyncDate(account.getAccountType()));

                    // updateAccount writes the account object to the database and refreshes both
                    // caches after the retrieval date has been set.
                    ret = updateAccount(key, account);
                    LGEmailLog.d("setAccountDefaultSetting:: updateAccount / result = " + ret);
                } else {
                    BaseController
                            .getMediator()
                            .setEmailRetrieveDate(
                            key, EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL);

                    ret = updateAccount(key, account);
                    LGEmailLog.d("setAccountDefaultSetting:: updateAccount / result = " + ret);
                }
            }

            // Only accounts flagged as default replace the saved DefaultAccountKey.
            if (account.getDefaultAccount() == true) {
                setDefaultAccount(account.getPrimaryKey());
            }

            setAccountColor(account);
        }
    }

    /**
     * Stores a color index under the account's key. The index is 0 when the cache is empty;
     * otherwise it is the first index not used by other accounts.
     */
    private void setAccountColor(MailAccount account) {
        EmailAccountPreferences prefs = EmailAccountPreferences.getPreferences();
        if (getAccountCount() <= 0) {
            prefs.putIntValue(account.getPrimaryKey(), "color", 0);
        } else {
            int accountColor = getAccountColor(account.getMailAddress());
            prefs.putIntValue(account.getPrimaryKey(), "color", accountColor);
        }
    }

    /**
     * Renames only the six default folder types, using localized strings. User folders and other
     * types keep their names, and a null folder is ignored.
     */
    private void setFolderName(MailFolder folder, MailAccount account, Context context) {
        if (folder != null) {
            if (folder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX) {
                // IMAP accounts keep the inbox name as given
                if (account.getIncomingProtocolType() != EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
                    folder.setName(context.getString(R.string.mailbox_name_display_inbox));
                }

            } else if (folder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX) {
                folder.setName(context.getString(R.string.account_folder_list_summary_drafts));
            } else if (folder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX) {
                folder.setName(context.getString(R.string.mailbox_name_display_trash));
            } else if (folder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_SENTBOX) {
                folder.setName(context.getString(R.string.mailbox_name_display_sent));
            } else if (folder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX) {
                folder.setName(context.getString(R.string.account_folder_list_summary_outbox));
            } else if (folder.getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_JUNKBOX) {
                folder.setName(context.getString(R.string.mailbox_name_display_junk));
            }
        }
    }

    // Picks the first color index not used by other accounts; falls back to the last one read
    private int getAccountColor(String mailAddress) {

        int accountCount = 0;
        int colorIndex = 0;

        // A null address returns 0 without reading any preferences.
        if (mailAddress != null) {
            Set<Integer> colorIndexSet = new HashSet<Integer>();
            List<MailAccount> accountList = getAccountList();
            for (MailAccount account : accountList) {
                // Skips accounts with this same address, so the account being colored does not
                // count its own stored color as taken.
                if (!mailAddress.equals(account.getMailAddress())) {
                    colorIndex = EmailAccountPreferences.getPreferences().getIntValue(
                            account.getPrimaryKey(), "color", 0);
                    colorIndexSet.add(colorIndex);
                }
            }
            accountCount = getMaxAccountCount();
            // Tries indices 0 to max-1 in order. Example: other accounts use {0, 1, 3} and the max
            // is 25, so 2 is returned.
            for (int i = 0; i < accountCount; i++) {
                if (!colorIndexSet.contains(i)) {
                    colorIndex = i;
                    break;
                }
            }
            LGEmailLog.i("getAccountColor: " + mailAddress + " , colorIndex: " + colorIndex);
        }

        return colorIndex;
    }

    @Override
    public MSRETURN updateAccount(int key, MailAccount account) {
        LGEmailLog.d("updateAccount accountId = " + key);
        return updateAccountInternal(key, account);
    }

    @Override
    public MSRETURN updateAccountToDb(MailAccount account) {
        MSRETURN ret = accountAdapter.update(account.getPrimaryKey(), account);
        if (ret == MSRETURN.eMSR_SUCCESS) {
            LGEmailLog.d("-- updateAccountToDb()--key=" +account.getPrimaryKey() + ", Name="+account.getAccountName());
            account.setPrimaryKey(accountAdapter.getId(account.getAccountName()));
            if(account.getPrimaryKey() < 0){
                ret =  MSRETURN.eMSR_FAIL_ACCOUNT_ADD_UID;
            }
            refreshAccountList();
            refreshAccountListUncomplete();
        }
        LGEmailLog.e("-- updateAccountToDb() ret = " + ret);
        return ret;
    }

    private MSRETURN updateAccountInternal(int key, MailAccount account) {
        // Adds logging around updateAccountToDb and returns its result as is.
        LGEmailLog.i("--- updateAccountInternal() ");
        MSRETURN ret = updateAccountToDb(account);
        LGEmailLog.i("[jdoe][ccountcontroller]account.getPrimaryKey() = " + account.getPrimaryKey());
        LGEmailLog.i("[jdoe][ccountcontroller]account.getAccountName() = " + account.getAccountName());
        return ret;
    }

    @Override
    public MSRETURN deleteAccount(int key) {
        MSRETURN ret = null;
        if (getAccountIncludeUncompleteEas(key) == null) {
            return ret;
        } else {
            // The result is whatever deleteAccountFromDb returns, and it is logged with the
            // account id.
            ret = deleteAccountFromDb(key);
        }
        LGEmailLog.x("-- deleteAccount() accountId = " + key + ", ret = " + ret);
        return ret;
    }

    private MSRETURN deleteAccountFromDb(int accoundId) {
        LGEmailLog.i("--deleteAccountFromDb() accoundId = " + accoundId);
        // The account's shortcut is uninstalled first, even if the row removal then fails.
        ExtLinkedUtil.uninstallShortcut(GlobalEnvironment.getApplicationContext(), accoundId);
        MSRETURN ret = accountAdapter.remove(accoundId);
        // On success both caches are refreshed and every notification for the account is
        // cancelled. On failure the caches are left as they were.
        if (ret == MSRETURN.eMSR_SUCCESS) {
            // Update account
            refreshAccountList();
            refreshAccountListUncomplete();

            NotificationUtil.cancelNotification(GlobalEnvironment.getApplicationContext(),
                    NotificationUtil.NotificationCancelType.ALL, accoundId);
        } else {
            LGEmailLog.w("-- deleteAccountFromDb() ret = " + ret);
        }
        return ret;
    }

    @Override
    public void defaultPreferenceSetting(MailAccount account) {
        LGEmailLog.i("account primarykey = " + account.getPrimaryKey());
        Context context = GlobalEnvironment.getApplicationContext();
        // Sets the peak and off-peak retrieval frequencies for an account. EAS accounts, and
        // SNC-authenticated NORMAL or NOT_ORDERED_POP3 accounts, use Frequency_Arrived for both.
        // Other NORMAL or NOT_ORDERED_POP3 accounts use the operator-configured sync interval
        // converted to a frequency. All other types are left untouched.
        switch (account.getAccountType()) {
            case eEMAIL_ACCOUNT_TYPE_EAS:
                BaseController.getMediator()
                        .setPeakTimeInIndex(
                        account.getPrimaryKey(),
                        RetrievalFrequency.Frequency_Arrived);
                BaseController.getMediator()
                        .setPeakTimeOffIndex(
                        account.getPrimaryKey(),
                        RetrievalFrequency.Frequency_Arrived);
                break;
            case eEMAIL_ACCOUNT_TYPE_NORMAL:
            case eEMAIL_ACCOUNT_TYPE_NOT_ORDERED_POP3: {
                if (account.isSncAuth()) {
                    BaseController.getMediator()
                            .setPeakTimeInIndex(
                            account.getPrimaryKey(),
                            RetrievalFrequency.Frequency_Arrived);
                    BaseController.getMediator()
                            .setPeakTimeOffIndex(
                            account.getPrimaryKey(),
                            RetrievalFrequency.Frequency_Arrived);
                } else {
                    RetrievalFrequency retrievalFrequency = UpdateScheduleUtil
                            .convertSyncIntervalToFrequency(OperatorConfigLoader.getInstance(
                                    context).getSetting().getSyncInterval());
                    BaseController.getMediator()
                            .setPeakTimeInIndex(
                                    account.getPrimaryKey(),
                            retrievalFrequency);
                    BaseController.getMediator()
                            .setPeakTimeOffIndex(
                                    account.getPrimaryKey(),
                            retrievalFrequency);
                }
                break;
            }
            default:
                break;
        }
    }

    public boolean isDuplicateAccount(String emailAddress) {
        // True when an account with exactly this address exists in the main cache. A positive key
        // separates a real hit from the blank miss result. Accounts found only in the uncomplete
        // list are not seen.
        boolean isDuplicate = false;
        MailAccount account = getAccountByAddress(emailAddress);
        if (account != null && account.getPrimaryKey() > 0) {
            isDuplicate = true;
        }
        return isDuplicate;
    }

    @Override
    public String getVaildDisplayName(String displayName) {
        String returnDisplayName = displayName;
        int num = 0;
        ArrayList<MailAccount> accountList = getAccountListUncomplete();

        for (int i = 0; i < accountList.size(); i++) {
            MailAccount account = accountList.get(i);
            if (account != null && account.getAccountName() != null) {
                if (num != 0) {
                    returnDisplayName = displayName + num;
                }
                if (account.getAccountName().equals(returnDisplayName)) {
                    num++;
                    i = -1;
                }
            }
        }

        return returnDisplayName;
    }

    @Override
    public boolean isDuplicateDisplayName(int accountId, String displayName) {
        ArrayList<MailAccount> accountList = getAccountList();

        for (MailAccount account : accountList) {
            if (account.getPrimaryKey() != accountId) {
                if (account.getAccountName().equals(displayName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public synchronized void updateVIPAccountList() {
        Cursor cursor = null;
        sVIPAccList.clear();
        try {
            cursor = AccountCursorFactory.createVIPAccountList();

            if (cursor == null)
                return;

            if (cursor.moveToFirst()) {
                do {
                    sVIPAccList.add(cursor.getString(VIP_INFO_ADDRESS));
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            LGEmailLog.e("---exception e=" + e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    public List<String> getVIPAccountList() {
        // Returns the shared live list, not a copy; its contents change on the next
        // updateVIPAccountList.
        return sVIPAccList;
    }

    @Override
    public String getSignatureData(int accountId) {
        mCurrentSignatureData = BaseController.getMediator().getSignatureText(accountId);
        return mCurrentSignatureData;
    }

    @Override
    public EEMAIL_ACCOUNT_TYPE getAccountTypeByAccountId(int accountId) {
        // Searches the uncomplete list as well, so accounts held only there still report their own
        // type.
        MailAccount account = getAccountIncludeUncompleteEas(accountId);

        EEMAIL_ACCOUNT_TYPE accountType;

        if (account != null) {
            accountType = account.getAccountType();
        }else{
            LGEmailLog.w("-- account should not be null! please check this");
            accountType = EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL;
        }

        return accountType;
    }

    /**
     * Adds the credential to the database and links it to the account's host auths.
     * @param context          current context
     * @param accountId        id of the account
     * @param credentialValues credential of the account
     * @param hostAuthValues   host auth values
     * @return the result of the operation
     * @see EmailContent
     */
    public MSRETURN addCredential(Context context, int accountId, ContentValues credentialValues, ContentValues hostAuthValues) {
        MSRETURN ret = MSRETURN.eMSR_FAIL_UNKNOWN;
        // Any null argument or a non-positive id returns eMSR_FAIL_UNKNOWN before anything is read
        // or written.
        if (context == null || accountId <= 0 || hostAuthValues == null || credentialValues == null) {
            LGEmailLog.w("accountId is invalid " + accountId + " hostAuthValues and credentialValues are null");
            return ret;
        }
        MailAccount account = getAccount(accountId);
        // A failed lookup gives the blank account, whose key is not positive. In that case nothing
        // is written and eMSR_FAIL_UNKNOWN is returned.
        if (account.getPrimaryKey() <= 0) {
            LGEmailLog.w("accountKey is invalid in MailAccount " + account.getPrimaryKey());
        } else {
            try {
                // Encrypted only when both login and password are present, since
                // getEncryptedPassword takes the login as input. The caller's ContentValues are
                // changed in place.
                if (hostAuthValues.containsKey("password") && hostAuthValues.containsKey("login")) {
                    String password = AccountAdapter.getEncryptedPassword(hostAuthValues.getAsString("login"), hostAuthValues.getAsString("password"));
                    hostAuthValues.put("password", password);
                }
                // Tokens are encrypted only when provider, both tokens and the email address are
                // all present. Otherwise the credential values are inserted as given.
                if (credentialValues.containsKey("provider") && credentialValues.containsKey("accessToken") &&
                        (credentialValues.containsKey("refreshToken")) && credentialValues.containsKey("emailAddress")) {
                    String emailAddress = credentialValues.getAsString("emailAddress");
                    String accessToken = accountAdapter.getEncryptedToken(emailAddress, credentialValues.getAsString("accessToken"));
                    String refreshToken = accountAdapter.getEncryptedToken(emailAddress, credentialValues.getAsString("refreshToken"));

                    credentialValues.put("accessToken", accessToken);
                    credentialValues.put("refreshToken", refreshToken);
                }

                // The insert and both host auth updates go in one applyBatch. Each update gets
                // credentialKey through a back-reference to the insert, so the new credential id
                // need not be known beforehand.
                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                operations.add(ContentProviderOperation.newInsert(Credential.sCONTENT_URI).withValues(credentialValues).build());
                // Index of the credential insert, here 0. The back-references below resolve to the
                // id of the row that insert creates.
                int credentialIndex = operations.size() - 1;

                ContentProviderOperation.Builder operation = ContentProviderOperation.newUpdate(HostAuth.CONTENT_URI).withSelection("_id=?", new String[]{Long.toString(account.getHostAuthKeyRecv())});
                operation.withValues(hostAuthValues);
                operation.withValueBackReference("credentialKey", credentialIndex);
                operations.add(operation.build());

                // The same hostAuthValues, password included, are written to the send host auth
                // row as to the receive one.
                operation = ContentProviderOperation.newUpdate(HostAuth.CONTENT_URI).withSelection("_id=?", new String[]{Long.toString(account.getHostAuthKeySend())});
                operation.withValues(hostAuthValues);
                operation.withValueBackReference("credentialKey", credentialIndex);
                operations.add(operation.build());
                context.getContentResolver().applyBatch(EmailContent.AUTHORITY, operations);
            } catch (Exception e) {
                // Any exception returns failure before the caches are refreshed, so they still
                // show the old state.
                LGEmailLog.e(" Exception during adding credentials and updating password to DB " + e);
                return ret;
            }
            // Refreshed so the cached MailAccounts pick up the new credential link and host auth
            // values.
            refreshAccountList();
            refreshAccountListUncomplete();
            ret = MSRETURN.eMSR_SUCCESS;
        }
        return ret;
    }

    /**
     * Updates the credential in the database, encrypting its tokens.
     * @param context          current context
     * @param credentialValues credential values
     * @param credentialId     id of the credential
     * @return the result of the operation
     * @see EmailContent
     */
    public MSRETURN updateCredential(Context context, ContentValues credentialValues, long credentialId) {

        MSRETURN ret = MSRETURN.eMSR_FAIL_UNKNOWN;
        try {
            // Uses the same token encryption rule as addCredential, applied to the single row
            // chosen by credentialId. A null credentialValues throws inside the try and returns
            // eMSR_FAIL_UNKNOWN.
            if (context == null || credentialId <= 0) {
                LGEmailLog.w("credentailId is invalid " + credentialId);
                return ret;
            }
            if (credentialValues.containsKey("provider") && credentialValues.containsKey("accessToken") &&
                    (credentialValues.containsKey("refreshToken")) && credentialValues.containsKey("emailAddress")) {
                String emailAddress = credentialValues.getAsString("emailAddress");
                String accessToken = accountAdapter.getEncryptedToken(emailAddress, credentialValues.getAsString("accessToken"));
                String refreshToken = accountAdapter.getEncryptedToken(emailAddress, credentialValues.getAsString("refreshToken"));
                credentialValues.put("accessToken", accessToken);
                credentialValues.put("refreshToken", refreshToken);
            }

            Uri uri = ContentUris.withAppendedId(Credential.sCONTENT_URI, credentialId);
            context.getContentResolver().update(uri, credentialValues, null, null);
        } catch (Exception e) {
            LGEmailLog.e(" Exception during updating credentials to DB " + e);
            return ret;
        }
        // Caches are refreshed only after the update call returned without an exception.
        refreshAccountList();
        refreshAccountListUncomplete();
        ret = MSRETURN.eMSR_SUCCESS;
        return ret;
    }

    /**
     * Updates the account.
     * @param context       current context
     * @param accountValues account information
     * @param accountKey    id of the account
     * @return the result of the operation
     * @see EmailContent
     */
    public MSRETURN updateAccount(Context context, ContentValues accountValues, int accountKey) {

        MSRETURN ret = MSRETURN.eMSR_FAIL_UNKNOWN;
        // Writes the raw ContentValues to the account row by URI. Unlike the other overload, it
        // does not go through AccountAdapter and does not read the key back. Both caches are
        // refreshed on success.
        if (accountKey <= 0) {
            LGEmailLog.w(" account id is invalid " + accountKey);
            return ret;
        }
        Uri uri = ContentUris.withAppendedId(Account.CONTENT_URI, accountKey);
        try {
            context.getContentResolver().update(uri, accountValues, null, null);
        } catch (Exception e) {
            return ret;
        }
        refreshAccountList();
        refreshAccountListUncomplete();
        ret = MSRETURN.eMSR_SUCCESS;
        return ret;
    }

    /*
     * Updates the host auth, encrypting the password when login and password are given.
     * @param context        current context
     * @param hostAuthValues host auth values
     * @param hostAuthId     id of the host auth
     * @see EmailContent
     */
    public MSRETURN updateHostAuthInfo(Context context, ContentValues hostAuthValues, int hostAuthId) {
        MSRETURN ret = MSRETURN.eMSR_FAIL_UNKNOWN;

        // A non-positive id returns eMSR_FAIL_UNKNOWN without touching the database.
        if (hostAuthId <= 0) {
            LGEmailLog.w(" hostAuthId is invalid " + hostAuthId);
            return ret;
        }
        try {
            if (hostAuthValues.containsKey("password") && hostAuthValues.containsKey("login")) {
                String password = AccountAdapter.getEncryptedPassword(hostAuthValues.getAsString("login"), hostAuthValues.getAsString("password"));
                hostAuthValues.put("password", password);
            }
            // The row is picked by the id appended to HostAuth.CONTENT_URI. Any exception,
            // including one from a null context or null values, returns failure without refreshing
            // the caches.
            Uri uri = ContentUris.withAppendedId(HostAuth.CONTENT_URI, hostAuthId);
            context.getContentResolver().update(uri, hostAuthValues, null, null);
        } catch (Exception e) {
            return ret;
        }

        refreshAccountList();
        refreshAccountListUncomplete();
        ret = MSRETURN.eMSR_SUCCESS;
        return ret;
    }

    private void sendFeatureLogging(MailAccount account) {
        // Sends one feature log per added account, checked in this order: EAS, then POP.
        // Everything else is logged as IMAP.
        if (account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            FeatureLoggingUtil.sendMLTLog("Email_AddAccount",
                    "ADD_EAS");
        } else if (account.isPopAccount()) {
            FeatureLoggingUtil.sendMLTLog("Email_AddAccount",
                    "ADD_POP");
        } else {
            FeatureLoggingUtil.sendMLTLog("Email_AddAccount",
                    "ADD_IMAP");
        }
    }

    @Override
    public int getAccountCountWithoutMemoryCopy() {
        // Same lazy load as getAccountList, but reads the size of the shared list directly instead
        // of copying it.
        if (mAccountList.size() == 0) {
            refreshAccountList();
        }
        return mAccountList.size();
    }
}
