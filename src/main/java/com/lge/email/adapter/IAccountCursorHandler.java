/*
 * Declares account queries that each return an Android Cursor. All but the plain count take an
 * AccountCursorParamValue, which carries the criteria for that query, such as account types or a
 * folder id.
 */
package com.lge.email.adapter;

import android.database.Cursor;

import com.lge.email.providers.AccountCursorParamValue;

public interface IAccountCursorHandler {
    public Cursor getAccountCount();

    public Cursor getAccountCountByAccountType(AccountCursorParamValue param);

    public Cursor getAccountCountByAccountTypes(AccountCursorParamValue param);

    public Cursor getAccountIncludeUncompleteEas(AccountCursorParamValue param);

    public Cursor getAccountListUncompleteList(AccountCursorParamValue param);

    public Cursor getAccountByFolderId(AccountCursorParamValue param);

    public Cursor getAccountList(AccountCursorParamValue param);
}
