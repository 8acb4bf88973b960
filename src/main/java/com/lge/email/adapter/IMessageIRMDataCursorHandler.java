/*
 * Declares IRM data queries on messages, each driven by a MessageIRMDataCursorParamValue: rows by
 * message id, rows by allow status, or a count.
 */
package com.lge.email.adapter;

import android.database.Cursor;

import com.lge.email.providers.MessageIRMDataCursorParamValue;

public interface IMessageIRMDataCursorHandler {
    public Cursor getMessageIRMDataByMsgId(MessageIRMDataCursorParamValue param);

    public Cursor getMessageIRMDataByAllowStatus(MessageIRMDataCursorParamValue param);

    public Cursor getMessageIRMDataCount(MessageIRMDataCursorParamValue param);
}
