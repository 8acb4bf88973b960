/*
 * Declares two account IRM template lookups, one by id and one by account id, each driven by an
 * AccountIRMTemplateCursorParamValue and returning a Cursor.
 */
package com.lge.email.adapter;

import android.database.Cursor;

import com.lge.email.providers.AccountIRMTemplateCursorParamValue;

public interface IAccountIRMTemplateCursorHandler {
    public Cursor getAccountIRMTemplateById(AccountIRMTemplateCursorParamValue param);

    public Cursor getAccountIRMTemplateByAccountID(AccountIRMTemplateCursorParamValue param);
}
