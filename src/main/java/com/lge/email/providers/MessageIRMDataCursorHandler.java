/*
 * Runs content-resolver queries against the message IRM data URI, each driven by a
 * MessageIRMDataCursorParamValue that carries the key and the columns to return. The resolver is
 * fetched once from the application context at construction and reused by every query. Each method
 * builds a where-clause by appending the numeric key to a column name, passes no selection
 * arguments or sort order, and hands the cursor to the caller, who must close it. The message-id
 * lookups return null without querying when the id is zero or negative.
 */
package com.lge.email.providers;

import android.content.ContentResolver;
import android.database.Cursor;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.adapter.IMessageIRMDataCursorHandler;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

public class MessageIRMDataCursorHandler implements
        IMessageIRMDataCursorHandler {

    /**
     * Shared by all three queries and set only in the constructor.
     */
    ContentResolver mResolver;

    public MessageIRMDataCursorHandler() {
        this.mResolver = GlobalEnvironment.getApplicationContext()
                .getContentResolver();
    }

    @Override
    public Cursor getMessageIRMDataByMsgId(
            MessageIRMDataCursorParamValue paramValue) {
        Cursor cursor = null;
        LGEmailLog.d("getMessageIRMDataByMsgId - IN");

        long msgId = paramValue.getMsgId();
        String[] projection = paramValue.getProjection();

        // A zero or negative id is rejected before querying, so a param value whose msgId was
        // never set (it defaults to 0) yields null rather than a cursor.
        if (msgId <= 0) {
            LGEmailLog.d("getMessageIRMDataByMsgId - OUT - msgId=" + msgId);
            return cursor;
        }

        // msgId is a long, so plain concatenation gives a clause such as "msgID=42" with no
        // quoting needed.
        String selection = "msgID=" + msgId;

        cursor = this.mResolver.query(EmailContent.Message.sCONTENT_URI_MESSAGEIRMDATA,
                projection, selection, null, null);
        LGEmailLog.d("getMessageIRMDataByMsgId - OUT");
        return cursor;
    }

    @Override
    public Cursor getMessageIRMDataByAllowStatus(
            MessageIRMDataCursorParamValue paramValue) {
        Cursor cursor = null;
        LGEmailLog.d("getMessageIRMDataByAllowStatus - IN");

        long allowStatus = paramValue.getAllowStatus();
        String[] projection = paramValue.getProjection();

        // Unlike the id lookups there is no range check, so an unset status of 0 queries
        // AllowStatus=0.
        String selection = "AllowStatus=" + allowStatus;

        cursor = this.mResolver.query(EmailContent.Message.sCONTENT_URI_MESSAGEIRMDATA, projection,
                selection, null, null);
        LGEmailLog.d("getMessageIRMDataByAllowStatus - OUT");
        return cursor;
    }

    @Override
    public Cursor getMessageIRMDataCount(
            MessageIRMDataCursorParamValue paramValue) {
        Cursor cursor = null;
        LGEmailLog.d("getMessageIRMDataCount - IN");

        long msgId = paramValue.getMsgId();
        // The caller's projection is ignored here; the cursor holds one row with a single column
        // named count.
        String[] projection = {
            "count(*) AS count"
        };
        if (msgId <= 0) {
            LGEmailLog.d("getMessageIRMDataCount - OUT - msgId=" + msgId);
            return cursor;
        }

        String selection = "msgID=" + msgId;

        cursor = this.mResolver.query(EmailContent.Message.sCONTENT_URI_MESSAGEIRMDATA,
                projection, selection, null, null);
        LGEmailLog.d("getMessageIRMDataCount - OUT");
        return cursor;
    }

}
