/*
 * Declares one query that returns a message's S/MIME info as a Cursor, selected through
 * MessageSmimeInfoCursorParamValue.
 */
package com.lge.email.adapter;

import android.database.Cursor;

import com.lge.email.providers.MessageSmimeInfoCursorParamValue;

public interface IMessageSmimeInfoCursorHandler {
    public Cursor getMessageSmimeInfoByMsgId(MessageSmimeInfoCursorParamValue param);
}
