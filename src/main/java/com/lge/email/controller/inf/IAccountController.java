/*
 * Contract for account management: adding, updating and deleting MailAccount records with MSRETURN
 * results, and looking accounts up by id, folder id or address. It also keeps list state, the
 * default account and the current selection. Several lookups come in pairs, where one variant also
 * covers incomplete EAS accounts, and refresh methods sit alongside the list getters.
 */
package com.lge.email.controller.inf;

import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;

import java.util.ArrayList;
import java.util.List;

public interface IAccountController {

    MSRETURN addAccount(MailAccount mailAccount);

    ArrayList<MailAccount> getAccountList();

    MailAccount getAccount(int accountID);

    ArrayList<MailAccount> getNormalAccountList();

    ArrayList<MailAccount> getAccountListUncomplete();

    MailAccount getAccountIncludeUncompleteEas(int accountID);

    MailAccount getAccountByFolderId(int folderId);

    MailAccount getAccountByAddress(final String address);

    MailAccount getAccountByAddressForOmaEMN(final String address);

    MailAccount getAccountByAddressIncludeUncompleteEas(final String address);

    /**
     * Two update paths: one takes an account id with a MailAccount, the other takes only the
     * account; both report through MSRETURN.
     */
    MSRETURN updateAccount(int accountId, MailAccount mailAccount);

    MSRETURN updateAccountToDb(MailAccount account);

    MSRETURN deleteAccount(final int accountID);

    int getEASAccountCount();

    ArrayList<MailAccount> getEASAccountList();

    ArrayList<MailAccount> getEASAccountListUncomplete();

    void setDefaultAccount(int accountID);

    int getDefaultAccountId();

    EEMAIL_ACCOUNT_TYPE getAccountTypeByAccountId(int accountID);

    /**
     * The current account and folder ids are set together here and read back separately by the two
     * getters below.
     */
    void setCurrentUsedIds(int currentAccountId, int currentFolderId);

    int getCurrentUsedAccountId();

    int getCurrentUsedFolderId();

    /**
     * Converts in both directions between a list position and a primary key.
     */
    int getPositionByPrimaryKey(int primarykey);

    int getPrimaryKeyByPosition(int position);

    boolean isDuplicateDisplayName(int accountId, String displayName);

    String getVaildDisplayName(String displayName);

    boolean checkMaxAccount();

    int getMaxAccountCount();

    boolean isThereAccount();

    void removeDefaultAccount();

    void defaultPreferenceSetting(MailAccount account);

    void refreshAccountList();

    void updateVIPAccountList();

    List<String> getVIPAccountList();

    String getSignatureData(int accountId);

    boolean isSNCImapIdle();

    void refreshAccountListUncomplete();

    int getAccountCountWithoutMemoryCopy();
}
